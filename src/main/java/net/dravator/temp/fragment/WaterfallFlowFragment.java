package net.dravator.temp.fragment;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.adapter.WatherFlowAdapter;
import net.dravator.temp.bean.ImgModel;

/**
 * 瀑布流拍客栏目: shots at their own aspect ratio; a tap opens the shot's detail. title is the
 * column name handed to the detail screen; the router's random number is not used for the list.
 */
public class WaterfallFlowFragment extends RequestListFragment {

	public WaterfallFlowFragment() {
	}

	public WaterfallFlowFragment(String mid, double key, String title) {
		putArgs("mid", mid, "title", title);
	}

	@Override
	protected BaseAdapter createAdapter() {
		WatherFlowAdapter flowAdapter = new WatherFlowAdapter(getActivity());
		flowAdapter.setTitle(arg("title"));
		return flowAdapter;
	}

	@Override
	protected void clearRows() {
		((WatherFlowAdapter) adapter).clear();
	}

	@Override
	protected void addRows(List rows) {
		((WatherFlowAdapter) adapter).addItemLast((ArrayList<ImgModel>) rows, true);
	}
}
