/*
 * Stateless static helpers that decode image files at reduced size, rotate, scale or mirror
 * bitmaps, and write them out as JPEG at full quality.
 */
package net.dravator.main.help;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding, transforming and saving.
 */
public class ImageDispose {

	/**
	 * Decodes the file scaled down by a power of two so it fits within maxWidth x maxHeight.
	 */
	public static Bitmap getBitmapFromFile(File file, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight; no pixels are loaded.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int sample = 1;
		// Doubles the sample while one more halving still reaches a limit; e.g. 4000x3000 with max
		// 1000x1000 ends at 4, giving about 1000x750.
		while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}

	/**
	 * Rotates by degree, scales by scale and mirrors: reverseflag 1 flips left-right, 2 flips
	 * top-bottom, 0 leaves it.
	 */
	public static Bitmap toMatrix(Bitmap bitmap, float degree, float scale, int reverseflag) {
		Matrix matrix = new Matrix();
		// The post calls apply in order: rotate, then scale, then mirror.
		matrix.postRotate(degree);
		matrix.postScale(scale, scale);
		if (reverseflag == 1) {
			matrix.postScale(-1, 1);
		} else if (reverseflag == 2) {
			matrix.postScale(1, -1);
		}
		// Filtering smooths the transformed pixels. This method does not recycle the source
		// bitmap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG has no alpha, so transparent areas are lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Writes the bitmap as a JPEG to path, making its directory when needed.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			// Write errors are printed, not thrown, so callers cannot tell that a save failed.
			e.printStackTrace();
		}
	}
}
