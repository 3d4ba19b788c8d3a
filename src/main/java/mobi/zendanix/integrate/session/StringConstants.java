/*
 * Holds string values computed once, when the class is first initialized, by passing each literal
 * to Constants.decodeConstant; the results stay fixed for the process and are read through these
 * public static fields.
 */
package mobi.zendanix.integrate.session;

import mobi.zendanix.integrate.game.Constants;

/**
 * 解码后的字符串常量
 */
public class StringConstants {
	/**
	 * The fields are evaluated in declaration order during class initialization, so an exception
	 * from decodeConstant would surface as an initialization error on first use of the class.
	 */
	public static final String KEY_LAST_CORE_USER = Constants.decodeConstant("");
	public static final String KEY_CORE_USER_LIST = Constants.decodeConstant("");
	public static final String KEY_AUTO_LOGIN_DATA = Constants.decodeConstant("");
	public static final String KEY_SHOW_ACCOUNT_INDEX = Constants.decodeConstant("");
	public static final String KEY_DEVICE_DOUBTABLE_ID = Constants.decodeConstant("");
	public static final String DEVICE_PHONE_KEY_PREFIX = Constants.decodeConstant("");
	public static final String decodedValue7 = Constants.decodeConstant("");
}
