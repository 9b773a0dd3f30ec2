/*
 * Column that shows each row as one large image, using a PowerAdapter that binds each NewsModel's
 * imgUrl to the image view and loads it through ImageLoaderUtil. The constructor chooses which
 * request action to use, and a tap opens the tapped model.
 */
package net.dravator.temp.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.NewsModel;

/**
 * 大图无标题栏目: 每行一张大图; isModilar 为 "1" 时列出子栏目, 否则列出新闻
 */
public class BigImgNoTitleFragment extends NewsListFragment {

	public BigImgNoTitleFragment() {
	}

	public BigImgNoTitleFragment(String mid, String isModilar, String moduleType) {
		// Example: isModilar "1" selects modilar/GetChildModilarWithImg, while "0", null or any
		// other value selects News/getnewslist; super receives action, mid and moduleType in that
		// order.
		super("1".equals(isModilar) ? "modilar/GetChildModilarWithImg" : "News/getnewslist", mid, moduleType);
	}

	@Override
	protected BaseAdapter createAdapter() {
		PowerAdapter<NewsModel> bigImgAdapter = new PowerAdapter<NewsModel>(getActivity(),
				R.layout.big_img_item_layout, new int[] { R.id.ivBigImg }, NewsModel.class, new String[] { "imgUrl" }) {
		};
		// ImageLoaderUtil fetches and shows the image; the position argument is not used.
		bigImgAdapter.setAdapterLoadNetWorkImgCallBack(new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {

			@Override
			public void loadImgCallBack(String url, ImageView imageView, int position) {
				ImageLoaderUtil.display(imageView, url);
			}
		});
		return bigImgAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第0行是下拉刷新头
		openLinkOrNews((NewsModel) adapter.getItem(position - 1));
	}
}
