/*
 * Builds a recommendation page: an XListView whose head view holds an auto-scrolling slider and a
 * paged grid, above a grouped news list. onActivityCreated creates the head view and two
 * RequestActions, then starts a refresh. On refresh, onLoadData runs topAction, which fills the
 * slider from a ShowLinkedModelList; on every load it runs newsAction. newsAction turns
 * RecommentMainEntity sections into one flat list: a title row with news type -1, followed by that
 * section's news. Clicks on list rows skip title rows and open either a link or a detail page, and
 * slider taps open the chosen model's template.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.entitiy.RecommentItemEntity;
import net.dravator.main.entitiy.RecommentMainEntity;
import net.dravator.main.view.GroupGridPagesView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.view.HomeTravelView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class RecommendFragment extends BaseFragment implements GroupGridPagesView.IGridViewOnitemListener,
        LargeSlideControl.CallBackViewPagerOnclickListener {

    private GroupGridPagesView ggview;
    private LayoutInflater inflater;
    private HomeTravelView travelView;
    /**
     * It starts true. After a non-RecommentMainEntity result, a refresh then clears the list
     * instead of testing for the no-data view.
     */
    private boolean hasAdvert = true;
    private int topcurrentindex = 0;
    /**
     * Holds the slider dot images used by refreshViewFlipperPointAdapter; nothing in this class
     * assigns them.
     */
    private ImageView[] imageViews = null;
    private HomeAdapter newsModleAdapter;
    private String mid;
    private RequestAction newsAction;
    private String action;
    private String showModuleType;
    private RequestAction topAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initXListView and initNotDataView set up listView and uiNotDataView, which the listeners
        // below use.
        View view = inflater.inflate(R.layout.advert_news_page_layout, null);
        this.inflater = inflater;
        super.initXListView(view);
        super.initNotDataView(view);
        return view;
    }

    /**
     * 刷新广告栏的点
     */
    public void refreshViewFlipperPointAdapter(int selectIndex) {
        // Dots are updated only when there are at least two. Each dot is reset to normal, and then
        // the one at selectIndex is marked; an index out of range leaves every dot normal.
        if (imageViews != null && imageViews.length > 1) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setImageResource(R.drawable.adv_calendar_normal);
                if (selectIndex == i) {
                    imageViews[i].setImageResource(R.drawable.adv_calendar_selected);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            mid = getArguments().getString("id");
        }
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.home_head_layout, null);
        travelView = (HomeTravelView) headView.findViewById(R.id.travelView);
        travelView.setViewPagerOnclickListener(this);
        ggview = (GroupGridPagesView) headView.findViewById(net.dravator.dangzeng.R.id.ggview);
        ggview.setGridViewOnitemListener(this);
        // The head view is added once here; the topAction listener only shows or hides it
        // afterwards.
        listView.addXHeadView(headView, true);
        topAction = new RequestAction(getActivity());
        topAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object object = topAction.getData();
                if (object != null && object instanceof ShowLinkedModelList) {
                    if (object != null) {
                        ShowLinkedModelList showLinkedModelList = (ShowLinkedModelList) object;

                        ArrayList<ShowLinkedModel> showLinkedModels = showLinkedModelList
                                .getData();
                        // The slider takes the model list as returned, and autoMove then starts
                        // its automatic paging.
                        travelView.setData(showLinkedModels);
                        travelView.autoMove();
                        listView.showHeadView();
                    }
                } else {
                    // Any result that is not a ShowLinkedModelList, null included, hides the whole
                    // head view until a later refresh brings the slider back.
                    listView.hideHeadView();
                }
            }
        });
        newsModleAdapter = new HomeAdapter(getActivity());
        // Show type 2 is the adapter's display mode for this page.
        newsModleAdapter.setShowType(2);
        setAdater(newsModleAdapter);
        newsAction = new RequestAction(getActivity());
        newsAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
                Object object = newsAction.getData();
                // Every response stops the refresh indicator and hides the no-data view before the
                // result is checked.
                stopRefresh();
                uiNotDataView.gone();
                if (object != null && object instanceof RecommentMainEntity) {
                    RecommentMainEntity mainEntity = (RecommentMainEntity) object;
                    ArrayList<NewsModel> newsList = new ArrayList<NewsModel>();
                    // Two sections, "A" with 3 news and "B" with 2, become 7 rows: title A, 3
                    // news, title B, 2 news.
                    for (int i = 0; i < mainEntity.getData().size(); i++) {
                        RecommentItemEntity entity = mainEntity.getData().get(i);
                        NewsModel model = new NewsModel();
                        model.setTitle(entity.getTitle());
                        // Type -1 marks a section title row, and onItemClick ignores it.
                        model.setNewsType(-1);
                        newsList.add(model);
                        newsList.addAll(entity.getData());
                    }
                    // An empty flattened list leaves the adapter unchanged, even on refresh.
                    if (newsList != null && newsList.size() > 0) {
                        if (isRefresh) {
                            newsModleAdapter.clear();
                        }
                        newsModleAdapter.addList(newsList);
                    }
                } else if (!hasAdvert) {
                    // Shows the no-data view only on refresh and only when hasNoData reports true
                    // for the adapter.
                    if (isRefresh && hasNoData(newsModleAdapter)) {
                        uiNotDataView.show();
                    }
                } else if (isRefresh) {
                    newsModleAdapter.clear();
                }
            }
        });
        // Starts the first load once both actions exist; load-more is turned off because each
        // request asks for one fixed page of 15.
        startRefresh();
        showLoadMore(false);
    }

    /**
     * 请求列表数据
     */
    public void requestNewsList() {
        // Each call builds fresh parameters without cache or paging flags and passes isRefresh
        // through to the action.
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "General/GetIndexList");
        para.getPara().put("pageSize", "15");
        para.getPara().put("mid", mid);
        para.setTargetClass(RecommentMainEntity.class);
        newsAction.setRequestpPara(para);
        newsAction.execute(isRefresh);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // The slider request is made only on refresh, using the same mid as the list.
        if (isRefresh) {
            RequestpPara para = new RequestpPara();
            para.getPara().put("action", "General/GetShowById");
            para.getPara().put("id", mid);
            para.setTargetClass(ShowLinkedModelList.class);

            topAction.setRequestpPara(para);
            topAction.execute(true);
        }

        requestNewsList();
        // The network error is shown after both requests are started; the newsAction listener
        // stops the refresh.
        if (!UIApplication.application.isHasNetWork()) {
            alertView
                    .show(R.drawable.network_error, R.string.network_error);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        // The head view takes list position 0, so the adapter index is one less: a click at
        // position 1 reads item 0.
        NewsModel newsModel = (NewsModel) newsModleAdapter
                .getItem(position - 1);
        if (newsModel.getNewsType() != -1) {
            // The news is marked as read, and the adapter is refreshed so the row redraws.
            UtilsMethod.read(newsModel.getId());
            newsModleAdapter.notifyDataSetChanged();
            // isLink 2 opens linkUrl with ACTION_VIEW. Any other value calls
            // TemplateLogic.skipToDetail through reflection.
            if (newsModel.getIsLink() == 2) {
                Uri uri = Uri.parse(newsModel.getLinkUrl());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } else {
                Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail",
                        getActivity(), newsModel);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Drops the image loader's memory cache and asks for garbage collection when the page is
        // destroyed.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    @Override
    public void callBackList(ShowLinkedModel serviceEntity) {

    }

    @Override
    public void callback(int position) {
        List<Object> list = travelView.getAlAdvertinfos();
        if (list != null && list.size() > 0) {
            ShowLinkedModel showModel = (ShowLinkedModel) list.get(position);
            TemplateLogic.skipToTemplate(getActivity(), showModel, 1);
        }
    }


}
