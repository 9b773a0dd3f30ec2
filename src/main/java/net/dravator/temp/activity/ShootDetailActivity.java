/*
 * Shows one item's detail screen, chosen by the "themeId" extra. It combines a header with the
 * item's data, a paged comment list, a like button for the item, a comment input and a like action
 * on each comment. onCreate builds the views, and initWidget wires four action objects whose
 * listeners fill the adapter and update the fields shootDetailModle and isRefresh. onLoadData
 * sends the detail and comment-list requests. The item like button stays disabled until the detail
 * response has set shootDetailModle, because onClick reads its id. Posting a comment sets
 * isRefresh and runs the comment-list action again.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.adapter.RecommentAdapter;
import net.dravator.temp.adapter.ShowAdapter;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * Activity that acts as click handler for the input and like buttons and as the adapter's callback
 * for replying to or liking a single comment.
 */
public class ShootDetailActivity extends BaseActivity implements View.OnClickListener,
        RecommentAdapter.IRecommentListener {

    private UICommentInputView uiCommentView;
    private UIAlertView alertView;

    ShowAdapter powerAdapter;

    // 输入
    private ImageButton ibtnInput;

    // 赞
    private ImageButton ibtnUp;
    private TextView tvUpNum;

    private String themeId;

    /**
     * Null until the detail action returns data; the item like handlers read its id and up count.
     */
    private ShootDetailModle shootDetailModle;

    /**
     * Each action keeps its own task listener, and each listener reads the result back through
     * that same action's getData.
     */
    private RequestAction upAction;
    private TakePhotoAction shootDetailAction;
    private TakePhotoAction shootCommentAction;
    private TakePhotoAction shootCommentListAction;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and initView run, and initXListView below is
        // what provides listView.
        setContentView(R.layout.comment_layout);
        super.onCreate(savedInstanceState);
        super.initView();
        // Requires the intent to carry extras, as detailLauncher supplies; a null or empty title
        // falls back to the default heading.
        String modilarTitle = getIntent().getExtras().getString("modilarTitle");
        if (TextUtils.isEmpty(modilarTitle)) {
            showLeftButton("问政详情", R.xml.detail_back_click);
        } else {
            showLeftButton("" + modilarTitle, R.xml.detail_back_click);
        }

        setTitleTextColor(Color.parseColor("#121212"));

        setTitleBackgroundRes(R.drawable.list_default);
        super.initXListView();

        // Pull-to-refresh is turned off, so new data comes only from onLoadData and from the
        // reload after a comment is posted.
        listView.setPullRefreshEnable(false);

        initWidget();
    }

    /**
     * @param context
     * @param themeId 主题的id
     * @param title 标题
     */
    public static void detailLauncher(Context context, String themeId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("themeId", themeId);
        bundle.putString("modilarTitle", title);
        launcher(context, ShootDetailActivity.class, bundle);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initWidget() {

        themeId = getIntent().getExtras().getString("themeId");

        alertView = (UIAlertView) findViewById(R.id.alertView);

        ibtnUp = (ImageButton) findViewById(R.id.ibtnUp);
        // Kept disabled until the detail listener decides, from the stored like flag, whether the
        // item can still be liked.
        ibtnUp.setEnabled(false);
        ibtnUp.setOnClickListener(this);
        tvUpNum = (TextView) findViewById(R.id.tvUpNum);

        View view = findViewById(R.id.operation);
        view.setVisibility(View.VISIBLE);
        listView.setDivider(getResources().getDrawable(R.drawable.comment_list_line));
        listView.setDividerHeight(1);

        uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);

        ibtnInput = (ImageButton) findViewById(R.id.ibtnInput);
        ibtnInput.setOnClickListener(this);

        // While the input panel is shown, the input and back buttons stop taking clicks, and they
        // take clicks again once it hides.
        uiCommentView.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {

            @Override
            public void showState(boolean show) {
                if (show)
                    disableView();
                else
                    enableView();
            }

            @Override
            public void submit(String contont) {
                alertView.showProgress(R.string.status_sending);
                // Only sends the text; the outcome, and any reload of the list, is handled in
                // shootCommentAction's listener.
                shootCommentAction.submitShootComment(themeId, contont);
            }
        });

        powerAdapter = new ShowAdapter(this, themeId, true);
        powerAdapter.setIRecommentListener(this);
        super.setAdater(powerAdapter);

        // 在Listview下导入手势切换的实现
        PageGestureEvent pageGestureEvent = new PageGestureEvent(this);
        pageGestureEvent.setGestureTouchView(listView, new PageGestureEvent.GestureOrientationListener() {

            @Override
            public void orientation(boolean left) {
                // A swipe reported as not-left closes the screen, but only while the comment input
                // is hidden, so a swipe during typing does nothing.
                if (!left && !uiCommentView.isShow()) {
                    finishactivity(ShootDetailActivity.this);
                }
            }

        });

        shootDetailAction = new TakePhotoAction(this);
        shootDetailAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object object = shootDetailAction.getData();
                if (object != null) {
                    shootDetailModle = (ShootDetailModle) object;
                    listView.showHeadView();
                    tvUpNum.setText(shootDetailModle.getUpNum() + "");

                    SharedPreferencesBase share = SharedPreferencesBase.getInstance(getApplication());
                    // A non-empty value stored under the item's id means this device already liked
                    // it, so the button shows pressed and stays disabled across launches.
                    String res = share.getStrParams(shootDetailModle.getId() + "", "");
                    if (!TextUtils.isEmpty(res)) {
                        ibtnUp.setBackgroundResource(R.drawable.news_up_press);
                        ibtnUp.setEnabled(false);
                    } else {
                        ibtnUp.setEnabled(true);
                    }

                    powerAdapter.addHeadView(shootDetailModle);
                }
            }
        });

        upAction = new RequestAction(this);
        upAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object object = upAction.getData();
                if (object != null) {
                    StatusModel statusModel = (StatusModel) object;
                    // Status 2002 counts as success here, in the comment-post handler and in the
                    // comment-like handler.
                    if (statusModel.getStatus() == 2002) {
                        if (shootDetailModle != null) {
                            BeHaviorUtils.customEventStatistics(ShootDetailActivity.this, shootDetailModle.getId()
                                    + "", "011", "点赞");

                            SharedPreferencesBase share = SharedPreferencesBase.getInstance(getApplication());
                            // Saves the id under itself as key, which the detail listener later
                            // reads to lock the button.
                            share.saveParams(shootDetailModle.getId() + "", shootDetailModle.getId() + "");

                            // Only the label changes; the model keeps its old count, so an upNum
                            // of 5 shows 6 on screen.
                            int count = shootDetailModle.getUpNum() + 1;
                            tvUpNum.setText(count + "");
                            ibtnUp.setBackgroundResource(R.drawable.news_up_press);
                        }
                        alertView.show(R.drawable.request_success, statusModel.getMsg() + "");
                        ibtnUp.setEnabled(false);
                    } else {
                        // On a failed status or an empty response the button is enabled again, so
                        // the user can retry.
                        alertView.show(R.drawable.network_error, statusModel.getMsg() + "");
                        ibtnUp.setEnabled(true);
                    }
                } else {
                    alertView.show(R.drawable.network_error, "点赞失败");
                    ibtnUp.setEnabled(true);
                }
            }
        });

        /*
         * 发送评论
         */
        shootCommentAction = new TakePhotoAction(this);
        shootCommentAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
                // Locks the input and back buttons while the comment is sent; enableView at the
                // end of onPostExecute always releases them.
                disableView();
            }

            @Override
            public void onPostExecute() {
                Object data = shootCommentAction.getData();
                if (data != null) {
                    StatusModel model = (StatusModel) data;
                    if (2002 == model.getStatus()) {
                        uiCommentView.submitFinish();
                        alertView.show(R.drawable.request_success, model.getData());
                        // Set before reloading, so the list listener passes true to addAll for the
                        // fresh page.
                        isRefresh = true;

                        // No new parameters are set here; the action runs with the setup it got
                        // from getShootCommentList in onLoadData.
                        shootCommentListAction.execute(true);
                    } else {
                        alertView.show(R.drawable.network_error, model.getData());
                    }
                } else {
                    alertView.show(R.drawable.network_error, "发送失败");
                }

                // Runs after every outcome (success, error status or no data) and pairs with the
                // disableView in onPreExecute.
                enableView();
                // 动画关闭
                stopRefresh();
            }
        });
        /*
         * 加载评论列表
         */
        shootCommentListAction = new TakePhotoAction(this);
        shootCommentListAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                // 动画关闭
                stopRefresh();
                // stopRefresh runs first, so the loading animation ends even when the page is
                // empty or missing.
                Object object = shootCommentListAction.getData();

                if (object != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> arrayList = (ArrayList<Object>) object;
                    if (arrayList != null) {
                        int size = arrayList.size();
                        if (size > 0) {
                            powerAdapter.addAll(arrayList, isRefresh);
                            // A non-empty page goes to the adapter, and the page size decides
                            // whether the load-more footer stays shown.
                            showLoadMore(shootCommentAction.hasNextPage(size));
                            return;
                        }
                    }
                    // 集合为空时没有下一页
                    showLoadMore(false);
                } else {
                    // 返回为空时没有下一页
                    showLoadMore(false);
                }
            }

        });

        startRefresh();
    }

    /**
     * disableView and enableView toggle the same two controls and must stay symmetric, or the back
     * button can stay locked.
     */
    public void disableView() {
        ibtnInput.setClickable(false);
        btnBack.setClickable(false);
    }

    public void enableView() {
        ibtnInput.setClickable(true);
        btnBack.setClickable(true);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();

        // Requests the header data through the "News/GetAtlasDetail" action for the current
        // themeId.
        shootDetailAction.getShootDetail(themeId, "News/GetAtlasDetail");

        shootCommentListAction.getShootCommentList(themeId);
        // isRefresh is passed to execute; it is false on first load unless something has set it.
        shootCommentListAction.execute(isRefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and resume tracking here pair with page-end and pause tracking in onPause,
        // keyed by the class name.
        AnalyticsAgent.onPageStart(this, getClass().getName());
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(this, getClass().getName());
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnInput) {
            uiCommentView.show();
        } else if (v.getId() == R.id.ibtnUp) {
            RequestpPara requestpPara = new RequestpPara();
            requestpPara.getPara().put("action", "News/UpNews");
            // This is safe to dereference only because ibtnUp is enabled only after the detail
            // listener has set shootDetailModle.
            requestpPara.getPara().put("id", shootDetailModle.getId());
            requestpPara.setTargetClass(StatusModel.class);
            // The like request bypasses the cache, so every tap reaches the server.
            requestpPara.isCache = false;
            requestpPara.setCacheKey("General/GetShowById");

            upAction.setRequestpPara(requestpPara);
            upAction.execute(true);
            // Disabled at once to block double taps; the listener keeps it disabled on success or
            // enables it again on failure.
            ibtnUp.setEnabled(false);
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // The input view decides whether the back key is consumed, for example by closing its
        // panel instead of the screen.
        return uiCommentView.back();
    }

    /**
     * 跟帖
     */
    @Override
    public void recommentNews(CommentModel commentModel) {
        // Sets the commented user's nickname as the reply target before opening the input panel.
        String toUserName = commentModel.getNickName();
        System.out.println(toUserName);
        uiCommentView.setToUser(toUserName);
        uiCommentView.show();
    }

    /**
     * 点赞
     */
    @Override
    public void upComment(final String commentId, final int position, final View v) {

        // A new local action is created for each call and shadows the field, so likes on different
        // comments each keep their own listener and result.
        final RequestAction upAction = new RequestAction(this);
        RequestpPara requestpPara = new RequestpPara();
        requestpPara.getPara().put("action", "news/UpComment");
        requestpPara.getPara().put("id", commentId);
        requestpPara.setTargetClass(StatusModel.class);

        upAction.setRequestpPara(requestpPara);
        upAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object object = upAction.getData();
                if (object != null) {
                    StatusModel statusModel = (StatusModel) object;
                    if (statusModel.getStatus() == 2002) {
                        // Marks the comment as liked under the key "Recomment:" plus its id.
                        SharedPreferencesBase.getInstance(getApplicationContext()).saveParams(
                                "Recomment:" + commentId, true);
                        // 更新数据 (顶的时候只更新本地数据)
                        CommentModel commentModel = (CommentModel) powerAdapter.getItem(position);
                        // upNum is stored as a string, so it is parsed, incremented and written
                        // back; "3" becomes "4". A non-numeric value throws NumberFormatException.
                        int upNum = Integer.parseInt(commentModel.getUpNum()) + 1;
                        commentModel.setUpNum(upNum + "");
                        powerAdapter.notifyDataSetChanged();
                    }
                    // The server message is shown for both success and error statuses, but nothing
                    // is shown when no data comes back.
                    ToastView.showToast(statusModel.getMsg());
                }
                // The tapped view is enabled again in every case, so a comment can be liked again
                // after success.
                v.setEnabled(true);
            }

        });
        upAction.execute(true);
    }

}
