/*
 * Converts dp to pixels by delegating to dpToPx in the common UI DensityUtils, so both give
 * identical results.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;

/**
 * dp 转 px，与 com.veldezo.zendanix.sdk.common.ui.util.DensityUtils 是同一实现
 */
public class DensityUtils {

	public static int dip2px(Context context, int dp) {
		return com.veldezo.zendanix.sdk.common.ui.util.DensityUtils.dpToPx(context, dp);
	}
}
