/*
 * Turns a bitmap into a circular ARGB_8888 image cut from its centered square, with a shared
 * lazily created instance.
 */
package net.dravator.temp.help;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 把图片裁成圆形 (头像)
 */
public class BitMapCirUnits {

	private static BitMapCirUnits bitMapCirUnits;

	public static synchronized BitMapCirUnits getIns() {
		if (bitMapCirUnits == null) {
			bitMapCirUnits = new BitMapCirUnits();
		}
		return bitMapCirUnits;
	}

	/**
	 * 取图片中间的正方形, 裁成圆形
	 */
	public Bitmap doHandle(Bitmap bitmap) {
		// The side is the shorter dimension; a 200x100 input gives a 100x100 output.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent, so everything outside the circle stays
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the source bitmap only where the circle was already drawn, which clips the
		// image to the circle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centers the square crop: for 200x100, left is (200-100)/2 = 50 and top is 0, so the
		// source rect is 50,0 to 150,100.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}
}
