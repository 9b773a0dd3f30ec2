package net.dravator.temp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.dangzeng.R;
import net.dravator.main.adapter.NewsLuzhouAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.help.UtilsMethod;

/**
 * 大图带标题栏目: each row a big picture with its title, source and date.
 */
public class BigImgAndTitleFragment extends BaseFragment {

	private String mid;
	private String action;
	private String moduleType;
	private NewsLuzhouAdapter adapter;
	private NewsModelAction newsModelAction;

	public BigImgAndTitleFragment() {
	}

	public BigImgAndTitleFragment(String mid, String action, String moduleType) {
		Bundle args = new Bundle();
		args.putString("mid", mid);
		args.putString("action", action);
		args.putString("moduleType", moduleType);
		setArguments(args);
	}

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
		mid = getArguments().getString("mid");
		action = getArguments().getString("action");
		moduleType = getArguments().getString("moduleType");
		adapter = new NewsLuzhouAdapter(getActivity());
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
					adapter.addNewsList(alNews);
					adapter.notifyDataSetChanged();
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
		requestParams.put("action", action);
		requestParams.put("pageSize", "15");
		requestParams.put("mid", mid);
		requestParams.put("moduleType", moduleType);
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
		NewsModel newsModel = (NewsModel) adapter.getItem(position - 1);
		UtilsMethod.read(newsModel.getId());
		adapter.read(newsModel.getId());
		if (newsModel.getIsLink() == 2) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsModel.getLinkUrl())));
		} else {
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
		}
	}
}
