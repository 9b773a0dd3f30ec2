package net.dravator.temp.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.FileRwUtil;

/**
 * 用系统下载管理器下载安装包, 完成后在通知栏点击安装
 */
public class DownLoadApk {

	public static void downloadApk(String url, Activity activity) {
		DownloadManager manager = (DownloadManager) activity
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		String fileName = FileRwUtil.getFileName(url);
		request.setTitle(fileName);
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(
				DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS,
				fileName);
		manager.enqueue(request);
		ToastView.showToast("开始下载");
	}
}
