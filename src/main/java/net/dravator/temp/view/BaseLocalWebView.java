/*
 * Wraps a WebView with JavaScript and DOM storage turned on. It installs its own internal
 * WebViewClient once, in init, so it can report finished pages and load errors to a
 * WebViewLoadProgressLisenter. Because setWebViewClient is overridden to only store the caller's
 * client, that internal client stays in place and forwards each event to userClient. Scroll
 * changes go on to an IScrollChangeListener. loadHtml shows HTML built in memory, using the asset
 * folder as the base so relative paths resolve there.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面共用的WebView: 开启JS, 加载本地模板html, 前进/后退/刷新,
 * 加载完成回调 cancelProgress, 加载出错回调 loadState(true), 滚动回调 IScrollChangeListener.
 * 调用方 setWebViewClient 设置的 client 仍会收到跳转、开始、完成和出错回调.
 */
public class BaseLocalWebView extends WebView
{
	private WebViewLoadProgressLisenter loadProgressLisenter;
	private IScrollChangeListener scrollChangeListener;
	/**
	 * Client set by callers through setWebViewClient. While it is null, the internal client
	 * handles events alone.
	 */
	private WebViewClient userClient;

	public BaseLocalWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// Calls super directly because this class's setWebViewClient only records the client.
		// Going through it here would leave the WebView with no client at all.
		super.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if (userClient != null)
				{
					// Returning the caller's answer keeps their URL handling. With no caller
					// client, false lets the WebView load the URL itself.
					return userClient.shouldOverrideUrlLoading(view, url);
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				if (userClient != null)
				{
					userClient.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// On every finished page the progress listener is told first, then the caller's
				// client.
				if (loadProgressLisenter != null)
				{
					loadProgressLisenter.cancelProgress();
				}
				if (userClient != null)
				{
					userClient.onPageFinished(view, url);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				if (loadProgressLisenter != null)
				{
					// Passes true on error; the interface comment defines true as loading failed.
					loadProgressLisenter.loadState(true);
				}
				if (userClient != null)
				{
					userClient.onReceivedError(view, errorCode, description, failingUrl);
				}
			}
		});
		setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void setWebViewClient(WebViewClient client)
	{
		// Does not call super, so the internal client from init keeps receiving events and
		// forwards them here. Passing null stops the forwarding.
		userClient = client;
	}

	/**
	 * 显示本地生成的html (图片等相对路径从assets读取)
	 */
	public void loadHtml(String html)
	{
		loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
	}

	/**
	 * @param isCache
	 *            true: 优先使用缓存; false: 按正常规则从网络加载
	 */
	public void loadCache(boolean isCache)
	{
		getSettings().setCacheMode(isCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
	}

	public void refresh()
	{
		reload();
	}

	public void beforePage()
	{
		// Does nothing when there is no history, so callers need not check canGoBack first.
		if (canGoBack())
		{
			goBack();
		}
	}

	public void nextPage()
	{
		if (canGoForward())
		{
			goForward();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeListener != null)
		{
			scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void setWebViewLoadProgressLisenter(WebViewLoadProgressLisenter loadProgressLisenter)
	{
		this.loadProgressLisenter = loadProgressLisenter;
	}

	public void setIScrollChangeListener(IScrollChangeListener scrollChangeListener)
	{
		this.scrollChangeListener = scrollChangeListener;
	}

	public interface WebViewLoadProgressLisenter
	{
		/**
		 * @param isOk
		 *            true: 加载出错
		 */
		void loadState(boolean isOk);

		void cancelProgress();
	}

	public interface IScrollChangeListener
	{
		void onScrollChanged(int l, int t, int oldL, int oldT);
	}
}
