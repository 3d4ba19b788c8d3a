/*
 * Holds SDK metadata, endpoint URLs and mutable settings as statics. It also supplies two helpers:
 * one rewrites the relative paths marked @UrlPath into absolute URLs, and one builds the JSON
 * fields shared by requests. DOMAIN_SUFFIX must be set before prefixHostToUrlFields runs, because
 * that method reads it. REFER, REFER_PARAM and PLATFORM are read whenever buildCommonParams is
 * called, so values changed in between appear in later requests.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import java.lang.reflect.Field;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.util.InputTypeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKConstants {

	public static final String VERSIONS = "1.4.3";
	public static final String SDK_LABEL = "ysdk";
	public static final String AUTO_LOGIN_KEY = "is_auto_login_key";
	public static final String JUMP_URL_PREFIX = "http://jump.t.l.qq.com/conv/app/";
	public static final String AD_TRACK_URL = "http://tj.adhost.example/api/web/ad?";
	public static final String TJ_PARAMS_URL = "http://www.sdkhost.example/api/sdk/tj_params?";

	/**
	 * VERSIONS is a compile-time constant, so it is already set when this static initializer runs.
	 */
	public static final boolean DEATH_VERSION_FLAG = isDeathVersion();

	public static int PLATFORM = 1;

	public static String REFER = "";

	public static String REFER_PARAM = "";

	public static String DOMAIN_SUFFIX = "";

	public static boolean SHOW_OTHER_LOGIN = false;

	public static String LOGIN_MODE_KEY = "login_mode_key";

	@UrlPath
	public static String ACTIVE_PATH = "/api/tc_sdk/active";

	@UrlPath
	public static String LOGIN_VERIFY = "/rh_center/user_verify";

	@UrlPath
	public static String GET_ORDER_ID = "/rh_api/get_order_id";

	@UrlPath
	public static String CHECK_PACKAGE = "/rh_center/tcsdk";

	public static String INIT_URL = "http://www.sdkhost.example/api/tc_sdk/init";

	public static String UPDATE_URL = "http://www.sdkhost.example/api/tc_sdk/update";

	// true when the current SDK version is listed as no longer supported
	private static boolean isDeathVersion(){
		String[] deathVersionArray = new String[]{
				"1.4.4"
		};
		boolean isDV = false;
		// With "1.4.3" against the single entry "1.4.4", the flag is false.
		for(String s : deathVersionArray){
			if(s.equals(VERSIONS)){
				isDV = true;
				break;
			}
		}
		return isDV;
	}

	// turns every @UrlPath relative path into a full URL on the pay or passport host
	public static void prefixHostToUrlFields() {
		try {
			Field[] fields = YSDKConstants.class.getDeclaredFields();
			for (Field field : fields) {
				// This works only because UrlPath is retained at runtime; non-annotated fields
				// such as INIT_URL are left as they are.
				if (field.isAnnotationPresent(UrlPath.class)){
					if(!(field.get(null).toString().startsWith("http://"))){
						field.setAccessible(true);
						String value;
						if(field.get(null).toString().contains("get_order_id")){
							value = "http://pay." + DOMAIN_SUFFIX + field.get(null).toString();
						} else {
							value = "http://passport." + DOMAIN_SUFFIX + field.get(null).toString();
						}
						field.set(null, value);
					}
				}
			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	public static JSONObject buildCommonParams(Context context) throws JSONException {
		JSONObject object = new JSONObject();
		// Some values go under two key names, e.g. DEVICE_ID as both device_id and device_code.
		object.put("device_id", Constants.DEVICE_ID);
		object.put("device_code", Constants.DEVICE_ID);
		object.put("packet_id", Constants.ZENDANIX_PACKET_ID);
		object.put("package_id", Constants.ZENDANIX_PACKET_ID);
		object.put("check_package", Constants.CHECK_PACKAGE);
		object.put("game_id", Constants.ZENDANIX_GAME_ID);
		object.put("sdk_label", SDK_LABEL);
		object.put("sdk_version", VERSIONS);
		object.put("refer", REFER);
		object.put("refer_param", REFER_PARAM);
		object.put("platform", PLATFORM);
		object.put("input_type", InputTypeHelper.getInputType());
		object.put("has_tx_pay", PackageChecker.getUnipayStatus(context));
		return object;
	}
}
