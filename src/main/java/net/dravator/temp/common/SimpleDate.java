/*
 * Formats the current moment in the default time zone with fixed patterns, building a new
 * formatter on each call instead of sharing one SimpleDateFormat.
 */
package net.dravator.temp.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期文字
 */
public class SimpleDate {

	// 当前时间, 用作文件名: yyyyMMddHHmmss
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	// 当天的 月-日
	public static String getMonthDayDate() {
		return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date());
	}
}
