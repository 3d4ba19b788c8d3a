/*
 * Static key-value store over one shared SmCacheManager: putValue passes data through
 * DataCodec.encodeData before storing it, and getValue passes a stored string through
 * DataCodec.decodeData, so entries must be written through putValue to read back correctly.
 */
package mobi.zendanix.integrate.session;

import android.content.Context;
import android.text.TextUtils;

import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.integrate.util.DataCodec;

/**
 * 缓存存储
 */
public class DataCache {
	private static SmCacheManager cacheManager;

	/**
	 * Built lazily on the first call and reused afterwards whatever Context is passed; the
	 * application context is taken so the static field holds no Activity.
	 */
	private static SmCacheManager getCacheManager(Context context) {
		if (cacheManager == null) {
			synchronized (SmCacheManager.class) {
				if (cacheManager == null) {
					cacheManager = new SmCacheManager.Builder(context.getApplicationContext()).enableShare(true).build();
				}
			}
		}
		return cacheManager;
	}

	public static String getValue(Context context, String key) {
		// A missing key and an empty stored string both yield "", and decodeData is skipped for
		// them, so callers cannot tell the two cases apart.
		String value = "";
		Object result = getCacheManager(context).get(key);
		if (result != null && !TextUtils.isEmpty((String) result)) {
			value = (String) result;
			value = DataCodec.decodeData(value);
		}
		return value;
	}
	
	public static void putValue(Context context, String key,String data){
		getCacheManager(context).put(key, DataCodec.encodeData(data));
	}
	
	/**
	 * clear empties the whole shared manager, not only keys written through this class.
	 */
	public static void clearAll(Context context){
		getCacheManager(context).clear();
	}
}
