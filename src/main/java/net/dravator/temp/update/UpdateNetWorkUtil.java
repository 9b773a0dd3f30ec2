/*
 * Reports whether a connected active network exists. A missing connectivity service or no active
 * network gives false instead of throwing.
 */
package net.dravator.temp.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查更新前判断网络是否可用
 */
public class UpdateNetWorkUtil {

	public static boolean netWorkConnection(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
