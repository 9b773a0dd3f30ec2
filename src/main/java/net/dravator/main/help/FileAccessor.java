/*
 * Builds folders for photos under the external storage root, in a directory named after the app's
 * package. UIApplication.application must be set before any path is made.
 */
package net.dravator.main.help;

import android.os.Environment;

import java.io.File;

import net.dravator.temp.application.UIApplication;

/**
 * Where picked and taken photos are kept on external storage.
 */
public class FileAccessor {

	private static FileAccessor instance;

	/** Directory that gallery pictures are copied to when the picker gives no file path. */
	public final String IMESSAGE_IMAGE;

	private FileAccessor() {
		// Worked out once, on the first getInstance, and fixed after that.
		IMESSAGE_IMAGE = getAppDir() + "/image";
	}

	public static FileAccessor getInstance() {
		if (instance == null) {
			instance = new FileAccessor();
		}
		return instance;
	}

	public static boolean isExistExternalStore() {
		// True only when storage is mounted for reading and writing.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * A new file for the camera to write to, named by the current time; null when its directory
	 * can not be made.
	 */
	public static File getTackPicFilePath() {
		// Does not check isExistExternalStore; a null return means the folder could not be
		// created.
		File dir = new File(getAppDir() + "/camera");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	private static String getAppDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ UIApplication.application.getPackageName();
	}
}
