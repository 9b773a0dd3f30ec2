/*
 * Lists news titles for one module, optionally under an advert carousel header. onActivityCreated
 * reads the arguments, builds the carousel when "hasAdv" is set, wires the list adapter and both
 * NewsModelAction listeners, then calls startRefresh. With adverts, onLoadData fetches the top
 * news first and requests the title list only when that request completes; otherwise it requests
 * the list directly. List taps open either an external link or the detail screen and record a read
 * marker, while carousel taps always go to the detail screen.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.adapter.NewsModleAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.help.ViewConstansPointUtil;
import net.dravator.temp.view.ChildViewPager;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 无图纯新闻标题列表 fragment
 */
public class NewsOnlyTitleFragment extends BaseFragment {
	
	/**
	 * From the "hasAdv" argument; it stays false when no arguments are given, which skips building
	 * the carousel and its action.
	 */
	private boolean hasAdvert;//是否有广告
	private String mid;
	private String action;//列表获取地址
	
	private TextView tvCurrNum;//当前图片数量显示
	private TextView tvTitle;//标题
	private ChildViewPager viewPager;//轮播图片
	/**
	 * Page index last selected in the carousel; the single-touch handler opens the advert at this
	 * index.
	 */
	private int topcurrentindex = 0;//轮播当前position
	private NewsModelAction newsModelAction;//列表后台获取
	private NewsModelAction advertNewsAction;//广告后台获取
	private BigImageAdapter<NewsModel> imageAdapter;//广告适配器
	private NewsModleAdapter newsModleAdapter;//普通新闻列表适配器
	private LayoutInflater inflater;
	
	//请求参数中的模块类型
	private String showModuleType;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.advert_news_page_layout, null);
		// Kept for onActivityCreated, which inflates the carousel header after the arguments are
		// read.
		this.inflater=inflater;
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (getArguments()!=null) {
			hasAdvert = getArguments().getBoolean("hasAdv");
			mid =  getArguments().getString("id");
			action = getArguments().getString("action");
			showModuleType = getArguments().getString("type");
		}
		
		if(hasAdvert){
			View view = inflater.inflate(R.layout.advert_page_layout, null);
			tvCurrNum = (TextView) view.findViewById(R.id.tvCurrNum);
			// Counter and title start invisible and are shown by setShowNum once adverts exist.
			tvCurrNum.setVisibility(View.INVISIBLE);
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvTitle.setVisibility(View.INVISIBLE);
			viewPager = (ChildViewPager) view.findViewById(R.id.viewPager);
			imageAdapter = new BigImageAdapter<NewsModel>(getActivity());
			viewPager.setAdapter(imageAdapter);
			listView.addXHeadView(view, false);
			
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
			
			viewPager.setOnSingleTouchListener(new  ChildViewPager.OnSingleTouchListener() {
				
				@Override
				public void onSingleTouch() {
					// Opens the advert at the last selected index through the detail screen only;
					// isLink is not checked here.
					NewsModel newsAdvert = imageAdapter.getItem(topcurrentindex);
					if (newsAdvert != null) {
						Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic","skipToDetail", 
								NewsOnlyTitleFragment.this.getActivity(), newsAdvert);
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
					if (object!=null) {
						ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
						// An empty or missing advert result leaves the carousel contents and
						// header state as they were.
						if (alNews!=null && alNews.size()>0) {
							imageAdapter.clear();
							imageAdapter.addList(alNews);
							listView.showHeadView();
							setShowNum(0);
						}
					}
					// Runs whatever the advert result was, so the title list always loads after
					// the carousel request finishes.
					requsetNewsList();
				}
			});
		}
		
		newsModleAdapter = new NewsModleAdapter(getActivity(), R.layout.news_onlytitle_txt_item_layout, new int[]{R.id.tvNewsTxt},
				NewsModel.class, new String[]{"title"});
		setAdater(newsModleAdapter);
		
		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				
			}
			@Override
			public void onPostExecute() {
				Object object = newsModelAction.getData();
				// The refresh is stopped and the empty view hidden before the result is checked,
				// so a request that returns no data still ends the refresh.
				stopRefresh();
				uiNotDataView.gone();
				if (object!=null) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					if(alNews!=null&&alNews.size()>0){
						// A refresh replaces the list contents; otherwise the new page is
						// appended.
						if (isRefresh) {
							newsModleAdapter.clear();
						}
						newsModleAdapter.addAll(alNews, true);
					}
					// hasNextPage receives the size of this page to decide whether more pages are
					// offered.
					showLoadMore(newsModelAction.hasNextPage(alNews.size()));
				}else{
					showLoadMore(false);
					// The empty view appears only on a refresh without an advert header, and only
					// when the adapter holds nothing.
					if(!hasAdvert&&isRefresh){
						if (hasNoData(newsModleAdapter)) {
							uiNotDataView.show();
						}
					}
				}
			}
		});
		startRefresh();
	}

	/** 普通新闻列表请求 */
	public void requsetNewsList() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", action);
		// The page size is sent as the string "15"; isRefresh is passed to execute, and the
		// listener uses the same flag to choose between replacing and appending.
		requestParams.put("pageSize", "15");
		requestParams.put("mid", mid);
		requestParams.put("moduleType", showModuleType);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
	}
	
	@Override
	public void onLoadData() {
		super.onLoadData();
		if (hasAdvert) {
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			// The advert request uses a fixed action and five items and always executes with true.
			requestParams.put("action", "News/getTopNewslist");
			requestParams.put("pageSize", "5");
			requestParams.put("mid", mid);
			advertNewsAction.setRequestParams(requestParams);
			advertNewsAction.execute(true);
		}else {
			requsetNewsList();
		}
		
		// The network check only shows an alert; the requests above have already been started.
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		super.onItemClick(parent, v, position, id);
		// The list position is one ahead of the adapter index, so position 1 reads item 0.
		NewsModel newsModel = newsModleAdapter.getItem(position-1);
		if (newsModel.getIsLink()==2) {
			Uri uri = Uri.parse(newsModel.getLinkUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}else {
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic","skipToDetail", 
					getActivity(), newsModel);
		}
		// Stores "read"+id and redraws the rows so the adapter can restyle the tapped title.
		SharedPreferencesBase.getInstance(getActivity()).saveParams("read"+newsModel.getId(),""+newsModel.getId());
		newsModleAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置当前图片position
	 * @param position
	 */
	private void setShowNum(int position) {
		// Position is zero-based, so position 2 of 5 adverts shows "3/5"; with no adverts nothing
		// changes, and any exception leaves the old text.
		int count = imageAdapter.getCount();
		if (count>0) {
			try {
				tvCurrNum.setText((position+1) + "/" + count);
				NewsModel newsAdvert = imageAdapter.getItem(position);
				tvTitle.setText(newsAdvert.getTitle());
				
				tvCurrNum.setVisibility(View.VISIBLE);
				tvTitle.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported under the class name in onResume and onPause, so each
		// visit is paired.
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared Universal Image Loader memory cache, which holds images for every
		// screen, then asks the VM to collect garbage.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
	
	/**
	 * 判断坐标是否落在广告轮播区域内
	 */
	public boolean constans(int x, int y) {
		// Delegates to ViewConstansPointUtil with the carousel pager, which is set only when
		// hasAdvert is true.
		return ViewConstansPointUtil.checkViewConstansPoint(viewPager, x, y);
	}
}
