package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.adapter.NewsModleAdapter;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.view.HomeTravelView;

/**
 * 带广告的列表栏目: the column's adverts in a sliding header over its news list. The header plays
 * only while the page is shown.
 */
public class ListWithAdvFragment extends BaseFragment implements LargeSlideControl.CallBackViewPagerOnclickListener {

	private String mid;
	private HomeTravelView travelView;
	private NewsModleAdapter adapter;
	private ShowLinkedModelAction advAction;
	private NewsModelAction newsModelAction;

	public ListWithAdvFragment() {
	}

	public ListWithAdvFragment(String mid) {
		Bundle args = new Bundle();
		args.putString("mid", mid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.column_list_layout, null);
		initXListView(view);
		initNotDataView(view);
		View headView = inflater.inflate(R.layout.home_head_travel_layout, null);
		travelView = (HomeTravelView) headView.findViewById(R.id.home_head_travel);
		travelView.setViewPagerOnclickListener(this);
		listView.addXHeadView(headView, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mid = getArguments().getString("mid");
		adapter = new NewsModleAdapter(getActivity(), R.layout.nm_news_txt_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary }, NewsModel.class,
				new String[] { "imgUrl", "title", "description" });
		setAdater(adapter);
		advAction = new ShowLinkedModelAction(getActivity());
		advAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				List<ShowLinkedModel> list = (List<ShowLinkedModel>) advAction.getData();
				if (list != null && list.size() > 0) {
					travelView.setData(list);
					listView.showHeadView();
					travelView.executeStartPlay();
				} else {
					listView.hideHeadView();
				}
			}
		});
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
				}
			}
		});
		startRefresh();
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		if (isRefresh) {
			HashMap<String, Object> advParams = new HashMap<String, Object>();
			advParams.put("action", "General/GetShowById");
			advParams.put("id", mid);
			advParams.put("needimg", "1");
			advAction.setRequestParams(advParams);
			advAction.execute(true);
		}
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/getnewslist");
		requestParams.put("pageSize", "15");
		requestParams.put("mid", mid);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void callback(int position) {
		ShowLinkedModel model = (ShowLinkedModel) travelView.getAlAdvertinfos().get(position);
		Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", getActivity(),
				model, 1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The pull header and the advert header come before the rows.
		NewsModel newsModel = adapter.getItem(position - listView.getHeaderViewsCount());
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (travelView != null) {
			travelView.executeStartPlay();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (travelView != null) {
			travelView.executeStopPlay();
		}
	}
}
