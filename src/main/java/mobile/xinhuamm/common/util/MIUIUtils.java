/*
 * Detects the vendor system by reading three build properties it sets; any one of them present and
 * non-empty is enough.
 */
package mobile.xinhuamm.common.util;

import java.lang.reflect.Method;

/**
 * Tells whether the system is Xiaomi's MIUI, by the MIUI version properties it sets.
 */
public class MIUIUtils {

	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	public static boolean isMIUI() {
		return !isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE))
				|| !isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME))
				|| !isEmpty(getSystemProperty(KEY_MIUI_INTERNAL_STORAGE));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String getSystemProperty(String key) {
		try {
			// SystemProperties is a hidden platform class, so it is reached by reflection; any
			// failure, including its absence, yields "" and counts as the property not being set.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			return (String) get.invoke(null, key, "");
		} catch (Exception e) {
			return "";
		}
	}
}
