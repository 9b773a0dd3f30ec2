/*
 * Shows a paged list of picture news under an optional header, a pager of top news images with a
 * counter and a title. onloadData sets up both requests: the advert action gets plain map
 * parameters, and the list action gets a cached, paged RequestpPara. requestData fetches adverts
 * only on refresh and the list on every call. The advert listener adds the header once when items
 * arrive and removes it on a null result; hasAdvert records whether it is attached. BindData
 * appends each list page and turns the load-more footer on or off. topcurrentindex, set when a
 * page is selected, is read when the pager is tapped.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.dangzeng.R;
import net.dravator.main.adapter.NewsPicAdapter;
import net.dravator.main.entitiy.NewsPicList;
import net.dravator.main.entitiy.NewsPicModel;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.fragment.PullViewFragment;
import net.dravator.temp.view.ChildViewPager;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NewsPicFragment extends PullViewFragment {
    private ListView listView;
    private NewsPicAdapter newsPicAdapter;

    private BigImageAdapter<NewsModel> imageAdapter;
    private View heaView;
    private NewsModelAction advertNewsAction;
    /**
     * True while heaView is attached as a list header, so the header is never added twice.
     */
    private boolean hasAdvert;
    private ChildViewPager viewPager;
    private TextView tvCurrNum;
    private TextView tvTitle;
    /**
     * Index of the pager page on screen; onPageSelected updates it and a tap reads it to choose
     * the item to open.
     */
    private int topcurrentindex = 0;

    /**
     * para, requestAction and mid come from PullViewFragment. The cache key is the action plus
     * mid, so mid "7" gives "news/GetImageList7".
     */
    public void initRequestNews() {
        para = new RequestpPara();
        para.getPara().put("action", "news/GetImageList");
        para.getPara().put("mid", mid);
        para.getPara().put("pageSize", "15");
        para.setTargetClass(NewsPicList.class);
        para.isCache = true;
        para.isPage = true;
        para.setCacheKey("news/GetImageList" + mid);
        requestAction.setRequestpPara(para);
    }

    /**
     * 适配广告图片的长宽
     */
    private void adaptAdvLayout() {
        // The height is 0.625 of the screen width, an 8:5 box; a 720-pixel-wide screen gives a
        // 450-pixel pager.
        Display dis = getActivity().getWindowManager().getDefaultDisplay();
        double height = (double) dis.getWidth() * 0.625;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * 设置展示第几张
     *
     * @param position
     */
    private void setShowNum(int position) {
        // With no items nothing changes. With one item the counter is hidden. Otherwise position 2
        // of 5 reads "3/5". Any exception here is caught and dropped, and the labels keep their
        // last state.
        int count = imageAdapter.getCount();
        try {
            if (count > 0) {
                if (count == 1) {
                    tvCurrNum.setVisibility(View.GONE);
                } else {
                    tvCurrNum.setVisibility(View.VISIBLE);
                }
                tvCurrNum.setText((position + 1) + "/" + count);
                NewsModel newsModel = imageAdapter.getItem(position);
                tvTitle.setText(newsModel.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are both keyed by the class name, so the two
        // calls pair up.
        AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listView is null if setContentView never ran, so the scroll listener is cleared only
        // when it is present.
        if (listView != null) {
            listView.setOnScrollListener(null);
        }

    }

    @Override
    public View setContentView(LayoutInflater inflater) {
        View fragView = inflater.inflate(R.layout.pull_listview_layout, null);
        listView = (ListView) fragView.findViewById(R.id.mListView);
        // mid is read from the "id" argument; without arguments it keeps whatever value it already
        // has.
        if (getArguments() != null) {
            mid = getArguments().getString("id");
        }
        return fragView;
    }

    @Override
    protected void BindData(Object object) {
        NewsPicList newsList = (NewsPicList) object;
        // A null or empty page leaves the adapter as it is, even on refresh, so older items stay
        // on screen.
        if (newsList.getData() != null) {
            int size = newsList.getData().size();
            if (size > 0) {
                ArrayList<NewsPicModel> newsPicModels = newsList.getData();
                // A refresh clears the adapter before adding, so it replaces the list; a load-more
                // call only appends.
                if (isRefresh) {
                    newsPicAdapter.clear();
                }
                newsPicAdapter.addList(newsPicModels);
                // The footer and load-more are switched together, based on hasNextPage for this
                // page's size.
                if (requestAction.hasNextPage(size)) {
                    abPullToRefreshView.getFooterView().show();
                    abPullToRefreshView.setLoadMoreEnable(true);
                } else {
                    abPullToRefreshView.getFooterView().hide();
                    abPullToRefreshView.setLoadMoreEnable(false);
                }
            }
        }
    }

    @Override
    protected void initAdapter() {
        newsPicAdapter = new NewsPicAdapter(getActivity());
        // Universal Image Loader's listener takes pauseOnScroll then pauseOnFling: loading goes on
        // during a normal scroll and pauses during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        listView.setAdapter(newsPicAdapter);
        listView.setOnItemClickListener(this);
        // The header is inflated once and reused each time it is attached; the counter and title
        // stay invisible until setShowNum first runs.
        heaView = getActivity().getLayoutInflater()
                .inflate(net.dravator.aizhoukou.activity.R.layout.advert_page_layout, null);
        tvCurrNum = (TextView) heaView.findViewById(net.dravator.aizhoukou.activity.R.id.tvCurrNum);
        tvCurrNum.setVisibility(View.INVISIBLE);
        tvTitle = (TextView) heaView.findViewById(net.dravator.aizhoukou.activity.R.id.tvTitle);
        tvTitle.setVisibility(View.INVISIBLE);
        viewPager = (ChildViewPager) heaView.findViewById(net.dravator.aizhoukou.activity.R.id.viewPager);
        viewPager.setOffscreenPageLimit(1);
        imageAdapter = new BigImageAdapter<NewsModel>(getActivity());
        viewPager.setAdapter(imageAdapter);
        // Needs viewPager to be found first, because it replaces the pager's layout params.
        adaptAdvLayout();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setShowNum(position);
                topcurrentindex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch() {
                // id and upNum are passed as strings built with "" +.
                NewsModel newsModel = imageAdapter.getItem(topcurrentindex);
                if (newsModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("themeId", "" + newsModel.getId());
                    bundle.putString("up", "" + newsModel.getUpNum());
                    bundle.putString("title", newsModel.getTitle());
                    SubjectPhotoBrowserActivity.launcher(getActivity(),
                            SubjectPhotoBrowserActivity.class, bundle);
                }
            }
        });
        advertNewsAction = new NewsModelAction(getActivity());
        advertNewsAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object object = advertNewsAction.getData();
                // Any non-null result is cast to a NewsModel list. An empty list changes neither
                // header nor adapter, and only null removes the header.
                if (object != null) {
                    ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
                    if (alNews != null && alNews.size() > 0) {
                        imageAdapter.clear();
                        imageAdapter.addList(alNews);
                        if (!hasAdvert) {
                            // Passing false as isSelectable makes the header row unselectable in
                            // the list.
                            listView.addHeaderView(heaView, null, false);
                            hasAdvert = true;
                        }
                        // Updates the counter and title for the first image directly, because the
                        // pager may already be on page 0.
                        setShowNum(0);
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    listView.removeHeaderView(heaView);
                    hasAdvert = false;
                }
            }
        });
    }

    @Override
    protected void requestData() {
        // Adverts are fetched only on refresh; a load-more asks only for the next list page.
        if (isRefresh) {
            advertNewsAction.execute(isRefresh);
        }
        if (requestAction != null) {
            requestAction.execute(isRefresh);
        }

        // The requests are started before the network check; without a network the refresh
        // indicator stops and the error view appears.
        if (!UIApplication.application.isHasNetWork()) {
            stopRefresh();
            alertView
                    .show(net.dravator.aizhoukou.activity.R.drawable.network_error,
                            net.dravator.aizhoukou.activity.R.string.network_error);
        }
    }

    @Override
    protected void onloadData() {
        // Both actions get their parameters here; requestData only runs them, so this must come
        // first.
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", "News/getTopNewslist");
        requestParams.put("pageSize", "5");
        requestParams.put("mid", mid);
        advertNewsAction.setRequestParams(requestParams);
        initRequestNews();
    }

}
