/*
 * Launch screen that loads server configuration before the rest of the app uses it. On a normal
 * start, a background BaseAction posts to a URL built from a field of HttpParams that is read by
 * reflection. It caches the reply under "initInfo" and applies it through setData, which writes
 * slots of TempHttpParams.appConfing and static fields of UIApplication. When started from a push,
 * it skips the request and, if the app is not yet open, runs Appconfig.initConfig by reflection.
 * Each start also records a first-start time, but only once.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dova.dac.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import mobile.xinhuamm.common.util.SharedPreferencesUtils;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.PermissionUtil;
import net.dravator.temp.push.PushSkipToActivityUtil;

import org.apache.http.message.BasicNameValuePair;

public class LoadActivity extends Activity {
	private BaseAction initAction;
	private PermissionUtil permissionUtil;
	private String first_start_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushSkipToActivityUtil.skipToActivity(this);
		permissionUtil = new PermissionUtil(this);
		// The entry event is logged here only below Android M.
		if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.M){
			BeHaviorUtils.customEventStatistics(this, "", "024", "进入客户端");
		}
		Log.e("text", "loadActivity");
		initAction = new BaseAction(this) {
			@Override
			protected void doInbackground() {

				String url = Reflection.getStaticProperty(
						"net.dravator.main.common.HttpParams",
						"ACTION_CONFIG_INIT")
						+ "/Main/GetServerParam?appSign=" + "d0040";

				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

				String result = HttpPostHeader.getInstance().doPost(params,
						url);
				String initInfo = SharedPreferencesBase.getInstance(
						LoadActivity.this).getStrParams("initInfo", "");
				// A non-empty reply both replaces the cached copy and is applied. An empty reply
				// falls back to the last cached copy, if there is one.
				if (!TextUtils.isEmpty(result)) {
					SharedPreferencesBase.getInstance(context).saveParams(
							"initInfo", result);
					LoadActivity.this.setData(result);
				} else {
					if (!TextUtils.isEmpty(initInfo)) {
						LoadActivity.this.setData(initInfo);
					}
					// On the fallback path, the skin index is then taken from
					// HttpParams.SKIN_INDEX, replacing any value setData just applied from the
					// cache. The cached JSON directory is also cleared.
					UIApplication.skinIndex = (Integer)Reflection.getStaticProperty(
							"net.dravator.main.common.HttpParams",
							"SKIN_INDEX");
					CacheFileUtils.ClearCache(FilePathUtil.getInstance()
							.getCacheJsonDir());
				}

				// Whichever branch ran, the home title is reset to the app name.
				SharedPreferencesBase.getInstance(LoadActivity.this)
						.saveParams(
								"homeTitle",
								getResources().getString(
										R.string.app_name));

			}
		};

		Boolean push = getIntent().getBooleanExtra("push", false);

		if (!push){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// If the permission is not granted, the config request is not started from here.
				if (permissionUtil.hasPermission("android.permission.READ_PHONE_STATE")) {
					initAction.execute(true);
				}
			} else {
				initAction.execute(true);
			}
		}
		else {
			// Push launches never run the network request. When the app is not already open, they
			// set the config, skin and title locally instead.
			if (!UIApplication.application.isHasOpenApp()) {
				// initConfig is static and looked up by name
				try {
					Class<?> configClass = Class.forName("net.dravator.main.common.Appconfig");
					Method initConfig = configClass.getMethod("initConfig", Context.class);
					initConfig.invoke(configClass, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UIApplication.skinIndex = (Integer)Reflection.getStaticProperty(
						"net.dravator.main.common.HttpParams",
						"SKIN_INDEX");
				SharedPreferencesBase.getInstance(LoadActivity.this)
						.saveParams(
								"homeTitle",
								getResources().getString(
										R.string.app_name));
			}
		}
		SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(
				this,"UserInfo.config");
		// Stored as a millisecond timestamp string only when absent, so later starts keep the
		// first value.
		if (TextUtils.isEmpty(preferencesUtils.get("zssm_first_start_time"))){
			preferencesUtils.add("zssm_first_start_time",""+ System.currentTimeMillis());
		}

	}

	/**
	 * Parses the reply with GsonTools. A null result or missing data leaves every setting
	 * unchanged.
	 */
	private void setData(String result) {
		InitListEntity entitys = GsonTools.getObject(result,
				InitListEntity.class);
		if (entitys != null) {
			InitEntity init = entitys.getData();
			if (init != null) {
				if(TextUtils.isEmpty(init.getAppColor()+"")){
					init.setAppColor(1);
				}
				UIApplication.getInstance();
				UIApplication.searchRange = init.getSearchRange();
				UIApplication.skinIndex = init.getAppColor();
				// HomeActivity shows its regional-centres button when this is not 0
				SharedPreferencesBase.getInstance(this).saveParams("LocalAppSwitch", init.getLocalAppSwitch());
				if (!TextUtils.isEmpty(init.getWeatherCityCode())) {
					TempHttpParams.appConfing[2] = init.getWeatherCityCode();
				}
				if (!TextUtils.isEmpty(init.getAppId() + "")) {
					TempHttpParams.appConfing[1] = init.getAppId() + "";
				}
				if (!TextUtils.isEmpty(init.getUrlInterface())) {
					TempHttpParams.appConfing[0] = init.getUrlInterface()
							+ "/";
				}

				if (!TextUtils.isEmpty(init.getBaiduMapKey())) {
					TempHttpParams.appConfing[3] = init.getBaiduMapKey();
				}
				if (!TextUtils.isEmpty(init.getUrlDownload())) {
					TempHttpParams.appConfing[4] = init.getUrlDownload();
				}
				if (!TextUtils.isEmpty(init.getWeiXinAppId())) {
					TempHttpParams.appConfing[5] = init.getWeiXinAppId();
				}

				if (!TextUtils.isEmpty(init.getUrlSinaWeiBo())) {
					TempHttpParams.appConfing[8] = init.getUrlSinaWeiBo();
				}
				if (!TextUtils.isEmpty(init.getUrlRegistr())) {
					TempHttpParams.appConfing[10] = init.getUrlRegistr();
				}
				if (!TextUtils.isEmpty(init.getZgwsSiteId())) {
					TempHttpParams.appConfing[11] = init.getZgwsSiteId();
				}
				if (!TextUtils.isEmpty(init.getUrlAbout())) {
					TempHttpParams.appConfing[12] = init.getUrlAbout();
				}
				if (!TextUtils.isEmpty(init.getRegistrType())) {
					TempHttpParams.appConfing[13] = init.getRegistrType();
				}
			}
		}
	}

}
