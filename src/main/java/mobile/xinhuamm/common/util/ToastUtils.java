/*
 * Shows short or long toasts from any thread.
 */
package mobile.xinhuamm.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts; a call from another thread is posted to the main thread.
 */
public class ToastUtils {

	public static void showShort(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	public static void show(final Context context, final String message, final int duration) {
		// A toast needs a looper thread; off the main thread the call is posted there and shown
		// later, after this method has returned.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, duration).show();
				}
			});
		}
	}
}
