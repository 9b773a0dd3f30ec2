/*
 * Shrinks pictures before upload by decoding them at a power-of-two sample size and re-encoding
 * them as JPEG, and makes video thumbnails fitted to a given size.
 */
package mobile.xinhuamm.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture compression and video thumbnails.
 */
public class BitmapUtils {

	private static final int MAX_SIDE = 800;

	/**
	 * Writes a scaled-down JPEG copy of the picture beside it and returns the copy's path.
	 */
	public static String bitmapToPath(String path) throws IOException {
		// Reads only the size, without allocating pixel memory.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the longer side divided by it, in integer division, is at most
		// 800: 3000x2000 goes 3000, 1500, 750, so the sample is 4 and the copy is 750x500.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + path);
		}
		// The copy is named after the full source path, so "a.png" becomes "a.png_small.jpg", and
		// an existing copy is overwritten.
		File out = new File(path + "_small.jpg");
		FileOutputStream fos = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} finally {
			fos.close();
		}
		return out.getAbsolutePath();
	}

	/**
	 * A thumbnail of the video of the given kind (MediaStore.Video.Thumbnails.MINI_KIND or
	 * MICRO_KIND), fitted to width x height; null when none can be made.
	 */
	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null) {
			return null;
		}
		// OPTIONS_RECYCLE_INPUT frees the full-size frame once the fitted copy exists.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
