/*
 * Lists a column's sub-themes with image and title. It uses the action from the fragment arguments
 * in place of the default image-set request, and parses the results as NewsModelList.
 */
package net.dravator.temp.fragment;

import android.widget.BaseAdapter;

import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.adapter.ThemePhotoAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;

/**
 * 主题拍栏目: 子主题的图片和标题, 点击打开该主题的随手拍
 */
public class ThemePhotoFragment extends RequestListFragment {

	public ThemePhotoFragment() {
	}

	public ThemePhotoFragment(String mid, String action) {
		putArgs("mid", mid, "action", action);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new ThemePhotoAdapter(getActivity(), R.layout.img_title_item_layout,
				new int[] { R.id.ivItemImg, R.id.tvItemTitle, R.id.ibtnLvyou }, NewsModel.class,
				new String[] { "imgUrl", "title" });
	}

	@Override
	protected RequestpPara createPara() {
		// The argument action sets both the request and the cache key, so two themes with the same
		// mid but different actions cache separately.
		return columnPara(arg("action"), NewsModelList.class);
	}

	@Override
	protected List rowsOf(Object data) {
		// Any other data type, or null, gives null rows.
		return data instanceof NewsModelList ? ((NewsModelList) data).getData() : null;
	}
}
