// Stand-in for the analytics SDK's org.xinhua.analytics.analytics.AnalyticsAgent. No analytics server is here:
// events, page views and sessions are written to the log.
package org.xinhua.analytics.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
	private static final String TAG = "AnalyticsAgent";
	private static String userId = "";
	private static String userName = "";

	public static void setEvent(Context context, BeHaviorInfo info) {
		Log.d(TAG, "event type=" + info.getOperateType() + " obj=" + info.getOperateObjID() + " parm="
				+ info.getServiceParm() + " user=" + userId);
	}

	public static void setUserId(Context context, String id) {
		userId = id;
		Log.d(TAG, "user id=" + id);
	}

	public static void setUserName(Context context, String name) {
		userName = name;
		Log.d(TAG, "user name=" + name);
	}

	public static void onPageStart(Context context, String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName() + " user=" + userName);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}
}
