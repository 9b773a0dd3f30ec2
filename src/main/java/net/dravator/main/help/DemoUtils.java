/*
 * Turns a gallery pick into a readable file path, copying the picture's bytes when the content
 * provider offers no existing file.
 */
package net.dravator.main.help;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo helpers for the picture picker.
 */
public class DemoUtils {

	/**
	 * The file path of the picture chosen in the gallery. A content uri with no readable file
	 * path is copied into dir and that copy's path is returned; null when nothing was chosen or
	 * the copy failed.
	 */
	public static String resolvePhotoFromIntent(Context ctx, Intent data, String dir) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		// A file uri already names the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Asks the provider for the DATA column; the cursor may be null or empty, which leaves
		// path null.
		Cursor cursor = ctx.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		// The provider's path is used only if the file is really there.
		if (path != null && new File(path).exists()) {
			return path;
		}
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		// Copies are named by the current milliseconds with a .jpg ending, whatever the picture's
		// format.
		File out = new File(folder, System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = ctx.getContentResolver().openInputStream(uri);
			OutputStream os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				os.write(buf, 0, n);
			}
			os.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return out.getAbsolutePath();
	}
}
