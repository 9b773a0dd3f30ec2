/*
 * Converts between dp and pixels with the display density, and reads the screen width.
 */
package mobile.xinhuamm.common.util;

import android.content.Context;

/**
 * Screen measures and dp/px conversion.
 */
public class UiUtils {

	public static float dp2px(Context context, int dp) {
		// Not rounded: 16 dp at density 2.0 gives 32.0 px; callers round as they need.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static float px2dp(Context context, int px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Screen width in pixels.
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
