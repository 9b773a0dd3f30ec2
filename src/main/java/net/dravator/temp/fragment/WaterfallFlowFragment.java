/*
 * Shows a column's photos in a waterfall layout, using the default image-set request. The column
 * title is handed to the adapter for the detail screen.
 */
package net.dravator.temp.fragment;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.adapter.WatherFlowAdapter;
import net.dravator.temp.bean.ImgModel;

/**
 * 瀑布流拍客栏目: 图片按原比例显示, 点击打开详情; title 为栏目名, 传给详情页
 */
public class WaterfallFlowFragment extends RequestListFragment {

	public WaterfallFlowFragment() {
	}

	public WaterfallFlowFragment(String mid, double key, String title) {
		// Only mid and title are stored as arguments; key is not kept.
		putArgs("mid", mid, "title", title);
	}

	@Override
	protected BaseAdapter createAdapter() {
		WatherFlowAdapter flowAdapter = new WatherFlowAdapter(getActivity());
		// The title is read from the arguments when the adapter is built, so it must be set before
		// onActivityCreated.
		flowAdapter.setTitle(arg("title"));
		return flowAdapter;
	}

	@Override
	protected void clearRows() {
		((WatherFlowAdapter) adapter).clear();
	}

	/**
	 * New rows are appended at the end of the flow, so a refresh depends on clearRows having
	 * emptied the adapter first.
	 */
	@Override
	protected void addRows(List rows) {
		((WatherFlowAdapter) adapter).addItemLast((ArrayList<ImgModel>) rows, true);
	}
}
