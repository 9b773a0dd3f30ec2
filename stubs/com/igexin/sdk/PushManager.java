// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager. No push server is here: initialize gives this install
// a client id (kept across runs) and sends the client-id broadcast; deliver(Context, byte[]) is where a test or the
// start example hands in a pushed message, which is sent to the app's receiver as the message broadcast while push
// is on. Broadcasts carry PushConsts.ACTION_BROADCAST and the extras "action", "clientid", "payload".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {
	private static final String PREFS = "igexin_push";
	private static final String KEY_CLIENTID = "clientid";
	private static final String KEY_ON = "push_on";

	private static PushManager instance;

	private boolean initialized;
	private int messageCount;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public synchronized void initialize(Context context) {
		SharedPreferences prefs = prefs(context);
		String clientid = prefs.getString(KEY_CLIENTID, null);
		if (clientid == null) {
			clientid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_CLIENTID, clientid).apply();
		}
		initialized = true;
		Intent intent = broadcast(context, PushConsts.GET_CLIENTID);
		intent.putExtra("clientid", clientid);
		context.sendBroadcast(intent);
	}

	public String getClientid(Context context) {
		return initialized ? prefs(context).getString(KEY_CLIENTID, null) : null;
	}

	public void turnOnPush(Context context) {
		prefs(context).edit().putBoolean(KEY_ON, true).apply();
	}

	public void turnOffPush(Context context) {
		prefs(context).edit().putBoolean(KEY_ON, false).apply();
	}

	private boolean isPushTurnedOn(Context context) {
		return prefs(context).getBoolean(KEY_ON, true);
	}

	public int setTag(Context context, Tag[] tags) {
		if (tags == null) {
			return PushConsts.SETTAG_ERROR_NULL;
		}
		if (!initialized) {
			return PushConsts.SETTAG_SDK_NOT_INITIALIZED;
		}
		// The tags are only logged, joined by commas; nothing is sent, where the real SDK sends
		// them to the push server.
		StringBuilder names = new StringBuilder();
		for (Tag tag : tags) {
			if (names.length() > 0) {
				names.append(',');
			}
			names.append(tag.getName());
		}
		Log.d("PushManager", "tags " + names);
		return PushConsts.SETTAG_SUCCESS;
	}

	/**
	 * A message pushed to this install: sent to the app's receiver as the message broadcast. Returns false (nothing
	 * sent) before initialize or while push is turned off.
	 */
	public synchronized boolean deliver(Context context, byte[] payload) {
		if (!initialized || !isPushTurnedOn(context)) {
			return false;
		}
		messageCount++;
		Intent intent = broadcast(context, PushConsts.GET_MSG_DATA);
		intent.putExtra("payload", payload);
		intent.putExtra("taskid", "task" + messageCount);
		intent.putExtra("messageid", getClientid(context) + "-" + messageCount);
		context.sendBroadcast(intent);
		return true;
	}

	private static Intent broadcast(Context context, int action) {
		Intent intent = new Intent(PushConsts.ACTION_BROADCAST);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConsts.CMD_ACTION, action);
		return intent;
	}
}
