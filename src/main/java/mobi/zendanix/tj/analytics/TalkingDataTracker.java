/*
 * Forwards activation, registration and login events to TalkingDataAppCpa through static wrappers.
 * Each wrapper checks talkingDataEnabled, logs a marker, calls the SDK, and prints any Exception
 * instead of rethrowing it.
 */
package mobi.zendanix.tj.analytics;

import android.content.Context;

import com.tendcloud.appcpa.TalkingDataAppCpa;

import mobi.zendanix.tj.util.LogUtil;

/**
 * TalkingData激活、登录、注册统计
 */
public class TalkingDataTracker {
	/**
	 * Read at every call, so clearing it at runtime stops reporting from that point on; nothing
	 * here records whether init ever ran.
	 */
	public static boolean talkingDataEnabled = true;

	/**
	 * TD初始化
	 */
	public static void init(Context context, String td_appid, String td_channel) {
		try {
			if (talkingDataEnabled) {
				LogUtil.log("TD激活统计");
				TalkingDataAppCpa.init(context, td_appid, td_channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * TD注册统计
	 */
	public static void onRegister(String accountId) {
		try {
			if (talkingDataEnabled) {
				LogUtil.log("TD注册统计");
				TalkingDataAppCpa.onRegister(accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * TD登录统计
	 */
	public static void onLogin(String accountId) {
		try {
			if (talkingDataEnabled) {
				LogUtil.log("TD登录统计");
				TalkingDataAppCpa.onLogin(accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
