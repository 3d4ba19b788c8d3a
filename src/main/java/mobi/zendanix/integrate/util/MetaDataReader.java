/*
 * Reads an int from the application's manifest meta-data, falling back to defaultValue.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取清单 application 下的 meta-data
 */
public class MetaDataReader {

	/**
	 * 取 int 值；没有该项或读取失败时返回 defaultValue
	 */
	public static int getInt(Context context, String key, int defaultValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null) {
				return defaultValue;
			}
			// Bundle.getInt also returns defaultValue when the key holds a value of another type,
			// such as a string.
			return metaData.getInt(key, defaultValue);
		} catch (Exception e) {
			// Catches NameNotFoundException from getApplicationInfo, as well as any other failure.
			return defaultValue;
		}
	}
}
