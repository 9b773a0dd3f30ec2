/*
 * Decodes image files at reduced size and re-saves bitmaps as JPEG at quality 80. Decoding reads
 * only the image bounds first, then decodes once with a power-of-two sample size.
 */
package net.dravator.temp.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按尺寸缩放读取图片, 压缩图片文件
 */
public class BitmapScaleUtil {

	private static final int QUALITY = 80;

	/**
	 * 按屏幕大小读取图片
	 */
	public static Bitmap scaleBitmapToScreenSize(Context context, String path) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return scaleBitmap(path, dm.widthPixels, dm.heightPixels);
	}

	/**
	 * 读取不小于 width x height 的最小采样图片
	 */
	public static Bitmap scaleBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample while both halved dimensions still reach the target, so the result is
		// never smaller than requested. For a 4000x3000 image and a 1000x700 target, it stops at 4
		// and decodes 1000x750. A zero or negative target keeps sample 1, which decodes at full
		// size.
		if (width > 0 && height > 0) {
			while (options.outWidth / (sampleSize * 2) >= width
					&& options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片以 JPEG 压缩后写回文件 (减小上传大小), 返回该图片
	 */
	public static Bitmap resetBitmapQuality(Bitmap bitmap, String path) {
		// Overwrites the file at path; the same bitmap is returned even if writing failed.
		if (bitmap == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
