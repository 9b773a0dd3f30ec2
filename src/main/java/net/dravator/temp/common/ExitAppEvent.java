/*
 * Double-press exit check. Its static state is shared by every caller in the process.
 */
package net.dravator.temp.common;

import net.dravator.temp.dialog.ToastView;

/**
 * 返回键退出: 2 秒内按两次才退出
 */
public class ExitAppEvent {

	private static final long INTERVAL = 2000;
	private static long lastTime = 0;

	/**
	 * 第一次返回 false 并提示, 2 秒内再按返回 true
	 */
	public static boolean exit() {
		long now = System.currentTimeMillis();
		// lastTime starts at 0, so the first press always shows the toast. For example, a press at
		// 10000 ms and another at 11500 ms differ by 1500, which is under 2000, so the second
		// returns true.
		if (now - lastTime < INTERVAL) {
			// The reset means the press after an accepted exit starts a new two-press cycle.
			lastTime = 0;
			return true;
		}
		lastTime = now;
		ToastView.showToast("再按一次退出程序");
		return false;
	}
}
