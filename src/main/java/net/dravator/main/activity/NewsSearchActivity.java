/*
 * Runs news keyword search on a screen with two panels: a history panel (scrollLayout) of saved
 * keywords and a results panel (frameList) shown in an NMNewsModleAdapter list. initWidget loads
 * history through NewsHistoryAction and then calls doSearch(), which only creates searchAction and
 * its listener. No request is sent until doSearch(String, boolean) runs, so that method must not
 * be reached before initWidget finishes. A keyword from the search button or a history tap goes
 * through keyClick. keyClick saves the keyword, starts a refreshing search, hides the keyboard and
 * swaps to the results panel. Paging goes through onLoadData with the stored key, and emptying the
 * text field brings back the history panel.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import net.dravator.temp.common.KeyboardManager;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsHistoryAction;
import net.dravator.temp.action.NewsSearchAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsHistoryModel;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.network.NetWork;
import net.dravator.temp.view.ScrollViewNestListView;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NewsSearchActivity extends BaseActivity implements View.OnClickListener {

	/* content view */
	private LinearLayout searLayout;
	private FrameLayout frameList;
	private EditText searchKey;
	private ImageView ivClearkey;
	private ScrollView scrollLayout;
	private ScrollViewNestListView historyListView;
	private Button btnSearch, btnClearHistory;
	private ImageView ivEmpty;
	private TextView tvNullSearch;
	/* param */
	private String key = "";
	private NewsSearchAction searchAction;
	private NewsHistoryAction newsHistoryAction;
	/**
	 * Last history list returned for doType 1 or 2; setClearButtonVisibility reads it to decide
	 * whether the clear-history button is shown.
	 */
	private ArrayList<NewsHistoryModel> newsHistories = null;

	/* adapter */
	private NMNewsModleAdapter newsAdapter;
	private PowerAdapter<NewsHistoryModel> newsHistoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_search_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		initWidget();
		initGestureEvent(searLayout, this);
	}

	private void initWidget() {
		showLeftButton(getString(R.string.str_search), R.xml.white_back_click);
		// The shared list only grows through load-more, because pull-to-refresh is turned off.
		super.initXListView();
		listView.normalHeadView();
		listView.setPullRefreshEnable(false);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		ivEmpty = (ImageView) findViewById(R.id.ivEmpty);
		frameList = (FrameLayout) findViewById(R.id.fllist);
		searLayout = (LinearLayout) findViewById(R.id.llSearch);
		searchKey = (EditText) findViewById(R.id.etSearch);
		searchKey.addTextChangedListener(watcher);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnSearch.setOnClickListener(this);
		ivClearkey = (ImageView) findViewById(R.id.ivClearIcon);
		ivClearkey.setVisibility(View.GONE);
		ivClearkey.setOnClickListener(this);
		scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
		historyListView = (ScrollViewNestListView) findViewById(R.id.historyListView);
		historyListView.setOnItemClickListener(new OnItemHistoryClick());
		tvNullSearch = (TextView) findViewById(R.id.tvNullSearch);
		btnClearHistory = (Button) findViewById(R.id.btnClearHistory);
		btnClearHistory.setOnClickListener(this);
		getNewsHistory();
		// Binds the model fields imgUrl, title and description into each result row.
		newsAdapter = new NMNewsModleAdapter(this, R.layout.nm_news_txt_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary }, NewsModel.class,
				new String[] { "imgUrl", "title", "description" });
		setAdater(newsAdapter);
		// Only prepares searchAction; results appear only after keyClick or onLoadData send a
		// request.
		doSearch();
	}

	private void getNewsHistory() {
		newsHistoryAdapter = new PowerAdapter<NewsHistoryModel>(this, R.layout.nearby_history_item_layout,
				new int[] { R.id.tvHistoryKey }, NewsHistoryModel.class, new String[] { "history" }) {
		};
		historyListView.setAdapter(newsHistoryAdapter);
		newsHistoryAction = new NewsHistoryAction(NewsSearchActivity.this);
		newsHistoryAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = newsHistoryAction.getData();
				if (null != object) {
					// doType 1 replaces the history rows, 2 appends without clearing, and 3 (after
					// delete-all) empties the list; any other value changes nothing. Null data
					// always falls back to the empty-history view.
					switch (newsHistoryAction.getDoType()) {
					case 1:
						newsHistories = (ArrayList<NewsHistoryModel>) object;
						if (newsHistories != null && newsHistories.size() > 0) {
							showHistory();
							newsHistoryAdapter.clear();
							newsHistoryAdapter.addAll(newsHistories, true);
						} else {
							noHistory();
						}
						break;
					case 2:
						newsHistories = (ArrayList<NewsHistoryModel>) object;
						if (newsHistories != null && newsHistories.size() > 0) {
							showHistory();
							newsHistoryAdapter.addAll(newsHistories, true);
						} else {
							noHistory();
						}
						break;
					case 3:
						newsHistoryAdapter.clear();
						newsHistoryAdapter.notifyDataSetChanged();
						noHistory();
						break;
					}
				} else {
					noHistory();
				}
			}
		});
		newsHistoryAction.findNewsHistory();
	}

	/**
	 * Works only while the network is reported up; otherwise it shows the network error and
	 * neither saves nor searches.
	 */
	public void keyClick(String historyKey) {
		if (NetWork.getNetworkStatus()) {
			newsHistoryAction.saveNewsHistory(historyKey);
			doSearch(historyKey, true);
			disableInputSoft(searchKey);
			// Moves the cursor to the end of the keyword. Both callers take the key from the
			// field's own text (trimmed, so never longer), which keeps the index in range.
			searchKey.setSelection(historyKey.length());
			alertView.showProgress(R.string.loading);
			frameList.setAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
			scrollLayout.setVisibility(View.GONE);
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	private void doSearch() {
		searchAction = new NewsSearchAction(this);
		searchAction.setTaskListener(new BaseAction.TaskListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				Object object = searchAction.getData();
				if (null != object) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					if (alNews != null && alNews.size() > 0) {
						// isRefresh comes from the base class; keyClick passes true, so a new
						// keyword replaces the old rows, while load-more pages append.
						if (isRefresh) {
							newsAdapter.clear();
						}
						newsAdapter.addAll(alNews, true);
					}
					alertView.show(R.drawable.request_success, "加载完成");
					frameList.setVisibility(View.VISIBLE);
					scrollLayout.setVisibility(View.GONE);
					ivEmpty.setVisibility(View.GONE);
					// alNews is non-null here because object was non-null. Whether another page
					// exists is judged from this page's row count.
					boolean hasNextPage = searchAction.hasNextPage(alNews.size());
					showLoadMore(hasNextPage);
					stopRefresh();
				} else {
					stopRefresh();
					showLoadMore(false);
					// The empty placeholder appears only when the adapter holds no rows, so a
					// failed later page keeps the rows already shown.
					if (hasNoData(newsAdapter)) {
						ivEmpty.setVisibility(View.VISIBLE);
						alertView.show(R.drawable.network_error, "暂无搜索到内容");
					}
				}
			}

			@Override
			public void onPreExecute() {
			}
		});
	}

	private void noHistory() {
		btnClearHistory.setVisibility(View.GONE);
		historyListView.setVisibility(View.GONE);
		tvNullSearch.setVisibility(View.VISIBLE);
	}

	private void showHistory() {
		btnClearHistory.setVisibility(View.VISIBLE);
		historyListView.setVisibility(View.VISIBLE);
		tvNullSearch.setVisibility(View.GONE);
	}

	/**
	 * Starts a refresh only when no results are listed, so existing rows are not reloaded.
	 */
	public void loadData() {
		if (newsAdapter != null && newsAdapter.getCount() == 0) {
			startRefresh();
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		// Reuses the stored key and the base class's refresh flag. The request is sent even when
		// offline, and the error is shown afterwards.
		doSearch(key, isRefresh);
		if (UIApplication.application.isHasNetWork()) {
			ivEmpty.setVisibility(View.GONE);
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	/**
	 * searchRange is read from the application-wide field on each call, so every page of one
	 * search uses its current value.
	 */
	private void doSearch(String keyWords, boolean refresh) {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/getnewslist");
		requestParams.put("key", keyWords);
		requestParams.put("searchRange", UIApplication.searchRange);
		searchAction.setRequestParams(requestParams);
		searchAction.execute(refresh);
	}

	private class OnItemHistoryClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
			// Setting key here makes later load-more pages and the duplicate check in onClick use
			// the tapped keyword.
			key = newsHistoryAdapter.getItem(pos).getHistory();
			searchKey.setText(key);
			keyClick(key);
		}
	}

	private TextWatcher watcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// Any non-blank text shows the clear icon and hides clear-history. Blank text resets to
		// the history panel and shows clear-history again only when saved keywords exist.
		public void afterTextChanged(Editable s) {
			String seachKey = searchKey.getText().toString().trim();
			if (seachKey.length() > 0) {
				ivClearkey.setVisibility(View.VISIBLE);
				btnClearHistory.setVisibility(View.GONE);
			} else {
				// Passes false because the field is already empty; clearing it again from inside
				// the watcher is not needed.
				clearData(false);
				setClearButtonVisibility();
			}
		}
	};

	private void setClearButtonVisibility() {
		if (newsHistories != null && newsHistories.size() > 0) {
			btnClearHistory.setVisibility(View.VISIBLE);
		} else {
			btnClearHistory.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSearch) {
			if (!TextUtils.isEmpty(searchKey.getText().toString().trim())) {
				// Pressing search again with the same keyword as key does nothing, so no duplicate
				// history entry or request is made.
				if (!key.equals(searchKey.getText().toString().trim())) {
					key = searchKey.getText().toString().trim();
					if (!hasNoData(newsAdapter)) {
						newsAdapter.clear();
					}
					keyClick(key);
				}
			} else {
				ToastView.showToast("请输入搜索关键字");
			}
		} else if (v.getId() == R.id.ivClearIcon) {
			clearData(true);
		} else if (v.getId() == R.id.btnClearHistory) {
			// The result comes back through the history listener as doType 3, which empties the
			// history list.
			newsHistoryAction.delAllNewsHistory();
		}
	}

	/**
	 * clickClear is true only for the clear icon; it empties the field, which fires the watcher.
	 * Results are always dropped and the history panel is shown.
	 */
	private void clearData(boolean clickClear) {
		if (clickClear) {
			searchKey.setText("");
		}
		ivClearkey.setVisibility(View.GONE);
		newsAdapter.clear();
		frameList.setVisibility(View.GONE);
		scrollLayout.setVisibility(View.VISIBLE);
		scrollLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_left_in));
		ivEmpty.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		super.onItemClick(parent, view, pos, id);
		// The tapped position is shifted down by one before the lookup, so list position 1 maps to
		// adapter item 0.
		NewsModel newsModel = newsAdapter.getItem(pos - 1);
		// TemplateLogic.skipToDetail is found by its name string, so renaming that class or method
		// breaks this only at run time.
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", this, newsModel);
	}

	private void disableInputSoft(EditText editText) {
		// The keyboard is hidden only when the field has focus; otherwise nothing is done.
		if (editText != null && editText.isFocused()) {
			KeyboardManager.getStance().hidenSoftKeyboard(this, editText.getWindowToken());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	};
}
