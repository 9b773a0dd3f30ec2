package net.dravator.temp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;

/**
 * 大图无标题栏目: each row only a big picture. isModilar "1" lists the column's child modules with
 * pictures, "0" its news.
 */
public class BigImgNoTitleFragment extends BaseFragment {

	private String mid;
	private String isModilar;
	private String moduleType;
	private PowerAdapter<NewsModel> adapter;
	private NewsModelAction newsModelAction;

	public BigImgNoTitleFragment() {
	}

	public BigImgNoTitleFragment(String mid, String isModilar, String moduleType) {
		Bundle args = new Bundle();
		args.putString("mid", mid);
		args.putString("isModilar", isModilar);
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
		isModilar = getArguments().getString("isModilar");
		moduleType = getArguments().getString("moduleType");
		adapter = new PowerAdapter<NewsModel>(getActivity(), R.layout.big_img_item_layout,
				new int[] { R.id.ivBigImg }, NewsModel.class, new String[] { "imgUrl" }) {
		};
		adapter.setAdapterLoadNetWorkImgCallBack(new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {

			@Override
			public void loadImgCallBack(String url, ImageView imageView, int position) {
				ImageLoaderUtil.display(imageView, url);
			}
		});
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
		requestParams.put("action", "1".equals(isModilar) ? "modilar/GetChildModilarWithImg" : "News/getnewslist");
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
		if (newsModel.getIsLink() == 2) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsModel.getLinkUrl())));
		} else {
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
		}
	}
}
