/*
 * Builds directory paths under the app's external files dir, or the internal files dir when
 * external storage is unavailable, and creates each directory before returning it. One lazily
 * created shared instance serves all callers. Every directory path ends in a slash, so file names
 * can be appended directly.
 */
package net.dravator.temp.help;

import android.os.Environment;

import java.io.File;

import net.dravator.temp.application.UIApplication;

/**
 * 本地文件目录: 目录均以 "/" 结尾
 */
public class FilePathUtil {

	private static FilePathUtil instance;

	public static synchronized FilePathUtil getInstance() {
		if (instance == null) {
			instance = new FilePathUtil();
		}
		return instance;
	}

	private String getRootDir() {
		File root = UIApplication.application.getExternalFilesDir(null);
		if (root == null) {
			root = UIApplication.application.getFilesDir();
		}
		return root.getAbsolutePath() + "/";
	}

	/**
	 * Returns the path it was given unchanged, whether or not the folder already existed.
	 */
	private String makeDir(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return dir;
	}

	// 图片缓存目录
	public String getCacheImgDir() {
		return makeDir(getRootDir() + "cache/img/");
	}

	// 接口 json 缓存目录
	public String getCacheJsonDir() {
		return makeDir(getRootDir() + "cache/json/");
	}

	// 启动图缓存文件
	public String getStratimgPicCache() {
		// Only the startimg folder is created; the returned path names a file that may not exist
		// yet.
		return makeDir(getRootDir() + "startimg/") + "startimg.jpg";
	}

	// 图片下载保存目录
	public String getDownloadPicCache() {
		// Prefers the app's Pictures folder, and falls back to download under the root when that
		// folder is unavailable.
		File dir = UIApplication.application
				.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			return makeDir(getRootDir() + "download/");
		}
		return makeDir(dir.getAbsolutePath() + "/");
	}
}
