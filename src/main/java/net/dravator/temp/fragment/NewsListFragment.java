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
 * 新闻列表栏目: the news of a column (action, mid, moduleType), fifteen a page, each row a picture,
 * title and summary; a tap opens the news by its type.
 */
public class NewsListFragment extends ColumnListFragment {

	protected NewsModelAction newsModelAction;

	public NewsListFragment() {
	}

	public NewsListFragment(String action, String mid, String moduleType) {
		putArgs("action", action, "mid", mid, "moduleType", moduleType);
	}

	@Override
	protected BaseAdapter createAdapter() {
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
		return (List) data;
	}

	@Override
	protected boolean hasNextPage(int pageCount) {
		return newsModelAction.hasNextPage(pageCount);
	}

	protected HashMap<String, Object> requestParams() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", arg("action"));
		requestParams.put("pageSize", "15");
		requestParams.put("mid", arg("mid"));
		requestParams.put("moduleType", arg("moduleType"));
		return requestParams;
	}

	@Override
	public void onLoadData() {
		newsModelAction.setRequestParams(requestParams());
		super.onLoadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The pull header is row 0.
		openNews((NewsModel) adapter.getItem(position - 1));
	}

	protected void openNews(NewsModel newsModel) {
		Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(), newsModel);
	}

	/**
	 * An outside link (isLink 2) opens in the browser, anything else by its type.
	 */
	protected void openLinkOrNews(NewsModel newsModel) {
		if (newsModel.getIsLink() == 2) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsModel.getLinkUrl())));
		} else {
			openNews(newsModel);
		}
	}
}
