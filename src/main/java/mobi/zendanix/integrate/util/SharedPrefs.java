/*
 * Wraps one private preferences file, creating a fresh wrapper on each getInstance call, and
 * writes every value synchronously with commit. Empty keys are rejected: writes are skipped, and
 * reads return null, -1 or false instead of the caller's default.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Share Preferences
 */
public class SharedPrefs {
	public static final String PREFS_NAME = "ZendaNix";
	private SharedPreferences prefs;

	private SharedPrefs(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPrefs getInstance(Context context) {
		return new SharedPrefs(context);
	}

	/**
	 * 判断指定的key的值是否存在
	 */
	public boolean hasKey(String key) {
		return (!StringUtils.isEmpty(key)) && this.prefs.contains(key);
	}

	public void putString(String key, String value) {
		// Empty values are dropped as well, so putString cannot store an empty string and any
		// earlier value stays in place.
		if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
			return;
		}
		this.prefs.edit().putString(key, value).commit();
	}

	public String getString(String key, String... defaultValue) {
		if (StringUtils.isEmpty(key)) {
			return null;
		}
		// Only the first default is used; with none given, a missing key reads as an empty string.
		if (defaultValue.length >= 1) {
			return this.prefs.getString(key, defaultValue[0]);
		}
		return this.prefs.getString(key, "");
	}

	public void putInt(String key, int value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}
		this.prefs.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defaultValue) {
		if (StringUtils.isEmpty(key)) {
			return -1;
		}
		return this.prefs.getInt(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}
		this.prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		if (StringUtils.isEmpty(key)) {
			return false;
		}
		return this.prefs.getBoolean(key, defaultValue);
	}
	
	public void putLong(String key, long value) {
		if (StringUtils.isEmpty(key)) {
			return;
		}
		this.prefs.edit().putLong(key, value).commit();
	}
	
	public long getLong(String key, long defaultValue) {
		if (StringUtils.isEmpty(key)) {
			return -1l;
		}
		return this.prefs.getLong(key, defaultValue);
	}

}
