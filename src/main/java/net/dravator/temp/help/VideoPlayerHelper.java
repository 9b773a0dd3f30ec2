/*
 * Plays a video URL according to the network type held by the application. Type 1 plays it
 * directly through the system player, and 0 shows a network error. Any other value opens a dialog
 * that warns about mobile data and carries the URL. Errors appear in the given alert view, or as a
 * toast when that view is null.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.text.TextUtils;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.SysMediaPlayer;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINetWorkAlertView;

/**
 * 按网络状态播放视频地址: WiFi 直接播放, 无网络提示, 移动网络先确认
 */
public class VideoPlayerHelper {

	/**
	 * @param view 提示用的 UIAlertView, 为空时用 Toast
	 */
	public static void palyVideo(String url, Activity activity, UIAlertView view) {
		if (TextUtils.isEmpty(url)) {
			showMessage(view, R.string.url_error);
			return;
		}
		int netWorkType = UIApplication.getInstance().getNetWorkType();
		if (netWorkType == 1) {
			SysMediaPlayer.player(url, activity);
		} else if (netWorkType == 0) {
			showMessage(view, R.string.network_error);
		} else {
			UINetWorkAlertView.showNetWorkChangedDialog(activity,
					"当前您所在的网络为非WiFi环境。请注意数据流量使用!", url);
		}
	}

	private static void showMessage(UIAlertView view, int stringId) {
		if (view != null) {
			view.show(R.drawable.network_error, stringId);
		} else {
			ToastView.showToast(stringId);
		}
	}
}
