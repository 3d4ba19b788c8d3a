/*
 * Reports Toutiao activation, the user ID and resume/pause events through TeaAgent, guarded by two
 * static flags. touTiaoEnabled gates every method, and touTiaoInitialized keeps setUserUniqueID,
 * onResume and onPause from reaching TeaAgent until init has completed. Exceptions are printed,
 * not thrown.
 */
package mobi.zendanix.tj.analytics;

import android.content.Context;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import mobi.zendanix.tj.util.LogUtil;

public class TouTiaoTracker {

	public static boolean touTiaoEnabled = true;

	/**
	 * Set true only at the end of a successful init, so it stays false if init is skipped or
	 * anything in its try block throws, and the later calls then do nothing.
	 */
	public static boolean touTiaoInitialized = false;
	
	/**
	 * 头条初始化
	 */
	public static void init(Context context, String ttAppName, int ttId) {
		try {
			if (touTiaoEnabled) {
				LogUtil.log("头条激活统计");
				TeaAgent.init(TeaConfigBuilder
						.create(context)
						.setAppName(ttAppName)
						.setChannel("toutiao")
						.setAid(ttId)
						.createTeaConfig());
				// Debug mode is turned on whenever init runs, with no condition.
				TeaAgent.setDebug(true);
				touTiaoInitialized = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 头条设置用户ID
	 */
	public static void setUserUniqueID(String userUniqueId) {
		try {
			if (touTiaoEnabled) {
				if (touTiaoInitialized) {
					TeaAgent.setUserUniqueID(userUniqueId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onResume(Context context) {
		try {
			if (touTiaoEnabled) {
				if (touTiaoInitialized) {
					TeaAgent.onResume(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPause(Context context) {
		try {
			if (touTiaoEnabled) {
				if (touTiaoInitialized) {
					TeaAgent.onPause(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
