/*
 * Shows a list of news items through the PowerAdapter base class and opens a shooting screen for
 * the item the user picks. The constructor hands the base class two callbacks: one loads each
 * network image through ImageLoaderUtil, and one attaches a click listener to each row's button.
 * That listener packs the item's id and title into a Bundle for CustomShootActivity.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.dangzeng.R;
import net.dravator.temp.activity.CustomShootActivity;
import net.dravator.temp.bean.NewsModel;

public class ThemePhotoAdapter extends PowerAdapter<NewsModel> {

	/**
	 * Among the views the base class passes in, only the one with id ibtnLvyou gets a listener,
	 * and it is built for the item at this position.
	 */
	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.ibtnLvyou) {
				NewsModel newsModel = getItem(position);
				itemView.setOnClickListener(new ItemClick(newsModel));
			}

		}
	};

	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			ImageLoaderUtil.display(imageView, imagePath);
		}

	};

	public ThemePhotoAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		// Both callbacks are registered after super has run, so the base class holds them before
		// any row is bound.
		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		setViewBinder(viewBinder);

	}

	public class ItemClick implements View.OnClickListener {

		NewsModel newsModel;

		public ItemClick(NewsModel newsModel) {
			this.newsModel = newsModel;
		}

		@Override
		public void onClick(View v) {
			Bundle extras = new Bundle();
			// The id goes in as a string: an id of 42 becomes "42".
			extras.putString("id", "" + newsModel.getId());
			extras.putString("title", newsModel.getTitle());
			CustomShootActivity.launcher(v.getContext(),
					CustomShootActivity.class, extras);
		}

	}
}
