/*
 * City column that shows its child sections as a four-column icon grid backed by IndexGridAdapter.
 * It adds needimg=1 to the parent's request parameters, and when links arrive it puts the whole
 * list into the adapter and redraws the grid.
 */
package net.dravator.temp.fragment;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.adapter.IndexGridAdapter;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 城市栏目: 子栏目 (各市县) 图标宫格, 点击打开该栏目
 */
public class CityFragment extends LinkGridFragment {

	public CityFragment() {
	}

	public CityFragment(String mid) {
		// Kept as a Fragment argument so the value survives when the Fragment is recreated.
		putArgs("mid", mid);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new IndexGridAdapter<ShowLinkedModel>(getActivity());
	}

	@Override
	protected int numColumns() {
		return 4;
	}

	@Override
	protected HashMap<String, Object> requestParams() {
		HashMap<String, Object> params = super.requestParams();
		params.put("needimg", "1");
		return params;
	}

	@Override
	protected void showLinks(List<ShowLinkedModel> list) {
		((IndexGridAdapter<ShowLinkedModel>) adapter).setList(list, 0, list.size());
		adapter.notifyDataSetChanged();
	}
}
