/*
 * Holds the JSON field names that AccountManager uses for records in the stored login data, plus
 * the password it falls back to when none is given. Each value comes from Constants.decodeConstant
 * at class initialisation.
 */
package mobi.zendanix.integrate.session;

import mobi.zendanix.integrate.game.Constants;

public class AccountKeys {
	public final static String KEY_OPEN_ID = Constants.decodeConstant("");
	
	public static final String DEFAULT_PASSWORD = Constants.decodeConstant("");
	
	public static final String KEY_CORE_USER = Constants.decodeConstant("");
	
	public static final String KEY_LOGIN_ACCOUNT = Constants.decodeConstant("");
	
	public static final String KEY_CHANNEL_ACCOUNT = Constants.decodeConstant("");
	
	public static final String KEY_NICK_NAME = Constants.decodeConstant("");
	
	public static final String KEY_PASSWORD = Constants.decodeConstant("");
	
	public static final String KEY_PHONE = Constants.decodeConstant("");
}
