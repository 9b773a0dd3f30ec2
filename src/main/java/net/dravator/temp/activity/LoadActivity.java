/*
 * A launch screen that loads server configuration. For a normal start, onCreate runs initAction,
 * which builds a config URL from fields that Reflection reads from HttpParams, posts to it, and
 * caches a non-empty reply under "initInfo" before parsing it through setData. An empty reply
 * instead sets the skin index from SKIN_INDEX and clears the JSON cache. A start with the "push"
 * extra skips the request, and if the app is not already open it calls Appconfig.initConfig by
 * reflection and sets the skin index directly. Both paths store the app name under "homeTitle".
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.push.PushSkipToActivityUtil;

import org.apache.http.message.BasicNameValuePair;

/**
 * 启动页
 * 
 */
public class LoadActivity extends Activity {

	/**
	 * Built in onCreate and executed only when the activity is started without the push extra.
	 */
	private BaseAction initAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushSkipToActivityUtil.skipToActivity(this);
		BeHaviorUtils.customEventStatistics(this, "", "024", "进入客户端");
		final String packs = UIApplication.getInstance().getPackageName();
		initAction = new BaseAction(this){
			@Override
			protected void doInbackground() {
				String app_sign ;
				// Uses HttpParams.APPSING when it is set; otherwise the last segment of the
				// package name, so "net.dravator.dangzeng" gives "dangzeng".
				if (Reflection.getStaticProperty("net.dravator.main.common.HttpParams","APPSING") != null)
					app_sign = ""+Reflection.getStaticProperty("net.dravator.main.common.HttpParams","APPSING");
				else 
					app_sign = packs.substring(packs.lastIndexOf(".")+1,packs.length());

				String url = Reflection.getStaticProperty("net.dravator.main.common.HttpParams","ACTION_CONFIG_INIT") + "/Main/GetServerParam?appSign=" + app_sign;
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				String result = HttpPostHeader.getInstance().doPost(params,url);
			    SharedPreferencesBase.getInstance(LoadActivity.this).getStrParams("initInfo","");
				// The raw reply is saved before parsing, so it stays cached even if setData
				// extracts nothing from it.
				if(!TextUtils.isEmpty(result)){
					SharedPreferencesBase.getInstance(context).saveParams("initInfo",result);
					LoadActivity.this.setData(result);
				} else {
					// Without a server reply the skin falls back to the constant from HttpParams,
					// and cached JSON is cleared.
					UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams","SKIN_INDEX");
					CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
				}
   
                // Runs after both branches, so homeTitle is always written on this path.
                SharedPreferencesBase.getInstance(LoadActivity.this).saveParams("homeTitle",LoadActivity.this.getResources().getString(R.string.app_name));
			}
		};
		// Defaults to false, so any ordinary launch performs the network request.
		Boolean push = getIntent().getBooleanExtra("push",false);
		if(!push){
			initAction.execute(true);
		} else {
			// Local configuration is set up only when the app has not been opened yet; otherwise
			// nothing more happens here.
			if(!UIApplication.application.isHasOpenApp()){
        		try {
        			Class<?> targetClass = Class.forName("net.dravator.main.common.Appconfig");
        			// initConfig(Context) is looked up and invoked by name; any reflection failure
        			// is printed and ignored, and the skin index is still set afterwards.
        			Method  method = targetClass.getMethod("initConfig",new Class[]{Context.class});
        			method.invoke(targetClass, this);
        		} catch (Exception e) { 
        			e.printStackTrace();
        		}
				UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams","SKIN_INDEX");
                SharedPreferencesBase.getInstance(this).saveParams("homeTitle",this.getResources().getString(R.string.app_name));
        	}
		}
	}
	
	/**
	 * Parses the JSON into InitListEntity and passes its data to UtilsMethod.setInitInfo only when
	 * both the entity and its data are non-null, so empty or unparseable text changes nothing.
	 */
	private void setData(String result){
		if (!TextUtils.isEmpty(result)) {
			InitListEntity entitys = GsonTools.getObject(result,InitListEntity.class);
            if(entitys != null){
			InitEntity init = entitys.getData();
			if(init != null) UtilsMethod.setInitInfo(init);
            }
		}
	}
}
