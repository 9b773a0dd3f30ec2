/*
 * Sets up a WebView for pages that use scripts and DOM storage and are fitted to the screen. It
 * passes each scroll change on to one optional listener.
 */
package mobile.xinhuamm.uibase.control.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView with scripts on that tells its listener when its content scrolls.
 */
public class BaseLocalWebView extends WebView {

    public interface IScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private IScrollChangeListener mScrollChangeListener;

    public BaseLocalWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BaseLocalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lays the page out at its own width, then zooms
        // out so it fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void setIScrollChangeListener(IScrollChangeListener listener) {
        this.mScrollChangeListener = listener;
    }

    public void refresh() {
        reload();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view finishes its own scroll handling before the listener hears
        // the new offsets (l, t) and the old ones (oldl, oldt).
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
