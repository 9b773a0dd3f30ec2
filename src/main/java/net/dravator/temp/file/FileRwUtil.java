/*
 * Helpers for the storage state, for file names and for copying bytes into a path. Both the
 * download and the local copy pass an input stream to write, which creates missing parent folders,
 * overwrites the target and closes both streams. Failures come back as false instead of being
 * thrown.
 */
package net.dravator.temp.file;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件读写
 */
public class FileRwUtil {

	/**
	 * 存储卡是否可用
	 */
	public static boolean sdcardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 取地址中的文件名
	 */
	public static String getFileName(String url) {
		// Example: a/b.jpg?x=1 loses its query and gives b.jpg; with no slash the whole string is
		// returned, and a trailing slash gives an empty name.
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public static boolean hasFile(String path) {
		File file = new File(path);
		// A directory and an empty file both count as missing.
		return file.isFile() && file.length() > 0;
	}

	/**
	 * 下载网络文件到本地路径, 成功返回 true
	 */
	public static boolean writeNetWorkFileToDir(String url, String path) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status other than 200 returns false without creating or touching the target
			// path.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			return write(connection.getInputStream(), path);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 复制本地文件, 成功返回 true
	 */
	public static boolean writeFileToDir(String src, String dst) {
		try {
			return write(new FileInputStream(src), dst);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean write(InputStream in, String path) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		// The result of mkdirs is not checked; if the folder is still missing, FileOutputStream
		// throws and the caller returns false.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} finally {
			// Both streams are closed here whether the copy succeeds or throws, so a caller must
			// not reuse the stream it passed in.
			out.close();
			in.close();
		}
	}
}
