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
 * 我的收藏: the news saved on this device, newest first; a tap opens the article again.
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
		// Articles may have been saved or removed in the detail screen meanwhile.
		collectionNewsAction.findAll();
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();
		collectionNewsAction.findAll();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The pull header is row 0.
		CollectionNewsModel model = adapter.getItem(pos - 1);
		Bundle extras = new Bundle();
		extras.putString("title", "详情");
		extras.putString("id", model.getNewsId());
		extras.putString("action", "News/GetNewsDetail");
		Reflection.callLauncher("net.dravator.main.activity.NewsDetailActivity", "launcher", this, extras);
	}
}
