/*
 * Hosts a web page in a full-screen WebView and lets its scripts run login, registration, binding,
 * password recovery and logout through a JavaScript bridge, then returns a result intent to the
 * caller. Bridge methods are not called on the UI thread, so they either store a value in a field
 * or send a message to messageHandler, which does the UI work, sets result code 511 with a "code"
 * extra, and finishes the activity. The current login (open id, core user, account, session id) is
 * written to shared preferences by saveCurrentLogin and read back by getters used both in request
 * JSON and in the result. After a successful login, a per-account login counter and a three-day
 * skip flag decide whether to return to the game, load a bind page, or report that an update is
 * needed. A second handler sends a once-per-second countdown into the page.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.phone.PhoneSession;
import com.sm.multiplecache.SmCacheManager;

import java.lang.reflect.Method;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.SdkLoginChannel;
import mobi.zendanix.integrate.session.AccountManager;
import mobi.zendanix.integrate.session.CacheStore;
import mobi.zendanix.integrate.session.DataCache;
import mobi.zendanix.integrate.session.RequestJsonBuilder;
import mobi.zendanix.integrate.session.StringConstants;
import mobi.zendanix.integrate.util.BrowserLauncher;
import mobi.zendanix.integrate.util.DataCodec;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.FileStore;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.SharedPrefs;
import mobi.zendanix.integrate.util.StringUtils;
import mobi.zendanix.integrate.util.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责游戏转账流程的页面
 */
public class GameTransferActivity extends Activity {

    /**
     * Query string appended to url when the first page is loaded; when it is empty, url is loaded
     * as it is.
     */
    private String data;
    private String url;
    private GameTransferActivity activity;
    private Context context;
    private WebView webView;
    /**
     * Set by onReceivedError and cleared by checkError, so errors that arrive before the queued
     * message is handled produce only one toast.
     */
    private boolean hasNetError;
    /**
     * When false, onBackPressed ignores the back key, so the page can only be closed through the
     * bridge or a result message.
     */
    private boolean closeOnBack = false;
    /**
     * Set only by registerSuccess and copied into every success and update result intent.
     */
    private boolean isRegister;
    /**
     * RESULT_CODE_* values and LOGOUT_SUCCESS go into the "code" extra of the result intent; they
     * are not the activity result code, which is always 511.
     */
    private final int RESULT_CODE_SUCCESS = 0;
    private final int RESULT_CODE_CANCEL = 1;
    private final int RESULT_CODE_FAILED = -1;
    private final int RESULT_CODE_UPDATE = 2;
    private final int LOGOUT_SUCCESS = 3;
    /**
     * SUCCESS, FAIL and the MSG_* values are "what" codes for messageHandler, and they are all
     * distinct from one another; FAIL has no case in the handler's switch.
     */
    private final int SUCCESS = 1;
    private final int FAIL = 2;
    private final int MSG_NET_ERROR = 3;
    private final int MSG_COPY_TO_CLIP = 4;
    private final int MSG_CALL_PHONE = 5;
    private final int MSG_GO_TO_UPDATE = 6;
    private final int MSG_LOAD_BIND_URL = 7;
    private final int MSG_FAILED = 8;
    private final int MSG_SHOW_TOAST = 9;
    private final int MSG_LOGOUT = 10;
    /**
     * Type values accepted by showErrorByType; any other type shows nothing.
     */
    private final int CODE_ZERO = 0;
    private final int CODE_ONE = 1;
    private final int CODE_TWO = 2;
    private final int CODE_THREE = 3;
    private final int CODE_FOUR = 4;
    private final int CODE_FIVE = 5;
    /**
     * Used both as the shared-preferences key and as the file name for the per-account login
     * counter, so the two copies stay paired.
     */
    private final String LOGIN_TIMES_KEY = "game_transfer_login_times";
    private String doubtableId;
    private DefaultGameMethod gameMethod;
    private DeviceInfo deviceInfo;
    private String did;
    /**
     * Instance that shouldOverrideUrlLoading attaches again when a link stays on the same host as
     * the opened page.
     */
    private JsBridge jsBridge = new JsBridge();
    private UserInfo userInfo;
    /**
     * Bridge calls store text here and phone below before sending a message, so the handler uses
     * the value from the latest call when it runs.
     */
    private String message;
    private String phone;
    private String channelLabel;

    /**
     * Extras must be read before setUpWebView, because the load address is built from url and
     * data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        readIntentExtras();
        setUpWebView();
    }

    /**
     * Reads the launching intent; url is expected to be present, because setUpWebView parses it
     * and loads it.
     */
    private void readIntentExtras() {
        hasNetError = false;
        Intent intent = getIntent();
        data = intent.getStringExtra("data");
        url = intent.getStringExtra("url");
        closeOnBack = intent.getBooleanExtra("close",
                false);
        channelLabel = intent.getStringExtra("channel_label");
    }

