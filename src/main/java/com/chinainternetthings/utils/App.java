/*
 * Base application that sets up the image loader and holds a network flag, the user id and the
 * screen size. hasNetWork starts true and changes only through setHasNetWork. isNetworkConnected
 * asks ConnectivityManager on every call, so the two can disagree.
 */
package com.chinainternetthings.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 应用基类：图片加载器、网络状态、屏幕尺寸
 */
public abstract class App extends Application {

	private boolean hasNetWork = true;

	/**
	 * 初始化图片加载器，图片缓存到指定目录
	 */
	public void initImageLoad(File cacheDir) {
		// The mkdirs result is ignored; an existing directory is kept as it is.
		cacheDir.mkdirs();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(options).build();
		// This must run before any ImageLoaderUtil call, since both use this single ImageLoader
		// instance.
		ImageLoader.getInstance().init(config);
	}

	public void setHasNetWork(boolean hasNetWork) {
		this.hasNetWork = hasNetWork;
	}

	public boolean isHasNetWork() {
		return hasNetWork;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network info means no connection at all.
		return info != null && info.isConnected();
	}

	/** 当前用户id，未登录为0 */
	public abstract int getUserId();

	/** 屏幕宽度(px) */
	public int getWidth() {
		return metrics().widthPixels;
	}

	/** 屏幕高度(px) */
	public int getHeight() {
		return metrics().heightPixels;
	}

	private DisplayMetrics metrics() {
		return getResources().getDisplayMetrics();
	}
}
