/*
 * Shows a paged news list, optionally topped by a swipeable banner of top stories, using the
 * "hasAdv", "id", "action" and "type" arguments. onActivityCreated reads the arguments, builds the
 * banner header when asked, and gives two NewsModelAction requests listeners that fill the banner
 * and list adapters. It then calls startRefresh. onLoadData sends the banner request only while
 * refreshing and the list request every time, and the base class's isRefresh flag decides whether
 * results replace or extend the list. Tapping a banner page or a list row opens that item's detail
 * or link.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.help.ViewConstansPointUtil;
import net.dravator.temp.view.ChildViewPager;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NMTxtNewsFragment extends BaseFragment {

	/**
	 * When hasAdvert is false, viewPager, imageAdapter, advertNewsAction, tvCurrNum and tvTitle
	 * are never assigned and stay null.
	 */
	private boolean hasAdvert; private ChildViewPager viewPager;
	private BigImageAdapter<NewsModel> imageAdapter;
	private NewsModelAction newsModelAction, advertNewsAction;
	private HomeAdapter newsModleAdapter;
	private TextView tvCurrNum, tvTitle; private String mid,action,showModuleType;
	/**
	 * The inflater is kept from onCreateView so onActivityCreated can inflate the banner header.
	 * topcurrentindex is the selected banner page, which the single-touch listener reads.
	 */
	private LayoutInflater inflater; private int topcurrentindex = 0; //当前导航的索引
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.advert_news_page_layout, null);
		this.inflater = inflater;
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}
	
	/**
	 * Runs after onCreateView because it needs the stored inflater and the list view set up by
	 * initXListView.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			hasAdvert = getArguments().getBoolean("hasAdv");
			mid = getArguments().getString("id");
			action = getArguments().getString("action");
			showModuleType = getArguments().getString("type");
		}
		
		if (hasAdvert) {
			// The banner is added as a list header, so it scrolls with the news rows.
			View view = inflater.inflate(R.layout.advert_page_layout, null);
			tvCurrNum = (TextView) view.findViewById(R.id.tvCurrNum);
			// The counter and title stay hidden until setShowNum fills them from loaded banner
			// data.
			tvCurrNum.setVisibility(View.INVISIBLE);
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvTitle.setVisibility(View.INVISIBLE);
			viewPager = (ChildViewPager) view.findViewById(R.id.viewPager);
			viewPager.setOffscreenPageLimit(1);
			imageAdapter = new BigImageAdapter<NewsModel>(getActivity());
			viewPager.setAdapter(imageAdapter);
			listView.addXHeadView(view, false);
			
			// Must follow the findViewById for viewPager, since it sets that view's size.
			adaptAdvLayout();
			
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageSelected(int arg0) {
					setShowNum(arg0);
					topcurrentindex = arg0;
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
			
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				
				public void onSingleTouch() {
					// topcurrentindex stays 0 until the first page change, so a tap before any
					// swipe opens the first banner item.
					NewsModel newsModel = imageAdapter.getItem(topcurrentindex);
					if( newsModel != null ) {
						Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic","skipToDetail",getActivity(),newsModel);
					}
				}
			});
			advertNewsAction = new NewsModelAction(getActivity());
			advertNewsAction.setTaskListener(new BaseAction.TaskListener() {

				public void onPostExecute() {
					Object object = advertNewsAction.getData();
					if ( object != null) {
						ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
						// The adapter is cleared before adding, so each refresh replaces the
						// banner items. The counter and pager are then reset to page 0. An empty
						// but non-null list leaves the header as it was.
						if ( alNews != null && alNews.size() > 0) {
							imageAdapter.clear();
							imageAdapter.addList(alNews);
							listView.showHeadView();
							setShowNum(0);
							viewPager.setCurrentItem(0);
						}
					}else{
						// A null result means no banner data, so the header row is hidden.
						listView.hideHeadView();
					}
				}

				public void onPreExecute() {
				}
			});
		}
		newsModleAdapter = new HomeAdapter(getActivity());
		setAdater(newsModleAdapter);

		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {

			public void onPostExecute() {
				Object object = newsModelAction.getData();
				stopRefresh();
				uiNotDataView.gone();
				if (object != null ) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					// On refresh the old rows are cleared first; on load-more the new page is
					// appended. For example, a second page of 15 items grows the list to 30 rows.
					if (alNews != null && alNews.size() > 0) {
						if ( isRefresh )newsModleAdapter.clear();
						newsModleAdapter.addList(alNews);
					}
					showLoadMore( newsModelAction.hasNextPage( alNews.size() ) );
				}else{
					showLoadMore( false );
					// Without a banner, a refresh that leaves the adapter empty shows the no-data
					// view. With a banner, the list is only cleared, so the header still fills the
					// screen.
					if(!hasAdvert){
						if( isRefresh && hasNoData(newsModleAdapter) ){
							uiNotDataView.show();
						}
					}else{
						if ( isRefresh )newsModleAdapter.clear();
					}
				}
			}

			public void onPreExecute() {
			}
		});
		startRefresh();
	}

	/**
	 * Each call asks for 15 items. Passing isRefresh tells the action whether to start again or
	 * fetch the next page.
	 */
	public void requsetNewsList(){
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action",action);
		requestParams.put("pageSize","15");
		requestParams.put("mid",mid);
		requestParams.put("moduleType", showModuleType);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
	}

	private void adaptAdvLayout(){
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// The banner keeps a 16:10 shape, with height equal to width times 0.625; a
		// 1080-pixel-wide display gives a 675-pixel-high pager.
		double height = display.getWidth() * 0.625;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.getWidth(), (int) height);
		viewPager.setLayoutParams(params);
	}

	public void onLoadData() {
		super.onLoadData();
		// The banner is fetched only on refresh, capped at 5 items, from the fixed top-news
		// action. Load-more requests only extend the list.
		if ( hasAdvert && this.isRefresh ) {
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("action","News/getTopNewslist");
			requestParams.put("pageSize","5");
			requestParams.put("mid", mid);
			advertNewsAction.setRequestParams(requestParams);
			advertNewsAction.execute(true);
		} 
		requsetNewsList();
		// Both requests are issued first; the network alert is shown afterwards if no connection
		// is reported.
		if( !UIApplication.application.isHasNetWork() ){
			alertView.show(R.drawable.network_error,R.string.network_error);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The list position is one ahead of the adapter index, so one is subtracted to reach the
		// model.
		NewsModel newsModel = (NewsModel) newsModleAdapter.getItem(position - 1);
		// The item is marked read, and the adapter redraws so the row's read state updates.
		UtilsMethod.read(newsModel.getId());
		newsModleAdapter.notifyDataSetChanged();
		// Items with isLink 2 open their linkUrl through an ACTION_VIEW intent. All other items go
		// to the detail screen by reflection.
		if( newsModel.getIsLink() == 2){
			Uri uri = Uri.parse(newsModel.getLinkUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}else{
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic","skipToDetail",getActivity(),newsModel);
		}
	}

	/**
	 * Shows "position/total": index 1 of 3 displays "2/3". A single banner item hides the counter
	 * but keeps the title.
	 */
	private void setShowNum(int index) {
		int iMax = imageAdapter.getCount();
		try {
			if (iMax > 0) {
				if( iMax == 1) tvCurrNum.setVisibility(View.GONE);
				else tvCurrNum.setVisibility(View.VISIBLE);
				tvCurrNum.setText((index + 1) + "/" + iMax);
				NewsModel newsAdvert = imageAdapter.getItem(index);
				tvTitle.setText(newsAdvert.getTitle());
				tvTitle.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	public void onResume() {
		super.onResume();
		// Page start and end are reported under the class name, so onResume and onPause form a
		// pair.
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}
	
	public void onPause(){
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
	
	/**
	 * Reports whether the point lies within the banner pager, using the helper's hit test.
	 */
	public boolean constans( int x, int y ) {
		return ViewConstansPointUtil.checkViewConstansPoint(viewPager, x,y);
	}

	public void onDestroy() {
		super.onDestroy();
		// Drops cached images from memory when the fragment is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
}
