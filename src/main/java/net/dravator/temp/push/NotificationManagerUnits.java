/*
 * Looks up the system notification manager from the given context on each call; nothing is cached.
 */
package net.dravator.temp.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 系统通知管理器
 */
public class NotificationManagerUnits {

	public static NotificationManager getInstance(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
