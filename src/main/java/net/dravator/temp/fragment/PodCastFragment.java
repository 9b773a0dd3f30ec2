/*
 * Shows a column's podcasts, with rows loaded by the RequestListFragment default image-set
 * request. A tap opens the podcast detail screen with the item's id as a string.
 */
package net.dravator.temp.fragment;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.activity.PodCastDetailActivity;
import net.dravator.temp.adapter.PodCastAdapter;
import net.dravator.temp.bean.ImgModel;

/**
 * 播客栏目: 每行两个播客, 点击打开详情
 */
public class PodCastFragment extends RequestListFragment {

	public PodCastFragment() {
	}

	public PodCastFragment(String mid) {
		putArgs("mid", mid);
	}

	@Override
	protected BaseAdapter createAdapter() {
		PodCastAdapter<ImgModel> podCastAdapter = new PodCastAdapter<ImgModel>(getActivity());
		podCastAdapter.setOnItemClickCallBack(new PodCastAdapter.IOnItemClickCallBack() {

			@Override
			public void onItemclickCallBack(ImgModel imgModel) {
				// The id goes as a plain string, for example id 5 becomes "5".
				PodCastDetailActivity.detailLauncher(getActivity(), imgModel.getId() + "");
			}
		});
		return podCastAdapter;
	}

	/**
	 * Both casts assume adapter is the PodCastAdapter from createAdapter and that rows is an
	 * ArrayList of ImgModel.
	 */
	@Override
	protected void clearRows() {
		((PodCastAdapter<ImgModel>) adapter).clear();
	}

	@Override
	protected void addRows(List rows) {
		((PodCastAdapter<ImgModel>) adapter).setList((ArrayList<ImgModel>) rows, true);
	}
}
