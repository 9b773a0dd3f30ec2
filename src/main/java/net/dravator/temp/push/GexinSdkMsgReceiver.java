/*
 * Receives broadcasts from the push SDK and branches on the integer "action" extra. One branch
 * turns a pass-through payload into a PushModel and posts a custom notification. The other stores
 * the client id in the application object and in shared preferences. notification() builds a VIEW
 * intent for an activity whose name is read from a static field through Reflection, falling back
 * to LoadActivity. The static notification manager and counter are shared by every receiver
 * instance, and the counter serves as both request code and notification id.
 */
package net.dravator.temp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.InviteCodeAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.PushModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.file.SharedPreferencesDao;

public class GexinSdkMsgReceiver extends BroadcastReceiver {
	public static Notification myNotification;
	public static NotificationManager myNotificationManager = null;
	/**
	 * Starts at 1000 and goes up by one after each posted notification, so the third message in a
	 * process gets id 1002. Being static, it carries over between receiver instances.
	 */
	static int messagenotificationid = 1000;
	/**
	 * Created lazily on the first payload; its isAcceptMsg result decides whether payloads are
	 * shown at all.
	 */
	PushAcceptMsg pushAcceptMsg;
	private InviteCodeAction inviteCodeAction;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Any action value other than the two handled ones falls to default and is ignored.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			if (pushAcceptMsg == null) {
				pushAcceptMsg = new PushAcceptMsg();
			}
			// Must be set before notification() runs, because notification() calls notify on it
			// with no null check.
			if (myNotificationManager == null) {
				myNotificationManager = NotificationManagerUnits.getInstance(context);
			}
			// When this returns false the payload is never read and no notification is posted.
			if (pushAcceptMsg.isAcceptMsg(context)) {
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null) {
					// Decodes the bytes with the platform default charset.
					String data = new String(payload);

					if (!TextUtils.isEmpty(data)) {
						Log.v("PUSH", data);
						// 此处为透传相关代码
						final PushModel info = GsonTools.getObject(data, PushModel.class);
						if (info != null) {
							// A null parse result skips this call, so nothing is posted for a
							// payload that does not map to a PushModel.
							notification(info, context);
						}
					}
				}
			}

			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.e("DEG", cid);
			// Keeps the id in memory, where GexinTag.setTag checks for it before sending tags, and
			// also persists it.
			UIApplication.getInstance().setClientGeTuiId(cid);
			SharedPreferencesDao.saveClientId(context, cid);

			break;
		default:
			break;
		}
	}

	private void sendNotification(final Context context, final String data) {
		final BaseAction notification = new BaseAction(context) {

			@Override
			protected void doInbackground() {
				final PushModel info = GsonTools.getObject(data, PushModel.class);
				update(info);
			}
		};
		notification.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object result = notification.getData();

				if (result != null) {
					final PushModel info = (PushModel) result;

					if (info != null) {
						notification(info, context);
					}

				}

			}
		});
		notification.execute(true);

	}

	public void notification(PushModel info, Context context) {
		Intent intent = new Intent();
		String target = (String) Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "PUSHTARGET");
		if (TextUtils.isEmpty(target)) {
			target = "net.dravator.temp.activity.LoadActivity";
		}
		intent.setComponent(new ComponentName(context.getPackageName(), target));
		intent.setAction("android.intent.action.VIEW");
		// NEW_TASK lets the PendingIntent start the activity from outside an activity context.
		// CLEAR_TOP removes activities above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("push", true);
		// PushSkipToActivityUtil.skipToPushContentPage reads the push, id, newsType and url extras
		// back from this intent.
		intent.putExtra("id", info.getId());
		intent.putExtra("content", info.getContent());
		intent.putExtra("newsType", info.getNewsType());
		intent.putExtra("url", info.getUrl());
		Log.v("DEG", "requestCode:" + messagenotificationid);

		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

		rv.setTextViewText(R.id.tvcontentnoti, info.getContent());
		rv.setTextViewText(R.id.appNameTV, context.getResources().getString(R.string.app_name));

		// FLAG_UPDATE_CURRENT replaces the extras of a PendingIntent that has the same request
		// code. The code changes for every message, so earlier notifications keep their own
		// extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, messagenotificationid, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		myNotification = new Notification();
		myNotification.icon = R.drawable.ic_launcher;
		myNotification.flags = Notification.FLAG_AUTO_CANCEL;
		myNotification.defaults = Notification.DEFAULT_SOUND;
		myNotification.contentIntent = contentIntent;
		myNotification.contentView = rv;
		// The counter is incremented only after notify, so the notification id matches the request
		// code used above.
		myNotificationManager.notify(messagenotificationid, myNotification);
		messagenotificationid++;
	}

}
