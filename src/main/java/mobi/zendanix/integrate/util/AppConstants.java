/*
 * Holds string constants. The first group are the passport service endpoints for automatic login
 * and the account list, plus the H5 login, user center, service and logout pages. The rest are
 * three key names for the device code, the login account and the previous login info.
 */
package mobi.zendanix.integrate.util;

/**
 * 登录渠道与悬浮菜单用的常量
 */
public class AppConstants {
	public static final String URL_AUTO_LOGIN = "http://passport.sdk.example/rh_center/auto_login";
	public static final String URL_ACCOUNT_LIST = "http://passport.sdk.example/rh_center/account_list";
	public static final String URL_LOGIN_PAGE = "http://passport.sdk.example/h5/login";
	public static final String USER_URL = "http://passport.sdk.example/h5/user_center";
	public static final String SERVICE_URL = "http://passport.sdk.example/h5/service";
	public static final String LOGOUT_URL = "http://passport.sdk.example/h5/logout";

	public static final String KEY_DEVICE_CODE = "device_code";
	public static final String KEY_LOGIN_ACCOUNT = "login_account";
	public static final String KEY_OLD_LOGIN_INFO = "old_login_info";
}
