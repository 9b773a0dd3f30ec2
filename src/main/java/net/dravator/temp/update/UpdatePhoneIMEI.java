/*
 * Looks up this app's own PackageInfo, including version code and name, and returns null if the
 * package manager cannot find it.
 */
package net.dravator.temp.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前安装包信息 (版本号)
 */
public class UpdatePhoneIMEI {

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
