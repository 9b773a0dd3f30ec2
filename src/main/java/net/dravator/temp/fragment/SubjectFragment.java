/*
 * Lists a column's image sets one per row, with the large image and the title, through the default
 * RequestListFragment request.
 */
package net.dravator.temp.fragment;

import android.widget.BaseAdapter;

import net.dravator.dangzeng.R;
import net.dravator.temp.adapter.SubjectAdapter;
import net.dravator.temp.bean.ImgModel;

/**
 * 专题图集栏目: 每行一张大图和标题, 点击浏览该图集
 */
public class SubjectFragment extends RequestListFragment {

	public SubjectFragment() {
	}

	public SubjectFragment(String mid) {
		putArgs("mid", mid);
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Three view ids are given but only two field names; the ibtnLvyou id is left to
		// SubjectAdapter.
		return new SubjectAdapter(getActivity(), R.layout.img_title_item_layout,
				new int[] { R.id.ivItemImg, R.id.tvItemTitle, R.id.ibtnLvyou }, ImgModel.class,
				new String[] { "imgUrl", "title" });
	}
}
