/*
 * Shows a pageable list of live channels fetched through a presenter, with pull-to-refresh and
 * load-more, and opens a detail screen when a channel is tapped. The fragment acts as the
 * presenter's view: it requests the first page when its view is built, and the list's refresh
 * listener requests more. Each result comes back through handleGetLiveList, which switches between
 * the list and an empty-state label. Only the list result, error messages and token expiry are
 * acted on, and the other view callbacks are empty.
 */
package net.dravator.live.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.model.locale.Locale;
import mobile.xinhuamm.presenter.live.LivePresenter;
import mobile.xinhuamm.presenter.live.LiveWrapper;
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
import net.dravator.live.adapter.LocaleListAdapter;

/**
 * 直播频道的fragment
 */
public class LocaleFragment extends BaseFragment implements LiveWrapper.ViewModel {

    @ViewInject(id = R.id.recyclerview_locale)
    private RefreshRecyclerView recyclerview_locale;
    @ViewInject(id = R.id.tv_noData)
    private TextView tvNoData;
    private LocaleListAdapter localeListAdapter;
    private LivePresenter mLivePresenter = null;

    @Override
    public int getLayoutView() {
        return R.layout.fragment_locale;
    }

    @Override
    public void onCreateViewCallback() {
        mLivePresenter = new LivePresenter(getActivity(), this);
        mLivePresenter.getLiveList(true);
        localeListAdapter = new LocaleListAdapter(getActivity());
        recyclerview_locale.setAdapter(localeListAdapter);
        DividerItemDecoration divider = new DividerItemDecoration(
                getActivity(), 1, getResources().getColor(net.dravator.dangzeng.R.color.all_transparent), 5);
        // With RecyclerMode.BOTH the list offers both pull-down and load-more. Pull-down passes
        // true to reload from the start, and load-more passes false to fetch the next page.
        RecyclerViewManager.with(localeListAdapter, new LinearLayoutManager(getActivity()))
                .addItemDecoration(divider)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        mLivePresenter.getLiveList(true);
                    }

                    @Override
                    public void onLoadMore() {
                        mLivePresenter.getLiveList(false);
                    }
                })
                .setMode(RecyclerMode.BOTH)
                .into(recyclerview_locale, getActivity());

        localeListAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Locale>() {
            @Override
            public void itemClick(int position, Locale item) {
                Bundle bundle = new Bundle();
                // The detail screen receives only the channel id, under the key "id".
                bundle.putString("id", item.getId());
                LocaleDetailActivity.launcherActivity(getActivity(), LocaleDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void setPresenter(LiveWrapper.Presenter presenter) {

    }

    @Override
    public void showErrorTips(String errorMessage) {
        ToastUtils.showShort(getActivity(), errorMessage);
    }


    @Override
    public void handleCreateLiveResult(BaseResponse ret) {

    }

    @Override
    public void handleUpdateLiveResult(BaseResponse ret) {

    }

    @Override
    public void handleGetLiveList(LiveListResult ret, boolean isRefresh) {
        // A null or failed result changes nothing on screen, but the refresh indicator is still
        // stopped below.
        if(ret != null && ret.isSucc()) {
            List<Locale> localeList = ret.getData();
            if(localeList == null || localeList.size() == 0) {
                // An empty first page means there are no channels at all, so the empty label
                // replaces the list. An empty later page only means the end was reached, so the
                // existing rows stay visible.
                if(isRefresh) {
                    tvNoData.setVisibility(View.VISIBLE);
                    recyclerview_locale.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    recyclerview_locale.setVisibility(View.VISIBLE);
                }
            } else {
                tvNoData.setVisibility(View.GONE);
                recyclerview_locale.setVisibility(View.VISIBLE);
                // The same isRefresh flag that was sent with the request goes to the adapter
                // together with the rows.
                localeListAdapter.addList(localeList, isRefresh);
            }
        }
        // Runs on every outcome so the pull-down or load-more spinner never stays stuck.
        recyclerview_locale.onRefreshCompleted();
    }

    public static final LocaleFragment newInstance() {
        return new LocaleFragment();
    }

    /**
     * Assumes the host activity is a BaseActivity, and the cast fails otherwise.
     */
    @Override
    public void handleTokenInvalidate() {
        ((BaseActivity) getActivity()).toLoginActivity();
    }
}
