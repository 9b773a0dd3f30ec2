/*
 * Initializes the push SDK's PushManager with the application context rather than the context
 * passed in.
 */
package net.dravator.temp.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 初始化个推推送, clientId 由 GexinSdkMsgReceiver 收到后保存
 */
public class GexinSdkInit {

	public static void geXinSdkinit(Context context) {
		PushManager.getInstance().initialize(context.getApplicationContext());
	}
}
