/*
 * Reads display information: the default Display from the window service, and a width bucket from
 * 1 to 4 based on pixel width.
 */
package net.dravator.temp.help;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class ScreenSize {

	public static Display getDisplay(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}

	/**
	 * 按屏幕宽度分档 (启动图规格): 1 ≤480, 2 ≤720, 3 ≤1080, 4 更大
	 */
	public static int getScreenSizeIndex(Context context) {
		// Boundaries are inclusive, so exactly 720 px gives 2 and 721 gives 3.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		if (width <= 480) {
			return 1;
		} else if (width <= 720) {
			return 2;
		} else if (width <= 1080) {
			return 3;
		}
		return 4;
	}
}
