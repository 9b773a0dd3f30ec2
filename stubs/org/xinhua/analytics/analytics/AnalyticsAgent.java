// Stand-in for the analytics SDK's org.xinhua.analytics.analytics.AnalyticsAgent. No analytics server is here:
// events, page views and sessions are recorded in memory (getRecords) and to the log.
package org.xinhua.analytics.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsAgent {
	private static final String TAG = "AnalyticsAgent";
	private static final List<String> records = new ArrayList<String>();
	private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
	private static String userId = "";
	private static String userName = "";

	private static synchronized void record(String line) {
		records.add(line);
		Log.d(TAG, line);
	}

	/** What was recorded so far, oldest first. */
	public static synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}

	public static void setEvent(Context context, BeHaviorInfo info) {
		record("event type=" + info.getOperateType() + " obj=" + info.getOperateObjID() + " parm="
				+ info.getServiceParm() + " user=" + userId);
	}

	public static synchronized void setUserId(Context context, String id) {
		userId = id;
		record("user id=" + id);
	}

	public static synchronized void setUserName(Context context, String name) {
		userName = name;
		record("user name=" + name);
	}

	public static void onPageStart(Context context, String page) {
		synchronized (AnalyticsAgent.class) {
			pageStarts.put(page, SystemClock.elapsedRealtime());
		}
		record("page start " + page);
	}

	public static void onPageEnd(Context context, String page) {
		Long start;
		synchronized (AnalyticsAgent.class) {
			start = pageStarts.remove(page);
		}
		record("page end " + page + (start == null ? "" : " " + (SystemClock.elapsedRealtime() - start) + "ms"));
	}

	public static void onResume(Context context) {
		record("resume " + context.getClass().getName() + " user=" + userName);
	}

	public static void onPause(Context context) {
		record("pause " + context.getClass().getName());
	}
}
