package mobi.zendanix.integrate.util;

import android.util.Log;

/**
 * 总是输出的日志
 */
public class Logger2 {

	public static void log(String message) {
		Log.v(Logger.LOG_TAG, "" + message);
	}
}
