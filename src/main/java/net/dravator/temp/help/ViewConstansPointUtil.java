/*
 * Tests whether raw screen coordinates fall inside a shown view by building its on-screen
 * rectangle. A null or hidden view never contains the point. Rect.contains excludes the right and
 * bottom edges.
 */
package net.dravator.temp.help;

import android.graphics.Rect;
import android.view.View;

/**
 * 判断屏幕坐标是否落在控件内 (如侧滑时让出 ViewPager 的滑动)
 */
public class ViewConstansPointUtil {

	public static boolean checkViewConstansPoint(View view, int x, int y) {
		if (view == null || !view.isShown()) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight());
		return rect.contains(x, y);
	}
}
