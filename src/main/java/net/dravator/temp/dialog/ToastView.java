/*
 * Shows short toasts from any thread using the application context. On the main thread the toast
 * is made at once; from other threads it is posted to a handler bound to the main looper, because
 * a Toast needs a looper thread.
 */
package net.dravator.temp.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.dravator.temp.application.UIApplication;

/**
 * 全局提示, 不需要传入Context
 */
public class ToastView
{
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void showToast(int resId)
	{
		showToast(UIApplication.getInstance().getString(resId));
	}

	public static void showToast(final String message)
	{
		Runnable show = new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(UIApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			show.run();
		}
		else
		{
			HANDLER.post(show);
		}
	}
}
