/*
 * News column whose rows each show a big image with a title, source and date, held in a
 * NewsLuzhouAdapter. A tap marks the item read through UtilsMethod and in the adapter, then opens
 * it.
 */
package net.dravator.temp.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.dravator.main.adapter.NewsLuzhouAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.help.UtilsMethod;

/**
 * 大图带标题栏目: 每行一张大图及标题、来源、日期
 */
public class BigImgAndTitleFragment extends NewsListFragment {

	public BigImgAndTitleFragment() {
	}

	/**
	 * Passed on to super as action, mid and moduleType, an order that differs from this
	 * constructor's parameters.
	 */
	public BigImgAndTitleFragment(String mid, String action, String moduleType) {
		super(action, mid, moduleType);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new NewsLuzhouAdapter(getActivity());
	}

	@Override
	protected void clearRows() {
		((NewsLuzhouAdapter) adapter).clear();
	}

	@Override
	protected void addRows(List rows) {
		((NewsLuzhouAdapter) adapter).addNewsList((ArrayList<NewsModel>) rows);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行是下拉刷新头
		NewsModel newsModel = (NewsModel) adapter.getItem(position - 1);
		// The read mark is recorded before openLinkOrNews runs.
		UtilsMethod.read(newsModel.getId());
		((NewsLuzhouAdapter) adapter).read(newsModel.getId());
		openLinkOrNews(newsModel);
	}
}
