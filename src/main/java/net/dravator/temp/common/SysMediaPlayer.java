/*
 * Hands a video URL to any installed app that can view video, using an implicit intent with a
 * video MIME type; if no such app exists, the launch exception is caught and a toast is shown.
 */
package net.dravator.temp.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import net.dravator.temp.dialog.ToastView;

/**
 * 用系统播放器播放视频
 */
public class SysMediaPlayer {

	public static void player(String url, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastView.showToast("没有可以播放视频的应用");
		}
	}
}
