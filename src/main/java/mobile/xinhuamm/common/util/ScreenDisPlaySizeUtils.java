/*
 * Reads the pixel width of the default display through the window service.
 */
package mobile.xinhuamm.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Width of the default display in pixels.
 */
public class ScreenDisPlaySizeUtils {

	public static int width(Context context) {
		return metrics(context).widthPixels;
	}

	private static DisplayMetrics metrics(Context context) {
		// Fills a fresh DisplayMetrics on every call; the context must provide the window service.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
