/*
 * Shows a web page in an embedded WebView with a loading and retry panel and an optional back,
 * forward and refresh bar. onCreateView reads the URL from the fragment arguments and may extend
 * it with common parameters. onActivityCreated then loads it, with a network check choosing
 * between the loading state and the retry panel. The WebViewClient keeps same-host links inside
 * the view, hands other web links to an external activity and downloads apk links. Each resume
 * notifies an optional vote listener, reloads the page for a signed-in user and starts analytics
 * timing, which onPause ends.
 */
package net.dravator.main.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * @ClassName: WapFragment 
 * @Description: wap页面
 */
public class WapFragment extends BaseFragment implements View.OnClickListener
{
	private BaseLocalWebView localWebView;
	private ImageButton ibtnBack;
	private ImageButton ibtnGo;
	private ImageButton ibtnRefresh;
	private UIAlertView alertView;
	/**
	 * URL that is actually loaded: either initUrl or initUrl with the common parameters appended;
	 * the retry paths load it again.
	 */
	private String linkUrl;
	/**
	 * Raw URL from the arguments; its host decides which links stay in the WebView, and reload
	 * rebuilds linkUrl from it.
	 */
	private String initUrl = "";
	private RelativeLayout rayBottom;
	private boolean isHideBottom;
	private FrameLayout frameLoadLayout;
	private TextView tvClickLoad;
	private LinearLayout llLoadingLayout;
	/**
	 * Optional callback, set by the host, that onResume notifies on every resume when it is
	 * present.
	 */
	private JavaScriptInterface.VoteListener voteListener;
	private boolean isFirstLoad = true;

	public void setVoteListener(JavaScriptInterface.VoteListener voteListener) {
		this.voteListener = voteListener;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
	
		View fragmentView = inflater.inflate(R.layout.wap_detail_fragment,
				null);
		initWidget(fragmentView);
		if (getArguments() != null)
		{
			
			// Without arguments, linkUrl stays null and isHideBottom stays false, so the bottom
			// bar is shown.
			initUrl = getArguments().getString("linkUrl");
			linkUrl = initUrl;
			// A hasComParam of 1 appends the common request parameters; any other value, including
			// a missing key (which reads as 0), keeps the URL as given.
			if (getArguments().getInt("hasComParam") == 1) {
				linkUrl = HttpPostHeader.getInstance().getUrlWithParams(linkUrl);
			} else {
				linkUrl = linkUrl;
			}
			// 是否隐藏底部条
			isHideBottom = getArguments().getBoolean("isHideBottom");

		}
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so rayBottom is already bound and isHideBottom has already been
		// read.
		if (isHideBottom) {
			rayBottom.setVisibility(View.GONE);
		}
		loadUrl();

	}
	
	

