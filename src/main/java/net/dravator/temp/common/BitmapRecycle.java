/*
 * Frees a bitmap's pixel memory and skips null or already recycled bitmaps, so calling it twice
 * does nothing the second time.
 */
package net.dravator.temp.common;

import android.graphics.Bitmap;

/**
 * 回收图片内存
 */
public class BitmapRecycle {

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
