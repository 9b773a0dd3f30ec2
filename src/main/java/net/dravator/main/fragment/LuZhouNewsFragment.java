/*
 * Shows a paged, pull-to-refresh news list for one column, set by the fragment arguments "id",
 * "action" and "type". onActivityCreated reads those arguments, builds the adapter and a
 * NewsModelAction whose listener fills the list, then starts a refresh. Each onLoadData sends the
 * column request with a page size of 15 and, on a refresh, replaces the list. A tapped item is
 * marked read, then opened either as an external link or on a detail screen.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.NewsLuzhouAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.help.UtilsMethod;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class LuZhouNewsFragment extends BaseFragment {
	private NewsLuzhouAdapter luzhouAdapter;
	private String mid, action,showModuleType;
	private boolean hasAdvert;
	private NewsModelAction newsModelAction;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.advert_news_page_layout, null);
		this.inflater = inflater;
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments, mid, action and showModuleType stay null and are still sent as
		// request parameters.
		if (getArguments() != null) {
			hasAdvert = getArguments().getBoolean("hasAdv");
			mid = getArguments().getString("id");
			action = getArguments().getString("action");
			showModuleType=getArguments().getString("type");
		}
		
		luzhouAdapter = new NewsLuzhouAdapter(getActivity());
		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object object = newsModelAction.getData();
				// The refresh indicator and the empty view are cleared before the data is checked,
				// so a failed load does not leave them shown.
				stopRefresh();
				uiNotDataView.gone();
				if (object != null) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					if (alNews != null && alNews.size() > 0) {
						// A refresh replaces the rows, and a load-more appends them. An empty page
						// leaves the list as it was.
						if(isRefresh){
							luzhouAdapter.clear();
						}
						luzhouAdapter.addNewsList(alNews);
					}
					// More pages are offered only when hasNextPage accepts this page's size, and a
					// null result turns "load more" off.
					showLoadMore(newsModelAction.hasNextPage(alNews.size()));
				}else{
					showLoadMore(false);
				}
			}
		});
		setAdater(luzhouAdapter);
		startRefresh();
	}


	/**
	 * 请求通用新闻列表
	 */
	public void requsetNewsList() {
		HashMap<String, Object> requestParams = new HashMap<>();
		requestParams.put("action", action);
		// Page size is sent as the string "15", with the same other parameters for every page.
		// execute(isRefresh) picks the first or the next page.
		requestParams.put("pageSize", "15");
		requestParams.put("mid", mid);
		requestParams.put("moduleType", showModuleType);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);

	}


	@Override
	public void onLoadData() {
		super.onLoadData();
		// The request is sent even without a network, and the network alert is shown on top of it.
		requsetNewsList();
		if (!UIApplication.application.isHasNetWork()) {//无网络
			alertView.show(R.drawable.network_error,
					R.string.network_error);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		super.onItemClick(arg0, v, arg2, arg3);
		// The list position is one ahead of the adapter index, so list position 1 opens adapter
		// item 0.
		NewsModel newsModel=(NewsModel) luzhouAdapter.getItem(arg2-1);
		// The item is marked read both through UtilsMethod.read and in the adapter, so its row
		// shows as read at once.
		UtilsMethod.read(newsModel.getId());
		luzhouAdapter.read(newsModel.getId());
		// isLink 2 opens linkUrl in any app that can view it through ACTION_VIEW. Every other
		// value opens the in-app detail screen.
		if(newsModel.getIsLink()==2){// 外链
			Uri uri=Uri.parse(newsModel.getLinkUrl());
			Intent it=new Intent(Intent.ACTION_VIEW, uri);
		     startActivity(it);    
		}else{
			TemplateLogic.skipToDetail(getActivity(), newsModel);
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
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
		// Clears the image loader's memory cache and asks for garbage collection when the fragment
		// is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
}
