/*
 * Shows the news list of one topic with pull-to-refresh and load-more. onLoadData sets the page
 * number and runs an inline BaseAction that posts the topic id, page and page size to
 * zgws/GetZhuanTiList. The task listener then merges the returned NewsEntity list into a
 * MakeHomeAdapter. pageNo and isRefresh are shared by onLoadData and the listener, so the listener
 * must undo the page step when a load-more brings nothing. Tapping a row opens a screen chosen by
 * the item's newsType.
 */
package com.chinainternetthings.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.chinainternetthings.action.NewsEntityList;
import com.chinainternetthings.entity.NewsEntity;
import com.chinainternetthings.utils.Utils;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.zgws.MakeHomeAdapter;

import org.apache.http.message.BasicNameValuePair;

/**
 * 中国网事 专题: 专题 (relid) 下的新闻列表, 点击按新闻类型打开
 */
public class ZhuanTiActivity extends BaseActivity {

	private static final int PAGE_SIZE = 15;

	private String relid;
	/**
	 * Last page requested; 0 before the first load, so a first non-refresh load asks for page 1.
	 */
	private int pageNo = 0;
	private MakeHomeAdapter adapter;
	private BaseAction listAction;

	public static void launcher(Context context, String relid) {
		Intent intent = new Intent(context, ZhuanTiActivity.class);
		intent.putExtra("relid", relid);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.zgws_zhuanti_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		relid = getIntent().getStringExtra("relid");
		showLeftButton("专 题", R.xml.white_back_click);
		initXListView();
		initNotDataView();
		initGestureEvent(listView, this);
		adapter = new MakeHomeAdapter(this);
		setAdater(adapter);

		// The action reads relid and pageNo when it runs, so whatever onLoadData set just before
		// execute is what gets posted.
		listAction = new BaseAction(this) {
			@Override
			protected void doInbackground() {
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("id", relid));
				params.add(new BasicNameValuePair("pageNo", pageNo + ""));
				params.add(new BasicNameValuePair("pageSize", PAGE_SIZE + ""));
				String json = HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0] + "zgws/GetZhuanTiList");
				Object result = null;
				if (!TextUtils.isEmpty(json)) {
					NewsEntityList list = GsonTools.getObject(json, NewsEntityList.class);
					if (list != null && HttpRequestHelper.success(list.getStatus())) {
						result = list.getData();
					}
				}
				update(result);
			}
		};
		listAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				stopRefresh();
				// getData is null after any failed request, which falls into the empty branch
				// below.
				ArrayList<Object> list = (ArrayList<Object>) listAction.getData();
				if (list != null && list.size() > 0) {
					// A refresh replaces the rows only when it returned some; an empty refresh
					// leaves the old rows shown.
					if (isRefresh) {
						adapter.clear();
					}
					adapter.addList(list);
					// A full page suggests more: 15 rows keep the load-more footer, 9 rows hide
					// it.
					showLoadMore(list.size() >= PAGE_SIZE);
				} else {
					// An empty load-more gives its page back: if page 4 returns nothing, pageNo
					// goes back to 3 and the next attempt asks for 4 again.
					if (!isRefresh) {
						pageNo--;
					}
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
		if (UIApplication.application.isHasNetWork()) {
			// When offline, the page number is left untouched, so the next load retries the same
			// page.
			pageNo = isRefresh ? 1 : pageNo + 1;
			listAction.execute(isRefresh);
		} else {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		Object item = parent.getItemAtPosition(pos);
		// Any row whose item is not a NewsEntity, including a null item, is ignored.
		if (!(item instanceof NewsEntity)) {
			return;
		}
		NewsEntity entity = (NewsEntity) item;
		String newsType = entity.getNewsType();
		// News (1001) and photo sets (1003) open by id, on-site (1004) and topic (1002) screens by
		// relid, and ads (1005) by link URL; any other type does nothing.
		if ("1001".equals(newsType)) {// 新闻
			NewsDetailActivity.pushInLauncher(this, entity.getId());
		} else if ("1004".equals(newsType)) {// 现场
			XianChangDetailActivity.xcDetailLauncher(this, entity.getRelid());
		} else if ("1002".equals(newsType)) {// 专题
			ZhuanTiActivity.launcher(this, entity.getRelid());
		} else if ("1005".equals(newsType)) {// 广告
			Utils.AdvSkipt(entity.getLinkUrl(), entity.getShortTitle(), this);
		} else if ("1003".equals(newsType)) {// 图集
			SubjectPhotoBrowserActivity.launcher(this, "" + entity.getId(), 0, entity.getSubTitle());
		}
	}

}
