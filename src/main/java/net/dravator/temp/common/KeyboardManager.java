/*
 * Shows and hides the soft keyboard for the window that owns the given token, through the system
 * input method service; one lazily created instance is shared and keeps no state between calls.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示/隐藏
 */
public class KeyboardManager {

	private static KeyboardManager keyboardManager;

	/**
	 * Synchronized so that two threads calling this for the first time cannot each create an
	 * instance.
	 */
	public static synchronized KeyboardManager getStance() {
		if (keyboardManager == null) {
			keyboardManager = new KeyboardManager();
		}
		return keyboardManager;
	}

	public void hidenSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public void showSoftKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A toggle flips the current state, so calling this while the keyboard is already up hides
		// it.
		imm.toggleSoftInputFromWindow(windowToken, InputMethodManager.SHOW_FORCED, 0);
	}
}
