/*
 * Rewrites article HTML so that each http or https img tag is numbered, and keeps the URLs in that
 * same order. loadImage then caches each one on disk and swaps it into the WebView. parseHtml must
 * run first, because loadImage reads only the list that parseHtml rebuilds on each call.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dravator.temp.file.FileRwUtil;
import net.dravator.temp.help.FilePathUtil;

/**
 * 正文图片本地缓存: parseHtml 给正文中的网络图片编号 (data-index), loadImage 把图片下载到本地缓存,
 * 再通过页面的 reloadPhoto(index, path) 换成本地图片
 */
public class HtmlImgLoadUtil {

	private static final Pattern IMG_SRC = Pattern.compile(
			"<img([^>]*?)\\ssrc\\s*=\\s*[\"'](https?://[^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	private Context context;
	private WebView webView;
	private ArrayList<String> imgUrls = new ArrayList<String>();

	public HtmlImgLoadUtil(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	public String parseHtml(String html) {
		imgUrls.clear();
		Matcher matcher = IMG_SRC.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String url = matcher.group(2);
			String tag = "<img data-index=\"" + imgUrls.size() + "\"" + matcher.group(1)
					+ " src=\"" + url + "\"";
			imgUrls.add(url);
			// quoteReplacement is needed because a URL containing $ or a backslash would otherwise
			// be read as a group reference.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(tag));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 逐张下载 (在后台线程调用), 每张完成后在主线程通知页面
	 */
	public void loadImage() {
		for (int i = 0; i < imgUrls.size(); i++) {
			String url = imgUrls.get(i);
			// Prefixing the hex hash of the full URL keeps two URLs with the same file name in
			// separate cache files.
			final String path = FilePathUtil.getInstance().getCacheImgDir() + "news_"
					+ Integer.toHexString(url.hashCode()) + "_" + FileRwUtil.getFileName(url);
			// An existing cache file skips the download, because || stops there. A failed download
			// skips the swap, so that image keeps its network source.
			boolean ok = new File(path).exists() || FileRwUtil.writeNetWorkFileToDir(url, path);
			if (ok) {
				final String index = "" + i;
				// Posting runs the swap on the WebView's UI thread, since the loop runs in the
				// background. index matches data-index because both use the list position.
				webView.post(new Runnable() {
					@Override
					public void run() {
						NewsTemplateManager.getInstance(context).loadLocalImage(index, path,
								webView);
					}
				});
			}
		}
	}
}
