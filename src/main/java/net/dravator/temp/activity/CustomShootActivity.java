/*
 * Shows the photo-atlas posts under one theme, 15 at a time, and lets the user upload a new post.
 * The theme id and title come from the launching intent; the id is sent as mid with the list
 * request and passed on to the upload screen. RequestAction keeps the page number: onLoadData
 * calls execute with the inherited isRefresh flag. onPostExecute clears the adapter on refresh,
 * appends the page, and shows load-more only when a full page came back. A successful upload
 * triggers a refresh so the new post appears.
 */
package net.dravator.temp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;

/**
 * 主题随手拍: 某个主题 (id) 下网友上传的图集列表, 右上角按钮发布新的随手拍
 */
public class CustomShootActivity extends BaseActivity {

	/**
	 * Request code that ties the upload screen's result back to onActivityResult.
	 */
	private static final int REQUEST_UPLOAD = 1;

	private String id;
	private String title;
	private RequestAction listAction;
	private PowerAdapter<NewsModel> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.custom_shoot_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		id = getIntent().getExtras().getString("id");
		title = getIntent().getExtras().getString("title");
		showAllButton(title, R.xml.white_back_click, R.xml.shoot_upload_click);
		initXListView();
		initNotDataView();
		initGestureEvent(listView, this);

		adapter = new PowerAdapter<NewsModel>(this, R.layout.custom_shoot_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt }, NewsModel.class, new String[] { "imgUrl", "title" });
		adapter.setAdapterLoadNetWorkImgCallBack(new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {
			@Override
			public void loadImgCallBack(String url, ImageView imageView, int position) {
				ImageLoader.getInstance().displayImage(url, imageView);
			}
		});
		setAdater(adapter);

		listAction = new RequestAction(this);
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "News/GetNoTopNewsByAtlasList");
		para.getPara().put("mid", id);
		// Sent as a string; PageSize parses it, so hasNextPage compares against 15.
		para.getPara().put("pageSize", "15");
		para.setTargetClass(NewsModelList.class);
		para.isPage = true;
		listAction.setRequestpPara(para);
		listAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				Object object = listAction.getData();
				// A failed or unparsed response is not a NewsModelList, so the list is left as it
				// is and load-more is hidden.
				if (object instanceof NewsModelList && ((NewsModelList) object).getData() != null) {
					ArrayList<NewsModel> models = ((NewsModelList) object).getData();
					if (isRefresh) {
						adapter.clear();
					}
					adapter.addAll(models, true);
					showLoadMore(listAction.hasNextPage(models.size()));
				} else {
					showLoadMore(false);
				}
				if (hasNoData(adapter)) {
					uiNotDataView.show();
				} else {
					uiNotDataView.gone();
				}
			}
		});
		loadData(adapter);
	}

	@Override
	protected void onLoadData() {
		// Without a network nothing is requested; the refresh indicator stops, and the no-data
		// view appears only if the list is still empty.
		if (UIApplication.application.isHasNetWork()) {
			listAction.execute(isRefresh);
		} else {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
			if (hasNoData(adapter)) {
				uiNotDataView.show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long itemId) {
		// 列表带有下拉刷新头
		NewsModel newsModel = (NewsModel) parent.getItemAtPosition(pos);
		if (newsModel != null) {
			ShootDetailActivity.detailLauncher(this, newsModel.getId() + "", title);
		}
	}

	@Override
	public void onClickRight() {
		Intent intent = new Intent(this, ShootUploadActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("mid", id);
		intent.putExtra("isExposure", false);
		startActivityForResult(intent, REQUEST_UPLOAD);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_UPLOAD && resultCode == RESULT_OK) {
			startRefresh();
		}
	}
}
