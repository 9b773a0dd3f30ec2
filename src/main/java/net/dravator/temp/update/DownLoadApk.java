/*
 * Downloads a file from the URL into the app's external Downloads folder on a background thread,
 * then opens the package installer on the UI thread.
 */
package net.dravator.temp.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.FileRwUtil;

/**
 * 下载安装包到应用的下载目录, 完成后打开安装界面
 */
public class DownLoadApk {

	public static void downloadApk(final String url, final Activity activity) {
		// The local name comes from the URL, so two URLs with the same file name write to the same
		// file.
		final File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				FileRwUtil.getFileName(url));
		ToastView.showToast("开始下载");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!FileRwUtil.writeNetWorkFileToDir(url, file.getAbsolutePath())) {
					ToastView.showToast("下载应用出错了");
					return;
				}
				// startActivity is posted to the main thread. The activity reference is held until
				// the download finishes.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(install);
					}
				});
			}
		}).start();
	}
}