	public void initWidget(View view)
	{
		alertView = (UIAlertView) view.findViewById(net.dravator.aizhoukou.activity.R.id.alertView);
		localWebView = (BaseLocalWebView) view
				.findViewById(net.dravator.aizhoukou.activity.R.id.localWebView);
		// The page stays hidden until loadingWeb or the progress listener's cancelProgress makes
		// it visible.
		localWebView.setVisibility(View.GONE);
		
		ibtnBack = (ImageButton) view.findViewById(net.dravator.aizhoukou.activity.R.id.ibtnBack);
		ibtnBack.setOnClickListener(this);

		ibtnGo = (ImageButton) view.findViewById(R.id.ibtnGo);
		ibtnGo.setOnClickListener(this);

		ibtnRefresh = (ImageButton) view.findViewById(R.id.ibtnRefresh);
		ibtnRefresh.setOnClickListener(this);
		
		rayBottom = (RelativeLayout) view.findViewById(R.id.rlBottomLayout);
		
		frameLoadLayout = (FrameLayout) view.findViewById(net.dravator.aizhoukou.activity.R.id.frameLoadLayout);
		tvClickLoad = (TextView) view.findViewById(net.dravator.aizhoukou.activity.R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout) view.findViewById(net.dravator.aizhoukou.activity.R.id.llLoadingLayout);
		localWebView.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {
			
			@Override
			public void loadState(boolean isOk) {
				// A true state shows the retry panel. A false state loads linkUrl again, posted to
				// the view's queue so the load runs after this callback returns.
				if (isOk) {
					webViewLoadError();
				}else {
					localWebView.post( new Runnable()
					{
						@Override
						public void run()
						{
							localWebView.loadUrl(linkUrl);
						}
					} );
				}
			}
			
			@Override
			public void cancelProgress() {
				frameLoadLayout.setVisibility(View.GONE);
				localWebView.setVisibility(View.VISIBLE);
			}
		});
		localWebView.setWebViewClient(new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				
				if (!TextUtils.isEmpty(url)) {
					// This suffix check is case-sensitive and runs first, so an apk link on the
					// same host is downloaded rather than opened.
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, getActivity());
					} else if (url.startsWith("tel:")) {

					} else if (url.startsWith("intent://")) {

					} else if (isURL(url) && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(initUrl).getHost())) {
						
						view.loadUrl(url);
					} else if (isURL(url)) {
						// another site's page opens in the browser, without the bridge
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							Log.v("DEG", e.toString());
						}
					}
				}
				return true;

			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling the handler aborts the load on any certificate error; the error
				// itself is only logged.
				handler.cancel();
				Log.v("DEG", error.toString());
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description,
						failingUrl);
				// Stops the load and blanks the view before the retry panel replaces it.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			}
			
			
		});
		// Exposes the bridge to page scripts under the name jsInterface, built with the activity,
		// this fragment and the view.
		localWebView.addJavascriptInterface(new JavaScriptInterface(
				getActivity(), this, localWebView), "jsInterface");
	}


	public void loadUrl()
	{
		// When offline, an alert is shown and the retry panel appears without any load attempt.
		if (UIApplication.application.isHasNetWork())
		{
			loadingWeb();
			localWebView.loadUrl(linkUrl);
		}
		else
		{
			alertView.show(net.dravator.aizhoukou.activity.R.drawable.network_error,
					net.dravator.aizhoukou.activity.R.string.network_error);
			webViewLoadError();
		}

	}
	
	public void reload() {
		// The page loads again only when a user is signed in, with parameters freshly built from
		// initUrl regardless of hasComParam. On the first resume this means a second load right
		// after the one started in onActivityCreated.
		if (UIMainApplication.getInstance().getUserModel() != null) {
			linkUrl = HttpPostHeader.getInstance().getUrlWithParams(initUrl);
			localWebView.loadUrl(linkUrl);
		}
	}
	
	


	public void webViewLoadError() 
	{
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		tvClickLoad.setVisibility(View.VISIBLE);
		// Each call replaces the frame's click listener, so a tap anywhere on the panel retries
		// through loadUrl and its network check.
		frameLoadLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadUrl();
			}
		});
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Refreshes the view first, then turns off JavaScript in its settings.
		localWebView.refresh();
		localWebView.getSettings().setJavaScriptEnabled(false);
	}

	public void loadingWeb() 
	{
		frameLoadLayout.setVisibility(View.VISIBLE);
		// Unlike the error state, the page is visible here alongside the loading panel with its
		// spinner.
		localWebView.setVisibility(View.VISIBLE);
		llLoadingLayout.setVisibility(View.VISIBLE);
		tvClickLoad.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v)
	{

		if (v.getId() == net.dravator.aizhoukou.activity.R.id.ibtnBack)
		{
			localWebView.beforePage();
		}
		else if (v.getId() == R.id.ibtnGo)
		{
			localWebView.nextPage();
		}
		else if (v.getId() == R.id.ibtnRefresh)
		{
			localWebView.refresh();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The vote listener runs before reload. Analytics page timing starts here and ends in
		// onPause under the same class name.
		if (voteListener != null) {
			voteListener.userVote();
		}
		reload();
		AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
	}
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
	}

	public static boolean isURL(String str) {
		str = str.toLowerCase();
		return str.startsWith("http://") || str.startsWith("https://") || str.startsWith("ftp://")
				|| str.startsWith("rtsp://") || str.startsWith("mms://");
	}
	

}
