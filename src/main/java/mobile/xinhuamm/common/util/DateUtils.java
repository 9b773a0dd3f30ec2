/*
 * Converts between epoch milliseconds and minute-precision date text, compares a chosen time with
 * now, and formats media lengths as clock text.
 */
package mobile.xinhuamm.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as "yyyy-MM-dd HH:mm" text (the time selector's format) and media lengths.
 */
public class DateUtils {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	public static String getCurrentTimeString() {
		return parseTimeLongToString(System.currentTimeMillis());
	}

	/**
	 * True when the time is later than now.
	 */
	public static boolean checkTime(String time) {
		// Unreadable text parses to 0, so it counts as not later than now.
		return parseTimeStringToLong(time) > System.currentTimeMillis();
	}

	/**
	 * Milliseconds of the time text; 0 when it cannot be read.
	 */
	public static long parseTimeStringToLong(String time) {
		try {
			// A new formatter on every call, because SimpleDateFormat keeps mutable state and
			// cannot be shared between threads; the default time zone applies.
			return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String parseTimeLongToString(long time) {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date(time));
	}

	/**
	 * A length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
	 */
	public static String parseLength(long duration) {
		// Fractions of a second are dropped: 3725000 ms gives 3725 s, h 1, m 2, s 5, so "1:02:05",
		// while 65000 ms gives "01:05".
		long seconds = duration / 1000;
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		if (h > 0) {
			return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.CHINA, "%02d:%02d", m, s);
	}
}
