/*
 * Lists the user's own published live items with pull-to-refresh and load-more, and reacts to taps
 * based on each item's review state. When the view is built, it creates the presenter, requests
 * the first page, configures the list and registers a broadcast receiver so other screens can
 * force a reload. The receiver is unregistered in onDestroy, so those two steps must stay paired.
 * Results arrive through handleGetMyLocale, which toggles the empty-state label and feeds the
 * adapter. Items in state 1 or 4 cannot be opened but can be edited, and every other state opens
 * the detail screen.
 */
package net.dravator.live.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.mylocale.MyLocaleListResult;
import mobile.xinhuamm.model.mylocale.MyLocaleResult;
import mobile.xinhuamm.presenter.mine.mine.mylocale.MyLocalePresenter;
import mobile.xinhuamm.presenter.mine.mine.mylocale.MyLocaleWrapper;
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
import net.dravator.live.activity.LocaleDetailActivity;
import net.dravator.live.activity.PublishLocalActivity;
import net.dravator.live.adapter.MyLocaleListAdapter;

//我的发布
public class MyLocaleFragment extends BaseFragment implements MyLocaleWrapper.ViewModel {

    @ViewInject(id = R.id.recyclerview_my_locale)
    private RefreshRecyclerView recyclerView_myLocale;
    @ViewInject(id = R.id.tv_noData)
    private TextView tvNoData;
    private MyLocaleListAdapter myLocaleListAdapter;
    private MyLocalePresenter mMyLocalePresenter = null;
    /**
     * Held in a field so onDestroy can unregister the same instance that was registered.
     */
    private ListRefreshReceiver listRefreshReceiver;

    @Override
    public int getLayoutView() {
        return R.layout.fragment_my_locale;
    }

    @Override
    public void onCreateViewCallback() {
        mMyLocalePresenter = new MyLocalePresenter(getActivity(), this);
        mMyLocalePresenter.getMyLocale(true);
        initData();
        registerRefreshReceiver();
    }

    public static final MyLocaleFragment newInstance() {
        return new MyLocaleFragment();
    }

    /**
     * 注册广播接收，刷新列表
     */
    private void registerRefreshReceiver() {
        listRefreshReceiver = new ListRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Any sender must use exactly this action string, because ListRefreshReceiver checks it
        // again before reloading.
        intentFilter.addAction("action.mylocale.refreshList");
        // Registration is on the host activity, which is why onDestroy unregisters through
        // getActivity().
        getActivity().registerReceiver(listRefreshReceiver, intentFilter);
    }

    private void initData() {
        myLocaleListAdapter = new MyLocaleListAdapter(getActivity());
        RecyclerViewManager.with(myLocaleListAdapter, new LinearLayoutManager(getActivity()))
                .addItemDecoration(new DividerItemDecoration(
                        getActivity(), 1, getResources().getColor(net.dravator.dangzeng.R.color.all_transparent), 5))
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        mMyLocalePresenter.getMyLocale(true);
                    }

                    @Override
                    public void onLoadMore() {
                        mMyLocalePresenter.getMyLocale(false);
                    }
                })
                .into(recyclerView_myLocale, getActivity());
        myLocaleListAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MyLocaleResult>() {
            @Override
            public void itemClick(int position, MyLocaleResult item) {
                if (item.getState() == 1) {  //当前状态为审批中
                    ToastUtils.show(getActivity(), "正在审核，请耐心等待", Toast.LENGTH_SHORT);
                } else if (item.getState() == 4) {  //当前状态为审批未通过
                    ToastUtils.show(getActivity(), "审核未通过，请重新编辑", Toast.LENGTH_SHORT);
                } else {
                    Bundle bundle = new Bundle();
                    // Concatenation with an empty string converts the id to a String, the same
                    // type LocaleFragment stores under "id".
                    bundle.putString("id", "" + item.getId());
                    LocaleDetailActivity.launcherActivity(getActivity(), LocaleDetailActivity.class, bundle);
                }
            }
        });
        myLocaleListAdapter.setOnEditClickListener(new MyLocaleListAdapter.OnEditClickListener() {
            @Override
            public void OnEditClick(int position, MyLocaleResult item) {
                // Editing is allowed only for state 1 or state 4, and the edit tap does nothing
                // for other states.
                if (item.getState() == 4 || item.getState() == 1) {
                    gotoEditLocale(item);
                }
            }
        });
    }

    /**
     * Opens the publish screen in edit mode. The isEditLocale flag is a direct extra, while the
     * item is serialized inside a nested bundle under editLocaleBundle, so the receiving side must
     * read that bundle first.
     */
    private void gotoEditLocale(MyLocaleResult item) {
        Intent intent = new Intent(getActivity(), PublishLocalActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("isEditLocale", true);
        bundle.putSerializable("MyLocaleResult", item);
        intent.putExtra("editLocaleBundle", bundle);
        startActivity(intent);
    }

    @Override
    public void setPresenter(MyLocaleWrapper.Presenter presenter) {

    }

    /**
     * Errors from the presenter are dropped here, unlike LocaleFragment, which shows a toast.
     */
    @Override
    public void showErrorTips(String errorMessage) {
    }

    @Override
    public void handleGetMyLocale(MyLocaleListResult ret, boolean isRefresh) {
        if (ret != null && ret.isSucc()) {
             List<MyLocaleResult> myLocaleResultList = ret.getData();
            if (myLocaleResultList == null || myLocaleResultList.size() == 0) {
                // Same rule as the live channel list: an empty reload shows the empty label, and
                // an empty later page keeps the current rows.
                if (isRefresh) {
                    tvNoData.setVisibility(View.VISIBLE);
                    recyclerView_myLocale.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    recyclerView_myLocale.setVisibility(View.VISIBLE);
                }
            } else {
                tvNoData.setVisibility(View.GONE);
                recyclerView_myLocale.setVisibility(View.VISIBLE);
                myLocaleListAdapter.addList(myLocaleResultList, isRefresh);
                Log.d("MyReportFragment", "handleMyreportResult: " + myLocaleResultList);
            }
        }
        // Always called, even for a null or failed result, to end the refresh or load-more
        // indicator.
        recyclerView_myLocale.onRefreshCompleted();
    }

    /**
     * An inner (non-static) class, so it can reach the fragment's presenter and adapter.
     */
    class ListRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.mylocale.refreshList".equals(action)) {
                // Reloads from the first page, and the notify that follows redraws the current
                // rows at once, before the new result arrives.
                mMyLocalePresenter.getMyLocale(true);
                myLocaleListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in registerRefreshReceiver; without it the activity would keep
        // the receiver after this fragment is destroyed.
        getActivity().unregisterReceiver(listRefreshReceiver);
    }

    /**
     * Assumes the host activity is a BaseActivity, and the cast fails otherwise.
     */
    @Override
    public void handleTokenInvalidate() {
        ((BaseActivity) getActivity()).toLoginActivity();
    }
}
