/*
 * Shows an expandable list of regional apps fetched by LocalAction and lets the user switch to one
 * of them. Tapping a child with isTurn 0 makes changeData fetch that app's server parameters by
 * its appSign. It then overwrites the TempHttpParams.appConfing slots, the skin index and the
 * stored home title, sets UIMainApplication.isChangeApp and finishes the screen. Any other child
 * is opened through UtilsMethod.skipMethod with its package bundle and store URL. onLoadData
 * re-runs the same list task.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.action.LocalAction;
import net.dravator.main.adapter.LocalAdapter;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.HttpParams;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.UtilsMethod;

import org.apache.http.message.BasicNameValuePair;

public class LocalActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener {
	private ExpandableListView listView;
	private LocalAction action;
	private LocalAdapter adapter;
	private String appName;
	ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local);
		initView();
		initNotDataView();
		showLeftButton("地方中心", R.xml.white_back_click);
		// A "title" extra is passed to showLeftButton after the default header text.
		if (getIntent().getExtras() != null) {
			String title = getIntent().getExtras().getString("title");
			showLeftButton(title, R.xml.white_back_click);
		}
		listView = (ExpandableListView) findViewById(com.umeng_social_sdk_res_lib.R.id.listView);
		adapter = new LocalAdapter(this);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		listView.setOnItemClickListener(this);
		listView.getExpandableListPosition(0);
		action = new LocalAction(this);
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				listView.setVisibility(View.VISIBLE);				
			}
			@Override
			public void onPostExecute() {
				dialog.cancel();
				Object object = action.getData();
				if (object != null) {
					ArrayList<LocalItemEntity> models = (ArrayList<LocalItemEntity>) object;
					// Data present means the list has content, so the empty-state view is hidden;
					// null data leaves that view as it was.
					adapter.addAll(models, true);
					uiNotDataView.gone();
				}
			}
		});
		action.execute(true);
		
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("数据请求中……");
		dialog.setProgress(59);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		listView.setOnChildClickListener(this);
	}
	
	@Override
	protected void onLoadData() {
		super.onLoadData();
		// Reuses the list task with the isRefresh flag kept by BaseActivity.
		action.execute(isRefresh);
	}

	/**
	 * Opens the store page for the package through a market: URI. Starting the intent throws when
	 * no app handles that scheme; the exception is caught and shown as a toast.
	 */
	private void downLoadFromMarket(String pakName) {
		Uri uri = Uri.parse("market://details?id=" + pakName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			startActivity(intent);
		} catch (Exception e) {
			ToastView.showToast("打开应用市场失败");
		}
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		LocalAppEntity entity = (LocalAppEntity) adapter.getChild(groupPosition, childPosition);
		// isTurn 0 switches configuration inside this app, but only with a connection; without one
		// the tap does nothing. Any other value hands off to the external app.
		if (entity.getIsTurn() == 0) {
			if (UIApplication.getInstance().isNetworkConnected()) {
				changeData(entity);
			}
		} else {
			doTurn(entity);
		}
		// Returning false reports the click as not consumed.
		return false;
	}
	
	private void doTurn(LocalAppEntity entity) {
		UtilsMethod.skipMethod(this, entity.getBundleAndroid(), entity.getAndroidStoreUrl());
	}
	
	private void changeData(final LocalAppEntity entity) {
		new net.dravator.temp.action.BaseAction(this) {
			@Override
			protected void doInbackground() {
				// The server parameters are chosen by the tapped entry's appSign, not by the fixed
				// sign used at launch.
				String url = HttpParams.ACTION_CONFIG_INIT
						+ "/Main/GetServerParamShift?appSign="
						+ entity.getAppSign();

				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

				String result = HttpPostHeader.getInstance().doPost(params,
						url);

				InitListEntity entitys = GsonTools.getObject(result,	InitListEntity.class);
				// An unparseable or empty reply ends the task without any change, and the screen
				// stays open.
				if (entitys == null) {
					return;
				}

				InitEntity init = entitys.getData();
				if (init != null) {
					// The title comes from the appName field, which changeData assigns from the
					// entry after calling execute.
					SharedPreferencesBase.getInstance(context).saveParams("homeTitle", appName);
					if(TextUtils.isEmpty(init.getAppColor()+"")){
						init.setAppColor(1);
					}
					UIApplication.skinIndex = init.getAppColor();
					// 天气城市代码
					if (!TextUtils.isEmpty(init.getWeatherCityCode())) {
						TempHttpParams.appConfing[2] = init.getWeatherCityCode();
					}
					// 站点Id
					if (!TextUtils.isEmpty(init.getAppId() + "")) {
						TempHttpParams.appConfing[1] = init.getAppId() + "";
					}
					// 接管URL地址
					if (!TextUtils.isEmpty(init.getUrlInterface())) {
						TempHttpParams.appConfing[0] = init.getUrlInterface()
								+ "/";
					}
					// 百度地图key
					if (!TextUtils.isEmpty(init.getBaiduMapKey())) {
						TempHttpParams.appConfing[3] = init.getBaiduMapKey();
					}
					// 下载APP地址
					if (!TextUtils.isEmpty(init.getUrlDownload())) {
						TempHttpParams.appConfing[4] = init.getUrlDownload();
					}
					// 微信appid
					if (!TextUtils.isEmpty(init.getWeiXinAppId())) {
						TempHttpParams.appConfing[5] = init.getWeiXinAppId();
					}

					// 新浪微博地址
					if (!TextUtils.isEmpty(init.getUrlSinaWeiBo())) {
						TempHttpParams.appConfing[8] = init.getUrlSinaWeiBo();
					}
					// 注册地址
					if (!TextUtils.isEmpty(init.getUrlRegistr())) {
						TempHttpParams.appConfing[10] = init.getUrlRegistr();
					}
					if (!TextUtils.isEmpty(init.getZgwsSiteId())) {
						TempHttpParams.appConfing[11] = init.getZgwsSiteId();
					}
					// app关于我们地址
					if (!TextUtils.isEmpty(init.getUrlAbout())) {
						TempHttpParams.appConfing[12] = init.getUrlAbout();
					}
					// 注册类型
					if (!TextUtils.isEmpty(init.getRegistrType())) {
						TempHttpParams.appConfing[13] = init.getRegistrType();
					}
					// ICS key
					if (!TextUtils.isEmpty(init.getIcskey())) {
						// Slot 15 is written here but not by the launch-time setData in
						// LoadActivity.
						TempHttpParams.appConfing[15] = init.getIcskey();
					}
					// The flag stays set for other screens to read after this one closes. finish
					// is posted through runOnUiThread because this code runs in the background
					// task.
					UIMainApplication.isChangeApp = true;
					System.gc();
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((Activity)context).finish();
						}
					});
				}
			}
		}.execute(true);
		this.appName = entity.getAppName();
	}
}
