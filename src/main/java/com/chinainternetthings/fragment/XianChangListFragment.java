package com.chinainternetthings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.NewsModleAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.fragment.BaseFragment;

/**
 * 现场列表: the live scenes of this site (appConfing[11]); a tap opens the scene's page.
 */
public class XianChangListFragment extends BaseFragment {

	private NewsModleAdapter adapter;
	private NewsModelAction newsModelAction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.column_list_layout, null);
		initXListView(view);
		initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new NewsModleAdapter(getActivity(), R.layout.nm_news_txt_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary }, NewsModel.class,
				new String[] { "imgUrl", "title", "description" });
		setAdater(adapter);
		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = newsModelAction.getData();
				stopRefresh();
				uiNotDataView.gone();
				if (object != null) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					if (isRefresh) {
						adapter.clear();
					}
					adapter.addAll(alNews, true);
					showLoadMore(newsModelAction.hasNextPage(alNews.size()));
				} else {
					showLoadMore(false);
					if (isRefresh && hasData(adapter)) {
						uiNotDataView.show();
					}
				}
			}
		});
		startRefresh();
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/getnewslist");
		requestParams.put("pageSize", "15");
		requestParams.put("siteId", TempHttpParams.appConfing[11]);
		requestParams.put("moduleType", "16002");
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The pull header is row 0.
		NewsModel newsModel = adapter.getItem(position - 1);
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
	}
}
