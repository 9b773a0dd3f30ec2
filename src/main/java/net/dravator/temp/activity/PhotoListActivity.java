/*
 * Shows images full screen in a ViewPager with a page counter and an optional caption. launcher
 * passes a theme id, a list of image URLs and a start index. initData uses the URLs when there are
 * any; otherwise it loads the atlas images for the theme id with a one-off BaseAction. Both paths
 * end in setPhotos, which replaces the shared imgUrls and imgTitles lists that the adapter and
 * showPage read, so the pager count, counter and captions follow the current lists.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.ShootDetailImgModelList;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.view.UIAlertView;

/**
 * 图片浏览: 左右滑动查看大图, 显示页码.
 * 传入的图片地址为空而有图集id时, 从服务器取图集的全部图片.
 */
public class PhotoListActivity extends BaseActivity {

	protected ViewPager viewPager;
	protected TextView tvCurrNum;
	protected TextView tvContent;
	protected ProgressBar proloading;
	protected ArrayList<String> imgUrls = new ArrayList<String>();
	protected ArrayList<String> imgTitles = new ArrayList<String>();
	private PhotoAdapter photoAdapter;

	public static void launcher(Context context, String themeId, ArrayList<String> imgUrls, int index) {
		Intent intent = new Intent(context, PhotoListActivity.class);
		intent.putExtra("themeId", themeId);
		intent.putStringArrayListExtra("imgUrls", imgUrls);
		intent.putExtra("index", index);
		// The cast requires an Activity context, which is needed to set the slide-in transition.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.photo_browser_layout);
		super.onCreate(savedInstanceState);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tvCurrNum = (TextView) findViewById(R.id.tvCurrNum);
		tvContent = (TextView) findViewById(R.id.tvContent);
		proloading = (ProgressBar) findViewById(R.id.proloading);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishactivity(PhotoListActivity.this);
			}
		});
		photoAdapter = new PhotoAdapter();
		viewPager.setAdapter(photoAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		initData();
	}

	protected void initData() {
		ArrayList<String> urls = getIntent().getStringArrayListExtra("imgUrls");
		String themeId = getIntent().getStringExtra("themeId");
		// Passed URLs have no captions, so titles are null and no caption is shown; with neither
		// URLs nor a theme id the pager stays empty.
		if (urls != null && urls.size() > 0) {
			setPhotos(urls, null, getIntent().getIntExtra("index", 0));
		} else if (!TextUtils.isEmpty(themeId)) {
			loadPhotos(themeId);
		}
	}

	/**
	 * 从服务器取图集的图片 (News/GetPicList)
	 */
	protected void loadPhotos(final String themeId) {
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
			return;
		}
		// The fetched list is passed to update and read back as a ShootDetailImgModelList in
		// onPostExecute.
		final BaseAction action = new BaseAction(this) {
			@Override
			protected void doInbackground() {
				update(HttpRequestHelper.getShootDetailImgList(themeId));
			}
		};
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				ShootDetailImgModelList list = (ShootDetailImgModelList) action.getData();
				if (list != null && list.getData() != null && list.getData().size() > 0) {
					ArrayList<String> urls = new ArrayList<String>();
					ArrayList<String> titles = new ArrayList<String>();
					// Each image contributes its URL and its title at the same index, so page n
					// shows title n; images fetched here always start at page 0.
					for (ImgModel imgModel : list.getData()) {
						urls.add(imgModel.getImgUrl());
						titles.add(imgModel.getTitle());
					}
					setPhotos(urls, titles, 0);
				} else {
					alertView.show(R.drawable.network_error, "没有图片");
				}
			}
		});
		action.execute(true);
	}

	protected void setPhotos(ArrayList<String> urls, ArrayList<String> titles, int index) {
		imgUrls = urls;
		imgTitles = titles == null ? new ArrayList<String>() : titles;
		// The adapter is notified before the pager moves, so the new count is known when the index
		// is set; showPage is called directly because the page listener reports only changes, and
		// the index may already be current.
		photoAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(index, false);
		showPage(index);
	}

	protected void showPage(int position) {
		// The counter is 1-based: position 2 of 5 images shows 3/5.
		tvCurrNum.setText((position + 1) + "/" + imgUrls.size());
		// Captions are optional per page: a missing or empty title hides the caption view, which
		// also covers the empty list used for passed URLs.
		if (position < imgTitles.size() && !TextUtils.isEmpty(imgTitles.get(position))) {
			tvContent.setText(imgTitles.get(position));
			tvContent.setVisibility(View.VISIBLE);
		} else {
			tvContent.setVisibility(View.GONE);
		}
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a fresh ImageView that is itself the page key, which is why
			// isViewFromObject compares identity and destroyItem removes that same view.
			ImageView imageView = new ImageView(PhotoListActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(imgUrls.get(position), imageView);
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
