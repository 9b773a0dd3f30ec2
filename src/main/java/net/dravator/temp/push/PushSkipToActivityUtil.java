/*
 * Routes a launch from the calling activity and then finishes that activity. When its intent
 * carries the push flag set by GexinSdkMsgReceiver.notification, it goes to a detail screen.
 * Otherwise it goes to the start page. Target classes are looked up by name through Reflection.
 * currentActivity returns the top component of the first running task, or an empty string when no
 * task is returned.
 */
package net.dravator.temp.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.dravator.temp.common.Reflection;

public class PushSkipToActivityUtil {

	/**
	 * 获取当前的activity
	 * 
	 * @return top activity component string
	 */
	public static String currentActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for only the most recent task.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		String cmpNameTemp = "";
		if (null != runningTaskInfos && runningTaskInfos.size() > 0) {
			cmpNameTemp = runningTaskInfos.get(0).topActivity.toString();
		}
		return cmpNameTemp;
	}

	/**
	 * 跳转到activity
	 */
	public static void skipToActivity(Context context) {
		// The context must be an Activity, because it is cast to one here and again before
		// finish().
		Intent intent = ((Activity) context).getIntent();
		Boolean push = intent.getBooleanExtra("push", false);
		if (push) {
			skipToPushContentPage(context, intent);
		} else {
			Intent intent1 = new Intent();
			intent1.setClass(context,
					Reflection.getClass("net.dravator.main.activity.StartPageActivity"));
			context.startActivity(intent1);
			((Activity) context).finish();
		}

	}

	/**
	 * 跳转到内容页面
	 */
	public static void skipToPushContentPage(Context context, Intent intent) {

		Intent subIntent = new Intent();

		// An id of 0, which is also the default when the extra is missing, means no news item. In
		// that case newsType picks between a web page and the start page.
		int id = intent.getIntExtra("id", 0);
		String newsType = intent.getStringExtra("newsType");
		String linkUrl = intent.getStringExtra("url");
		if (id == 0) {
			// Only this exact newsType string opens the web detail page with the pushed url. Any
			// other value, including null, goes to the start page.
			if ("600013".equals(newsType)) {

				subIntent.putExtra("linkUrl", linkUrl);
				subIntent.putExtra("isHide", false);
				subIntent.putExtra("push", true);
				subIntent.putExtra("title", "详情");
				subIntent.putExtra("isShare", false);

				subIntent.setClass(context,
						Reflection.getClass("net.dravator.main.activity.WapDetailActivity"));
			} else {
				subIntent.setClass(context,
						Reflection.getClass("net.dravator.main.activity.StartPageActivity"));

			}

		}

		else {

			// The int id is passed on as a string, for example 42 becomes "42". It travels with a
			// fixed action path and type 4.
			subIntent.putExtra("id", "" + id);
			subIntent.putExtra("push", true);
			subIntent.putExtra("type", 4);
			subIntent.putExtra("title", "详情");
			subIntent.putExtra("action", "News/GetNewsDetail");

			subIntent.setClass(context,
					Reflection.getClass("net.dravator.main.activity.NewsDetailActivity"));
		}
		context.startActivity(subIntent);
		((Activity) context).finish();
	}

}
