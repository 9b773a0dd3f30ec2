/*
 * Shows the signed-in user's comments as a paged list. initWidget binds CommentModel fields to
 * item views through a PowerAdapter and prepares a single paged request for user/GetMyCommentList.
 * loadData then hands the adapter to the base class. onLoadData, the base-class hook overridden
 * here, runs the request when the network is available. The listener clears or appends rows
 * depending on isRefresh, and shows the empty view when no list comes back.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ab.base.adapter.PowerAdapter;

import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.CommentModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.view.UIAlertView;

/**
 * 我的评论列表
 *
 */
public class MyCommentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         setContentView(R.layout.activity_my_comment);
        super.onCreate(savedInstanceState);
        super.initView();
        showLeftButton("我的评论",R.xml.white_back_click);
        initWidget();
    }

    /***
     * 打开我的评论列表的视图
     *
     * @param context
     */
    public static void launcher(Context context) {
        // The context must be an Activity, since it is cast in order to start the screen and apply
        // the slide-in transition.
        Intent intent = new Intent(context, MyCommentActivity.class);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_out);
    }

    private PowerAdapter<CommentModel> powerAdapter;
    private RequestAction action;

    private void initWidget() {
        initXListView();
        initNotDataView();
        listView.normalHeadView();
        // Pull-to-refresh is turned off, so after the first load, further pages arrive only
        // through load-more.
        listView.setPullRefreshEnable(false);
        alertView = (UIAlertView) findViewById(R.id.alertView);
        // The id and field arrays match by position: nickName goes to tvNickName, datetime to
        // tvDate and content to tvContent.
        powerAdapter = new PowerAdapter<CommentModel>(this, R.layout.mycomment_item_layout, new int[]{R.id.tvNickName,R.id.tvDate,R.id.tvContent}, CommentModel.class, new String[]{"nickName","datetime","content"}) {

        };
        super.setAdater(powerAdapter);

        action = new RequestAction(this);
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "user/GetMyCommentList");
        // The page size is 15, and isPage marks the request as paged; the size of each returned
        // page is later passed to hasNextPage to decide whether load-more stays visible.
        para.getPara().put("pageSize", 15);
        para.setTargetClass(CommentModelList.class);
        para.isPage = true;
        action.setRequestpPara(para);

        action.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object object = action.getData();
                stopRefresh();
                // A refresh clears the old rows first so pages don't pile up, while a later page
                // is appended. A null result or one of another type shows the empty view instead.
                if (object != null && object instanceof CommentModelList) {
                    CommentModelList modelList = (CommentModelList) object;
                    List<CommentModel> models = modelList.getData();
                    if (isRefresh)
                        powerAdapter.clear();
                    powerAdapter.addAll(models, true);
                    showLoadMore(action.hasNextPage(models.size()));
                } else {
                    uiNotDataView.show();
                }

            }
        });
        loadData(powerAdapter);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // The stale empty view is hidden before a new request so it does not cover the list while
        // loading.
        if (UIApplication.application.isHasNetWork()) {
            uiNotDataView.gone();
            action.execute(isRefresh);
        } else {
            stopRefresh();
            alertView.show(R.drawable.network_error, R.string.network_error);
            // Without network the empty view is shown only when hasNoData reports true for the
            // adapter.
            if (hasNoData(powerAdapter))
                uiNotDataView.show();
        }
    }
}
