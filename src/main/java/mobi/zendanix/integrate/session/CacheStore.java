/*
 * Wraps one lazily built SmCacheManager with string get and put methods that pass values through
 * DataCodec on the way in and out. Every value stored through this class is therefore encoded
 * text, and reads decode it again.
 */
package mobi.zendanix.integrate.session;

import android.content.Context;

import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.integrate.util.DataCodec;
import mobi.zendanix.integrate.util.StringUtils;

public class CacheStore {

	private static SmCacheManager cacheManager;

	/**
	 * Built once from the application context, with double-checked locking on the SmCacheManager
	 * class, so later calls ignore whichever context they pass.
	 */
	private static SmCacheManager getCacheManager(Context context) {
		if (cacheManager == null) {
			synchronized (SmCacheManager.class) {
				if (cacheManager == null) {
					cacheManager = new SmCacheManager.Builder(context.getApplicationContext()).build();
				}
			}
		}

		return cacheManager;
	}

	public static String getString(Context context, String key) {
		Object object = getCacheManager(context).get(key);
		// Assumes stored values are strings; a missing or empty value returns "" without decoding.
		if (object != null && !StringUtils.isEmpty((String) object)) {
			return DataCodec.decodeData((String) object);
		} else {
			return "";
		}
	}

	public static void putString(Context context, String key, String data) {
		getCacheManager(context).put(key, DataCodec.encodeData(data));
	}
	
	public static void clearAll(Context context){
		getCacheManager(context).clear();
	}
}
