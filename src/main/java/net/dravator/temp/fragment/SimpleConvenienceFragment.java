/*
 * Shows a column's service entries as a three-column grid of titles. The data comes from
 * LinkGridFragment's single request.
 */
package net.dravator.temp.fragment;

import android.widget.BaseAdapter;

import com.ab.base.adapter.PowerAdapter;

import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 简易便民栏目: 服务入口名称宫格, 点击打开入口
 */
public class SimpleConvenienceFragment extends LinkGridFragment {

	public SimpleConvenienceFragment() {
	}

	public SimpleConvenienceFragment(String mid) {
		putArgs("mid", mid);
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The empty braces make an anonymous subclass of PowerAdapter, with the title field bound
		// to tvConvenienceTitle.
		return new PowerAdapter<ShowLinkedModel>(getActivity(), R.layout.simple_convenience_item_layout,
				new int[] { R.id.tvConvenienceTitle }, ShowLinkedModel.class, new String[] { "title" }) {
		};
	}

	@Override
	protected int numColumns() {
		return 3;
	}

	/**
	 * Clearing first makes each result replace the grid rather than append to it.
	 */
	@Override
	protected void showLinks(List<ShowLinkedModel> list) {
		((PowerAdapter<ShowLinkedModel>) adapter).clear();
		((PowerAdapter<ShowLinkedModel>) adapter).addAll(list, true);
	}
}
