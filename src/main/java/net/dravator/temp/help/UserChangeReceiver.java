/*
 * Forwards every received broadcast to one optional listener without reading the intent's
 * contents. With no listener set, broadcasts are dropped.
 */
package net.dravator.temp.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用户登录/退出的广播 ("userChange" + 应用标识)
 */
public class UserChangeReceiver extends BroadcastReceiver {

	private UserChangeListener userChangeListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (userChangeListener != null) {
			userChangeListener.change();
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setUserChangeListener(UserChangeListener userChangeListener) {
		this.userChangeListener = userChangeListener;
	}

	public interface UserChangeListener {
		void change();
	}
}
