package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.adapter.NewsModleAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.help.LoginHelper;

/**
 * 曝光台栏目: the published exposures of the column, and a button to send one in.
 */
public class ExposureFragment extends BaseFragment implements View.OnClickListener {

	private String action;
	private String mid;
	private String moduleType;
	private NewsModleAdapter adapter;
	private NewsModelAction newsModelAction;

	public ExposureFragment() {
	}

	public ExposureFragment(String action, String mid, String moduleType) {
		Bundle args = new Bundle();
		args.putString("action", action);
		args.putString("mid", mid);
		args.putString("moduleType", moduleType);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.column_list_publish_layout, null);
		initXListView(view);
		initNotDataView(view);
		Button btnPublish = (Button) view.findViewById(R.id.btnPublish);
		btnPublish.setText("我要曝光");
		btnPublish.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		action = getArguments().getString("action");
		mid = getArguments().getString("mid");
		moduleType = getArguments().getString("moduleType");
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
		NewsModel newsModel = adapter.getItem(position - 1);
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
	}

	@Override
	public void onClick(View v) {
		if (LoginHelper.login(getActivity(), true, false)) {
			Bundle extras = new Bundle();
			extras.putString("title", "我要曝光");
			extras.putString("mid", mid);
			extras.putBoolean("isExposure", true);
			ShootUploadActivity.launcher(getActivity(), ShootUploadActivity.class, extras);
		}
	}
}
