package mobi.zendanix.integrate.session;

import mobi.zendanix.integrate.game.Constants;

/**
 * 解码后的字符串常量
 */
public class StringConstants {
	public static final String KEY_LAST_CORE_USER = Constants.decodeConstant("");
	public static final String KEY_CORE_USER_LIST = Constants.decodeConstant("");
	public static final String KEY_AUTO_LOGIN_DATA = Constants.decodeConstant("");
	public static final String KEY_SHOW_ACCOUNT_INDEX = Constants.decodeConstant("");
	public static final String KEY_DEVICE_DOUBTABLE_ID = Constants.decodeConstant("");
	public static final String DEVICE_PHONE_KEY_PREFIX = Constants.decodeConstant("");
	public static final String decodedValue7 = Constants.decodeConstant("");

	public static final String KEY_DOUBTABLE_ID = KEY_DEVICE_DOUBTABLE_ID;
	public static final String LAST_LOGIN_CORE_USER_KEY = KEY_LAST_CORE_USER;
	public static final String AUTO_LOGIN_DATA_KEY = KEY_AUTO_LOGIN_DATA;
	public static final String AUTO_LOGIN_SHOW_ACCOUNT_INDEX_KEY = KEY_SHOW_ACCOUNT_INDEX;
	public static final String DEVICE_DOUBTABLE_ID_KEY = KEY_DEVICE_DOUBTABLE_ID;
	public static final String PHONE_CACHE_KEY_PREFIX = DEVICE_PHONE_KEY_PREFIX;
}
