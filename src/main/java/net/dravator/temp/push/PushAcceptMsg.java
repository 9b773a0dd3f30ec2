/*
 * Stores the push on/off choice in shared preferences and turns the push SDK on or off to match.
 */
package net.dravator.temp.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 推送开关 (默认接收)
 */
public class PushAcceptMsg {

	private static final String KEY = "pushAcceptMsg";

	public boolean isAcceptMsg(Context context) {
		// Only the exact stored text false disables push; a missing value or any other value
		// counts as accepting.
		return !"false".equals(SharedPreferencesBase.getInstance(context).getStrParams(KEY));
	}

	public void pushAccept(Context context, boolean accept) {
		SharedPreferencesBase.getInstance(context).saveParams(KEY, String.valueOf(accept));
		if (accept) {
			PushManager.getInstance().turnOnPush(context.getApplicationContext());
		} else {
			PushManager.getInstance().turnOffPush(context.getApplicationContext());
		}
	}
}
