/*
 * Wraps one named preferences file with typed getters, setters and a remove call.
 */
package mobile.xinhuamm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file; every write is applied at once.
 */
public class SharedPreferencesUtils {

	private SharedPreferences sp;

	public SharedPreferencesUtils(Context context, String fileName) {
		this(context, fileName, Context.MODE_PRIVATE);
	}

	public SharedPreferencesUtils(Context context, String fileName, int mode) {
		// Instances built with the same file name read and write the same stored values.
		sp = context.getSharedPreferences(fileName, mode);
	}

	public void add(String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// get right after sees the value, but a process death before the write can lose it.
		sp.edit().putString(key, value).apply();
	}

	/**
	 * Returns "" when the key is missing.
	 */
	public String get(String key) {
		// A stored empty string and a missing key look the same here.
		return sp.getString(key, "");
	}

	public void addLong(String key, long value) {
		sp.edit().putLong(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void addInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void addBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void delete(String key) {
		sp.edit().remove(key).apply();
	}
}
