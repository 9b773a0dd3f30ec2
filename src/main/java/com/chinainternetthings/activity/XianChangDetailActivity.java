/*
 * Shows one on-site report page in a web view. The static launcher puts the id into the intent,
 * and onCreate builds the zgws/XianChangDetail URL from it and loads it when the application's
 * network flag is set; otherwise it hides the spinner and shows the network error alert. Back
 * presses first step back through the page history.
 */
package com.chinainternetthings.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import net.dravator.dangzeng.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.UIAlertView;

/**
 * 中国网事 现场详情: 按现场id显示现场页面
 */
public class XianChangDetailActivity extends BaseActivity {

	private BaseLocalWebView localWebView;
	private ProgressBar proloading;

	/**
	 * context must be an Activity, since it is cast for the slide transition; any other Context
	 * throws ClassCastException after the activity has already started.
	 */
	public static void xcDetailLauncher(Context context, String relid) {
		Intent intent = new Intent(context, XianChangDetailActivity.class);
		intent.putExtra("relid", relid);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.zgws_xianchang_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("现 场", R.xml.white_back_click);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		proloading = (ProgressBar) findViewById(R.id.proloading);
		localWebView = (BaseLocalWebView) findViewById(R.id.localWebView);
		// Both callbacks hide the progress bar, so it goes away however loading ends.
		localWebView.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {
			@Override
			public void loadState(boolean isOk) {
				proloading.setVisibility(View.GONE);
				alertView.show(R.drawable.network_error, R.string.network_error);
			}

			@Override
			public void cancelProgress() {
				proloading.setVisibility(View.GONE);
			}
		});
		// This reads the flag kept in the application object, not a live connectivity query.
		if (UIApplication.application.isHasNetWork()) {
			// A missing extra is concatenated as the text "null".
			String url = TempHttpParams.appConfing[0] + "zgws/XianChangDetail?id=" + getIntent().getStringExtra("relid");
			localWebView.loadUrl(HttpPostHeader.getInstance().getUrlWithParams(url));
		} else {
			proloading.setVisibility(View.GONE);
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public boolean onKeyBack(int keyCode, android.view.KeyEvent event) {
		// 网页能后退时先后退
		if (localWebView.canGoBack()) {
			localWebView.goBack();
			return true;
		}
		// Returns false once the page history is empty, leaving the back key to the caller.
		return false;
	}
}
