/*
 * Writes messages to logcat under one tag at verbose level; debug messages and exception traces
 * appear only while debugEnabled is true, while info messages always appear.
 */
package mobi.zendanix.integrate.util;

import android.util.Log;

public class Logger {
	public static final String LOG_TAG = "zendanix_debug";
	public static boolean debugEnabled = false;

	public static void debug(String message) {
		if (debugEnabled) {
			Log.v(LOG_TAG, "" + message);
		}
	}
	
	public static void info(String message) {
		Log.v(LOG_TAG, "" + message);
	}

	public static void logException(Exception ex) {
		if (debugEnabled) {
			ex.printStackTrace();
		}
	}
}
