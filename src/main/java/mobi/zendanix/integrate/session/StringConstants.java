package mobi.zendanix.integrate.session;

import mobi.zendanix.integrate.game.Constants;

/**
 * 解码后的字符串常量
 */
public class StringConstants {
	public static final String decodedValue1 = Constants.decodeConstant("");
	public static final String decodedValue2 = Constants.decodeConstant("");
	public static final String decodedValue3 = Constants.decodeConstant("");
	public static final String decodedValue4 = Constants.decodeConstant("");
	public static final String decodedValue5 = Constants.decodeConstant("");
	public static final String decodedValue6 = Constants.decodeConstant("");
	public static final String decodedValue7 = Constants.decodeConstant("");
}
