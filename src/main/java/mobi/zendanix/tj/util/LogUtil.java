/*
 * Writes debug-level log lines under one fixed tag, and only while the static debug flag is true.
 */
package mobi.zendanix.tj.util;

import android.util.Log;

/**
 * 统计模块日志，仅在 ZendaNixTjSdk.setDebug(true) 后输出
 */
public class LogUtil {
	public static final String TAG = "zendanix_tj";
	public static boolean debug = false;

	public static void log(String message) {
		if (debug) {
			Log.d(TAG, "" + message);
		}
	}
}
