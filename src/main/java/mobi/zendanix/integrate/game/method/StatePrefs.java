/*
 * Reads and writes strings in one private SharedPreferences file. Writes use apply, so they reach
 * disk asynchronously, while a following getValue already sees the new value in memory.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计状态的本地存储，未保存过的 key 取到 "0"
 */
public class StatePrefs {

    private static final String PREFS_NAME = "zendanix_state";

    public static String getValue(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields "0", the same as a stored "0".
        return prefs.getString(key, "0");
    }

    public static void putValue(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }
}
