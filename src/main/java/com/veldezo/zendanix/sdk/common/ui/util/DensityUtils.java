/*
 * Converts dp to whole pixels, rounding half up: 3 dp at density 1.5 gives 5.
 */
package com.veldezo.zendanix.sdk.common.ui.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtils {

	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
