/*
 * Shows the user's own reports in a two-column pull-to-refresh grid and lets them edit or delete
 * one. A presenter does the fetching: getMyReport(true) is used for pull-down, first load,
 * broadcasts and post-delete reloads, while getMyReport(false) is used for load-more. Results come
 * back through handleMyreportResult, which feeds the adapter and switches between the grid and the
 * no-data text. Tapping an item or its edit control opens a dialog that either starts a publish
 * activity chosen by report type or confirms a delete, whose outcome arrives in
 * handleDelMyreportResult. A receiver registered on the host activity reloads the list when
 * another screen sends the refresh action.
 */
package net.dravator.live.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.myreport.DelMyReportParam;
import mobile.xinhuamm.model.myreport.MyReportListResult;
import mobile.xinhuamm.model.myreport.MyReportResult;
import mobile.xinhuamm.presenter.mine.mine.myreport.MyReportPresenter;
import mobile.xinhuamm.presenter.mine.mine.myreport.MyReportWrapper;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.DividerItemDecoration;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerMode;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerViewManager;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerView;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.listener.OnBothRefreshListener;
import mobile.xinhuamm.uibase.fragment.BaseFragment;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.activity.BaseActivity;
import net.dravator.live.activity.PublishAudioReportActivity;
import net.dravator.live.activity.PublishPicsReportActivity;
import net.dravator.live.activity.PublishVideoReportActivity;
import net.dravator.live.adapter.MyReportListAdapter;
import net.dravator.live.view.PhotoPopupWindows;

public class MyReportFragment extends BaseFragment implements MyReportWrapper.ViewModel {

    /**
     * Created in onCreateViewCallback after initData, so the refresh listeners set up in initData
     * only read it when they fire; a refresh before that assignment would hit null.
     */
    private MyReportPresenter mMyReportPresenter = null;

    @ViewInject(id = R.id.pull_refresh_my_report)
    private RefreshRecyclerView mPull_refresh_view;


    @Override
    public int getLayoutView() {
        return R.layout.fragment_my_report;
    }

    /**
     * Holds only the page from the latest successful response, not the whole list; the adapter
     * keeps the accumulated items.
     */
    private List<MyReportResult> mMyReportList;

    public static final MyReportFragment newInstance() {
        return new MyReportFragment();
    }


    @ViewInject(id = R.id.rl_fragment_my_report)
    private RelativeLayout rl_fragment_my_report;

    @ViewInject(id = R.id.tv_noData)
    private TextView tvNoData;

    private MyReportListAdapter myReportListAdapter;

    private ListRefreshReceiver listRefreshReceiver;

    private PhotoPopupWindows photoPopupWindows;

    /**
     * initData must run first because it binds the adapter and listeners to the injected view; the
     * presenter is created before the first request and before the receiver, which also calls into
     * it.
     */
    @Override
    public void onCreateViewCallback() {
        // 数据初始化
        initData();
        // 获得我的报料列表

        mMyReportPresenter = new MyReportPresenter(getActivity(), this);
        mMyReportPresenter.getMyReport(true);

        // 注册刷新列表的广播
        registerRefreshReceiver();

    }

    /**
     * 注册刷新列表的广播
     */
    private void registerRefreshReceiver() {
        listRefreshReceiver = new ListRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.myreport.refreshList");
        // Registered on the activity rather than the fragment, so onDestroy must unregister it on
        // the same activity.
        getActivity().registerReceiver(listRefreshReceiver, intentFilter);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        myReportListAdapter = new MyReportListAdapter(getActivity());
        // Two grid columns, and RecyclerMode.BOTH turns on both the pull-down and the load-more
        // callbacks below.
        RecyclerViewManager.with(myReportListAdapter, new GridLayoutManager(getActivity(), 2))
                .addItemDecoration(new DividerItemDecoration(getActivity(),
                        1, getResources().getColor(net.dravator.dangzeng.R.color.all_transparent), 1))
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        mMyReportPresenter.getMyReport(true);
                    }

