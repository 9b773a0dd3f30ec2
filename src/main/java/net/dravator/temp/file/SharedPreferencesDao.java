/*
 * Stores the signed-in user's profile, the guide flags, the push client id and the display
 * settings in a private preferences file apart from SharedPreferencesBase. Every method is static
 * and fetches the preferences through the application context on each call, so no instance or
 * setup order is needed. Writes commit synchronously, and absent keys read back as false, 0 or an
 * empty string.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息及客户端状态的本地存储
 */
public class SharedPreferencesDao {

	/**
	 * A file name different from temp_config, so these keys never clash with the general settings.
	 */
	private static final String NAME = "temp_user";
	private static final String NEW_HAND_LEAD = "newHandLead";
	private static final String HOME_LEAD = "homeLead";
	private static final String USER_ID = "userId";
	private static final String USER_NAME = "userName";
	private static final String USER_EMAIL = "userEmail";
	private static final String USER_LEVEL = "userLevel";
	private static final String USER_HEAD = "userHead";
	private static final String USER_PHONE = "userPhone";
	private static final String CLIENT_ID = "clientId";
	private static final String FONT_SIZE = "fontSize";
	private static final String SET_ID = "setId";

	private static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Removing deletes the key, so the next read returns the default instead of an old value.
	 */
	private static void remove(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}

	// 首次安装引导
	public static boolean getNewHandLead(Context context) {
		// False on a fresh install until saveNewHandLead stores true.
		return getPreferences(context).getBoolean(NEW_HAND_LEAD, false);
	}

	public static void saveNewHandLead(Context context, boolean value) {
		getPreferences(context).edit().putBoolean(NEW_HAND_LEAD, value).commit();
	}

	// 首页引导
	public static boolean getHomeLead(Context context) {
		return getPreferences(context).getBoolean(HOME_LEAD, false);
	}

	public static void saveHomeLead(Context context, boolean value) {
		getPreferences(context).edit().putBoolean(HOME_LEAD, value).commit();
	}

	public static int getUserId(Context context) {
		// Returns 0 both when no id was ever saved and after removeUserId has run.
		return getPreferences(context).getInt(USER_ID, 0);
	}

	public static void saveUserId(Context context, int userId) {
		getPreferences(context).edit().putInt(USER_ID, userId).commit();
	}

	/**
	 * Each remove method clears a single field; the client id, the guide flags and the set id have
	 * no remove method here.
	 */
	public static void removeUserId(Context context) {
		remove(context, USER_ID);
	}

	public static String getUserName(Context context) {
		return getPreferences(context).getString(USER_NAME, "");
	}

	public static void saveUserName(Context context, String userName) {
		// A null userName removes the key, because putString with a null value acts as remove, so
		// the getter then returns an empty string.
		getPreferences(context).edit().putString(USER_NAME, userName).commit();
	}

	public static void removeUserName(Context context) {
		remove(context, USER_NAME);
	}

	public static String getUserEmail(Context context) {
		return getPreferences(context).getString(USER_EMAIL, "");
	}

	public static void saveUserEmail(Context context, String email) {
		getPreferences(context).edit().putString(USER_EMAIL, email).commit();
	}

	public static void removeUserEmail(Context context) {
		remove(context, USER_EMAIL);
	}

	public static int getUserLevel(Context context) {
		return getPreferences(context).getInt(USER_LEVEL, 0);
	}

	public static void saveUserLevel(Context context, int level) {
		getPreferences(context).edit().putInt(USER_LEVEL, level).commit();
	}

	public static void removeUserLevel(Context context) {
		remove(context, USER_LEVEL);
	}

	public static String getUserHead(Context context) {
		return getPreferences(context).getString(USER_HEAD, "");
	}

	public static void saveUserHead(Context context, String imgUrl) {
		getPreferences(context).edit().putString(USER_HEAD, imgUrl).commit();
	}

	public static void removeUserHead(Context context) {
		remove(context, USER_HEAD);
	}

	public static String getUserPhone(Context context) {
		return getPreferences(context).getString(USER_PHONE, "");
	}

	public static void saveUserPhone(Context context, String phone) {
		getPreferences(context).edit().putString(USER_PHONE, phone).commit();
	}

	public static void removeUserPhone(Context context) {
		remove(context, USER_PHONE);
	}

	// 个推 clientId
	public static String getClientId(Context context) {
		return getPreferences(context).getString(CLIENT_ID, "");
	}

	public static void saveClientId(Context context, String clientId) {
		getPreferences(context).edit().putString(CLIENT_ID, clientId).commit();
	}

	// 正文字号, 0 为未设置
	public static int getFontSize(Context context) {
		return getPreferences(context).getInt(FONT_SIZE, 0);
	}

	// 中国网事站点 id
	public static void saveSetId(Context context, String setId) {
		// Saved as a string, so a reader of this key must use getString or it will throw.
		getPreferences(context).edit().putString(SET_ID, setId).commit();
	}
}
