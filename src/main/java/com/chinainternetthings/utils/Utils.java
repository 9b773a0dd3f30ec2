/*
 * Shared zgws helper that hands an ad's link and title in a Bundle to a launcher method found by
 * class name.
 */
package com.chinainternetthings.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.dravator.temp.common.Reflection;

/**
 * 中国网事公共方法
 */
public class Utils {

	/**
	 * 广告跳转: 在应用内网页打开广告链接
	 */
	public static void AdvSkipt(String url, String title, Context context) {
		// A null or empty URL opens nothing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("linkUrl", url);
		bundle.putString("title", title);
		// The target is named by a string, so renaming it is not caught by the compiler.
		Reflection.callLauncher("net.dravator.main.activity.WapDetailActivity", "launcher",
				context, bundle);
	}
}