                    @Override
                    public void onLoadMore() {
                        mMyReportPresenter.getMyReport(false);
                    }
                })
                .into(mPull_refresh_view, getActivity());
        // Item taps and the adapter's edit control lead to the same edit/delete dialog.
        myReportListAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MyReportResult>() {
            @Override
            public void itemClick(int position, MyReportResult myReportResult) {
                showDialog(position, myReportResult);
            }
        });


        myReportListAdapter.setmOnEditClickListener(new MyReportListAdapter.OnEditClickListener() {
            @Override
            public void OnEditClick(int position, MyReportResult myReportResult) {
                showDialog(position, myReportResult);
            }
        });
    }


    private void showDialog(int position, final MyReportResult myReportResult) {
        final MyReportResult item = myReportResult;
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity())
                .setTitle("提示:")
                .setMessage("请选择操作");
        // Reports whose state is 2 get no edit button, so only delete is offered for them.
        if (!(item.getState() == 2)) {
            ab.setNegativeButton("编辑", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Type 1 opens the picture screen, type 2 the audio screen and type 4 the
                    // video screen, each with its own extra key wrapping the report in a Bundle.
                    // Any other type starts nothing, but the dialog is still dismissed.
                    switch (item.getType()) {
                        case 1: {
                            Intent intent = new Intent(getActivity(), PublishPicsReportActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("MyReportResult", myReportResult);
                            intent.putExtra("publishPics", bundle);
                            startActivity(intent);

                        }
                        break;
                        case 2: {
                            Intent intent = new Intent(getActivity(), PublishAudioReportActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("MyReportResult", myReportResult);
                            intent.putExtra("publishAudio", bundle);
                            startActivity(intent);

                        }
                        break;
                        case 4: {
                            Intent intent = new Intent(getActivity(), PublishVideoReportActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("MyReportResult", myReportResult);
                            intent.putExtra("publishVideo", bundle);
                            startActivity(intent);

                        }
                        break;
                    }

                    dialog.dismiss();
                }
            });
        }
        // Delete is always offered and needs a second confirmation dialog; the first dialog is
        // dismissed right after the confirmation is shown.
        ab.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                AlertDialog.Builder sureDel = new AlertDialog.Builder(getActivity())
                        .setTitle("提示").setMessage("确认删除吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only the report id goes to the presenter; the list is refreshed
                                // later, when handleDelMyreportResult sees success.
                                long reportid = item.getReportid();
                                mMyReportPresenter.deleteMyReport(new DelMyReportParam(reportid));
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                sureDel.create().show();

                dialog.dismiss();
            }
        });
        ab.create().show();
    }


    @Override
    public void setPresenter(MyReportWrapper.Presenter presenter) {

    }

    @Override
    public void showErrorTips(String errorMessage) {

    }

    /**
     * 处理 我的报料 返回结果
     */
    @Override
    public void handleMyreportResult(MyReportListResult ret, boolean isPullDown) {

        // On a null or failed response the views are left as they are, but onRefreshCompleted
        // still runs so the refresh indicator stops.
        if (ret != null && ret.isSucc()) {
            mMyReportList = ret.getData();
            // An empty result on a pull-down means the user has no reports, so the no-data text
            // replaces the grid. An empty result on load-more only means no further pages, so the
            // existing grid stays visible.
            if (mMyReportList == null || mMyReportList.size() == 0) {
                if (isPullDown) {
                    tvNoData.setVisibility(View.VISIBLE);
                    mPull_refresh_view.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    mPull_refresh_view.setVisibility(View.VISIBLE);
                }

            } else {
                tvNoData.setVisibility(View.GONE);
                mPull_refresh_view.setVisibility(View.VISIBLE);
                // The pull-down flag is passed through with the page, and the adapter decides from
                // it how the new items join the current list.
                myReportListAdapter.addList(mMyReportList, isPullDown);
                myReportListAdapter.notifyDataSetChanged();
                Log.d("MyReportFragment", "handleMyreportResult: " + mMyReportList);
            }
        }
        mPull_refresh_view.onRefreshCompleted();
    }

    /**
     * 删除 我的报料 返回结果
     */
    @Override
    public void handleDelMyreportResult(BaseResponse ret) {
        Log.d("MyReportFragment", "handleDelMyreportResult: " + ret);
        // A status of "0" counts as success: a toast is shown and a full reload is requested. Any
        // other status is ignored without a message.
        if (ret.getStatus().equals("0")) {
            ToastUtils.showShort(getActivity(), "删除成功");
            mMyReportPresenter.getMyReport(true);
            myReportListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Non-static inner class, so it reaches this fragment's presenter and adapter. It only reacts
     * to the same action string used when registering.
     */
    class ListRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.myreport.refreshList".equals(action)) {
                // 刷新列表
                mMyReportPresenter.getMyReport(true);
                myReportListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Casts the host to BaseActivity, so this fragment must be hosted by a BaseActivity subclass
     * for the login redirect to work.
     */
    @Override
    public void handleTokenInvalidate() {
        ((BaseActivity) getActivity()).toLoginActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerRefreshReceiver; it uses the same activity so that the activity-level
        // registration is released.
        getActivity().unregisterReceiver(listRefreshReceiver);
    }
}
