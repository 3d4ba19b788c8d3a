/*
 * Holds SDK-wide values: a log tag, mutable static fields for game, channel, version, device and
 * orientation settings, fixed server endpoints, user-facing strings, and the keys for role-upload
 * scenes and statistics events. The mutable fields are plain statics without synchronization, and
 * they hold the defaults shown until something assigns them.
 */
package mobi.zendanix.integrate.game;

/**
 * SDK 常量与运行时配置
 */
public class Constants {

	public static final String TAG = "zendanix";

	// data.sm 中读取的配置（applicationInit）
	public static int ZENDANIX_GAME_ID = 0;
	public static int ZENDANIX_PACKET_ID = 0;
	public static String CHECK_PACKAGE = "cl";
	public static String CHANNEL_ID = "";
	public static String CHANNEL_VERSION = "";
	public static String SERIAL_ID = "";
	public static String SERIAL_VERSION = "";
	/**
	 * Defaults to "1" rather than empty, unlike the other string ids in this block.
	 */
	public static String SUBJECT_ID = "1";
	public static String PY_ID = "";

	// 应用与渠道版本
	public static String APP_VERSION_NAME = "";
	public static int APP_VERSION_CODE = 0;
	public static String CHANNEL_SDK_VERSION = "";

	// 设备码，登录验证后由服务器下发
	public static String DEVICE_ID = "";

	// 屏幕方向：1 竖屏，2 横屏，4 随传感器
	public static int SCREEN_ORIENT = 1;

	public static final String RH_SDK_PLATFORM = "1";
	public static final String RH_SDK_LABEL = "rh_sdk";
	public static final String RH_SDK_GOLDEN_TYPE = "golden";

	// 服务器地址
	public static final String HTTP_HEAD = "http://";
	public static final String HTTPS_HEAD = "https://";
	/**
	 * Each endpoint is a complete url written out in full, not assembled from HTTP_HEAD or
	 * HTTPS_HEAD.
	 */
	public static final String STRONG_UPDATE = "http://passport.sdk.example/rh_center/strong_update";
	public static final String GET_NOTICE = "http://passport.sdk.example/rh_center/get_notice";
	public static final String GET_CACHE_INFO = "http://passport.sdk.example/rh_center/get_cache_info";
	public static final String UPLOAD_CACHE_INFO = "http://passport.sdk.example/rh_center/upload_cache_info";
	public static final String LOGIN_VERIFY = "http://passport.sdk.example/rh_center/login_verify";
	public static final String GET_ORDER_ID = "http://pay.sdk.example/rh_api/get_order_id";
	public static final String EVENT_RECORD = "http://passport.sdk.example/rh_center/event_record";

	/**
	 * User-facing Chinese text for a failed login.
	 */
	public static final String STRING_LOGIN_FAIL = "登录失败，请稍后重试";
	public static final String STRING_DEVICE_ID = "device_id";

	public static final String CHANNEL_LABEL_YXF = "yxf";

	// 角色上传场景
	public static final String ROLE_TYPE_CREATE_ROLE = "createRole";
	public static final String ROLE_TYPE_LEVEL_UP = "levelUp";
	public static final String ROLE_TYPE_ENTER_SERVER = "enterServer";
	public static final String ROLE_TYPE_EXIT_SERVER = "exitServer";

	// 统计事件 key
	public static final String KEY_CREATE_ROLE = "create_role";
	public static final String KEY_LEVEL_UP = "level_up";
	public static final String KEY_ENTER_SERVER = "enter_server";
	public static final String KEY_GAIN_GAME_COIN = "gain_game_coin";
	public static final String KEY_CONSUME_GAME_COIN = "consume_game_coin";

	/**
	 * 隐藏字符串常量的解码入口。不做任何解码，原样返回。
	 */
	public static String decodeConstant(String s) {
		return s;
	}
}
