/*
 * One shared store of key-value settings kept in one private preferences file. The first
 * getInstance call creates it, and it holds the application context instead of the caller's, so an
 * Activity is not kept alive. Each save commits synchronously, writing to disk before it returns.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用通用配置存储 (键值对)
 */
public class SharedPreferencesBase {

	private static final String NAME = "temp_config";
	private static SharedPreferencesBase instance;
	private SharedPreferences preferences;

	private SharedPreferencesBase(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
	}

	public static synchronized SharedPreferencesBase getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesBase(context);
		}
		return instance;
	}

	public void saveParams(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void saveParams(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void saveParams(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void saveParams(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	/**
	 * Missing keys read as an empty string, false or 0; only the long getter and this overload's
	 * sibling take a default from the caller.
	 */
	public String getStrParams(String key) {
		return preferences.getString(key, "");
	}

	public String getStrParams(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * Reading a key with a type other than the one it was saved with throws ClassCastException.
	 */
	public boolean getBooleanParams(String key) {
		return preferences.getBoolean(key, false);
	}

	public long getLongParams(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public int getIntParams(String key) {
		return preferences.getInt(key, 0);
	}
}
