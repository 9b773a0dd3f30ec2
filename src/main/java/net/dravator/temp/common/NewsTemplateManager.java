/*
 * Builds article HTML from the content_Standard.html asset and drives the loaded page through
 * JavaScript calls. getInstance keeps one instance but reloads the asset into the static
 * newsTemplateHtml on every call, so it must be called before replaceLabel. replaceLabel fills the
 * brace placeholders with escaped header values and the raw body. The remaining helpers produce
 * image, video and positioning snippets for the body, or call the page functions load, reloadPhoto
 * and fontSize on a WebView.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NewsTemplateManager {

    private final static int FONT_SMALL = 1;
    private final static int FONT_NORMAL = 2;
    private final static int FONT_LARGE = 3;
    private final static int FONT_LARGER = 4;

    private static final String TITLE_LABEL = "{Title}";
    private static final String DISPLAYTITLE = "{displayTitleSection}";
    private static final String PUBLISHDATE_LABEL = "{PublishDate}";
    private static final String NEWCLICK_LABEL = "{newsClick}";
    private static final String ORIGINATE_LABEL = "{Originate}";
    private static final String SEARCH_NEWS = "{searchKeyNew}";
    private static final String CONTENT_LABEL = "{Content}";
    private static final String DISPLAYSOURCE = "{displaySource}";

    public static String newsTemplateHtml = "";
    private static NewsTemplateManager newsTemplateManager = null;

    private NewsTemplateManager() {

    }

    public static NewsTemplateManager getInstance(Context mContext) {
        if (newsTemplateManager == null) {
            newsTemplateManager = new NewsTemplateManager();
        }
        // The asset is reloaded on every call, so callers always get its current text; a failed
        // read leaves newsTemplateHtml empty or partial.
        newsTemplateHtml = loadNewsTemplate(mContext);
        return newsTemplateManager;
    }

    /**
     * 获取模板数据
     *
     * @param context
     * @return
     */
    private static String loadNewsTemplate(Context context) {
        StringBuilder sb = new StringBuilder("");
        AssetManager am = context.getAssets();
        InputStream is;
        try {
            is = am.open("content_Standard.html");
            if (is != null) {
                BufferedReader bufReader = new BufferedReader(
                        new InputStreamReader(is));
                String line = null;

                // Lines are joined with no line breaks, so the template must not rely on them, for
                // example through a line comment inside a script.
                while ((line = bufReader.readLine()) != null) {
                    sb.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 标签替换
     */
    public String replaceLabel(Context mContext, String content, String searchNews, String title, String publishDate, String authorInfo, int newsClick, int moduleType) {
        // Each replace swaps every occurrence of its placeholder; the header values are
        // HTML-escaped, but content is inserted as given.
        String lastContent = newsTemplateHtml
                .replace(TITLE_LABEL, TextUtils.htmlEncode(title))// 标题
                .replace(PUBLISHDATE_LABEL, TextUtils.htmlEncode(publishDate));// 时间
        lastContent = lastContent.replace(NEWCLICK_LABEL, newsClick + "");// 点击量
        lastContent = lastContent.replace(ORIGINATE_LABEL, !TextUtils.isEmpty(authorInfo) ? "来源：" + TextUtils.htmlEncode(authorInfo) + "&nbsp;&nbsp;" : "");// 来源
        lastContent = lastContent.replace(SEARCH_NEWS, TextUtils.htmlEncode(searchNews));
        String displayTitle = "";
        String displaySource = "";
        // Module type 8 fills {displaySource} and type 4 fills {displayTitleSection} with the
        // literal none; any other type leaves both empty.
        if (moduleType == 8) {
            displaySource = "none";
        } else if (moduleType == 4) {
            displayTitle = "none";
        }
        lastContent = lastContent.replace(DISPLAYTITLE, displayTitle);// 按类型隐藏标题
        lastContent = lastContent.replace(DISPLAYSOURCE, displaySource); // 按类型隐藏来源
        // Content goes in last so that brace labels inside the article body are not themselves
        // replaced.
        lastContent = lastContent.replace(CONTENT_LABEL, content);
        return lastContent;
    }

    public String appendImageLink(String imageDesc) {
        // Builds an img tag whose tap navigates to the same address; for example, a.jpg gives
        // src='a.jpg' with location.href='a.jpg'.
        return "<img src='" + imageDesc + "' onclick=\"location.href='" + imageDesc + "'\"/>";
    }

    public String appendVideoUrl(String imageDesc, String url) {
        // Here the picture shown is url, while a tap goes to imageDesc.
        return "<img src='" + url + "' onclick=\"location.href='" + imageDesc + "'\" class=\"vimg\"/>";
    }

    public String addendVideoPlayer(String url) {
        return "<img src=\"file:///android_asset/video_player.png\" onclick=\"location.href='" + url + "'\"/>";
    }

    /**
     * 播放按钮的定位样式
     * @param top
     * @param left
     * @return
     */
    public String appendPlayerBtnPosition(int top, int left) {
        StringBuilder mBuilder = new StringBuilder("position:absolute; ");
        // For top 10 and left 20 this yields position:absolute; top:10px; left:20px; align:center.
        mBuilder.append("top:").append(top).append("px; left:").append(left).append("px; align:center");
        return mBuilder.toString();
    }

    /***
     * css切换样式
     */
    public void load(int selected, WebView mWebView) {
        String call = "javascript:load(" + selected + ")";
        mWebView.loadUrl(new String(call));
    }

    /**
     * 将网页图片替换为本地图片
     *
     * @param selectIndex
     * @param webView
     */
    public void loadLocalImage(String selectIndex, String sdCardImgPath, WebView webView) {
        String url = "javascript:reloadPhoto('" + selectIndex + "','" + this.getSdCardImgPath(sdCardImgPath) + "')";
        webView.loadUrl(url);
    }

    // 拼接sd卡的地址
    public static String getSdCardImgPath(String localImgPath) {
        return "file://" + localImgPath;
    }

    public void settingFontSize(int fontSizeType, WebView webView) {
        int fontSize = fontSizeType;
        // Each known size maps to itself, and values outside 1 to 4 pass through unchanged, so
        // type 3 sends javascript:fontSize(3).
        switch (fontSizeType) {
            case FONT_SMALL:
                fontSize = FONT_SMALL;
                break;
            case FONT_NORMAL:
                fontSize = FONT_NORMAL;
                break;
            case FONT_LARGE:
                fontSize = FONT_LARGE;
                break;
            case FONT_LARGER:
                fontSize = FONT_LARGER;
                break;
        }
        webView.loadUrl(String.format("javascript:fontSize(" + fontSize + ")"));
    }
}
