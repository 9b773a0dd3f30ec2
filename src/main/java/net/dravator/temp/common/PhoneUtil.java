/*
 * Reads device identity and build details: the subscriber and device ids come from the telephony
 * service and are turned into a non-null string, while brand, model and OS text come straight from
 * the build constants.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class PhoneUtil {

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// 未授权或无卡时返回空串
	public static String getPhoneIMSI(Context context) {
		try {
			String imsi = getTelephonyManager(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Uses the same null and exception handling as getPhoneIMSI, so an empty result only means the
	 * id could not be read.
	 */
	public static String getIMEI(Context context) {
		try {
			String imei = getTelephonyManager(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getPhoneOs() {
		return "Android " + Build.VERSION.RELEASE;
	}
}
