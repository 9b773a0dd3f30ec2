// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.CallbackConfig (holder of the callback listener type).
package com.umeng.socialize.bean;

public class CallbackConfig {
	/** Marker for the listeners a service can hold (share listeners among them). */
	public interface ICallbackListener {
	}
}
