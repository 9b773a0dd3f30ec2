/*
 * Reads the Exif orientation of the file at path and returns the bitmap rotated clockwise to
 * match. Only 90, 180 and 270 are applied, so mirrored orientations and unreadable files leave the
 * bitmap unchanged.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 按照片的 Exif 方向旋转图片
 */
public class BitmapRotateUtil {

	public static Bitmap checkBitmapAngleToAdjust(String path, Bitmap bitmap) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		// createBitmap can return the same object. The source is recycled only when a new bitmap
		// was made, so callers must use the returned bitmap from then on.
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
