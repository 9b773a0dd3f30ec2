/*
 * Shows a one-screen list of people who can be asked, loaded through QuestionAction, and returns
 * the chosen entry to the caller. onCreate builds the title, list and empty view. ininData creates
 * the adapter and the result listener, and loadData then starts a refresh because the new adapter
 * is empty. onLoadData sends the request, and the listener turns each returned AskPeopleTree into
 * a SubCategory for the adapter. Tapping a row puts that adapter item in the "data" extra with
 * RESULT_OK and closes the screen.
 */
package net.dravator.temp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.QuestionAction;
import net.dravator.temp.adapter.AskSelectAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.AskPeopleTree;
import net.dravator.temp.bean.AskPeopleTreeList;
import net.dravator.temp.bean.SubCategory;

/**
 * 提问对象
 */
public class AskSelectActivity extends BaseActivity implements View.OnClickListener {

	/** 提问对象Action，获取提问对象数据 */
	private QuestionAction askAction;

	private AskSelectAdapter askSelectAdapter;// 提问对象适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strategy_activity_layout);
		super.initView();
		initXListView();
		initNotDataView();
		showLeftButton("提问对象", R.xml.detail_back_click);
		setTitleBackgroundColor(getResources().getColor(R.color.white));
		setTitleTextColor(Color.parseColor("#121212"));

		// Must run before loadData below, which reads askSelectAdapter; while the adapter is still
		// null, loadData starts no refresh.
		ininData();

		initGestureEvent(listView, this);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉刷新头，位置需减一
				AskPeopleTree obj = (AskPeopleTree) askSelectAdapter
						.getItem(position - 1);
				Intent intent = new Intent();
				intent.putExtra("data", obj);
				AskSelectActivity.this.setResult(RESULT_OK, intent);
				finishactivity(AskSelectActivity.this);
			}
		});

		loadData(askSelectAdapter);
		// The list has no paging, so the load-more footer is hidden right after the first refresh
		// is requested.
		showLoadMore(false);
	}

	private void ininData() {

		askSelectAdapter = new AskSelectAdapter(this);
		setAdater(askSelectAdapter);

		askAction = new QuestionAction(this);
		askAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Ends both the refresh and load-more indicators before any branch, so they stop
				// on success, on an error status and on no response alike.
				stopRefresh();
				Object object = askAction.getData();
				if (object != null) {
					AskPeopleTreeList askPeopleTreeList = (AskPeopleTreeList) object;
					if (askPeopleTreeList.getStatus() == 2002) {
						List<AskPeopleTree> askPeopleTrees = askPeopleTreeList
								.getData();
						// A 2002 status with a null or empty list changes nothing: the old rows,
						// the empty view and pull refresh stay as they were.
						if (askPeopleTrees != null && askPeopleTrees.size() > 0) {
							if (isRefresh) {
								askSelectAdapter.clear();
							}
							List<Object> objs = dataHandleToList(askPeopleTrees);
							askSelectAdapter.addData(objs, isRefresh);

							uiNotDataView.gone();
							// After the first load that shows rows, further pull refreshes are
							// turned off.
							listView.setPullRefreshEnable(false);
						}
					} else {
						alertView.show(R.drawable.network_error,
								askPeopleTreeList.getMsg());
					}

				} else {
					showLoadMore(false);
					// hasNoData returns true when the adapter is empty. The empty view appears only
					// on a refresh that got no response and has nothing listed.
					if (isRefresh && hasNoData(askSelectAdapter)) {
						uiNotDataView.show();
					}
				}

			}
		});

	}

	/**
	 * 把返回的数据转换成list
	 * 
	 * @param askPeopleTrees
	 *            List<AskPeopleTree>
	 * @return List<Object>
	 */
	private List<Object> dataHandleToList(List<AskPeopleTree> askPeopleTrees) {
		// Keeps input order and makes one SubCategory per tree; e.g. two trees named A and B, with
		// 3 and 0 children, give two entries holding 3 and 0 items.
		List<Object> types = new ArrayList<Object>();

		for (int i = 0; i < askPeopleTrees.size(); i++) {
			AskPeopleTree askPeopleTree = askPeopleTrees.get(i);
			SubCategory category = new SubCategory(askPeopleTree.getName());
			category.addItems(askPeopleTree.getChildren());
			types.add(category);

		}

		return types;
	}

	@Override
	protected void onLoadData() {
		super.onLoadData();

		// The request is sent even with no network; the alert only tells the user why it may fail.
		askAction.getAskPeopleTree();
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reports RESULT_OK with no intent, so the caller receives no "data" extra.
		case R.id.btnBack:
			this.setResult(RESULT_OK, null);
			break;
		default:
			break;
		}
	}

}
