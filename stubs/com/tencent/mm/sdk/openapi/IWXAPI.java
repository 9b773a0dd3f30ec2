// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the app's link to WeChat).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	/** Reads WeChat's answer from the intent and hands it to the handler; false when it carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
