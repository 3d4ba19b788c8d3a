/*
 * Process-wide singleton that reports game events. sendEvent flattens a GameSessionInfo, its
 * optional DeviceInfo and RoleInfo, and fixed Constants values into one JSON object, wraps it as
 * {"data":[object]}, and hands it with Constants.EVENT_RECORD to an AsyncRequestTask whose
 * callback only logs the outcome. getInstance must run before getExistingInstance, and destroy
 * clears the static instance so the next getInstance builds a new one.
 */
package mobi.zendanix.integrate.session;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.net.AsyncRequestTask;
import mobi.zendanix.integrate.net.Callback;
import mobi.zendanix.integrate.model.DataResult;
import mobi.zendanix.integrate.model.parser.DataResultParser;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.DeviceInfoCollector;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报工具
 */
public class EventReporter {
	private static EventReporter instance;
	private DeviceInfo deviceInfo;
	private GameSessionInfo eventInfo;
	private final boolean enabled;
	private Context context;

	/**
	 * The Context from the first getInstance call is kept for the instance's life; later calls
	 * return the same object and ignore their argument.
	 */
	private EventReporter(Context context) {
		enabled = false;
		this.context = context;
	}

	public static synchronized EventReporter getInstance(Context context) {
		if (instance == null) {
			instance = new EventReporter(context);
		}
		return instance;
	}

	/**
	 * Throws instead of creating an instance, since no Context is available here.
	 */
	public static EventReporter getExistingInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("You should use getInstance(Context context) to initialize RHGameSDK.");
		}
		return instance;
	}

	/**
	 * 移除实例
	 */
	public void destroy() {
		instance = null;
		context = null;
		deviceInfo = null;
	}


	/**
	 * 获取设备信息
	 * 
	 * @return
	 */
	public DeviceInfo getDeviceInfo() {
		// Collected once and cached; sendEvent does not use this cache but reads device data from
		// the session it is given.
		if (deviceInfo == null) {
			deviceInfo = DeviceInfoCollector.collectDeviceInfo(context);
		}
		return deviceInfo;
	}

	/**
	 * 获取会话信息
	 * 
	 * @return
	 */
	public GameSessionInfo getEventInfo() {
		return eventInfo;
	}

	/**
	 * sendEvent does not read this stored session; it uses its own argument.
	 */
	public void setEventInfo(GameSessionInfo eventInfo) {
		this.eventInfo = eventInfo;
	}

	/**
	 * 事件上报
	 */
	public void sendEvent(Activity activity, GameSessionInfo sessionInfo) {
		// Null inputs skip the report silently, with no request, callback or log.
		if (activity == null || sessionInfo == null) {//有异常，不再进行上报
			return;
		}
		AsyncRequestTask<DataResult> request = new AsyncRequestTask<DataResult>(activity, null, new DataResultParser(),
				new Callback() {
					@Override
					public void onSuccess(Object t) {
						handleResult((DataResult) t);
					}

					public void handleResult(DataResult dataResult) {
						String message = "tjEvent ";
						if (dataResult != null) {
							// Code 0 counts as success and any other code as failure; a null
							// parsed result logs nothing.
							if (dataResult.getCode() == 0) {
								message = message + "success：";
							} else {
								message = message + "fail：";
							}
							Logger.info(message + dataResult.getCode() + " " + dataResult.getMessage());
						}
					}

					@Override
					public void onError(int errorCode, String errorMessage) {
						Logger.info("tjEvent fail：" + errorCode + " " + errorMessage);
					}
				});
		JSONObject parent = new JSONObject();
		try {
			JSONObject json = new JSONObject();
			json.put("DEVICE_CODE", Constants.DEVICE_ID);
			json.put("PACKAGE_ID", Constants.ZENDANIX_PACKET_ID);
			json.put("GAME_ID", Constants.ZENDANIX_GAME_ID);
			json.put("GAME_NAME", sessionInfo.getGameName());
			json.put("LOGIN_ACCOUNT", sessionInfo.getLoginAccount());
			json.put("FLAG", sessionInfo.getEventFlag());
			json.put("SDK_VERSION", sessionInfo.getSdkVersion());
			json.put("APP_VERSION", Constants.APP_VERSION_NAME);
			json.put("CHANNEL_SDK_VERSION", Constants.CHANNEL_SDK_VERSION);
			json.put("CHANNEL_LABEL", sessionInfo.getInnerChannelLabel());
			json.put("SDK_LABEL", Constants.RH_SDK_LABEL);
			json.put("PLATFORM", Constants.RH_SDK_PLATFORM);
			// TextUtils.equals is null-safe, so a null flag just skips PAY_TYPE; only a flag equal
			// to RH_SDK_GOLDEN_TYPE adds a pay type.
			if (TextUtils.equals(Constants.RH_SDK_GOLDEN_TYPE, sessionInfo.getEventFlag())) {
				json.put("PAY_TYPE", sessionInfo.getPayType());
			}
			DeviceInfo deviceInfo = sessionInfo.getDeviceInfo();
			if (deviceInfo != null) {
				// Prefixing "" turns each device value into a string, so a width of 1080 goes out
				// as "1080" and a null model as "null".
				json.put("model", "" + deviceInfo.getModel());
				json.put("os_version", "" + deviceInfo.getOsVersion());
				json.put("net_work_type", "" + deviceInfo.getNetworkType());
				json.put("screen_width", "" + deviceInfo.getScreenWidth());
				json.put("screen_height", "" + deviceInfo.getScreenHeight());
			}
			RoleInfo roleInfo = sessionInfo.getRoleInfo();
			if (roleInfo != null) {
				// In Android's org.json, putting a null value removes the key, so unset role
				// fields are left out of the payload instead of being sent as null.
				json.put("vip", roleInfo.getVip());
				json.put("role_lvl", roleInfo.getLevel());
				json.put("role_name", roleInfo.getRoleName());
				json.put("role_id", roleInfo.getRoleId());
				json.put("service_id", roleInfo.getAreaId());
				json.put("service_name", roleInfo.getArea());
				json.put("total_coin", roleInfo.getTotalCoin());
				json.put("guide", roleInfo.getSociaty());
			}
			JSONArray array = new JSONArray();
			array.put(json);
			parent.put("data", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The two arguments are the constant and the serialized body, in that order; the parsed
		// DataResult reaches the callback above.
		request.execute(new String[]{Constants.EVENT_RECORD, parent.toString()});
	}
}
