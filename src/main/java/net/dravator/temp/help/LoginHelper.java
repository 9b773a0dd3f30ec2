/*
 * Treats the user as logged in when the application holds a user model. Otherwise it can toast a
 * prompt and open the login screen, then returns false.
 */
package net.dravator.temp.help;

import android.app.Activity;

import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.dialog.ToastView;

/**
 * 登录检查
 */
public class LoginHelper {

	/**
	 * 已登录返回 true; 未登录时 toLogin 打开登录页, showTip 提示先登录
	 */
	public static boolean login(Activity activity, boolean toLogin, boolean showTip) {
		if (UIApplication.application.getUserModel() != null) {
			return true;
		}
		if (showTip) {
			ToastView.showToast("请先登录!");
		}
		if (toLogin) {
			LoginActivity.launcher(activity);
		}
		return false;
	}
}
