/*
 * Appends the screen width in pixels as a width parameter, using & when the URL already has a
 * query. For example, a.jpg becomes a.jpg?width=1080.
 */
package net.dravator.temp.help;

import net.dravator.temp.application.UIApplication;

/**
 * 图片地址附加屏幕宽度, 由服务器返回适合屏幕的尺寸
 */
public class GetScreenSizeImgUrl {

	public static String getScreenSizeImgUrl(String imgUrl) {
		int width = UIApplication.application.getResources().getDisplayMetrics().widthPixels;
		return imgUrl + (imgUrl.contains("?") ? "&" : "?") + "width=" + width;
	}
}
