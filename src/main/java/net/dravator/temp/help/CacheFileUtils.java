/*
 * Static file helpers for the cache. They cover emptying a directory tree, writing bytes to a
 * file, detecting images by extension, and formatting byte counts.
 */
package net.dravator.temp.help;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 缓存文件工具
 */
public class CacheFileUtils {

	/**
	 * 删除目录下的全部文件 (保留目录本身)
	 */
	public static void ClearCache(String dir) {
		File file = new File(dir);
		File[] files = file.listFiles();
		// listFiles returns null when the path does not exist or is not a directory, so those
		// cases do nothing.
		if (files == null) {
			return;
		}
		for (File child : files) {
			if (child.isDirectory()) {
				// Empties a subdirectory first, because File.delete cannot remove a directory that
				// still has entries.
				ClearCache(child.getAbsolutePath());
			}
			child.delete();
		}
	}

	/**
	 * 写入文件, 成功返回 true
	 */
	public static boolean SaveFile(File file, byte[] data) {
		FileOutputStream out = null;
		try {
			File parent = file.getParentFile();
			// Missing parent directories are created first; the result of mkdirs is not checked,
			// and a failure shows up as an IOException when the file is opened.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed on both the success and the failure path; an error while
			// closing is printed, not returned.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 按扩展名判断是否图片文件
	 */
	public static boolean isImageFile(String fileName) {
		// The match uses Locale.US, so "PHOTO.JPG" matches on any device locale. The check looks
		// only at the name, never at the content.
		String name = fileName.toLowerCase(Locale.US);
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
				|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
	}

	/**
	 * 字节数 (字符串) 格式化为 B/KB/MB/GB
	 */
	public static String Format_Size(String size) {
		// Throws NumberFormatException for a null or non-numeric string.
		long length = Long.parseLong(size);
		DecimalFormat df = new DecimalFormat("#.00");
		// Values under 1024 keep whole bytes, for example "512B". Above that "#.00" gives two
		// decimals, so 1536 becomes "1.50KB" and 1048576 becomes "1.00MB".
		if (length < 1024) {
			return length + "B";
		} else if (length < 1024 * 1024) {
			return df.format(length / 1024.0) + "KB";
		} else if (length < 1024 * 1024 * 1024) {
			return df.format(length / 1024.0 / 1024.0) + "MB";
		}
		return df.format(length / 1024.0 / 1024.0 / 1024.0) + "GB";
	}
}
