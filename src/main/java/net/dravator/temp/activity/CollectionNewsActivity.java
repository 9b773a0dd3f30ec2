/*
 * Lists locally collected news with title and date, reloading the whole list through
 * CollectionNewsAction on every resume and every pull-to-refresh, and opens a tapped item on the
 * news detail screen. There is no paging: load-more is hidden and each result replaces the
 * adapter's contents.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.base.adapter.PowerAdapter;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.common.Reflection;

/**
 * 我的收藏: 本机收藏的新闻, 新收藏的在前, 点击打开正文
 */
public class CollectionNewsActivity extends BaseActivity {

	private PowerAdapter<CollectionNewsModel> adapter;
	private CollectionNewsAction collectionNewsAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_list_activity);
		super.initView();
		showLeftButton("我的收藏", R.drawable.white_back_default);
		initXListView();
		initNotDataView();
		showLoadMore(false);
		adapter = new PowerAdapter<CollectionNewsModel>(this, R.layout.collection_news_item_layout,
				new int[] { R.id.tvCollectionTitle, R.id.tvCollectionDate }, CollectionNewsModel.class,
				new String[] { "title", "date" }) {
		};
		setAdater(adapter);
		collectionNewsAction = new CollectionNewsAction(this);
		collectionNewsAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				// Each result is the complete list, so the adapter is cleared before adding; an
				// empty list shows the no-data view.
				ArrayList<CollectionNewsModel> list = (ArrayList<CollectionNewsModel>) collectionNewsAction.getData();
				adapter.clear();
				adapter.addAll(list, true);
				if (list.size() == 0) {
					uiNotDataView.show();
				} else {
					uiNotDataView.gone();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 正文页里可能已收藏或取消收藏
		collectionNewsAction.findAll();
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		collectionNewsAction.findAll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// 第0行是下拉刷新头
		CollectionNewsModel model = adapter.getItem(pos - 1);
		Bundle extras = new Bundle();
		extras.putString("title", "详情");
		extras.putString("id", model.getNewsId());
		extras.putString("action", "News/GetNewsDetail");
		// The detail screen is started by class name through Reflection, with the title, the
		// collected news id and the detail action as extras.
		Reflection.callLauncher("net.dravator.main.activity.NewsDetailActivity", "launcher", this, extras);
	}
}
