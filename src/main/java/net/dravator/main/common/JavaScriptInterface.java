/*
 * Bridge object for a WebView page. Each @JavascriptInterface method is called from the page's
 * script and does one of these: opens a native screen, dialog or login; forwards to the optional
 * XCCallListener; posts a Handler message; or reloads the WebView with a vote URL. Which of these
 * work depends on the constructor, since only the second supplies a Handler and only the second
 * and third supply a WebView.
 */
package net.dravator.main.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;

import net.dravator.live.view.PublishReportDialog;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.PhotoListActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.VideoPlayerHelper;
import net.dravator.temp.view.UICallPhoneView;

public class JavaScriptInterface {

	// 返回成功标识
	public static final int JSBACKOK = 1;
	// 返回失败标识
	public static final int JSBACKFaile = 2;
	// 评论标识
	public static final int COMMENT = 3;

	private String companyId;
	private String id;
	PublishReportDialog publishReportDialog;

	private Activity activity;
	private WebView webView;
	private Handler handler;
	private Fragment fragment;
	
	private XCCallListener mListener;

	public JavaScriptInterface(Activity activiy) {
		this.activity = activiy;
	}

	public JavaScriptInterface(Activity activity, Handler handler, WebView webView) {
		this.activity = activity;
		this.handler = handler;
		this.webView = webView;
	}
	
	public JavaScriptInterface(Activity activiy, Fragment fragment, WebView webview) {
		this.activity = activiy;
		this.fragment = fragment;
		this.webView = webview;
	}

	/**
	 * 点击视频，开启视频播放页面
	 */
	@JavascriptInterface
	public void startVideo(String videoAddress, String title) {
		VideoPlayerHelper.palyVideo(videoAddress, activity, null);
	}

	/**
	 * 点击图片，开启图片浏览页面
	 */
	@JavascriptInterface
	public void imgBrows(final String[] imgUrls, final int position) {
		ArrayList<String> imgList = new ArrayList<String>();
		for (int i = 0; i < imgUrls.length; i++) {
			imgList.add(imgUrls[i]);
		}

		PhotoListActivity.launcher(activity, "", imgList, position);
	}

	/**
	 * 调用拨打电话功能
	 * 
	 * @param phoneNum
	 */
	@JavascriptInterface
	public void callPhone(final String phoneNum) {
		UICallPhoneView.showCallPhoneDialog(activity, "确定拨打电话吗？", phoneNum);

	}

	/**
	 * 首次调用时未登录则提示并跳转到登录页面；
	 * 否则登记投票回调，并加载投票地址
	 */
	@JavascriptInterface
	public void userLogin(final int isFisrt, final String url, final int page) {
		// A first call with no logged-in user shows a toast and opens the login screen, but
		// execution still reaches the URL load at the end.
		if(isFisrt == 1) {
			if(UIApplication.application.getUserModel() == null) {
				ToastView.showToast("请先登录!");
				LoginActivity.launcher(activity);
			}
		} else {
			if(fragment != null && fragment instanceof WapFragment) {
				WapFragment wapFragment = (WapFragment) fragment;
				// Registers a callback so WapFragment can load the same URL and page again later;
				// the URL is also loaded right away below.
				wapFragment.setVoteListener(new VoteListener() {
					
					@Override
					public void userVote() {
						repalceVoteUrl(url, page);
					}
				});
			}
		}
		
		repalceVoteUrl(url, page);
	}
	
	/**
	 * 替换投票地址中的参数并加载
	 */
	private  void repalceVoteUrl(String url, int page) {
			// Only a URL ending in voteparam gets the user id and client id put in, and a missing
			// user gives userId=0. For example, "vote?voteparam" with user 12, client id c and
			// page 2 becomes "vote?userId=12&clientId=c&votePage=2". The page is always appended
			// with '&', so the URL is expected to carry a query already.
			if(url.endsWith("voteparam")) {
				String voteparam = "userId=" + 
						(UIApplication.getInstance().getUserModel() != null ?
						(UIApplication.getInstance().getUserModel().getUserId() + "") : "0") + 
						"&clientId=" + 
						SharedPreferencesDao.getClientId(activity);
				url = url.replace("voteparam", voteparam);
			}
			url = url + "&votePage=" + page;
			final String urlString = url;
			// Script bridge calls arrive off the UI thread, so the load is posted to the WebView
			// instead of being called directly.
			webView.post(new Runnable() {
				
				@Override
				public void run() {
					webView.loadUrl(urlString);
				}
			});
	}

	@JavascriptInterface
	public void GoLogin() {
		if (UIMainApplication.getInstance().getUserModel() == null) {
			Intent intent = new Intent(activity, LoginActivity.class);
			// Request code 100 lets the host activity recognise the login result in
			// onActivityResult.
			activity.startActivityForResult(intent, 100);
		} else {
			// 刷新界面
			if(mListener != null) {
				// An already logged-in user gets a reload through the listener, or nothing when no
				// listener is set.
				mListener.reload();
			}
		}
	}
	@JavascriptInterface
	public void login() {
		GoLogin();
	}	

	@JavascriptInterface
	public void report(String companyId, String id) {
		if(mListener != null) {
			mListener.report(companyId, id);
		}
	}
	/**
	 * 点击新闻跳转到新闻详情界面
	 * 
	 * @param newsId
	 */
	@JavascriptInterface
	public void getNewsDetail(String newsId) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "详情");
		bundle.putString("id", newsId);
		bundle.putString("action", "News/GetNewsDetail");
		NewsDetailActivity.launcher(activity, NewsDetailActivity.class, bundle);
	}

	/**
	 * 插入评论
	 */
	@JavascriptInterface
	public void insertComment(String toUser) {
		Message message = new Message();
		message.what = COMMENT;
		message.obj = toUser;
		// Without a Handler (first and third constructors) the comment request is dropped.
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
	
	public void setXCListener(XCCallListener listener) {
		mListener = listener;
	}
	
	public interface VoteListener  { 
		void userVote();
	}
	
}
