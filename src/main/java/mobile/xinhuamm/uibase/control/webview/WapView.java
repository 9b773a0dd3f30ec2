/*
 * Wraps a BaseLocalWebView with a back and refresh bar at the bottom that slides out when the page
 * scrolls down and back in when it scrolls up. All three constructors run initView, which inflates
 * the layout, wires the buttons, loads a starting page and prepares the two animations. The scroll
 * listener, the animation listeners and isShowBottom share the isShow and enableShow flags. Every
 * link followed in the page loads inside this embedded view.
 */
package mobile.xinhuamm.uibase.control.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import mobile.xinhuamm.ui.R;

public class WapView extends RelativeLayout implements View.OnClickListener {
    private View back, refresh, bottomView;
    private BaseLocalWebView webView;
    private Animation animbottomOut, animBottomIn;
    /**
     * True from the start of the out animation until the in animation starts, so it marks the bar
     * as hidden or hiding; the scroll listener reads it to avoid replaying the same animation.
     */
    private boolean isShow = false;
    /**
     * Set by isShowBottom; while false, scrolling plays no animation.
     */
    private boolean enableShow = true;
    private Context mContext;

    public WapView(Context context) {
        super(context);
        initView(context);
    }

    public WapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(23)
    private void initView(Context context) {
        mContext = context;
        // Inflated with no parent and then added to this layout, so the inflated root gets default
        // layout params from addView.
        View view = LayoutInflater.from(context).inflate(R.layout.wapview_layout, null);
        addView(view);
        back = findViewById(R.id.wapBack);
        back.setOnClickListener(this);
        refresh = findViewById(R.id.wapRefresh);
        refresh.setOnClickListener(this);
        bottomView = findViewById(R.id.bottomView);

        webView = (BaseLocalWebView) findViewById(R.id.webView);
        webView.loadUrl("http://www.baidu.com");
        webView.setIScrollChangeListener(new BaseLocalWebView.IScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldL, int oldT) {
                // animate the bottom bar once the scroll distance exceeds 40px
                if (enableShow)
                    if (oldT > t && (oldT - t) > 40) {
                        // Example: oldT 200 to t 150 is an upward move of 50, above 40, so the bar
                        // slides in if it was hidden; 100 to 130 moves 30 and does nothing. Only a
                        // move strictly greater than 40 within one callback counts.
                        if (isShow)
                            bottomView.startAnimation(animBottomIn);
                    } else if ((oldT < t && (t - oldT) > 40) && !isShow)
                        bottomView.startAnimation(animbottomOut);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same view and true is returned, so no other app is
                // asked to open it.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page with a certificate error instead of
                // proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After a load error the view stops and is cleared so partial content is not left
                // on screen.
                view.stopLoading();
                view.clearView();
            }
        });

        animbottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        // Fill-after keeps the bar at its slid-out position once the animation ends; the listener
        // below also sets it to GONE at that point.
        animbottomOut.setFillAfter(true);
        animbottomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isShow = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomView.setVisibility(GONE);
            }
        });

        animBottomIn = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        animBottomIn.setFillAfter(true);
        animBottomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isShow = false;
                // The bar must be made visible as the in animation starts, since the out animation
                // left it GONE.
                bottomView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * false hides the bar at once and blocks scroll animations; true only re-enables them and does
     * not make the bar visible again.
     */
    public void isShowBottom(boolean b) {
        enableShow = b;
        if (!enableShow)
            bottomView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // back steps back in the web view's history and refresh delegates to
        // BaseLocalWebView.refresh.
        if (v == back) {
            webView.goBack();
        } else if (v == refresh) {
            webView.refresh();
        }
    }
}
