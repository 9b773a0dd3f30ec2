/*
 * Lists a column's image sets through the RequestListFragment paging request. Tapping an image set
 * opens the photo browser for that set, passing its id and title.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.adapter.ImgListAdapter;
import net.dravator.temp.bean.ImgModel;

/**
 * 图片栏目: 每行两张图, 点击浏览该图集
 */
public class ImgListFragment extends RequestListFragment {

	public ImgListFragment() {
	}

	public ImgListFragment(String mid) {
		putArgs("mid", mid);
	}

	@Override
	protected BaseAdapter createAdapter() {
		ImgListAdapter<ImgModel> imgAdapter = new ImgListAdapter<ImgModel>(getActivity());
		imgAdapter.setOnItemClickCallBack(new ImgListAdapter.IOnItemClickCallBack() {

			@Override
			public void onItemclickCallBack(ImgModel imgModel) {
				Bundle extras = new Bundle();
				// Concatenating with "" turns the numeric id into the string the browser expects,
				// for example 37 becomes "37".
				extras.putString("themeId", "" + imgModel.getId());
				extras.putString("title", imgModel.getTitle());
				SubjectPhotoBrowserActivity.launcher(getActivity(), SubjectPhotoBrowserActivity.class, extras);
			}
		});
		return imgAdapter;
	}

	/**
	 * Both casts assume adapter is the ImgListAdapter built in createAdapter and that rows is an
	 * ArrayList; any other type throws ClassCastException.
	 */
	@Override
	protected void clearRows() {
		((ImgListAdapter<ImgModel>) adapter).clear();
	}

	@Override
	protected void addRows(List rows) {
		((ImgListAdapter<ImgModel>) adapter).setList((ArrayList<ImgModel>) rows, true);
	}
}
