/*
 * Looks up the running app's own package info through the application-wide context, returning null
 * instead of throwing if the package manager cannot find it; flag 0 asks only for the basic
 * fields.
 */
package net.dravator.temp.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.dravator.temp.application.UIApplication;

/**
 * 当前应用的包信息
 */
public class PackageUtil {

	public static PackageInfo getPackageInfo() {
		try {
			return UIApplication.application.getPackageManager().getPackageInfo(
					UIApplication.application.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