    private void setUpWebView() {


        RelativeLayout backgroundLayout = new RelativeLayout(this);
        // The container is a half-transparent black layer, and the WebView above it has a
        // transparent background, so the page's own layout decides what covers the screen.
        backgroundLayout.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(width, height);
        backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        backgroundLayout.setLayoutParams(backgroundParams);
        backgroundLayout.setGravity(Gravity.CENTER);
        setContentView(backgroundLayout);

        width = RelativeLayout.LayoutParams.MATCH_PARENT;
        height = RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);
        webView = new WebView(this);
        webView.setLayoutParams(params);
        // The bridge is registered under the same name that shouldOverrideUrlLoading adds or
        // removes, so scripts find it by that name.
        webView.addJavascriptInterface(new JsBridge(),
                "android_js_gametransfer_api");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        //网页手机自适应
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of continuing, so the page does
                // not open and the user sees no error toast for it.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // WebView calls this off the activity's flow, so the flag is set and a message is
                // queued instead of showing a toast directly.
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    hasNetError = true;
                    messageHandler.sendEmptyMessage(MSG_NET_ERROR);
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation started by a link is handled here and then reloaded through
                // loadUrl, and returning true stops WebView from loading the address itself.
                Logger.debug("webview url:" + url);
                // only pages on the opened page's host keep the bridge
                String host = Uri.parse(GameTransferActivity.this.url).getHost();
                // A change to a JavaScript interface applies from the next page load, so the
                // bridge is added or removed before loadUrl is called; a target whose host differs
                // from the opened page, or an opened page with no host, loads without the bridge.
                if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.addJavascriptInterface(jsBridge, "android_js_gametransfer_api");
                } else {
                    view.removeJavascriptInterface("android_js_gametransfer_api");
                }
                view.loadUrl(url);
                return true;
            }


        });
        backgroundLayout.addView(webView);
        //加载
        String result;
        // Builds the first address by joining url and data with "?"; for example url "page" and
        // data "a=1" give "page?a=1".
        if (!TextUtils.isEmpty(data)) {
            result = this.url + "?" + data;
        } else {
            result = this.url;
        }
        Logger.debug(result);
        webView.loadUrl(result);

        // setLayerType is called by reflection to switch the WebView to software rendering; any
        // failure leaves the default and is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = View.class.getMethod("setLayerType",
                        int.class, Paint.class);
                method.invoke(webView, View.LAYER_TYPE_SOFTWARE, new Paint());
            } catch (Exception e) {

            }
        }
        webView.setVisibility(View.VISIBLE);

    }


    /**
     * Methods exposed to page scripts; WebView calls them on a background thread, so each one that
     * touches UI or finishes the screen goes through messageHandler or activity.finish().
     */
    private class JsBridge implements GameTransferInterface {


        /**
         * 游戏转账成功
         *
         * @param uid
         * @param sid
         * @param cid
         * @param url
         * @param did
         * @param oid
         * @param doubtableId
         * @param doubtable
         * @param hadBind
         */
        @Override
        @JavascriptInterface
        public void success(String uid, String sid, String cid, String url, String did, String oid, String doubtableId, boolean doubtable, boolean hadBind) {
            // Login success from the page: it saves the login, then does nothing more when cid is
            // empty. Otherwise, if the account has logged in fewer than three times it returns to
            // the game. From the third time on, if the skip notice is due it handles the bind
            // address; if not, it sends the update code when hadBind is false and returns to the
            // game when it is true.
            Logger.debug("网页登录成功的回调");
            Logger.debug("success, uid = " + uid
                    + ", sid = " + sid + ", cid = "
                    + cid + ", url = " + url + ", did = " + did + ", oid = " + oid
                    + ", doubtable_id = " + doubtableId + ", doubtable = " + doubtable + ", hadBind = " + hadBind);

            // The record is saved with an empty password before the current login is stored.
            AccountManager.saveLoginRecord(activity, cid, uid, "");
            //1.存入登录信息
            saveCurrentLogin(uid, sid, cid, oid);
            GameTransferActivity.this.did = did;
            GameTransferActivity.this.doubtableId = doubtableId;
            if (!TextUtils.isEmpty(cid)) {
                if (shouldGoToGame(cid, sid)) {
                    goBackGame();
                } else {
                    if (shouldShowSkipNotice()) {
                        handleBindUrl(hadBind, url);
                    } else {
                        if (!hadBind) {
                            go2Update();
                        } else {
                            goBackGame();
                        }
                    }
                }
            }
        }

        @Override
        @JavascriptInterface
        public void bind_success(String uid, String cid, String pad, boolean isLogin) {
            // After binding, the update result is sent only if the page reports a login; otherwise
            // the page closes without setting a result.
            Logger.debug("bind_success," + uid + "," + cid);
            AccountManager.saveAccountRecord(activity, cid, uid, pad, "", "");
            if (isLogin) {
                go2Update();
            } else {
                activity.finish();
            }
        }

        @Override
        @JavascriptInterface
        public void bind_phone_success(String pid, String cid, String pad, boolean isLogin) {
            Logger.debug("bind_phone_success," + pid + "," + cid + "," + isLogin);
            // A phone bind saves pid in the phone slot and leaves uid empty, unlike bind_success,
            // and then sends the cached login data upward.
            AccountManager.saveAccountRecord(activity, cid, "", pad, pid, "");
            uploadCacheData();
            if (isLogin) {
                go2Update();
            } else {
                activity.finish();
            }
        }

        @Override
        @JavascriptInterface
        public void unbind_success() {
            goBackGame();
            Logger.debug("unbind_success()");

        }

        @Override
        @JavascriptInterface
        public void skip_close(boolean isCheck) {
            // Only a checked box stores the flag and the time; shouldShowSkipNotice reads both to
            // hide the notice for three days.
            Logger.debug("skip_close," + isCheck);
            if (isCheck) {
                Long checkedTime = System.currentTimeMillis();
                SharedPrefs.getInstance(GameTransferActivity.this).putBoolean("isChecked", isCheck);
                SharedPrefs.getInstance(GameTransferActivity.this).putLong("checkedTime", checkedTime);
            }
            goBackGame();
        }

        @Override
        @JavascriptInterface
        public void skip_update(String uid, String sid) {
            Logger.debug("skip_update," + uid + "," + sid);
            goBackGame();
        }

        @Override
        @JavascriptInterface
        public void update(String uid, String sid) {
            Logger.debug("update," + uid + "," + sid);
            go2Update();
        }


        @Override
        @JavascriptInterface
        public String getId() {
            // Returns the static id held by BrowserLauncher as it is, which may be null if it was
            // never set.
            Logger.debug("getId:" + BrowserLauncher.id);
            return BrowserLauncher.id;
        }


        @Override
        @JavascriptInterface
        public void callPhone(String phoneNumber) {
            Logger.debug("callPhone:" + phoneNumber);
            activity.phone = phoneNumber;
            messageHandler.sendEmptyMessage(MSG_CALL_PHONE);
        }

        @Override
        @JavascriptInterface
        public void copyToClip(String message) {
            Logger.debug("copyToClip：" + message);
            activity.message = message;
            messageHandler.sendEmptyMessage(MSG_COPY_TO_CLIP);
        }


        @Override
        @JavascriptInterface
        public void finish() {
            Logger.debug("finish");
            activity.finish();
        }

        @Override
        @JavascriptInterface
        public void logout_user() {
            // The logout runs on the handler thread, where it clears the stored login and sets
            // result code LOGOUT_SUCCESS.
            messageHandler.sendEmptyMessage(MSG_LOGOUT);
        }

        /**
         * 获取图片验证码数据的方法
         *
         * @return
         */
        @Override
        @JavascriptInterface
        public String getPictureCodeData(String data) {
            // Adds device_code and platform to the page's JSON and returns it without encoding;
            // invalid JSON gives "".
            String result = "";
            try {
                Logger.debug("网页调用获取图片验证码方法getPictureCodeData(String jsonData) jsonData=" + data);
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.put("device_code", Constants.DEVICE_ID);
                jsonObject.put("platform", Constants.RH_SDK_PLATFORM);
                result = jsonObject.toString();
                Logger.debug("获取图片请求码的最终请求数据data=" + result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * 调用login方法登录后，获取用户相关信息
         *
         * @param dataString
         * @return
         */
        @Override
        @JavascriptInterface
        public String getUserData(String dataString) {
            // Adds the stored core user and session id to the built request and returns it
            // encoded; a JSONException gives "".
            Logger.debug("getUserData() dataString = " + dataString);
            String result = "";
            try {
                JSONObject sourceJson = RequestJsonBuilder.buildRequestJson(activity, dataString, false);
                sourceJson.put("core_user", getCoreUser());
                sourceJson.put("session_id", getSessionId());
                result = DataCodec.encodeData(sourceJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * 登录时的数据
         */
        @Override
        @JavascriptInterface
        public String getLoginData(String loginData) {
            // Returns "" for null input, for a null built request, or when a JSON error occurs;
            // otherwise the encoded request with the empty extra fields filled in.
            if (loginData != null && loginData != null) {
                JSONObject jsonObject;
                try {
                    jsonObject = RequestJsonBuilder.buildRequestJson(activity, loginData, false);
                    if (jsonObject != null) {
                        String type = jsonObject.optString("type");
                        String loginAccount = jsonObject.optString("login_account");
                        //当type为3的时候，是用户手动输入的，网页回传的密码pad匹配正确密码
                        if (type.equals("1")) {
                            // Type "1" always gets the fixed default password; type "2" uses the
                            // password cached for that account or phone and falls back to the
                            // default; type "3" keeps the password the page sent and saves it in
                            // the login record.
                            jsonObject.put("password", "DEFAULT_PASSWORD");
                            Logger.debug("login_account 传的是core_user（下拉框）,匹配默认密码");
                        } else if (type.equals("2")) {
                            String password = AccountManager.getPasswordByAccountOrPhone(activity, loginAccount);
                            if (!TextUtils.isEmpty(password)) {
                                jsonObject.put("password", password);
                            } else {
                                jsonObject.put("password", "DEFAULT_PASSWORD");
                            }
                            Logger.debug("login_account 传的是正常的 login_account （下拉框），从缓存中匹配的密码=" + (TextUtils.isEmpty(password) ? "" : "***"));
                        } else if (type.equals("3")) {
                            Logger.debug("传的是用户输入的，密码为前端传回来的密码");
                            //登录record信息，保存密码
                            AccountManager.saveLoginRecord(activity, "", loginAccount, jsonObject.optString("password"));
                        }
                        // These keys are always sent, even as empty strings, and input_field is
                        // set to "phone" for every login type.
                        jsonObject.put("guest", "");
                        jsonObject.put("guest_password", "");
                        jsonObject.put("other_open_id", "");
                        jsonObject.put("other_token", "");
                        jsonObject.put("login_auth", "");
                        jsonObject.put("contact_user", "");
                        jsonObject.put("contact_user", "");
                        jsonObject.put("input_field", "phone");
                        return DataCodec.encodeData(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    Logger.debug("getLoginData(String loginData)异常");
                    e.printStackTrace();
                }
            }
            return "";
        }

        /**
         * 获取手机验证码的接口
         */
        @Override
        @JavascriptInterface
        public String getVerifyData(String verifyData) {
            // The true flag passed here differs from the other request builders; a null built
            // request gives "".
            Logger.debug("getVerifyData(String verifyData) verifyData=" + verifyData);
            String result = "";
            JSONObject jsonObject = RequestJsonBuilder.buildRequestJson(activity, verifyData, true);
            if (jsonObject != null) {
                result = DataCodec.encodeData(jsonObject.toString());
            }
            return result;
        }

        /**
         * 解密数据的方法
         *
         * @param data
         * @return
         */
        @Override
        @JavascriptInterface
        public String decodeData(String data) {
            return DataCodec.decodeData(data);
        }

        /**
         * 加密数据的方法
         *
         * @param data
         * @return
         */
        @Override
        @JavascriptInterface
        public String encodeData(String data) {
            return DataCodec.encodeData(data);
        }

        /**
         * 操作失败时的方法handleFailed(int type, String code, String msg)
         *
         * @param type 类型
         * @param code 错误码
         * @param msg  错误信息
         */
        @Override
        @JavascriptInterface
        public void handleFailed(int type, String code, String msg) {
            // code is only logged; type and msg are passed through the message as arg1 and obj for
            // showErrorByType on the handler thread.
            Logger.debug("网页调用操作失败的方法handleFailed(int type, String code, String msg)");
            Logger.debug("操作失败，type=" + type);
            Logger.debug("操作失败，code=" + code);
            Logger.debug("操作失败，msg=" + msg);
            Message message = messageHandler.obtainMessage();
            message.what = MSG_FAILED;
            message.arg1 = type;
            message.obj = msg;
            messageHandler.sendMessage(message);
        }

        /**
         * 注册时的方法
         *
         * @param registerData
         * @return
         */
        @Override
        @JavascriptInterface
        public String getRegisterData(String registerData) {
            // For input_id "5" the request carries the stored core user and session id; any other
            // input_id sends an empty contact_user and no session id.
            String result = "";
            try {
                Logger.debug("网页注册获取注册数据的回调registerData=" + registerData);
                JSONObject jsonObject = RequestJsonBuilder.buildRequestJson(activity, registerData, false);
                if (jsonObject != null) {
                    jsonObject.put("guest", "");
                    jsonObject.put("guest_password", "");
                    jsonObject.put("other_open_id", "");
                    jsonObject.put("other_token", "");
                    String inputId = jsonObject.optString("input_id");
                    if ("5".equals(inputId)) {
                        jsonObject.put("contact_user", getCoreUser());
                        jsonObject.put("session_id", getSessionId());
                        Logger.debug("input_id=" + inputId);
                        Logger.debug("contact_user=" + getCoreUser());
                    } else {
                        jsonObject.put("contact_user", "");
                    }
                    result = DataCodec.encodeData(jsonObject.toString());
                }
            } catch (JSONException e) {
                Logger.debug("getRegisterData(String registerData)异常");
                e.printStackTrace();
            }
            return result;
        }

        /**
         * 注册成功的回调
         */
        @Override
        @JavascriptInterface
        public void registerSuccess(String uid, String sid, String cid, String did, String oid, String pad, String doubtableId, boolean doubtable) {
            // After registration the result is always a return to the game, with isRegister set to
            // true, and the login counter is not changed.
            Logger.debug("注册成功的回调");
            Logger.debug("success, uid = " + uid
                    + ", sid = " + sid + ", cid = "
                    + cid + ",, did = " + did + ", oid = " + oid
                    + ", doubtable_id = " + doubtableId + ", doubtable = " + doubtable);

            //1.存入登录信息
            saveCurrentLogin(uid, sid, cid, oid);
            //2.存入登录record信息
            AccountManager.saveAccountRecord(activity, cid, uid, pad, "", "");
            isRegister = true;
            GameTransferActivity.this.doubtableId = doubtableId;
            goBackGame();
        }

        /**
         * 显示toast方法
         *
         * @param text
         */
        @Override
        @JavascriptInterface
        public void showToast(String text) {
            // The toast text travels in the message's obj, so each call keeps its own text, unlike
            // copyToClip and callPhone.
            Logger.debug("网页调用showToast(String text)方法text=" + text);
            Message message = messageHandler.obtainMessage();
            message.what = MSG_SHOW_TOAST;
            message.obj = text;
            messageHandler.sendMessage(message);
        }

        @Override
        @JavascriptInterface
        public String getServiceData(String data, boolean afterLogin) {
            try {
                // afterLogin adds the stored core user and session id; any exception, not only
                // JSON errors, gives "".
                Logger.debug("网页调用getServiceData(String data)，data=" + data);
                JSONObject jsonObject = RequestJsonBuilder.buildRequestJson(activity, data, false);
                if (jsonObject != null) {
                    if (afterLogin) {
                        jsonObject.put("core_user", getCoreUser());
                        jsonObject.put("session_id", getSessionId());
                    }
                    return DataCodec.encodeData(jsonObject.toString());
                }
            } catch (Exception e) {
                Logger.debug("getServiceData(String data)异常");
                e.printStackTrace();
            }
            return "";
        }

        /**
         * 转账页面是否横屏的方法
         *
         * @return
         */
        @Override
        @JavascriptInterface
        public boolean isLandscape() {
            Logger.debug("isLandscape()  = " + (Constants.SCREEN_ORIENT == 2));
            // True only when the stored orientation value equals 2.
            return Constants.SCREEN_ORIENT == 2;
        }

        /**
         * 网页找回密码成功的回调
         */
        @Override
        @JavascriptInterface
        public void findPassWordSuccess(String uid, String cid, String did, String pad) {
            // Saves the recovered password in the account record, then sends the cached login data
            // upward if a last core user is stored.
            AccountManager.saveAccountRecord(activity, cid, uid, pad, "", "");
            uploadCacheData();
        }

        /**
         * 网页账号重复时，找回密码取回来的账号密码缓存到本地
         *
         * @param uid
         * @param cid
         * @param did
         * @param pad
         */
        @Override
        @JavascriptInterface
        public void repeatPassWordSuccess(String uid, String cid, String did, String pad) {
            AccountManager.saveAccountRecord(activity, cid, uid, pad, "", "");
            Logger.debug("cid=" + cid);
            uploadCacheData();
        }

        @Override
        @JavascriptInterface
        public String getPhoneCache() {
            // Returns the phone stored in the data cache under the prefix plus the device id, or
            // "" when there is no device id, no cached value, or the value cannot be parsed.
            String deviceId = Constants.DEVICE_ID;
            if (TextUtils.isEmpty(deviceId)) {
                return "";
            }
            String value = DataCache.getValue(activity, StringConstants.DEVICE_PHONE_KEY_PREFIX + deviceId);
            if (!StringUtils.isEmpty(value)) {
                PhoneSession esurfingData = PhoneSession.fromJsonString(value);
                if (esurfingData != null) {
                    return esurfingData.getPhone();
                }
            }
            return "";
        }

        @Override
        @JavascriptInterface
        public String getNickNameCache(String cid) {
            // Looks up the nickname stored for this core user; the value is returned as found,
            // without a fallback.
            Logger.debug("getNickNameCache(String cid)，cid=" + cid);
            String nickName = AccountManager.getNickNameByCoreUser(activity, cid);
            Logger.debug("getNickNameCache(String cid)，nickName=" + nickName);
            return nickName;
        }

        @Override
        @JavascriptInterface
        public void countDownTime(int currentSecond) {
            // Restarts the countdown from currentSecond; removing pending ticks first keeps only
            // one timer running when the page calls this again.
            countDown = currentSecond;
            countDownHandler.removeMessages(COUNT_DOWN_MSG);
            countDownHandler.sendEmptyMessageDelayed(COUNT_DOWN_MSG, COUNT_DOWN_INTERVAL);
        }

    }

    /**
     * 缓存上次登录的手机账号的相关数据
     */
    private void uploadCacheData() {
        // Collects the last core user, the game login list, auto-login data, the shown account
        // index and the device id, and uploads them only when a last core user exists.
        String lastLoginCoreUser = CacheStore.getString(activity, StringConstants.KEY_LAST_CORE_USER);//上次登录的用户ID
        String coreUserList = SdkLoginChannel.getGameLoginInfo(activity);
        String autoLoginData = CacheStore.getString(activity, StringConstants.KEY_AUTO_LOGIN_DATA);
        String autoLoginShowAccountIndex = CacheStore.getString(activity, StringConstants.KEY_SHOW_ACCOUNT_INDEX);
        String deviceDoubtableId = DataCache.getValue(activity, StringConstants.KEY_DEVICE_DOUBTABLE_ID);
        if (!TextUtils.isEmpty(lastLoginCoreUser)) {
            SdkLoginChannel.uploadCacheData(activity, lastLoginCoreUser, coreUserList, autoLoginData, autoLoginShowAccountIndex, deviceDoubtableId);
        }
    }


    /**
     * Seconds left for the page timer; a new value from countDownTime replaces it.
     */
    private int countDown = 60;
    /**
     * Message code used only by countDownHandler, removed and sent again by countDownTime.
     */
    private final int COUNT_DOWN_MSG = 2018090501;
    private final int COUNT_DOWN_INTERVAL = 1000;

    /**
     * Each tick lowers countDown and calls setTime in the page, then schedules another tick while
     * the value is above zero; starting from 3 the page receives 2, 1 and 0. Ticks stop once
     * webView is null after onDestroy.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNT_DOWN_MSG) {
                countDown--;
                if (webView != null) {
                    webView.loadUrl("javascript:setTime(" + countDown + ")");
                    if (countDown > 0) {
                        countDownHandler.sendEmptyMessageDelayed(COUNT_DOWN_MSG, COUNT_DOWN_INTERVAL);
                    }
                }
            }
        }
    };

    /**
     * 存放登录过的用户信息
     * @param account 登录的用户名
     * @param sessionId 登录用户的身份信息
     * @param coreUser 用户id
     * @param openID openid
     */
    private void saveCurrentLogin(String account, String sessionId, String coreUser, String openID) {
        // The four values are read back by getOpenId, getCoreUser, getLoginAccount and
        // getSessionId; success passes uid as the account and cid as the core user.
        SharedPrefs.getInstance(activity).putString("current_open_id", openID);
        SharedPrefs.getInstance(activity).putString("current_core_user", coreUser);
        SharedPrefs.getInstance(activity).putString("current_login_account", account);
        SharedPrefs.getInstance(activity).putString("current_session_id", sessionId);
    }

    /**
     * 清空缓存的login信息
     */
    private void clearCurrentLogin() {
        // SharedPrefs.putString drops "", so the entries are removed from its file directly.
        getSharedPreferences(SharedPrefs.PREFS_NAME, MODE_PRIVATE).edit().remove("current_open_id").remove("current_core_user")
                .remove("current_login_account").remove("current_session_id").commit();
    }

    /**
     * 获取用户的id
     * @return
     */
    private String getCoreUser() {
        // Used for the "cid" extra in results and for core_user and contact_user in requests, so
        // it reflects the latest saveCurrentLogin.
        return SharedPrefs.getInstance(activity).getString("current_core_user");
    }

    /**
     * 获取open_id
     * @return
     */
    private String getOpenId() {
        // goBackGame and go2Update put this open id, not the login account, into the user info's
        // login account.
        return SharedPrefs.getInstance(activity).getString("current_open_id");
    }

    /**
     * 获取用户名
     * @return
     */
    private String getLoginAccount() {
        return SharedPrefs.getInstance(activity).getString("current_login_account");
    }

    /**
     * 获取session_id
     * @return
     */
    private String getSessionId() {
        return SharedPrefs.getInstance(activity).getString("current_session_id");
    }

    /**
     * 获取key所对应的缓存数据
     * @param key
     * @return
     */
    public String getCacheString(String key) {
        // Builds a new cache manager on each call and returns the cached string, or "" when it is
        // absent or empty.
        SmCacheManager smCacheManager = new SmCacheManager.Builder(activity)
                .build();
        Logger.debug(key + ", data = " + smCacheManager
                .get(key));
        return (smCacheManager
                .get(key) != null && !StringUtils.isEmpty((String) smCacheManager
                .get(key))) ? (String) smCacheManager
                .get(key) : "";
    }

    /**
     * Called only when the skip notice is due after a login.
     */
    private void handleBindUrl(boolean hadBind, String url) {
        loadBindUrl(hadBind, url);
    }

    /**
     * Written on the bridge thread, then loaded by the handler on MSG_LOAD_BIND_URL.
     */
    private String bindUrl;

    /**
     * An empty address falls back to the hadBind choice, so the update code is sent when hadBind
     * is false and the game resumes when it is true; otherwise the bind page is loaded in this
     * WebView through the handler.
     */
    private void loadBindUrl(boolean hadBind, String url) {
        if (TextUtils.isEmpty(url)) {
            if (!hadBind) {
                go2Update();
            } else {
                goBackGame();
            }
        } else {
            bindUrl = url;
            Logger.debug("bindUrl:" + bindUrl);
            messageHandler.sendEmptyMessage(MSG_LOAD_BIND_URL);
        }
    }

    /**
     * Returns false once the account's counter reaches three, and recording counts this login as a
     * side effect.
     */
    private boolean shouldGoToGame(String cid, String sid) {
        boolean isToGame = true;
        if (recordLoginTimes(cid)) {
            isToGame = false;
        }
        return isToGame;
    }


    /**
     * Stores a JSON array holding an array of accounts and a matching array of counts, such as
     * [["u1"],[2]]. Another login by u1 turns this into [["u1"],[3]] and returns true, and a new
     * account is added with a count of 1. Counts keep rising, so every later login also returns
     * true. A parse error or a missing inner array returns false and saves nothing.
     */
    private boolean recordLoginTimes(String account) {
        String storedLoginTimes = loadLoginTimes(activity);
        boolean isThreeTimes = false;
        if (TextUtils.isEmpty(storedLoginTimes)) {
            JSONArray jsonArray = new JSONArray();
            JSONArray accountArray = new JSONArray();
            JSONArray timesArray = new JSONArray();
            accountArray.put(account);
            timesArray.put(1);
            jsonArray.put(accountArray);
            jsonArray.put(timesArray);
            saveLoginTimes(activity, jsonArray.toString());
        } else {
            try {
                JSONArray jsonArray = new JSONArray(storedLoginTimes), accountArray = jsonArray.optJSONArray(0), timesArray = jsonArray.optJSONArray(1);
                boolean isNew = true;
                for (int i = 0; i < accountArray.length(); i++) {
                    if (account.equals(accountArray.optString(i, ""))) {
                        isNew = false;
                        int times = timesArray.optInt(i, 0);
                        times += 1;
                        timesArray.put(i, times);
                        if (times >= 3) {
                            isThreeTimes = true;
                        }
                        break;
                    }
                }
                if (isNew) {
                    accountArray.put(account);
                    timesArray.put(1);
                }
                saveLoginTimes(activity, jsonArray.toString());
            } catch (Exception e) {
            }
        }
        return isThreeTimes;
    }


    /**
     * Fills userInfo from the stored login and asks the handler to finish with code
     * RESULT_CODE_SUCCESS.
     */
    private void goBackGame() {
        Logger.debug("goBackGame()");
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setLoginAccount(getOpenId());
        userInfo.setSessionId(getSessionId());
        messageHandler.sendEmptyMessage(SUCCESS);
    }


    /**
     * Same as goBackGame except that the handler finishes with code RESULT_CODE_UPDATE.
     */
    private void go2Update() {
        Logger.debug("go2Update()");
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setLoginAccount(getOpenId());
        userInfo.setSessionId(getSessionId());
        messageHandler.sendEmptyMessage(MSG_GO_TO_UPDATE);
    }


    /**
     * Types 0 through 5 all show msg as a toast.
     */
    private void showErrorByType(int type, String msg) {
        Logger.debug("操作失败提示的type=" + type);
        switch (type) {
            case CODE_ZERO:
                UiUtils.showToast(context, msg);
                break;
            case CODE_ONE:
                UiUtils.showToast(context, msg);
                break;
            case CODE_TWO:
                UiUtils.showToast(context, msg);
                break;
            case CODE_THREE:
                UiUtils.showToast(context, msg);
                break;
            case CODE_FOUR:
                //msg显示错误提示
                UiUtils.showToast(context, msg);
                break;
            case CODE_FIVE:
                UiUtils.showToast(context, msg);
                break;
        }
    }

    /**
     * Clears the flag before showing the toast, so later queued error messages find it false and
     * stay silent.
     */
    private void checkError() {
        if (hasNetError) {
            hasNetError = false;
            try {
                UiUtils.showToast(activity, "网络连接异常");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detaches the WebView before it is cleared. pauseTimers acts on all WebViews in the process,
     * and any exception, such as a missing parent, is caught.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.freeMemory();
                webView.pauseTimers();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the activity's construction thread, the main thread, so UI work sent from bridge
     * calls runs there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success and update results carry the same extras and differ only in the code; logout
            // carries only the code.
            Intent intent = new Intent();
            switch (msg.what) {
                case SUCCESS:
                    intent.putExtra("code", RESULT_CODE_SUCCESS);
                    intent.putExtra("cid", getCoreUser());
                    intent.putExtra("isRegister", isRegister);
                    intent.putExtra("doubtableId", doubtableId);
                    intent.putExtra("user_info_key", userInfo);
                    GameTransferActivity.this.setResult(511, intent);
                    GameTransferActivity.this.finish();
                    break;
                case MSG_NET_ERROR:
                    checkError();
                    break;
                case MSG_COPY_TO_CLIP:
                    UiUtils.copyToClipboard(context, message);
                    break;
                case MSG_CALL_PHONE:
                    FileStore.callPhone(context, phone);
                    break;
                case MSG_GO_TO_UPDATE:
                    intent.putExtra("code", RESULT_CODE_UPDATE);
                    intent.putExtra("cid", getCoreUser());
                    intent.putExtra("isRegister", isRegister);
                    intent.putExtra("doubtableId", doubtableId);
                    intent.putExtra("user_info_key", userInfo);
                    GameTransferActivity.this.setResult(511, intent);
                    GameTransferActivity.this.finish();
                    break;
                case MSG_LOAD_BIND_URL:
                    webView.loadUrl(bindUrl);
                    break;
                case MSG_FAILED:
                    showErrorByType(msg.arg1, (String) msg.obj);
                    break;
                case MSG_SHOW_TOAST:
                    try {
                        UiUtils.showToast(context, (String) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_LOGOUT:
                    // Clears the four stored login keys before returning the logout code, so later
                    // getters return no login.
                    clearCurrentLogin();
                    intent.putExtra("code", LOGOUT_SUCCESS);
                    GameTransferActivity.this.setResult(511, intent);
                    GameTransferActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("requestCode:" + requestCode + ", resultCode:" + resultCode);
    }


    /**
     * Writes to both preferences and the file so either copy can restore the other.
     */
    private void saveLoginTimes(Context context, String loginTimes) {
        SharedPrefs.getInstance(context).putString(LOGIN_TIMES_KEY, loginTimes);
        FileStore.save(context, loginTimes, LOGIN_TIMES_KEY);
    }

    /**
     * Preferences are read first; when empty, the file is read and copied back into preferences,
     * and when present the file is rewritten to match. An exception returns whatever was read up
     * to that point.
     */
    private String loadLoginTimes(Context context) {
        String ret = "";
        try {
            ret = SharedPrefs.getInstance(context)
                    .getString(LOGIN_TIMES_KEY, "");

            if (TextUtils.isEmpty(ret)) {
                ret = FileStore.read(context, LOGIN_TIMES_KEY);
                if (!TextUtils.isEmpty(ret)) {
                    SharedPrefs.getInstance(context)
                            .putString(LOGIN_TIMES_KEY, ret);
                }
            } else {
                FileStore.save(context, ret, LOGIN_TIMES_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Logger.debug("saveLoginTimes:" + ret);
        }
        return ret;
    }

    /**
     * super is not called, so the back key closes the page only when the "close" extra was true,
     * and then without setting a result.
     */
    @Override
    public void onBackPressed() {
        Log.e("sdk_debug", "onBackPressed close = " + closeOnBack);
        if (closeOnBack) {
            finish();
        }
    }

    /**
     * Hides the notice for three days after the box was checked: 3 days is 259,200,000 ms, so a
     * check at time t is still hidden at t+259,200,000 and shown again one millisecond later, when
     * the flag is also reset.
     */
    public boolean shouldShowSkipNotice() {
        boolean isShow = true;
        //勾选三天不再提示后，三天内不再显示
        boolean isChecked = SharedPrefs.getInstance(this).getBoolean("isChecked", false);
        if (isChecked) {
            Long checkedTime = SharedPrefs.getInstance(this).getLong("checkedTime", 0L);
            Long currentTime = System.currentTimeMillis();
            Logger.debug("选中三天不再提示时保存的时间=" + checkedTime);
            Logger.debug("当前时间=" + currentTime);
            if (currentTime - checkedTime > 1000 * 60 * 60 * 24 * 3) {
                SharedPrefs.getInstance(this).putBoolean("isChecked", false);
                isShow = true;
            } else {
                isShow = false;
            }
        }
        return isShow;
    }
}
