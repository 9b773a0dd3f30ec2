/*
 * Static helpers that display a URL into an ImageView through the shared Universal Image Loader
 * instance, which App.initImageLoad must configure first.
 */
package com.chinainternetthings.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载 (Universal Image Loader, 由 App.initImageLoad 初始化)
 */
public class ImageLoaderUtil {

	public static void display(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/**
	 * 加载中及失败时显示默认图
	 */
	public static void display(ImageView imageView, String url, int defaultRes) {
		// A new options object is built on each call; the default image covers loading, a null or
		// empty URL, and failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * Same as the two-argument display.
	 */
	public static void displayImage(ImageView imageView, String url) {
		display(imageView, url);
	}
}
