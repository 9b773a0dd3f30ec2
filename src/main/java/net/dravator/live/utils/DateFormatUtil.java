/*
 * Turns a Unix time in seconds, given as a digit string, into text in the given pattern,
 * defaulting to yyyy-MM-dd HH:mm:ss.
 */
package net.dravator.live.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DateFormatUtil {

	/**
	 * 用于系统时间的直观展现
	 */
	public static String timeFormatString(String sysTime, String format) {
		String returnTime = "";
		if (sysTime != null && !sysTime.isEmpty() && !sysTime.equals("null")) {
			if (format == null || format.isEmpty()) {
				format = "yyyy-MM-dd HH:mm:ss";
			}

			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Appending "000" turns seconds into milliseconds, e.g. "1500" becomes 1500000.
			Date nowDateDefault = new Date(Long.valueOf(sysTime + "000"));
			returnTime = sdf.format(nowDateDefault);
		}
		return returnTime;
	}

}
