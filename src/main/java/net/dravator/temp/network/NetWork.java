/*
 * Classifies the active connection from the connectivity service as none, WiFi, 2G or other
 * mobile, and reports whether any connection exists.
 */
package net.dravator.temp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import net.dravator.temp.application.UIApplication;

/**
 * 网络状态
 */
public class NetWork {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_MOBILE = 3;

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager manager = (ConnectivityManager) UIApplication.application
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean getNetworkStatus() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型: 0 无网络, 1 WiFi, 2 2G 网络, 3 其他移动网络
	 */
	public static int isWifiOr2GNetWork() {
		NetworkInfo info = getActiveNetworkInfo();
		// A network that exists but is not connected counts as none.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		// Every connected non-WiFi network is judged by its subtype. GPRS, EDGE, CDMA, 1xRTT and
		// iDEN count as 2G; every other subtype, including unknown ones, falls to 3.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_2G;
		default:
			return NETWORK_MOBILE;
		}
	}
}
