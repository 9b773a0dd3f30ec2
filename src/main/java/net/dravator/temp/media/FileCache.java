/*
 * Provides a media folder through one lazily created shared instance. The folder sits under the
 * app's external files dir, or the internal files dir when external storage is unavailable, and is
 * created if missing. The returned path ends with a slash.
 */
package net.dravator.temp.media;

import java.io.File;

import net.dravator.temp.application.UIApplication;

/**
 * 拍照、裁剪等媒体文件的缓存目录
 */
public class FileCache {

	private static FileCache fileCache;

	public static synchronized FileCache getIns() {
		if (fileCache == null) {
			fileCache = new FileCache();
		}
		return fileCache;
	}

	/**
	 * 缓存目录 (以 "/" 结尾), 不存在时创建
	 */
	public String createCacheFilePath() {
		File root = UIApplication.application.getExternalFilesDir(null);
		if (root == null) {
			root = UIApplication.application.getFilesDir();
		}
		File dir = new File(root, "media");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}
}
