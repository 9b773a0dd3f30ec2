// Stand-in for the Getui push SDK's com.igexin.sdk.PushConsts: the broadcast the push service sends to the app's
// receiver and the values of its "action" extra.
package com.igexin.sdk;

public class PushConsts {
	/** Action of the broadcast the service sends to the app (the app's receiver filters on it). */
	public static final String ACTION_BROADCAST = "com.igexin.sdk.action.pushmessage";

	public static final String CMD_ACTION = "action";
	/** A pass-through message: extra "payload" (byte[]), plus "taskid" and "messageid". */
	public static final int GET_MSG_DATA = 10001;
	/** The client id given to this install: extra "clientid". */
	public static final int GET_CLIENTID = 10002;

	public static final int SETTAG_SUCCESS = 0;
	public static final int SETTAG_ERROR_NULL = 20005;
	public static final int SETTAG_SDK_NOT_INITIALIZED = 20006;
}
