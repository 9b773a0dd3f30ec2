/*
 * Checks whether a second, removable storage volume is mounted and usable by the app.
 */
package mobile.xinhuamm.common.util;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Storage checks.
 */
public class FileUtils {

	/**
	 * True when a removable card is mounted besides the primary storage.
	 */
	public static boolean checkExtSdCard(Context context) {
		File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
		// Index 0 is the primary volume, so the scan starts at 1; entries are null for volumes not
		// currently available.
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getStorageState(dirs[i]))) {
				return true;
			}
		}
		return false;
	}
}
