package net.dravator.temp.activity;

import android.os.Bundle;
import android.view.View;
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

/**
 * 图文列表: the picture-and-text items under one entry (mid), each opening its own detail.
 */
public class ImageTextActivity extends BaseActivity {

	private String mid;
	private NewsModleAdapter adapter;
	private NewsModelAction newsModelAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_list_activity);
		Bundle bundle = getIntent().getExtras();
		mid = bundle.getString("mid");
		super.initView();
		showLeftButton(bundle.getString("title"), R.drawable.white_back_default);
		initXListView();
		initNotDataView();
		adapter = new NewsModleAdapter(this, R.layout.nm_news_txt_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary }, NewsModel.class,
				new String[] { "imgUrl", "title", "description" });
		setAdater(adapter);
		newsModelAction = new NewsModelAction(this);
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
	protected void onLoadData() {
		super.onLoadData();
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
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The pull header is row 0.
		NewsModel newsModel = adapter.getItem(pos - 1);
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", this, newsModel);
	}
}
