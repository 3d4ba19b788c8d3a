/*
 * Connects the game's login, payment, lifecycle and exit hooks inherited from DefaultGameMethod to
 * the YSDK APIs, and adds statistics events and a chain of ad-conversion requests. applicationInit
 * fills the static app and key fields from gameConfig. Login either goes straight to loginVerify
 * from a stored YSDK record or goes through GameLoginActivity, whose result in onActivityResult
 * picks the platform. Payment runs pay, then requestOrder, then startRecharge, then
 * reportPayResult, and static fields carry currentPayInfo, orderId and notifyUrl between these
 * asynchronous steps. loginRet, sessionId and sessionType, set by setLoginData, are reused by the
 * order, report and verify requests, so a login record should exist before paying.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.model.parser.LoginParser;
import mobi.zendanix.integrate.net.AsyncRequestTask;
import mobi.zendanix.integrate.net.Callback;
import mobi.zendanix.integrate.session.RequestJsonBuilder;
import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.ui.dialog.LoadingDialog;
import mobi.zendanix.integrate.util.DeviceInfoCollector;
import mobi.zendanix.integrate.util.HashUtils;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.SharedPrefs;
import mobi.zendanix.integrate.util.StringUtils;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONObject;

public class BaseGameMethod extends DefaultGameMethod {

    /**
     * Passed unchanged to YSDKApi.recharge as its isCanChange argument in startRecharge; zoneId
     * below is likewise passed as the recharge zone.
     */
    public static boolean isChange = false;
    public static String zoneId = "1";
    /**
     * tjEnabled gates the ZendaNixTjSdk calls in applicationInit, onResume, onPause and the
     * new-user event in loginVerify; zhtEnabled gates only the conversion chain started in
     * applicationInit.
     */
    protected static boolean tjEnabled = true;
    protected static boolean zhtEnabled = false;
    /**
     * Read from the QQ_APP_ID config key; sent as app_id in order, report and verify bodies, as
     * other_app_id, and to reportActivate.
     */
    public static String qqAppId = "";

    /**
     * Both values are read in applicationInit and used only by the third_init statistics event.
     */
    private static String gdtUserActionSetId = "";
    private static String gdtAppSecretKey = "";

    /**
     * Set by pay and read later by the asynchronous requestOrder, startRecharge and
     * reportPayResult steps; only one payment is tracked at a time, so a new pay call replaces
     * what pending callbacks read.
     */
    protected static PayInfo currentPayInfo;

    /**
     * orderId and notifyUrl are filled from a successful order response; notifyUrl is the address
     * reportPayResult posts to, and orderId is sent there as order_id.
     */
    protected static String orderId = "";
    protected static String notifyUrl = "";
    /**
     * Set true by channelSdkLogin and openLogin and false by logout; loginVerify sends nothing
     * while it is false.
     */
    protected static boolean loginFlowActive = false;

    protected BaseGameMethod(Context context) {
        super(context);
    }

    /**
     * Last YSDK login record, filled by getUserLoginRet or setLoginData and cleared in logout when
     * not loggedIn; the order and verify requests add token fields only when it is non-null.
     */
    private static UserLoginRet loginRet;
    /**
     * Per-platform counters incremented by setLoginData and sent as qq_login_times and
     * wx_login_times in loginVerify.
     */
    private static int qqLoginTimes = 0;
    private static int wxLoginTimes = 0;

    /**
     * Matched against UserLoginRet.platform in setLoginData to choose the session fields.
     */
    protected static final int SOURCE_QQ = 1;
    protected static final int SOURCE_WX = 2;

    /**
     * Replaces loginRet with a fresh record filled by YSDKApi.getLoginRecord and returns true only
     * when its flag is 0; loginRet is overwritten even when false, and channelSdkLogin relies on
     * this record being in place before calling setLoginData.
     */
    public boolean getUserLoginRet() {
        loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        if (loginRet != null) {
            if (loginRet.flag == 0) {
                return true;
            }
        }
        return false;
    }

    private static Activity cachedActivity;

    /**
     * Empty until setLoginData picks them by platform: "openid"/"kp_actoken" for QQ and
     * "hy_gameid"/"wc_actoken" for WX; both are sent in the ext objects of order, report and
     * verify requests.
     */
    private String sessionId = "";
    private String sessionType = "";

    /**
     * True while a login started by channelSdkLogin is pending; loginVerify reports success only
     * while it is true and then clears it, so a later verify does not report success twice.
     */
    protected boolean isCpLogin = false;

    @Override
    public String getChannelLabel() {
        return "";
    }

    @Override
    public String getInnerChannelLabel() {
        return "";
    }

    /**
     * Also sent as sdk_version in the tj_params request of requestCanalConfig.
     */
    @Override
    public String getVersion() {
        return "1.4.5";
    }

    @Override
    public void applicationInit(Context context) {
        super.applicationInit(context);
        // Config reading is caught separately, so a failure here still lets the statistics block
        // below run.
        try {
            qqAppId = gameConfig.optString("QQ_APP_ID").trim();

            gdtUserActionSetId = gameConfig.optString("GDT_USER_ACTION_SET_ID").trim();
            gdtAppSecretKey = gameConfig.optString("GDT_APP_SECRET_KEY").trim();
            YSDKConstants.DOMAIN_SUFFIX = gameConfig.optString("SM_SERVICE_NAME_RH_2_0").trim();

            YSDKConstants.prefixHostToUrlFields();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (tjEnabled) {
                Logger.debug("");
                ZendaNixTjEventInfo zendaNixTjEventInfo = new ZendaNixTjEventInfo();
                zendaNixTjEventInfo.setEventKey("third_init");
                zendaNixTjEventInfo.getExtInfo().setKey("third_gdt_init");
                zendaNixTjEventInfo.setGdtUserActionSetId(gdtUserActionSetId);
                zendaNixTjEventInfo.setGdtAppSecretKey(gdtAppSecretKey);
                ZendaNixTjSdk.tjEvent(context, zendaNixTjEventInfo);
            }

            if (zhtEnabled) {
                Logger.debug("智汇推统计启动");
                // The conversion chain runs only while the stored state_zht value is "0";
                // requestDspConversion stores "1" after the server returns ret 0, so later
                // launches skip it.
                if (StatePrefs.getValue(context, "state_zht").equals("0")) {
                    requestCanalConfig(context, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * First step of the conversion chain: fetches the configuration and hands the parsed result,
     * together with the same state, to requestZhtEntity. Only states 0 and 1 are forwarded; any
     * other state, or an error, ends the chain with a log line.
     */
    protected void requestCanalConfig(final Context context, final int state) {
        Log.e("vendor_debug", "智汇推统计启动2");
        AsyncRequestTask<CanalPopularizeConfig> request = new AsyncRequestTask<>(context, null, new ZhtConfigParser(), new Callback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((CanalPopularizeConfig) response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.debug("errorCode:" + errorCode + "onDSPGetAppIdData-errorMessage:" + errorMessage);
                Log.e("getDataString", "errorCode:" + errorCode + "onDSPGetAppIdData-errorMessage:" + errorMessage);
            }

            public void handleResult(final CanalPopularizeConfig canalPopularizeResult) {
                if (state == 0) {
                    Log.e("getDataString", "canalPopularizeResult = " + canalPopularizeResult);
                    requestZhtEntity(context, 0, canalPopularizeResult);

                } else if (state == 1) {
                    requestZhtEntity(context, 1, canalPopularizeResult);
                }
                Logger.debug(canalPopularizeResult.toString());
            }

        });
        try {
            // Failures in starting the request are only printed, so application start continues.
            request.execute("http://www.stats-config.example/api/sdk/tj_params?game_id=339&sdk_version=" + getVersion() + "&platform=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step: asks for a click entity and passes it, with the configuration from step one, to
     * requestDspConversion. The query carries the hash of the IMEI, the raw IMEI, ANDROID_ID,
     * Constants.DEVICE_ID and the packet id. State 1 and state 2 each pick a base URL with its own
     * adtype, but handleResult forwards only states 0 and 1.
     */
    protected void requestZhtEntity(final Context context, final int state, final CanalPopularizeConfig canalPopularizeResult) {
        AsyncRequestTask<ZhtConfigEntity> request = new AsyncRequestTask<ZhtConfigEntity>(context, null, new ZhtConfigEntityParser(), new Callback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((ZhtConfigEntity) response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.debug("errorCode:" + errorCode + "--errorMessage:" + errorMessage);
            }

            public void handleResult(final ZhtConfigEntity zhtConfig) {
                if (state == 0) {
                    Log.e("getDataString", "");
                    requestDspConversion(context, 0, canalPopularizeResult, zhtConfig);
                } else if (state == 1) {
                    requestDspConversion(context, 1, canalPopularizeResult, zhtConfig);

                }
                Logger.debug(canalPopularizeResult.toString());
            }
        });

        try {
            getDeviceInfo(currentActivity);
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            Logger.debug("" + imei + "; Android设备唯一标识码android_id: " + android_id);
            String url = null;
            if (state == 0) {
                url = "";
            } else if (state == 1) {
                url = "http://tj.ad-report.example/api/web/ad?adtype=weixin";
            } else if (state == 2) {
                url = "http://tj.ad-report.example/api/web/ad?adtype=baidu";
            }
            // The fixed parameters begin with "&", so they are appended to whatever base the state
            // selected.
            request.execute(url + "&apptype=1&code=" + HashUtils.hash(imei) + "&imei=" + imei
                    + "&android_id=" + android_id + "&gameId=339&device_id=" + Constants.DEVICE_ID
                    + "&packageId=" + Constants.ZENDANIX_PACKET_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Last step: sends the signed conversion URL from getDSPUrl with an empty JSON body. For state
     * 0 a ret of 0 marks state_zht as "1" so the chain is not repeated; state 1 results are only
     * logged.
     */
    protected void requestDspConversion(final Context context, final int state, final CanalPopularizeConfig canalPopularizeResult, final ZhtConfigEntity zhtConfig) {
        AsyncRequestTask<ZhtResult> request = new AsyncRequestTask<ZhtResult>(currentActivity, null, new ZhtResultParser(), new Callback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((ZhtResult) response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.debug("errorCode:" + errorCode + "--errorMessage:" + errorMessage);
            }

            public void handleResult(final ZhtResult zhtResult) {
                if (state == 0) {
                    if (zhtResult.getRet() == 0) {//上传dsp成功
                        StatePrefs.putValue(context, "state_zht", "1");
                    }
                } else if (state == 1) {

                }
                Logger.debug(canalPopularizeResult.toString());
            }
        });

        // All conversion data travels in the URL's v parameter; the posted object below stays
        // empty.
        String dspUrl = getDSPUrl(state, canalPopularizeResult, zhtConfig);

        JSONObject object = new JSONObject();
        try {
            getDeviceInfo(currentActivity);
            request.execute(dspUrl, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the conversion address from the config's appid, the encrypted data string, the fixed
     * conv_type and app_type values, and advertiser_id. For appid "A" and data "D" the path ends
     * in "/conv/app/A/conv?v=D" before the fixed parameters.
     */
    public String getDSPUrl(int state, CanalPopularizeConfig canalPopularizeResult, ZhtConfigEntity zhtConfig) {
        String appid = canalPopularizeResult.getAppid();
        String advertiser_id = canalPopularizeResult.getAdvertiserId();
        String data = getDataString(state, canalPopularizeResult, zhtConfig);
        String dspUrl = "http://jump.t.l.qq.com/conv/app/" + appid
                + "/conv?v=" + data
                + "&conv_type=MOBILE_APP_ACTIVITE"
                + "&app_type=android"
                + "&advertiser_id=" + advertiser_id;
        Log.e("getDataString", "" + dspUrl);
        return dspUrl;
    }

    /**
     * Builds the signed and encrypted v value. muid is the hash of the IMEI, and conv_time is the
     * current time in milliseconds. The query string is click_id, muid and conv_time; the full
     * page URL with that query is URL-encoded and prefixed with sign_key and "&GET&" to form the
     * text that is hashed into sign. For click_id "c1", muid "m" and conv_time "1000", the query
     * is "click_id=c1&muid=m&conv_time=1000" and base_data is that query plus "&sign=" and the
     * hash.
     */
    public String getDataString(int state, CanalPopularizeConfig canalPopularizeResult, ZhtConfigEntity zhtConfig) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        Logger.debug("" + imei + "; Android设备唯一标识码android_id: " + android_id);
        String click_id = zhtConfig.getClickId();
        String appid = canalPopularizeResult.getAppid();
        String sign_key = canalPopularizeResult.getSignKey();
        String encrypt_key = canalPopularizeResult.getEncryptKey();
        String muid = HashUtils.hash(imei);
        String conv_time = String.valueOf(System.currentTimeMillis());
        String query_string = "click_id=" + click_id + "&muid=" + muid + "&conv_time=" + conv_time;
        String page = "http://jump.t.l.qq.com/conv/app/" + appid + "/conv?" + query_string;
        // The whole page URL is encoded, including ":" , "/" and "?", so the signed text is one
        // encoded token after "&GET&".
        String encode_page = toURLEncoded(page);
        String property = sign_key + "&GET&" + encode_page;
        String signature = HashUtils.hash(property);
        String base_data = query_string + "&sign=" + signature;

        // base_data is XORed with the config's encrypt_key and Base64-encoded by xorEncryption.
        String data = xorEncryption(base_data, encrypt_key).toString();
        Log.e("getDataString", "click_id = " + click_id + " appdi = " + appid + " muid = " + muid);
        Log.e("getDataString", "query_string = " + query_string);
        Log.e("getDataString", "page = " + page);
        Log.e("getDataString", "encode_page = " + encode_page);
        Log.e("getDataString", "signature = " + signature);
        Log.e("getDataString", "base_data = " + base_data);
        Log.e("getDataString", "data = " + data);
        return data;
    }

    /**
     * 对字符串进行URLEncoder 为enc_code录页要进行urlencode
     */
    public static String toURLEncoded(String str) {
        if ((str == null) || (str.equals(""))) {
            Log.i("toURLEncoded error:", "" + str);
            return "";
        }

        String out = "";
        try {
            out = URLEncoder.encode(new String(str.getBytes(), "UTF-8"),
                    "UTF-8");
        } catch (Exception e) {
            Log.i("toURLEncoded error:" + str, "" + e);
        }

        return out;
    }

    /**
     * "异或"加密
     */
    public static byte[] xorWithKey(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];

        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }

        return out;
    }

    /**
     * 异或加密
     */

    public static String xorEncryption(String plainText, String key) {
        byte[] encrypted = new byte[plainText.length()];
        if (StringUtils.isEmpty(plainText) || StringUtils.isEmpty(key)) {
            return null;
        }
        int j = 0;
        for (int i = 0; i < plainText.length(); i++) {
            encrypted[i] = (byte) (plainText.charAt(i) ^ key.charAt(j++));
            // The key index wraps after each increment, so a key of length 3 is read as 0, 1, 2,
            // 0, 1 and so on.
            j = j % key.length();
        }
        Logger.debug("" + Arrays.toString(encrypted));

        return Base64Codec.encode(encrypted);
    }

    @Override
    protected void onSdkCreated(Activity activity) {
        // Clearing isCpLogin at SDK creation means only a later channelSdkLogin lets loginVerify
        // report success.
        isCpLogin = false;
        logToDebug("init,isCpLogin:" + isCpLogin);
        // Activation is reported with the configured app id before the base class finishes its own
        // creation step.
        reportActivate(activity, qqAppId);
        super.onSdkCreated(activity);
    }

    @Override
    public void login(Activity activity) {
        super.login(activity);
    }

    @Override
    protected void channelSdkLogin(Activity activity) {
        super.channelSdkLogin(activity);
        // Both flags are set before any branch, so whichever path completes the login can reach
        // loginVerify and report success.
        isCpLogin = true;
        loginFlowActive = true;

        // Auto login defaults to true; logout in the death version, onLoginFailed and pay flag
        // 3100 store false, which sends the next login to the login page.
        boolean isAutoLogin = SharedPrefs.getInstance(activity).getBoolean("is_auto_login_key", true);//默认自动登录
        Logger.debug("isAutoLogin " + isAutoLogin);
        Logger.debug("isDeathVersion " + YSDKConstants.DEATH_VERSION_FLAG);
        // With DEATH_VERSION_FLAG set, login relies on UserApi.autoLogin; without it, a stored
        // record with flag 0 is verified directly. setLoginData runs first because loginVerify
        // reads loginRet and the session fields.
        if (YSDKConstants.DEATH_VERSION_FLAG) { //不死版自动登录规则
            if (isAutoLogin) {
                UserApi.getInstance().autoLogin();
            } else {
                openLogin(activity);
            }
        } else { //非不死版登录规则
            boolean hasLoginRecord = getUserLoginRet();
            if (hasLoginRecord && isAutoLogin) {
                setLoginData(loginRet);
                //验证登录请求逻辑
                loginVerify(activity);
            } else {
                openLogin(activity);
            }
        }
    }

    /**
     * Logs out of YSDK before showing GameLoginActivity, so the choice made there starts a new
     * platform login; the choice returns through onActivityResult under REQUEST_CODE.
     */
    public void openLogin(Activity activity) {
        YSDKApi.logout();
        loginFlowActive = true;
        Intent intent = new Intent();
        intent.setClass(activity, GameLoginActivity.class);
        activity.startActivityForResult(intent, GameLoginActivity.REQUEST_CODE);
    }

    @Override
    public void logout(Activity activity) {
        // Clearing the flag makes pending or later loginVerify calls do nothing until a new login
        // starts.
        loginFlowActive = false;
        if (YSDKConstants.DEATH_VERSION_FLAG) { //不死版用户退出
            SharedPrefs.getInstance(activity).putBoolean("is_auto_login_key", false);
        }
        // The YSDK session and stored record are dropped only when the inherited loggedIn flag is
        // false; otherwise the base logout runs while loginRet is kept.
        if (!loggedIn) {
            YSDKApi.logout();
            loginRet = null;
        }
        super.logout(activity);
        setLoginAccount(null);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Every result is forwarded to YSDK first, because YSDK platform logins also return
        // through onActivityResult.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
        Logger.debug("YSDK onActivityResult");

        if (GameLoginActivity.REQUEST_CODE == requestCode &&
                GameLoginActivity.RESULT_CODE == resultCode) {
            // A missing result_key reads as 0; any value that matches none of the four known
            // results is reported as a login failure with code -1.
            int result = data.getIntExtra("result_key", 0);
            Log.i("", "YSDK result " + result);
            if (result == GameLoginActivity.RESULT_WEIXIN) { // 微信登录
                YSDKApi.login(ePlatform.WX);
            } else if (result == GameLoginActivity.RESULT_QQ) { // QQ登录
                YSDKApi.login(ePlatform.QQ);
            } else if (result == GameLoginActivity.RESULT_OTHER) { //游戏显示的其它登录方式
                handleOtherLogin(activity);
            } else if (result == GameLoginActivity.RESULT_BACK) { //登陆页面直接返回游戏
                this.loginListener.onLoginCancel();
            } else {
                this.loginListener.onLoginFailed(-1, "");
            }
        }
    }

    /**
     * 处理游戏显示的其他登录方式
     */
    protected void handleOtherLogin(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // currentActivity is what requestZhtEntity and requestDspConversion use for device info
        // and their request context.
        currentActivity = activity;
        YSDKApi.onCreate(activity);
        // Two separate LoginListener instances are registered, one for user events and one for
        // bugly events.
        YSDKApi.setUserListener(new LoginListener(this, activity));//设置用户监听
        YSDKApi.setBuglyListener(new LoginListener(this, activity));//设置bugly监听

        // Init success is reported right after registration, without waiting for any YSDK
        // callback.
        initListener.onInitSuccess();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        YSDKApi.onResume(activity);
        // Statistics failures are caught so the lifecycle forwarding above is not affected;
        // onPause follows the same order.
        try {
            if (tjEnabled) {
                Logger.debug("");
                ZendaNixTjSdk.onResume(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        YSDKApi.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        YSDKApi.onPause(activity);
        try {
            if (tjEnabled) {
                Logger.debug("");
                ZendaNixTjSdk.onPause(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        YSDKApi.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        Log.i("vendor debug", "onDestroy activity " + activity);
        YSDKApi.onDestroy(activity);
    }

    /**
     * 具体充值接口
     */
    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // The pay info is kept in a static field because every later step reads it after
        // asynchronous callbacks; the outcome reaches paymentListener only through those
        // callbacks.
        currentPayInfo = payInfo;
        Logger.debug("payInfo " + payInfo.toString());

        requestOrder(activity);

    }

    /**
     * 请求订单（CP订单转化成我们的订单）
     */
    private void requestOrder(Activity activity) {
        AsyncRequestTask<OrderResult> request = new AsyncRequestTask<OrderResult>(activity, null,
                new OrderResultParser(), new Callback() {
            @Override
            public void onSuccess(Object response) {
                handleOrderResult((OrderResult) response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.debug("errorCode:" + errorCode + "--errorMessage:" + errorMessage);
                paymentListener.onPayFailed(errorCode, errorMessage);
            }

            public void handleOrderResult(OrderResult result) {
                if ("0".equals(result.getCode())) {
                    if (StringUtils.isEmpty(result.getOrderId()) || StringUtils.isEmpty(result.getNotifyUrl())) {
                        paymentListener.onPayFailed(-1, "");
                    } else {
                        orderId = result.getOrderId();
                        notifyUrl = result.getNotifyUrl();
                        startRecharge(activity);
                    }
                } else {
                    paymentListener.onPayFailed(-1, "");
                }
                Logger.debug(result.toString());
            }
        });

        JSONObject object;
        try {
            object = YSDKConstants.buildCommonParams(activity);
            // Device info is collected once and cached in the inherited deviceInfo field; if
            // collection still yields null, empty strings are sent.
            if (deviceInfo == null) {
                deviceInfo = DeviceInfoCollector.collectDeviceInfo(context);
            }
            if (deviceInfo != null) {
                object.put("imei", deviceInfo.getImei());
                object.put("imsi", deviceInfo.getImsi());
                object.put("mac", deviceInfo.getMac());
            } else {
                object.put("imei", "");
                object.put("imsi", "");
                object.put("mac", "");
            }

            object.put("app_id", qqAppId);
            object.put("serial_id", Constants.SERIAL_ID);
            object.put("serial_version", Constants.SERIAL_VERSION);
            object.put("spread_channel_id", "");
            object.put("channel_id", Constants.CHANNEL_ID);
            object.put("channel_version", Constants.CHANNEL_VERSION);
            object.put("", Constants.PY_ID);
            object.put("py_version", "");
            object.put("subject_id", Constants.SUBJECT_ID);
            object.put("amount", currentPayInfo.getTotalFee());
            // openID is empty without a login record, and other_ext with the token fields is added
            // only when loginRet exists.
            object.put("openID", loginRet == null ? "" : loginRet.open_id);
            object.put("core_user", getLoginAccount());
            object.put("co_order_id", currentPayInfo.getCpOrderId());
            object.put("role_server_id", currentPayInfo.getGameServerId());
            object.put("coin_name", currentPayInfo.getCoinName());
            object.put("product_id", "");
            object.put("ratio", currentPayInfo.getRatio());

            if (loginRet != null) {
                JSONObject extObject = new JSONObject();
                extObject.put("token", loginRet.token);
                extObject.put("", loginRet.pf);
                extObject.put("pf_key", loginRet.pf_key);
                extObject.put("open_id", loginRet.open_id);
                extObject.put("platform", loginRet.platform);
                extObject.put("session_id", sessionId);
                extObject.put("session_type", sessionType);
                extObject.put("open_key", loginRet.getAccessToken());
                extObject.put("pay_token", loginRet.getPayToken());
                object.put("other_ext", extObject);
            } else {
                logToDebug("userLoginRet 为 null ");
            }

            request.execute(YSDKConstants.GET_ORDER_ID, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 支付函数
     */
    protected void startRecharge(final Activity activity) {
        String zoneId = BaseGameMethod.zoneId;
        // The recharge value is the product of total fee and ratio turned into a string by
        // concatenation.
        String saveValue = "" + currentPayInfo.getTotalFee() * currentPayInfo.getRatio();
        boolean isCanChange = BaseGameMethod.isChange;
        // The bitmap is compressed as PNG at quality 100 into appResData; without a bitmap, null
        // is passed to recharge.
        Bitmap bmp = ResourceLoader.loadBitmap("");
        byte[] appResData = null;
        if (bmp != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            appResData = baos.toByteArray();
        } else {
            Logger.debug("");
        }

        String ysdkExt = "";
        if (currentPayInfo.getExt() != null) {
            ysdkExt = currentPayInfo.getExt();
        }

        YSDKApi.recharge(zoneId, saveValue, isCanChange, appResData, ysdkExt, new PayListener() {
            @Override
            public void OnPayNotify(PayRet payRet) {
                reportPayResult(payRet, activity);
                // With ret 0, payState 0 is success, 1 is cancel, and 2 or -1 are failures using
                // payState as the code; any other state calls no listener.
                if (payRet.ret == 0) {
                    switch (payRet.payState) {
                        case 0:
                            Logger.debug("用户支付成功，支付金额" + payRet.realSaveNum +
                                    "" + payRet.payChannel +
                                    "" + payRet.provideState +
                                    "" + payRet.extendInfo +
                                    "" + payRet.toString());
                            paymentListener.onPaySuccess();
                            break;
                        case 1:
                            Logger.debug("用户取消支付：" + payRet.toString());
                            paymentListener.onPayCancel();
                            break;
                        case 2:
                            Logger.debug("" + payRet.toString());
                            onPayFailed(activity, payRet.payState, "");
                            break;
                        case -1:
                            Logger.debug("" + payRet.toString());
                            onPayFailed(activity, payRet.payState, "");
                            break;
                        default:
                            break;
                    }
                } else {
                    // With a non-zero ret, flag 4001 is a cancel and every other flag is a failure
                    // using the flag as the code.
                    switch (payRet.flag) {
                        // Flag 3100 also turns off auto login so the next login goes through the
                        // login page, and a toast suggests logging in again.
                        case 3100:
                            //请重新登陆
                            SharedPrefs.getInstance(activity).putBoolean("is_auto_login_key", false);
                            Logger.debug("" + payRet.toString());
                            onPayFailed(activity, payRet.flag, "");
                            showMessage(activity, "登录状态不稳定，可能会导致支付不到账，建议重新登录");
                            break;
                        case 4001:
                            Logger.debug("用户取消支付：" + payRet.toString());
                            paymentListener.onPayCancel();
                            break;
                        case 4002:
                            Logger.debug("" + payRet.toString());
                            onPayFailed(activity, payRet.flag, "");
                            break;
                        default:
                            //其它
                            Logger.debug("" + payRet.toString());
                            onPayFailed(activity, payRet.flag, "");
                            break;
                    }
                }
            }
        });

    }

    /**
     * 支付结果上报接口
     */
    private void reportPayResult(PayRet payRet, Activity activity) {
        AsyncRequestTask<PayQueryResult> request = new AsyncRequestTask<PayQueryResult>(
                activity, null, new PayResultParser(), new Callback() {
            @Override
            public void onSuccess(Object response) {
                handlePayQueryResult((PayQueryResult) response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.debug("errorCode:" + errorCode + "--errorMessage:" + errorMessage);
            }

            public void handlePayQueryResult(PayQueryResult result) {
                Logger.debug(result.toString());
            }
        });

        JSONObject object = null;
        try {
            object = YSDKConstants.buildCommonParams(activity);
            if (deviceInfo == null) {
                deviceInfo = DeviceInfoCollector.collectDeviceInfo(context);
            }
            if (deviceInfo != null) {
                object.put("imei", deviceInfo.getImei());
                object.put("imsi", deviceInfo.getImsi());
                object.put("mac", deviceInfo.getMac());
            } else {
                object.put("imei", "");
                object.put("imsi", "");
                object.put("mac", "");
            }

            object.put("app_id", qqAppId);
            if (payRet.payState == 0) {
                object.put("input_type", "2");
            } else {
                object.put("input_type", "3");
            }
            object.put("channel_id", Constants.CHANNEL_ID);
            object.put("channel_version", Constants.CHANNEL_VERSION);
            object.put("game_server_id", "" + currentPayInfo.getGameServerId());
            object.put("co_order_id", currentPayInfo.getCpOrderId());
            object.put("core_user", getLoginAccount());
            object.put("amount", "" + currentPayInfo.getTotalFee());
            object.put("ratio", "" + currentPayInfo.getRatio());
            object.put("coin_name", currentPayInfo.getCoinName());
            object.put("", loginRet.pf);
            object.put("pf_key", loginRet.pf_key);
            object.put("open_id", loginRet.open_id);
            object.put("platform", "" + loginRet.platform);
            object.put("session_id", sessionId);
            object.put("session_type", sessionType);
            object.put("open_key", loginRet.getAccessToken());
            object.put("pay_token", loginRet.getPayToken());

            object.put("payChannel", "" + payRet.payChannel);
            object.put("payState", "" + payRet.payState);
            object.put("provideState", "" + payRet.provideState);
            object.put("saveNum", "" + payRet.realSaveNum);
            object.put("resultMsg", payRet.msg);
            object.put("extendInfo", payRet.extendInfo);
            object.put("order_id", orderId);
            object.put("serial_id", Constants.SERIAL_ID);
            object.put("serial_version", Constants.SERIAL_VERSION);
            object.put("spread_channel_id", "");

            request.execute(notifyUrl, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as an overridable point so subclasses can add handling before the listener is told.
     */
    public void onPayFailed(Activity activity, int code, String msg) {
        paymentListener.onPayFailed(code, msg);
    }

    /**
     * Verifies the YSDK login with the server, showing a LoadingDialog during the request, and
     * does nothing unless loginFlowActive is set. On success it stores the server device id and
     * core user as the login account, and builds UserInfo with the open id, channel label and
     * session id. It sends the register event for new users, calls reportLoginEvents, and reports
     * success only once per channelSdkLogin. Network errors go straight to
     * loginListener.onLoginFailed.
     */
    public void loginVerify(final Activity activity) {
        if (loginFlowActive) {
            AsyncRequestTask<LoginResult> request = new AsyncRequestTask<>(activity, new LoadingDialog(activity), new LoginParser(), new Callback() {
                @Override
                public void onSuccess(Object response) {
                    handleLoginResult((LoginResult) response);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    logToDebug("" + errorCode + "" + errorMessage);
                    loginListener.onLoginFailed(errorCode, errorMessage);
                }

                public void handleLoginResult(LoginResult result) {
                    Constants.DEVICE_ID = result.getDeviceId();
                    setLoginAccount(result.getCoreUser());
                    UserInfo userInfo = new UserInfo();
                    userInfo.setLoginAccount(result.getOpenId());
                    userInfo.setChannelLabel(instance.getChannelLabel());
                    userInfo.setSessionId(result.getSessionId());
                    if (result.getIsNew() == 1 && tjEnabled) {
                        try {
                            Logger.debug("");
                            ZendaNixTjEventInfo zendaNixTjEventInfo = new ZendaNixTjEventInfo();
                            zendaNixTjEventInfo.setEventKey("third_register");
                            ZendaNixTjSdk.tjEvent(activity, zendaNixTjEventInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    reportLoginEvents(result);
                    logToDebug("onLoginSuccess,isCpLogin:" + isCpLogin);
                    if (isCpLogin) {
                        isCpLogin = false;
                        loginListener.onLoginSuccess(userInfo);
                    }
                    // LOGIN_MODE_KEY is stored as 1 after every successful verify, even when
                    // success is not reported again.
                    SharedPrefs.getInstance(activity).putInt(YSDKConstants.LOGIN_MODE_KEY, 1);
                }
            });

            JSONObject requestJson;
            String reqData = "";

            try {
                // If buildRequestJson returns null, reqData stays "" and the request is still sent
                // with that empty body.
                requestJson = RequestJsonBuilder.buildRequestJson(activity, "", true);
                if (requestJson != null) {
                    JSONObject extObject = new JSONObject();

                    extObject.put("qq_login_times", qqLoginTimes);
                    extObject.put("wx_login_times", wxLoginTimes);
                    extObject.put("app_id", qqAppId);

                    // Without a login record, the ext object holds only the counters and app id,
                    // and no other_token or other_open_id is sent.
                    if (loginRet != null) {
                        extObject.put("user_id", loginRet.open_id);
                        extObject.put("", loginRet.pf);
                        extObject.put("pf_key", loginRet.pf_key);
                        extObject.put("platform", loginRet.platform);
                        extObject.put("session_id", sessionId);
                        extObject.put("session_type", sessionType);
                        extObject.put("open_key", loginRet.getAccessToken());
                        extObject.put("pay_token", loginRet.getPayToken());

                        requestJson.put("other_token", loginRet.token);
                        requestJson.put("other_open_id", loginRet.open_id);
                    } else {
                        logToDebug("userLoginRet 为 null");
                    }
                    requestJson.put("", 0);
                    requestJson.put("other_app_id", qqAppId);
                    requestJson.put("other_ext", extObject);
                    reqData = requestJson.toString();
                }

                request.execute(YSDKConstants.LOGIN_VERIFY, reqData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置要保存的登陆信息
     */
    public void setLoginData(UserLoginRet ret) {

        // A null argument reuses the stored record, and the method returns early only when both
        // are null. Platforms other than QQ and WX keep the earlier session fields and counters.
        if (ret == null && loginRet == null) {
            return;
        }

        if (ret == null && loginRet != null) {
            ret = loginRet;
        }

        loginRet = ret;

        switch (ret.platform) {
            case SOURCE_QQ:
                sessionId = "openid";
                sessionType = "kp_actoken";
                qqLoginTimes += 1;
                break;

            case SOURCE_WX:
                sessionId = "hy_gameid";
                sessionType = "wc_actoken";
                wxLoginTimes += 1;
                break;
        }
    }

    /**
     * Turns off auto login so the next attempt shows the login page, then reports the failure and
     * shows msg as a toast.
     */
    public void onLoginFailed(Activity activity, int code, String msg) {
        SharedPrefs.getInstance(activity).putBoolean("is_auto_login_key", false);
        loginListener.onLoginFailed(code, msg);
        showMessage(activity, msg);
        Logger.debug("msg " + msg);
    }

    /**
     * Reports the failure only while a channelSdkLogin is pending or an account is already set;
     * otherwise the failure is dropped silently.
     */
    public void onLoginFailed(int code, String msg) {
        if (isCpLogin || (!TextUtils.isEmpty(getLoginAccount()))) {
            loginListener.onLoginFailed(code, msg);
        }
    }

    /**
     * 显示信息
     */
    protected void showMessage(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onReleaseResources() {
        super.onReleaseResources();
        // Clears the static activity reference held by EmptySplashActivity along with the base
        // resources.
        EmptySplashActivity.mActivity = null;
    }

    @Override
    public void channelSdkExit(final Activity activity) {
        logToDebug("ysdk channelSdkExit");
        // The positive button logs out to switch account; the neutral one releases resources and
        // reports exit code 0. Negative reports cancel code 1, and dismissing the dialog reports
        // cancel code 2, each only when exitListener is set.
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("")
                .setMessage("请选择您想要的操作")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(activity);// 切换账号
                    }
                })
                .setNeutralButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logToDebug("");
                        releaseResources();
                        // 确定退出游戏
                        if (exitListener != null) {
                            exitListener.onExit(0, "exit");
                        }
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logToDebug("");
                        // 取消退出
                        if (exitListener != null) {
                            exitListener.onCancel(1, "cancel");
                        }

                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                logToDebug("");
                // 取消退出
                if (exitListener != null) {
                    exitListener.onCancel(2, "cancel");
                }
            }
        }).show();
    }

    /**
     * 帐号不一致时弹框
     */
    public void showDiffLogin(final Activity activity) {
        // Posted to the UI thread because the dialog must be built there and the caller may be on
        // another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showMessage(activity, "选择使用本地账号");
                        // switchUser(false) keeps the local account; if it returns false, the game
                        // logs out, and the neutral button does the same with the launched account
                        // through switchUser(true).
                        if (!YSDKApi.switchUser(false)) {
                            //拒绝本地账号，登出游戏
                            logout(activity);// 切换账号
                        }
                    }
                });
                builder.setNeutralButton("", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showMessage(activity, "选择使用拉起账号");
                        if (!YSDKApi.switchUser(true)) {
                            //拒绝拉起账号，登出游戏
                            logout(activity);// 切换账号
                        }
                    }
                });

                builder.show();
            }
        });

    }
}
