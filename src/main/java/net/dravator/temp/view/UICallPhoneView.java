/*
 * Shows a confirmation dialog titled with the phone number. Confirming opens the dialer with the
 * number filled in; it does not place the call.
 */
package net.dravator.temp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话确认框
 */
public class UICallPhoneView
{
	public static void showCallPhoneDialog(final Activity activity, final String msg, final String phoneNum)
	{
		// Posting to the UI thread lets callers use this from any thread.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				new AlertDialog.Builder(activity).setTitle(phoneNum).setMessage(msg)
						.setPositiveButton("拨打", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}
