/*
 * Shows a confirmation dialog with the given message. Continuing passes the URL and activity to
 * SysMediaPlayer.player, and cancel just closes the dialog. Unlike UICallPhoneView, it does not
 * post to the UI thread itself.
 */
package net.dravator.temp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import net.dravator.temp.common.SysMediaPlayer;

/**
 * 非WiFi网络下播放视频前的确认框
 */
public class UINetWorkAlertView
{
	public static void showNetWorkChangedDialog(final Activity activity, String msg, final String url)
	{
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
				.setPositiveButton("继续播放", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						SysMediaPlayer.player(url, activity);
					}
				}).setNegativeButton("取消", null).show();
	}
}
