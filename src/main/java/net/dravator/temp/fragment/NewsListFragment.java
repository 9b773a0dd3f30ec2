/*
 * Pages through news items for a column, using the action, mid and moduleType stored as fragment
 * arguments. createAction keeps the NewsModelAction so that onLoadData can reset its parameters
 * before each load, and so paging can ask it whether more pages remain. Taps open the item through
 * TemplateLogic, and subclasses can send external links to the browser instead.
 */
package net.dravator.temp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.NewsModleAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;

/**
 * 新闻列表栏目: 按 action、mid、moduleType 分页取新闻, 点击按类型打开
 */
public class NewsListFragment extends ColumnListFragment {

	/**
	 * Set in createAction and used by hasNextPage and onLoadData, so it must not be null by the
	 * time either is called.
	 */
	protected NewsModelAction newsModelAction;

	public NewsListFragment() {
	}

	public NewsListFragment(String action, String mid, String moduleType) {
		// The values are stored as arguments rather than fields so requestParams can read them
		// back through arg().
		putArgs("action", action, "mid", mid, "moduleType", moduleType);
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The adapter gets four view ids but only three field names; the mapping from ids to
		// fields is left to NewsModleAdapter.
		return new NewsModleAdapter(getActivity(), R.layout.nm_news_txt_item_layout,
				new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary }, NewsModel.class,
				new String[] { "imgUrl", "title", "description" });
	}

	@Override
	protected BaseAction createAction() {
		newsModelAction = new NewsModelAction(getActivity());
		return newsModelAction;
	}

	@Override
	protected List rowsOf(Object data) {
		// The action's data is expected to already be the row list; anything else throws
		// ClassCastException here.
		return (List) data;
	}

	@Override
	protected boolean hasNextPage(int pageCount) {
		// Paging is decided by the action, which knows the count from the last response.
		return newsModelAction.hasNextPage(pageCount);
	}

	protected HashMap<String, Object> requestParams() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", arg("action"));
		// The page size is fixed at 15 rows per request.
		requestParams.put("pageSize", "15");
		requestParams.put("mid", arg("mid"));
		requestParams.put("moduleType", arg("moduleType"));
		return requestParams;
	}

	@Override
	public void onLoadData() {
		// Parameters are rebuilt from the arguments on every load, so the super call always sends
		// the current action, mid and moduleType.
		newsModelAction.setRequestParams(requestParams());
		super.onLoadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// 第0行是下拉刷新头
		openNews((NewsModel) adapter.getItem(position - 1));
	}

	/**
	 * Delegates to TemplateLogic.skipToDetail by reflection, so this class does not depend on that
	 * class at compile time.
	 */
	protected void openNews(NewsModel newsModel) {
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
	}

	/**
	 * 外链 (isLink 2) 用浏览器打开, 其他按类型打开
	 */
	protected void openLinkOrNews(NewsModel newsModel) {
		// Only isLink 2 leaves the app. A null or malformed link URL is passed to Uri.parse
		// unchecked.
		if (newsModel.getIsLink() == 2) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsModel.getLinkUrl())));
		} else {
			openNews(newsModel);
		}
	}
}
