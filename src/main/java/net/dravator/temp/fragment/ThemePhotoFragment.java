package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adapter.ThemePhotoAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;

/**
 * 主题拍栏目: the child themes of a column, each a picture with its title; a tap opens the shots
 * of that theme.
 */
public class ThemePhotoFragment extends BaseFragment {

	private String mid;
	private String action;
	private ThemePhotoAdapter adapter;
	private RequestAction listAction;

	public ThemePhotoFragment() {
	}

	public ThemePhotoFragment(String mid, String action) {
		Bundle args = new Bundle();
		args.putString("mid", mid);
		args.putString("action", action);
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
		adapter = new ThemePhotoAdapter(getActivity(), R.layout.img_title_item_layout,
				new int[] { R.id.ivItemImg, R.id.tvItemTitle, R.id.ibtnLvyou }, NewsModel.class,
				new String[] { "imgUrl", "title" });
		setAdater(adapter);

		RequestpPara para = new RequestpPara();
		para.getPara().put("action", action);
		para.getPara().put("mid", mid);
		para.getPara().put("pageSize", "15");
		para.isPage = true;
		para.isCache = true;
		para.setCacheKey(action + mid);
		para.setTargetClass(NewsModelList.class);
		listAction = new RequestAction(getActivity());
		listAction.setRequestpPara(para);
		listAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				uiNotDataView.gone();
				Object object = listAction.getData();
				if (object instanceof NewsModelList && ((NewsModelList) object).getData() != null) {
					ArrayList<NewsModel> list = ((NewsModelList) object).getData();
					if (isRefresh) {
						adapter.clear();
					}
					adapter.addAll(list, true);
					showLoadMore(listAction.hasNextPage(list.size()));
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
		listAction.execute(isRefresh);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
