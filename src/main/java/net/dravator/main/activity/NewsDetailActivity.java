/*
 * Shows one news article in a WebView, along with a bottom bar for liking, saving to the
 * collection, sharing, changing the font size and commenting. initWidget reads the news id and
 * request action from the intent and wires listeners to several request objects. It then calls
 * NewsDetailAction to fetch the article. When that returns, the HTML is loaded, the like, comment
 * and collection state is filled in, and each finished page triggers a comment-list request whose
 * result is pushed into the page through JavaScript. The fields newsDetailModel and hasCollection
 * are shared by all the button handlers, and most actions do nothing until newsDetailModel has
 * been loaded.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.main.view.VoicePlayView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsDetailModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.NewsTemplateManager;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.NewsDetailFontUtil;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.network.NetWork;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Article id taken from the intent extras. It is sent with the detail, like, comment and
     * comment-list requests.
     */
    private String id;
    private LinearLayout llLoadingLayout;
    private FrameLayout frameLoadLayout;
    private TextView tvClickLoad, tvTitle;
    private BaseLocalWebView localWebView;
    private NewsDetailAction newsDetailAction = null;
    private NewsTemplateManager newsTemplateManager;
    private ImageButton ibtnCollection, ibtnShare, ibtnFont, ibtnInput,
            ibtnUp, btnBack;
    private RequestAction upAction, comUpAction;
    private CollectionNewsAction collectionNewsAction;
    private CommentAction commentAction;
    private Button btnRight;
    /**
     * Whether the article is in the local collection. It is set only by collectionNewsAction
     * results and drawn by setCollection.
     */
    private boolean hasCollection = false;
    /**
     * Stays null until the detail request succeeds. Collection, share and like clicks are ignored
     * while it is null.
     */
    private NewsDetailModel newsDetailModel = null;
    private RelativeLayout rlCommentBarLayout;
    private UIAlertView alertView;
    private TextView tvUpNum;
    private VoicePlayView voiceView;

    /**
     * True when the screen was opened with the "push" extra. skipToPush uses it to decide whether
     * the start page must be launched on exit.
     */
    private boolean push = false;
    /**
     * Guards the retry tap in webViewLoadError so that a second detail request is not started
     * while one is running. It is cleared in the detail listener's onPostExecute.
     */
    private boolean isLoading = false;
    private UICommentInputView uiCommentView;
    private String title;
    private NewsDetailFontUtil newsDetailFontUtil;
    private String newsType;
    /**
     * Request action string passed through to loadNewsDetail. pushInLauncher sets it to
     * "News/GetNewsDetail".
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before the base class's onCreate runs, so the views already exist
        // by the time it executes.
        setContentView(R.layout.news_detail_activity);
        super.onCreate(savedInstanceState);

        initWidget();
    }

    /**
     * 跳转Activity
     *
     * @param context 上下文信息
     */
    public static void pushInLauncher(Context context, String id) {
        // Precondition: context must be an Activity, because it is cast for
        // overridePendingTransition and any other type throws ClassCastException.
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("action", "News/GetNewsDetail");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(net.dravator.aizhoukou.activity.R.anim.push_left_in,
                net.dravator.aizhoukou.activity.R.anim.push_out);
    }

    public void initWidget() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, every string falls back to "" and push to false. When extras exist but a
        // key is missing, getString returns null. For example, pushInLauncher puts no "title", so
        // title is null.
        this.title = bundle == null ? "" : bundle.getString("title");
        this.push = bundle == null ? false : bundle.getBoolean("push");
        id = bundle == null ? "" : bundle.getString("id");
        newsType = bundle == null ? "" : bundle.getString("newsType");
        action = bundle == null ? "" : bundle.getString("action");
        this.rlCommentBarLayout = (RelativeLayout) this
                .findViewById(net.dravator.aizhoukou.activity.R.id.rlCommentBarLayout);
        this.localWebView = ((BaseLocalWebView) findViewById(net.dravator.aizhoukou.activity.R.id.localWebView));
        this.localWebView.loadCache(false);
        // The web view stays hidden until loadingWeb or cancelProgress shows it, so a
        // half-rendered page is not seen.
        this.localWebView.setVisibility(View.GONE);

        btnBack = (ImageButton) findViewById(net.dravator.aizhoukou.activity.R.id.btnBack);
        this.btnBack.setOnClickListener(this);

        this.btnRight = (Button) this.findViewById(net.dravator.aizhoukou.activity.R.id.btnRight);
        this.btnRight.setOnClickListener(this);

        this.ibtnCollection = (ImageButton) findViewById(net.dravator.aizhoukou.activity.R.id.ibtnCollection);
        this.ibtnCollection.setOnClickListener(this);

        this.ibtnFont = (ImageButton) findViewById(R.id.ibtnFont);
        this.ibtnFont.setOnClickListener(this);

        this.ibtnShare = (ImageButton) findViewById(net.dravator.aizhoukou.activity.R.id.ibtnShare);
        ibtnShare.setOnClickListener(this);

        // 加载过程
        this.frameLoadLayout = (FrameLayout) this
                .findViewById(net.dravator.aizhoukou.activity.R.id.frameLoadLayout);
        this.tvClickLoad = (TextView) this.findViewById(net.dravator.aizhoukou.activity.R.id.tvClickLoad);
        this.llLoadingLayout = (LinearLayout) this
                .findViewById(net.dravator.aizhoukou.activity.R.id.llLoadingLayout);
        voiceView = (VoicePlayView) this.findViewById(net.dravator.aizhoukou.activity.R.id.voiceView);
        voiceView.setVisibility(View.GONE);
        voiceView.setBackgroundColor(Color.parseColor("#A6000000"));
        tvTitle = (TextView) this.findViewById(net.dravator.aizhoukou.activity.R.id.tvTitle);
        tvTitle.setText(title);
        this.ibtnInput = (ImageButton) this.findViewById(net.dravator.aizhoukou.activity.R.id.ibtnInput);
        this.ibtnInput.setOnClickListener(this);

        this.ibtnUp = (ImageButton) this.findViewById(net.dravator.aizhoukou.activity.R.id.ibtnUp);
        this.ibtnUp.setOnClickListener(this);
        this.tvUpNum = (TextView) this.findViewById(net.dravator.aizhoukou.activity.R.id.tvUpNum);
        this.tvUpNum.setVisibility(View.VISIBLE);
        this.ibtnUp.setVisibility(View.VISIBLE);
        alertView = (UIAlertView) this.findViewById(net.dravator.aizhoukou.activity.R.id.alertView);

        newsTemplateManager = NewsTemplateManager.getInstance(this);

        // Any loadState callback from the web view switches to the retry layout, whatever value is
        // passed. cancelProgress hides the loading overlay and reveals the page.
        localWebView.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {

            @Override
            public void loadState(boolean isload) {
                webViewLoadError();

            }

            @Override
            public void cancelProgress() {
                frameLoadLayout.setVisibility(View.GONE);
                localWebView.setVisibility(View.VISIBLE);
            }
        });
        // Built on the UI thread, so messages posted from the JavaScript bridge are handled there.
        // Message 3 carries the name of the user being replied to, and it opens the comment input
        // addressed to them.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 3:
                        final String toUser = (String) msg.obj;
                        System.out.println(toUser);
                        uiCommentView.setToUser(toUser);
                        uiCommentView.show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        localWebView.addJavascriptInterface(new JavaScriptInterface(this,
                handler, localWebView), "jsInterface");
        localWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page load, including loads through loadUrl, fires a fresh
                // comment-list request. The result arrives in the page through loadComments.
                comUpAction.execute(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.endsWith("apk")) {
                        DownLoadApk.downloadApk(url, NewsDetailActivity.this);
                    } else if (!url.startsWith("tel:")) {
                        if (isURL(url)) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                // When no app can handle the URL, it is only logged and the tap
                                // has no visible effect.
                                Log.v("DEG", e.toString());
                            }
                        } else {
                            localWebView.loadUrl(url);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stops the load and blanks the view before switching to the retry layout, so a
                // partial error page does not stay behind it.
                view.stopLoading();
                view.clearView();
                webViewLoadError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
                Log.v("DEG", error.toString());
            }

        });

        // Handles the like request. A status of 2002 is the only result treated as success. Every
        // path re-enables ibtnUp, which the click handler disabled.
        upAction = new RequestAction(this);
        upAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                Object object = upAction.getData();
                if (object != null) {
                    StatusModel status = (StatusModel) object;
                    if (status.getStatus() == 2002) {
                        if (newsDetailModel != null) {
                            BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, newsDetailModel.getId() + "", "011", "点赞");
                            SharedPreferencesBase share = SharedPreferencesBase
                                    .getInstance(getApplication());
                            // Stores the article id under its own id as the key. That non-empty
                            // value is the marker that later blocks another like and shows the
                            // pressed icon after reload.
                            share.saveParams(newsDetailModel.getId() + "",
                                    newsDetailModel.getId() + "");

                            // Shows the loaded count plus one; the model itself is not changed.
                            // For example, upNum 5 displays "6".
                            int num = newsDetailModel.getUpNum() + 1;
                            tvUpNum.setText(num + "");
                            ibtnUp.setBackgroundResource(net.dravator.aizhoukou.activity.R.drawable.news_up_press);
                        }
                        alertView.show(net.dravator.aizhoukou.activity.R.drawable.request_success, status.getMsg() + "");
                    } else {
                        alertView.show(net.dravator.aizhoukou.activity.R.drawable.network_error, status.getMsg() + "");
                    }
                } else {
                    alertView.show(net.dravator.aizhoukou.activity.R.drawable.network_error, "点赞失败");
                }
                ibtnUp.setEnabled(true);
            }
        });

        newsDetailAction = new NewsDetailAction(this);
        newsDetailAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
                loadingWeb();
            }

            @Override
            public void onPostExecute() {
                // Cleared before the result is checked, so the retry tap works again whether the
                // load succeeded or failed.
                isLoading = false;
                Object object = newsDetailAction.getData();
                if (object != null) {
                    NewsDetailModelList newsDetailModelList = (NewsDetailModelList) object;
                    newsDetailModel = newsDetailModelList.getData();
                    // Only news type 100003 shows the audio player. The audio URL is passed to it
                    // on a separate thread, and the view is made visible right away.
                    if (newsDetailModel.getNewsType() == 100003) {
                        Thread thread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                String url = newsDetailModel.getVideoUrl();
                                voiceView.setVoiceUrl(url);
                            }
                        });
                        thread.start();
                        voiceView.setVisibility(View.VISIBLE);
                    }
                    localWebView.loadHtml(newsDetailModel.getNews_detail());
                    // The comment count is shown on btnRight only when it is non-empty and not
                    // "0", so the button keeps its layout text when there are no comments.
                    if (!TextUtils.isEmpty(newsDetailModel.getCommentCount())
                            && !newsDetailModel.getCommentCount()
                            .equals("0")) {
                        btnRight.setText(newsDetailModel
                                .getCommentCount());
                    }
                    // Counts above 999 are capped for display. For example, 1200 shows "999+" and
                    // 42 shows "42".
                    if (newsDetailModel.getUpNum() > 999) {
                        tvUpNum.setText("999+");
                    } else {
                        tvUpNum.setText(newsDetailModel.getUpNum() + "");
                    }
                    // Asks for the collection status of this article. The answer comes back
                    // through collectionNewsAction's listener and sets hasCollection.
                    collectionNewsAction.findById(id,
                            newsDetailModel.getModilarTitle());
                    SharedPreferencesBase share = SharedPreferencesBase
                            .getInstance(getApplication());
                    // A stored marker for this id means the user already liked the article, so the
                    // pressed icon is restored.
                    if (!TextUtils.isEmpty(share.getStrParams(newsDetailModel.getId() + "", ""))) {
                        ibtnUp.setBackgroundResource(net.dravator.aizhoukou.activity.R.drawable.news_up_press);
                    }
                    alertView.show(net.dravator.aizhoukou.activity.R.drawable.request_success, newsDetailModelList.getMsg());
                } else {
                    webViewLoadError();
                }
            }
        });

        uiCommentView = (UICommentInputView) findViewById(net.dravator.aizhoukou.activity.R.id.uiCommentView);
        uiCommentView
                .setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {

                    @Override
                    public void submit(String content) {
                        alertView.showProgress(net.dravator.aizhoukou.activity.R.string.status_sending);
                        commentAction.submitComment(content, id);
                        // Clears the reply target after submitting, so the next comment is not
                        // sent as a reply to the same user.
                        uiCommentView.setToUser("");
                    }

                    @Override
                    public void showState(boolean isShow) {
                        // While the input is visible, the back, comment and input buttons are made
                        // unclickable, and they are restored when it hides.
                        if (isShow) {
                            disableView();
                        } else {
                            enableView();
                        }
                    }
                });
        // Without a network, the first request is skipped and the retry layout is shown. A later
        // tap on it calls loadNewsDetail.
        if (NetWork.getNetworkStatus()) {
            newsDetailAction.loadNewsDetail(id, localWebView,action);
        } else {
            webViewLoadError();
            alertView.show(net.dravator.aizhoukou.activity.R.drawable.network_error,
                    net.dravator.aizhoukou.activity.R.string.network_error);
        }

        pageGestureEvent.setGestureTouchView(localWebView,
                new PageGestureEvent.GestureOrientationListener() {
                    @Override
                    public void orientation(boolean isLeft) {
                        // A swipe reported as not-left closes the screen. A left swipe opens the
                        // comment list by running btnRight's click.
                        if (!isLeft) {
                            finishactivity(NewsDetailActivity.this);
                        } else {
                            btnRight.performClick();
                        }
                    }
                });

        collectionNewsAction = new CollectionNewsAction(this);
        collectionNewsAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object object = collectionNewsAction.getData();
                if (object != null) {
                    // The result type depends on doType. For 2, a true result clears
                    // hasCollection. For 3, a true result sets it. For 4, the result becomes the
                    // flag as it is. In every case the icon is redrawn, even when a false result
                    // left the flag unchanged.
                    switch (collectionNewsAction.getDoType()) {
                        case 2:
                            if ((Boolean) object) {
                                hasCollection = false;
                                alertView
                                        .show(net.dravator.aizhoukou.activity.R.drawable.cancel_collection,
                                                net.dravator.aizhoukou.activity.R.string.status_cancel_collection_suceess);
                            }
                            setCollection();
                            break;
                        case 3:
                            if ((Boolean) object) {
                                hasCollection = true;
                                alertView.show(net.dravator.aizhoukou.activity.R.drawable.collection_success,
                                        net.dravator.aizhoukou.activity.R.string.status_collection_suceess);
                            }
                            setCollection();
                            break;
                        case 4:
                            hasCollection = (Boolean) object;
                            setCollection();
                            break;
                    }
                }
            }
        });

        commentAction = new CommentAction(this);
        commentAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
                // Buttons stay disabled from the moment the comment is sent until onPostExecute,
                // which re-enables them on every path, including a null result.
                disableView();
            }

            @Override
            public void onPostExecute() {
                Object object = commentAction.getData();
                if (object != null) {
                    StatusModel status = (StatusModel) object;
                    if (2002 == status.getStatus()) {
                        uiCommentView.submitFinish();
                        // After a successful comment, the comment list is fetched again so the new
                        // comment appears in the page.
                        comUpAction.execute(true);
                        if (newsDetailModel != null) {
                            BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, newsDetailModel
                                    .getId() + "", "009", "评论");
                        }
                        alertView.show(net.dravator.aizhoukou.activity.R.drawable.request_success,
                                status.getData());
                    } else {
                        alertView.show(net.dravator.aizhoukou.activity.R.drawable.network_error,
                                status.getData());
                    }
                }
                enableView();
            }
        });
        newsDetailFontUtil = new NewsDetailFontUtil(this);
        newsDetailFontUtil.setFontSizeListener(new NewsDetailFontUtil.IFontSizeListener() {

            @Override
            public void setFontSize(int size) {
                // The size is applied to the current page through the template manager, and
                // fontChange swaps the icon to the add or reduce variant.
                newsTemplateManager.settingFontSize(size, localWebView);
            }

            @Override
            public void fontChange(boolean flag) {
                if (flag) {
                    ibtnFont.setBackgroundResource(R.drawable.font_add_click);
                } else {
                    ibtnFont.setBackgroundResource(R.drawable.font_jian_click);
                }
            }
        });
        // The comment-list request is built once, with this article's id fixed in its parameters.
        // It is reused by onPageFinished and by comment submission.
        comUpAction = new RequestAction(this);
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "news/GetNewsCommentList");
        para.getPara().put("newsId", id);
        para.isIndepenAnalysis = true;
        comUpAction.setRequestpPara(para);
        comUpAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                Object o = comUpAction.getData();
                if (o != null) {
                    // The result's string form is pasted straight into a JavaScript call, so it
                    // must be a valid JavaScript expression for loadComments to run.
                    localWebView.loadUrl("javascript:loadComments(" + o + ");");
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the audio player whenever the screen is no longer visible.
        voiceView.onPause();
    }

    public static boolean isURL(String str) {
        // 转换为小写
        str = str.toLowerCase();
        return str.startsWith("http://") || str.startsWith("https://")
                || str.startsWith("ftp://") || str.startsWith("rtsp://")
                || str.startsWith("mms://");
    }

    /**
     * Shows the "click to load" text over a hidden web view. The click listener is replaced on
     * each call, and it retries the detail request only when isLoading is false.
     */
    public void webViewLoadError() {
        frameLoadLayout.setVisibility(View.VISIBLE);
        localWebView.setVisibility(View.GONE);
        llLoadingLayout.setVisibility(View.GONE);
        tvClickLoad.setVisibility(View.VISIBLE);
        frameLoadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    isLoading = true;
                    newsDetailAction.loadNewsDetail(id, localWebView,action);
                }
            }
        });
    }

    /**
     * Touch coordinates shared between the ACTION_DOWN and ACTION_UP events of the swipe-back
     * gesture.
     */
    float x1, x2, y1, y2;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int[] location = new int[2];
        voiceView.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
        // Touches below limitY do not count for swipe-back. limitY is the application height, or
        // the top of the audio player when it is visible, so drags on the player do not close the
        // screen.
        int limitY = UIMainApplication.getInstance().getHeight();
        if (voiceView.getVisibility() == View.VISIBLE) {
            limitY = location[1];
        }
        if (ev.getY() < limitY) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // 第一个点按下的位置
                x1 = ev.getX();
                y1 = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // 第二个点离开时的位置
                x2 = ev.getX();
                y2 = ev.getY();
                float disX = x2 - x1;
                float disY = y2 - y1;
                // Closes the screen on a rightward swipe that is mainly horizontal and longer than
                // 80 px. For example, a down at (100,300) and an up at (220,330) give disX 120 and
                // disY 30, so finish() runs.
                if (Math.abs(disX) > Math.abs(disY)
                        && Math.abs(disX) > 80
                        && disX > 0) {
                    finish();
                }
            }
        }
        // The event is always passed on, so the web view and child views still receive every
        // touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs in the detail request's onPreExecute. Online, it shows the loading spinner overlay and
     * hides the retry text. Offline, it switches to the retry layout instead.
     */
    public void loadingWeb() {
        if (UIApplication.getInstance().isNetworkConnected()) {
            frameLoadLayout.setVisibility(View.VISIBLE);
            localWebView.setVisibility(View.VISIBLE);
            llLoadingLayout.setVisibility(View.VISIBLE);
            tvClickLoad.setVisibility(View.GONE);
        } else {
            webViewLoadError();
        }
    }

    /**
     * Redraws the collection icon from hasCollection; nothing else changes the icon.
     */
    public void setCollection() {
        if (hasCollection) {
            ibtnCollection.setBackgroundResource(R.drawable.collection);
        } else {
            ibtnCollection.setBackgroundResource(R.drawable.collection_null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == net.dravator.aizhoukou.activity.R.id.btnBack) {
            // The back button goes through skipToPush so that push launches return to the start
            // page.
            skipToPush();
        } else if (v.getId() == net.dravator.aizhoukou.activity.R.id.btnRight) {
            CommentActivity.commentLauncher(this, id);
        } else if (v.getId() == net.dravator.aizhoukou.activity.R.id.ibtnInput) {
            uiCommentView.show();
            disableView();
        } else if (v.getId() == net.dravator.aizhoukou.activity.R.id.ibtnCollection) {
            // Toggles the collection state: a collected article is deleted, and otherwise a new
            // entry is built from the loaded model and today's month-day date. The UI is updated
            // only when the action's result arrives.
            if (newsDetailModel != null) {
                if (hasCollection) {
                    collectionNewsAction.del(id,
                            newsDetailModel.getModilarTitle());
                    BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, newsDetailModel
                            .getId() + "", "007", "取消稿件收藏");
                } else {
                    CollectionNewsModel collectionNewsEntity = new CollectionNewsModel();
                    collectionNewsEntity.setNewsId(newsDetailModel.getId() + "");
                    collectionNewsEntity.setTitle(newsDetailModel.getTitle());
                    collectionNewsEntity.setNewsType(newsDetailModel
                            .getModilarTitle());
                    collectionNewsEntity.setType(newsDetailModel.getNewsType());
                    collectionNewsEntity.setImageUrlOne(newsDetailModel
                            .getImgUrl());
                    collectionNewsEntity.setDate(SimpleDate.getMonthDayDate());
                    collectionNewsEntity.setType(newsDetailModel.getNewsType());
                    collectionNewsAction.save(collectionNewsEntity);
                    BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, newsDetailModel
                            .getId() + "", "006", "稿件收藏");
                }
            }
        } else if (v.getId() == R.id.ibtnFont) {// 字体大小
            newsDetailFontUtil.font();
        } else if (v.getId() == net.dravator.aizhoukou.activity.R.id.ibtnShare) {// 分享
            if (newsDetailModel != null) {
                ShareUtil.getStance(this).shareDetailNews(newsDetailModel, newsDetailModel.getId() + "");
            }
        } else if (v.getId() == net.dravator.aizhoukou.activity.R.id.ibtnUp) {
            if (newsDetailModel != null) {
                SharedPreferencesBase share = SharedPreferencesBase
                        .getInstance(getApplication());
                // Sends a like only if no marker is stored for this article. The button is
                // disabled until upAction's listener runs, so repeated taps cannot send duplicate
                // requests.
                if (TextUtils.isEmpty(share
                        .getStrParams(newsDetailModel.getId() + ""))) {
                    RequestpPara para = new RequestpPara();
                    para.getPara().put("action", "News/UpNews");
                    para.getPara().put("id", id);
                    para.setTargetClass(StatusModel.class);
                    para.isCache = false;
                    para.setCacheKey("General/GetShowById");
                    upAction.setRequestpPara(para);
                    upAction.execute(true);
                    ibtnUp.setEnabled(false);
                } else {
                    ToastView.showToast("您已经赞过了！");
                }
            }
        }
    }

    /**
     * Makes the input, back and comment-list buttons unclickable. This is used while the comment
     * input is shown or a comment is being sent.
     */
    public void disableView() {
        ibtnInput.setClickable(false);
        btnBack.setClickable(false);
        btnRight.setClickable(false);
    }

    public void enableView() {
        ibtnInput.setClickable(true);
        btnBack.setClickable(true);
        btnRight.setClickable(true);
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // When uiCommentView.back() returns false, the back key leaves the screen through
        // skipToPush. The key is always reported as handled.
        if (!uiCommentView.back()) {
            skipToPush();
        }
        return true;
    }

    private void skipToPush() {
        // A screen opened from a push, with isHasOpenApp false, launches StartPageActivity before
        // finishing so the app does not close outright.
        if (push && !UIApplication.application.isHasOpenApp()) {
            launcher(this, StartPageActivity.class, null);
        }
        finishactivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics page timing for this class's name. onPause ends it under the same name.
        AnalyticsAgent.onPageStart(this, getClass().getName());
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(this, getClass().getName());
        AnalyticsAgent.onPause(this);
    }
}
