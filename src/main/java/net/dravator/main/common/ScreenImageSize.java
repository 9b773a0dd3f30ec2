/*
 * Reads the screen width and density once, when built, then turns dp margins and gaps into pixels
 * to size equal image slots.
 */
package net.dravator.main.common;

import android.content.Context;

import net.dravator.main.entitiy.ImageSize;

/**
 * Works out image slot sizes for list rows from the screen width.
 */
public class ScreenImageSize {

	private int screenWidth;
	private float density;

	public ScreenImageSize(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		density = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Splits the screen width, less the left and right margins and the gaps between the images
	 * (all in dp), into count equal slots; the height is the width times scale.
	 */
	public ImageSize calculateListImageSize(int marginDp, int spaceDp, int count, double scale) {
		// Adding 0.5 before the cast rounds to nearest; e.g. 3dp at density 1.5 is 4.5, which
		// becomes 5.
		int margin = (int) (marginDp * density + 0.5f);
		int space = (int) (spaceDp * density + 0.5f);
		// Leftover pixels are dropped; e.g. width 1080, margin 15, space 8, count 3 gives
		// (1080-30-16)/3 = 344. count must be positive.
		int width = (screenWidth - margin * 2 - space * (count - 1)) / count;
		int height = (int) (width * scale);
		return new ImageSize(width, height);
	}
}
