/*
 * Turns a byte count into text using 1024-based units and two decimal places.
 */
package net.dravator.temp.common;

import java.text.DecimalFormat;

/**
 * 文件大小文字
 */
public class FileSizeUtil {

	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Sizes under 1024, including negative ones, get no decimals, e.g. 500 gives "500B".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 1536 / 1024.0 = 1.5, which is formatted as "1.50KB".
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}
}
