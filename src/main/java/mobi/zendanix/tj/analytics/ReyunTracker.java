/*
 * Forwards activation, registration and login events to the TrackingIO SDK through static
 * wrappers. Each wrapper checks the shared reyunEnabled switch, logs a marker via LogUtil, calls
 * the matching SDK method, and prints any Exception rather than passing it to the caller.
 */
package mobi.zendanix.tj.analytics;

import android.content.Context;

import com.reyun.sdk.TrackingIO;

import mobi.zendanix.tj.util.LogUtil;

/**
 * 热云SDK激活、注册、登录统计
 */
public class ReyunTracker {
	/**
	 * Public and mutable, and read on every call; clearing it makes all three methods skip the SDK
	 * call.
	 */
	public static boolean reyunEnabled = true;

	/**
	 * 热云激活初始化
	 */
	public static void initWithKeyAndChannelId(Context context, String appid,
			String channel) {
		try {
			if (reyunEnabled) {
				LogUtil.log("热云激活统计");
				TrackingIO.initWithKeyAndChannelId(context, appid, channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 热云注册统计
	 */
	public static void setRegisterWithAccountID(String accountId) {
		try {
			if (reyunEnabled) {
				LogUtil.log("热云注册统计");
				TrackingIO.setRegisterWithAccountID(accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 热云登录统计
	 */
	public static void setLoginSuccessBusiness(String accountId) {
		try {
			if (reyunEnabled) {
				LogUtil.log("热云登录统计");
				TrackingIO.setLoginSuccessBusiness(accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
