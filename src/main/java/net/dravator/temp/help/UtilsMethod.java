/*
 * Shared helpers. They apply server init config to static settings, post share records on a
 * background thread, track read articles in shared preferences, and launch another app or its
 * download page. Read state uses the key read plus the id: read writes it, and hasRead only checks
 * that a non-empty value exists.
 */
package net.dravator.temp.help;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;

import org.apache.http.message.BasicNameValuePair;

/**
 * 模板公共方法
 */
public class UtilsMethod {

	/**
	 * 把初始化接口返回的配置写入 appConfing (空值保留原配置)
	 */
	public static void setInitInfo(InitEntity init) {
		// searchRange, skinIndex and appConfing[1] are always overwritten. The other slots keep
		// their previous value when the init value is empty.
		UIApplication.searchRange = init.getSearchRange();
		UIApplication.skinIndex = init.getAppColor();
		if (!TextUtils.isEmpty(init.getUrlInterface())) {
			// A trailing slash is added so request paths such as News/ShareLog can be concatenated
			// directly.
			TempHttpParams.appConfing[0] = init.getUrlInterface() + "/";
		}
		// Concatenating with an empty string stores the id as text.
		TempHttpParams.appConfing[1] = init.getAppId() + "";
		if (!TextUtils.isEmpty(init.getWeatherCityCode())) {
			TempHttpParams.appConfing[2] = init.getWeatherCityCode();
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
		if (!TextUtils.isEmpty(init.getIcskey())) {
			TempHttpParams.appConfing[15] = init.getIcskey();
		}
	}

	/**
	 * 分享成功后向服务器提交分享记录 (后台线程)
	 */
	public static void submitShareLog(Context context, final String newsId, final String platform) {
		// The post result is not read, and nothing reports success or failure back to the caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("newsId", newsId));
				params.add(new BasicNameValuePair("platform", platform));
				// The base URL is read when the thread runs, so it reflects whatever setInitInfo
				// last stored in appConfing[0].
				HttpPostHeader.getInstance().doPost(params,
						TempHttpParams.appConfing[0] + "News/ShareLog");
			}
		}).start();
	}

	/**
	 * 已读的稿件标题置灰
	 */
	public static void hasRead(TextView textView, int id) {
		String read = SharedPreferencesBase.getInstance(textView.getContext()).getStrParams(
				"read" + id);
		// Only ever sets gray; this method never restores another color.
		if (!TextUtils.isEmpty(read)) {
			textView.setTextColor(Color.GRAY);
		}
	}

	/**
	 * 记录稿件已读
	 */
	public static void read(int id) {
		// The stored value is the id itself, and any non-empty value marks the article as read.
		SharedPreferencesBase.getInstance(UIApplication.application).saveParams("read" + id,
				"" + id);
	}

	/**
	 * 打开其他应用: 已安装则启动, 否则用浏览器打开下载地址
	 */
	public static void skipMethod(Context context, String packageName, String downloadUrl) {
		Intent intent = null;
		if (!TextUtils.isEmpty(packageName)) {
			// getLaunchIntentForPackage returns null when the package is not installed or has no
			// launcher activity. A null result selects the download URL path.
			intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		}
		if (intent == null) {
			if (TextUtils.isEmpty(downloadUrl)) {
				ToastView.showToast("未安装该应用");
				return;
			}
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
		}
		// Required because the context passed in may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The catch covers a download URL that no installed app can open.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastView.showToast("无法打开该应用");
		}
	}
}
