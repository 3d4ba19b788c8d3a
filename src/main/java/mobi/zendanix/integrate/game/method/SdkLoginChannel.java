/*
 * Runs a game login channel on top of LegacyGameMethod. At creation it restores or backs up the
 * cached login data, sends an auto-login request whose reply sets the inherited sdkMode and
 * loggedIn, looks up the device phone number when none is cached, and sets up a floating menu. On
 * login, loggedIn decides between loading saved accounts, which by sdkMode leads to an H5 login
 * page, a login with the last core user, or the base login, and the base login directly. Browser
 * results with result code 511 come back through onActivityResult, become a LoginResult, update
 * the CacheStore/DataCache entries and are uploaded as a backup.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.phone.PhoneNumberFetcher;
import com.veldezo.zendanix.sdk.phone.PhoneSession;
import com.veldezo.zendanix.sdk.request.ResultCallback;
import com.veldezo.zendanix.sdk.phone.util.KeyGenerator;
import com.veldezo.zendanix.sdk.ui.floatview.SdkConfig;
import com.veldezo.zendanix.sdk.ui.floatview.SdkManager;
import com.veldezo.zendanix.sdk.ui.floatview.listener.ReadyCallback;
import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.dialog.FloatMenuDialog;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.model.AutoLoginResult;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.model.UploadCacheResult;
import mobi.zendanix.integrate.model.parser.AutoLoginParser;
import mobi.zendanix.integrate.model.parser.RawParser;
import mobi.zendanix.integrate.net.AsyncRequestTask;
import mobi.zendanix.integrate.net.Callback;
import mobi.zendanix.integrate.session.AccountKeys;
import mobi.zendanix.integrate.session.AccountManager;
import mobi.zendanix.integrate.session.CacheStore;
import mobi.zendanix.integrate.session.DataCache;
import mobi.zendanix.integrate.session.RequestJsonBuilder;
import mobi.zendanix.integrate.session.StringConstants;
import mobi.zendanix.integrate.util.AppConstants;
import mobi.zendanix.integrate.util.BrowserLauncher;
import mobi.zendanix.integrate.util.FileStore;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.SharedPrefs;
import mobi.zendanix.integrate.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login path depends on loggedIn and sdkMode, which the auto-login reply sets. If
 * channelSdkLogin runs before that reply arrives, loggedIn is still false and the base login is
 * used.
 */
public class SdkLoginChannel extends LegacyGameMethod {

    /**
     * Filled from the device code in the saved login info when loadSavedAccounts parses it; it
     * stays empty until then.
     */
    private String deviceCode = "";

    protected SdkLoginChannel(Context context) {
        super(context);
    }

    @Override
    protected void onBeforeCreate(Activity activity) {
        // Cache sync runs first because every path through it ends in requestAutoLogin, so the
        // mode that channelSdkLogin relies on is requested as part of creation.
        syncLoginCache();
        // When a last core user is cached, requestAutoLogin has already run in the call above and
        // may have replaced Constants.DEVICE_ID with the saved device code, so the phone lookup
        // uses that id. Otherwise the id can change only later, inside the cache callback.
        fetchDevicePhone(Constants.DEVICE_ID);

        initSdkConfig();
    }

    /**
     * Sets the floating view's static configuration, then registers a callback that shows a
     * FloatMenuDialog once the manager reports it is ready. Normal and pressed icons use the same
     * image.
     */
    private void initSdkConfig() {
        SdkConfig.enabled = true;
        SdkConfig.styleMode = SdkConfig.defaultMode;
        SdkConfig.resourcePath = "assets/mobi/zendanix/integrate/res";
        SdkConfig.floatIcon = "hover_icon.png";
        SdkConfig.floatIconPressed = "hover_icon.png";
        // The callback reads the field currentActivity when onReady fires, not the Activity passed
        // to onBeforeCreate, so the dialog attaches to whatever the field holds at that moment.
        SdkManager.getInstance(currentActivity).registerReadyCallback(new ReadyCallback() {
            @Override
            public void onReady() {
                FloatMenuDialog floatMenuDialog = new FloatMenuDialog(currentActivity);
                floatMenuDialog.show();
            }
        });
    }

    /**
     * Reads a PhoneSession cached under the device-specific key. Only when it is missing or has an
     * empty phone does it fill PhoneNumberFetcher's static request fields and ask for the number,
     * and on success it caches a new session. For example, deviceId "abc" reads and writes
     * DEVICE_PHONE_KEY_PREFIX + "abc".
     */
    private void fetchDevicePhone(final String deviceId) {
        SmCacheManager.Builder builder = new SmCacheManager.Builder(currentActivity);
        builder.enableShare(true).build();
        PhoneSession esurfingData = null;
        String cachedSession = DataCache.getValue(currentActivity, getDeviceKey(deviceId));
        if (!StringUtils.isEmpty(cachedSession)) {
            esurfingData = PhoneSession.fromJsonString(cachedSession);
        }

        Logger.debug("Esurfing   esurfingData = " + esurfingData);
        String phone = "";
        if (esurfingData != null) {
            phone = esurfingData.getPhone();
        }
        Logger.debug("Esurfing   phone = " + phone);
        if (StringUtils.isEmpty(phone)) { // 未获取到,每次都获取
            // 初始化
            PhoneNumberFetcher.sdkId = "";
            PhoneNumberFetcher.serialId = Constants.SERIAL_ID;
            PhoneNumberFetcher.serialVersion = Constants.SERIAL_VERSION;
            PhoneNumberFetcher.channelId = Constants.CHANNEL_ID;
            PhoneNumberFetcher.channelVersion = Constants.CHANNEL_VERSION;
            PhoneNumberFetcher.platform = Constants.RH_SDK_PLATFORM;
            PhoneNumberFetcher.gameId = "" + Constants.ZENDANIX_GAME_ID;
            PhoneNumberFetcher.packageId = "" + Constants.ZENDANIX_PACKET_ID;
            PhoneNumberFetcher.spreadChannelId = "";
            PhoneNumberFetcher.pyVersion = "";
            PhoneNumberFetcher.subjectId = Constants.SUBJECT_ID;

            // getDeviceInfo fills the inherited deviceInfo field. When it stays null, the three
            // identifiers are set to empty strings, so values left in the static fields by an
            // earlier call are not sent again.
            getDeviceInfo(currentActivity);
            if (deviceInfo == null) {
                PhoneNumberFetcher.imsi = "";
                PhoneNumberFetcher.imei = "";
                PhoneNumberFetcher.mac = "";
            } else {
                PhoneNumberFetcher.imsi = deviceInfo.getImsi();
                PhoneNumberFetcher.imei = deviceInfo.getImei();
                PhoneNumberFetcher.mac = deviceInfo.getMac();
            }

            // A new key is made for each request. The same key is saved with the phone in the
            // PhoneSession on success, so the cached key and phone always belong together.
            final String keyString = KeyGenerator.generateKey(10);
            Logger.debug("Esurfing  finalKeyString generated");

            PhoneNumberFetcher.requestPhone(currentActivity, keyString, deviceId, new ResultCallback() {
                @Override
                public void onSuccess(Object value) {
                    handlePhone((String) value);
                }

                public void handlePhone(String phone) {
                    // 缓存key，获取的时候需要使用
                    Logger.debug("Esurfing  onSuccess phone = " + phone + ",deviceId = " + deviceId);
                    PhoneSession data = new PhoneSession();
                    data.setCode(deviceId);
                    data.setKey(keyString);
                    data.setPhone(phone);
                    Logger.debug("data = " + data.toString());
                    // Overwrites any earlier session under this device key. Nothing is cached on
                    // error, so the lookup is tried again on the next onBeforeCreate.
                    DataCache.putValue(currentActivity, getDeviceKey(deviceId), data.toJsonString());
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Failure is only logged, and the caller gets no signal.
                    Logger.debug("errorCode：" + errorCode + ", errorMessage = " + errorMessage);
                }
            });
        }
    }

    /**
     * The device id is appended to the prefix as it is. An empty id gives the bare prefix, so
     * every device without an id shares one cache entry.
     */
    private String getDeviceKey(String deviceId) {
        return StringConstants.DEVICE_PHONE_KEY_PREFIX + deviceId;
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The instance is requested for the resumed activity before the static lifecycle call, and
        // the returned object itself is not used. onPause follows the same pattern.
        SdkManager.getInstance(activity);
        SdkManager.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        SdkManager.getInstance(activity);
        SdkManager.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        SdkManager.destroy();
    }

    /**
     * 同步缓存数据为新版本
     */
    private void syncLoginCache() {
        // Reset so that login uses the base flow until the auto-login reply sets it again.
        loggedIn = false;
        final String lastLoginCoreUser = CacheStore.getString(currentActivity, StringConstants.KEY_LAST_CORE_USER);
        // getGameLoginInfo can copy old-format login data into KEY_CORE_USER_LIST as a side
        // effect, so this value may be filled even when the new cache was empty.
        final String coreUserList = getGameLoginInfo(currentActivity);
        final String autoLoginData = CacheStore.getString(currentActivity, StringConstants.KEY_AUTO_LOGIN_DATA);
        final String autoLoginShowAccountIndex = CacheStore.getString(currentActivity, StringConstants.KEY_SHOW_ACCOUNT_INDEX);
        final String deviceDoubtableId = DataCache.getValue(currentActivity, StringConstants.KEY_DEVICE_DOUBTABLE_ID);
        // A cached last core user means the local cache counts as current: auto-login starts at
        // once and the five values are uploaded as a server-side backup.
        if (!TextUtils.isEmpty(lastLoginCoreUser)) { //已经缓存
            requestAutoLogin();
            uploadCacheData(currentActivity, lastLoginCoreUser, coreUserList, autoLoginData, autoLoginShowAccountIndex, deviceDoubtableId);
        } else { //未缓存
            // With no local core user, the server copy is fetched first. Auto-login runs after it
            // in both the success and error callbacks, so it is requested on every path.
            getCacheInfo(new Callback() {
                @Override
                public void onSuccess(Object value) {
                    handleCacheResponse((String) value);
                }

                public void handleCacheResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // This branch is reached only when lastLoginCoreUser was empty, so this
                        // check always passes here. The other checks keep any value that is
                        // already present locally and fill only the empty ones.
                        if (TextUtils.isEmpty(lastLoginCoreUser)) {
                            // optString returns an empty string for a missing field, so a server
                            // copy without this key writes an empty value.
                            CacheStore.putString(currentActivity, StringConstants.KEY_LAST_CORE_USER, jsonObject.optString(StringConstants.KEY_LAST_CORE_USER));
                        }

                        if (TextUtils.isEmpty(coreUserList)) {
                            CacheStore.putString(currentActivity, StringConstants.KEY_CORE_USER_LIST, jsonObject.optString(StringConstants.KEY_CORE_USER_LIST));
                        }

                        if (TextUtils.isEmpty(autoLoginData)) {
                            CacheStore.putString(currentActivity, StringConstants.KEY_AUTO_LOGIN_DATA, jsonObject.optString(StringConstants.KEY_AUTO_LOGIN_DATA));
                        }

                        if (TextUtils.isEmpty(autoLoginShowAccountIndex)) {
                            CacheStore.putString(currentActivity, StringConstants.KEY_SHOW_ACCOUNT_INDEX, jsonObject.optString(StringConstants.KEY_SHOW_ACCOUNT_INDEX));
                        }

                        if (TextUtils.isEmpty(deviceDoubtableId)) {
                            DataCache.putValue(currentActivity, StringConstants.KEY_DEVICE_DOUBTABLE_ID, jsonObject.optString(StringConstants.KEY_DEVICE_DOUBTABLE_ID));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    requestAutoLogin();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    requestAutoLogin();
                }
            });
        }
    }


    //上传旧缓存方法
    public static void uploadCacheData(Context context, String lastLoginCoreUser, String coreUserList, String autoLoginData, String autoLoginShowAccountIndex, String deviceDoubtableId) {
        // Packs the five values into one JSON object, under the same keys that the restore path in
        // syncLoginCache reads back, and uploads it. org.json drops a key whose value is null, so
        // a null input is simply missing from the upload and comes back as an empty string on
        // restore.
        JSONObject jsonObject = new JSONObject();
        String data = "";
        try {
            jsonObject.put(StringConstants.KEY_LAST_CORE_USER, lastLoginCoreUser);
            jsonObject.put(StringConstants.KEY_CORE_USER_LIST, coreUserList);
            jsonObject.put(StringConstants.KEY_AUTO_LOGIN_DATA, autoLoginData);
            jsonObject.put(StringConstants.KEY_SHOW_ACCOUNT_INDEX, autoLoginShowAccountIndex);
            jsonObject.put(StringConstants.KEY_DEVICE_DOUBTABLE_ID, deviceDoubtableId);
            data = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // data stays empty only if building the JSON threw. In that case nothing is uploaded.
        if (!TextUtils.isEmpty(data)) {
            uploadCacheInfo(context, data, new Callback() {
                @Override
                public void onSuccess(Object value) {
                    handleUploadResult((UploadCacheResult) value);
                }

                public void handleUploadResult(UploadCacheResult object) {
                    // 已备份，不再理会后续动作
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * Sends the auto-login request and maps its reply to loggedIn. Mode 1 keeps it false, any
     * other mode sets it true, and a null result or an error keeps it false. For example, mode 2
     * sets loggedIn to true, so the next channelSdkLogin goes through tryAutoLogin. sdkMode keeps
     * the last reply's value for loadSavedAccounts.
     */
    private void requestAutoLogin() {
        loggedIn = false;

        AsyncRequestTask<AutoLoginResult> request = new AsyncRequestTask<AutoLoginResult>(currentActivity, null,
                new AutoLoginParser(), new Callback() {
            @Override
            public void onSuccess(Object value) {
                handleAutoLogin((AutoLoginResult) value);
            }

            public void handleAutoLogin(AutoLoginResult result) {
                if (result == null) {
                    loggedIn = false;
                } else {
                    logToDebug("Auto Login onSuccess " + result.getMode());
                    sdkMode = result.getMode();

                    if (sdkMode == 1) {
                        loggedIn = false;
                    } else { // 0 open ; 2 close
                        loggedIn = true;
                    }

                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loggedIn = false;
            }
        });

        // Saved login info that cannot be parsed leaves deviceId empty. Constants.DEVICE_ID is
        // then kept as it was.
        String saveLoginInfo = getGameLoginInfo(currentActivity);
        String deviceId = "";
        try {
            JSONObject object = new JSONObject(saveLoginInfo);
            deviceId = object.optString(AppConstants.KEY_DEVICE_CODE, "");
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(deviceId)) {
            // Replaces the global device id before buildRequestJson runs. LoginResult later takes
            // its device id from this value.
            Constants.DEVICE_ID = deviceId;
        }

        // If buildRequestJson returns null, the request is still sent, with an empty body.
        JSONObject object = RequestJsonBuilder.buildRequestJson(currentActivity, "", true);
        String reqData = "";
        if (object != null) {
            try {
                // Sends the cached last core user. It can be empty on a first login, before any
                // restore has written it.
                object.put("core_user", CacheStore.getString(currentActivity, StringConstants.KEY_LAST_CORE_USER));

                reqData = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        request.execute(AppConstants.URL_AUTO_LOGIN, reqData);
    }

    @Override
    protected void channelSdkLogin(final Activity activity) {
        AccountManager.clearCurrentUser();
        setLoginVerifyType(0);
        if (loggedIn) {
            tryAutoLogin();
        } else {
            fallbackToLogin();
        }
    }

    private void tryAutoLogin() {
        // The path splits further in loadSavedAccounts, which picks an account source by sdkMode.
        loadSavedAccounts(); // 先确定一个登录账号，
    }

    /**
     * 打开登录页面
     */
    private void openLoginPage() {
        // Nothing happens when there is no current activity or the URL is empty, and the login
        // listener is not called then.
        String url = AppConstants.URL_LOGIN_PAGE;
        if (currentActivity != null && !TextUtils.isEmpty(url)) {
            BrowserLauncher.openUrl(currentActivity, url, false, instance.getInnerChannelLabel());
        }
    }

    /**
     * Reads the saved login info, a JSON object with a comma-joined account list and a device
     * code. With no usable account, mode 0 opens the H5 page and other modes use the base login.
     * With accounts, it posts them as core_user_str to the account-list URL. From the reply, mode
     * 2 logs in with the last core user if the parsed list is not empty and otherwise falls back,
     * while mode 0 opens the H5 page. Any other mode only stores the parsed list.
     */
    private void loadSavedAccounts() {
        boolean isDataEmpty = false;
        String saveLoginAccount = null;
        String saveLoginInfo = getGameLoginInfo(currentActivity);
        if (TextUtils.isEmpty(saveLoginInfo)) {
            isDataEmpty = true;
        } else {
            saveLoginAccount = "";
            try {
                JSONObject object = new JSONObject(saveLoginInfo);
                saveLoginAccount = object.optString(AppConstants.KEY_LOGIN_ACCOUNT, "");
                // A parse failure here leaves saveLoginAccount as an empty string, which is
                // treated below as having no account.
                deviceCode = object.optString(AppConstants.KEY_DEVICE_CODE, "");
            } catch (Exception e) {

            }

            if (TextUtils.isEmpty(saveLoginAccount)) { // 无可以登录账号
                isDataEmpty = true;
            }
        }

        if (isDataEmpty) {
            if (sdkMode == 0) {
                openLoginPage(); // 对新用户,采用H5登录页面
            } else {
                fallbackToLogin();// 其它用户均直接弹出游戏内登录框
            }
        } else {
            AsyncRequestTask<String> request = new AsyncRequestTask<String>(currentActivity, null,
                    new RawParser(), new Callback() {
                @Override
                public void onSuccess(Object value) {
                    handleAccountList((String) value);
                }

                public void handleAccountList(String result) {
                    // Stored in the static BrowserLauncher.pendingAccountData before any
                    // branching, so the list is set even when the H5 page is opened.
                    BrowserLauncher.pendingAccountData = parseAccountList(result);
                    if (sdkMode == 2) { //关闭静默登录策略
                        if (TextUtils.isEmpty(BrowserLauncher.pendingAccountData)) {
                            fallbackToLogin();
                        } else {
                            loginWithSavedAccount();
                        }
                    } else if (sdkMode == 0) {
                        openLoginPage();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // An error is handled like an empty reply. parseAccountList then returns an
                    // empty string, so mode 2 falls back to the base login.
                    handleAccountList("");
                }
            });

            JSONObject jsonObject = RequestJsonBuilder.buildRequestJson(currentActivity, "", true);
            String reqData = "";
            if (jsonObject != null) {
                try {
                    jsonObject.put("core_user_str", saveLoginAccount);
                    reqData = jsonObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            request.execute(AppConstants.URL_ACCOUNT_LIST, reqData);
        }
    }

    /**
     * Expects an object holding a "data" array. It adds a show_account to each entry and returns
     * the changed array as a string. For example,
     * {"core_user":"u1","login_account":"a1","has_contacted":true} gets show_account "a1" and an
     * account record saved. Without has_contacted, the value comes from resolveNickName. Any
     * exception, including a missing array or entry, returns an empty string, though records
     * already saved for earlier entries remain.
     */
    private String parseAccountList(String result) {
        String accountData = "";

        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String coreUser = jsonObject.optString("core_user");
                String loginAccount = jsonObject.optString("login_account");
                if (jsonObject.optBoolean("has_contacted")) {
                    jsonObject.put("show_account", loginAccount);
                    AccountManager.saveAccountRecord(currentActivity, coreUser, loginAccount, "", "", loginAccount);
                } else {
                    jsonObject.put("show_account", resolveNickName(coreUser));
                }
            }

            accountData = jsonArray.toString();
            Logger.debug(accountData);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return accountData;
    }

    /**
     * 获取账号的显示昵称，缓存中没有时生成一个并保存。
     */
    private String resolveNickName(String coreUser) {
        String nickName = "";
        if (!TextUtils.isEmpty(coreUser)) {
            String rhAutoLoginData = CacheStore.getString(currentActivity, StringConstants.KEY_AUTO_LOGIN_DATA);
            if (!TextUtils.isEmpty(rhAutoLoginData)) {
                try {
                    JSONArray jsonArray = new JSONArray(rhAutoLoginData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        if (coreUser.equals(object.optString(AccountKeys.KEY_CORE_USER))) {
                            nickName = object.optString(AccountKeys.KEY_NICK_NAME);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(nickName)) {
                int nickIndex = 1;
                if (TextUtils.isEmpty(CacheStore.getString(currentActivity, StringConstants.KEY_SHOW_ACCOUNT_INDEX))) {
                    nickIndex = 1;
                } else {
                    nickIndex = Integer.parseInt(CacheStore.getString(currentActivity, StringConstants.KEY_SHOW_ACCOUNT_INDEX));
                }

                nickName = "账号" + nickIndex;
                CacheStore.putString(currentActivity, StringConstants.KEY_SHOW_ACCOUNT_INDEX, String.valueOf(nickIndex + 1));
                AccountManager.saveAccountRecord(currentActivity, coreUser, "", "", "", nickName);
            }
        }

        return nickName;
    }

    private void loginWithSavedAccount() {
        // Verify type 1 marks this as a login with a saved account, unlike the 0 set in
        // channelSdkLogin.
        setLoginVerifyType(1);
        String coreUser = CacheStore.getString(currentActivity, StringConstants.KEY_LAST_CORE_USER);

        // Verifies with the cached last core user only. The other arguments are passed as empty
        // strings.
        verifyLogin(currentActivity, "", coreUser, "", "");
    }

    private void fallbackToLogin() {
        // Cleared so that later channelSdkLogin calls also use the base login until a new
        // auto-login reply sets loggedIn again.
        loggedIn = false;

        super.channelSdkLogin(currentActivity);
    }

    @Override
    protected void reportLoginEvents(LoginResult result) {
        // Runs after the base reporting, and only for a result with a login account. It merges
        // that account into the saved list, replaces the device code when the result carries one,
        // saves the info, makes the account the last core user and the current user, stores any
        // doubtable id, and then uploads every cached value as a backup.
        super.reportLoginEvents(result);

        if (result != null) {
            String deviceId = result.getDeviceId();
            String loginAccount = result.getLoginAccount();

            if (!TextUtils.isEmpty(loginAccount)) {
                setLoginAccount(loginAccount);

                setOpenId(result.getOpenId());

                String saveLoginAccount = "";
                String saveDeviceCode = "";
                String saveLoginInfo = getGameLoginInfo(currentActivity);
                try {
                    JSONObject object = new JSONObject(saveLoginInfo);
                    saveLoginAccount = object.optString(AppConstants.KEY_LOGIN_ACCOUNT, "");
                    saveDeviceCode = object.optString(AppConstants.KEY_DEVICE_CODE, "");
                } catch (Exception e) {

                }

                // For example, saved "a1,a2" with login "a3" becomes "a1,a2,a3", while login "a2"
                // leaves it unchanged.
                if (TextUtils.isEmpty(saveLoginAccount)) {
                    saveLoginAccount = loginAccount;
                } else {
                    saveLoginAccount = mergeAccountList(saveLoginAccount, loginAccount);
                }

                if (!TextUtils.isEmpty(deviceId)) {
                    saveDeviceCode = deviceId;
                }

                // 最后一步，保存登录信息
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(AppConstants.KEY_LOGIN_ACCOUNT, saveLoginAccount);
                    jsonObject.put(AppConstants.KEY_DEVICE_CODE, saveDeviceCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                saveLoginInfo(currentActivity, jsonObject.toString());

                // The last core user becomes the login account, which handleLoginResult takes from
                // the "cid" extra.
                CacheStore.putString(currentActivity, StringConstants.KEY_LAST_CORE_USER, loginAccount);
                AccountManager.saveCurrentUser(currentActivity, loginAccount, "", "");

                String doubtableId = result.getDoubtableId();
                if (!TextUtils.isEmpty(doubtableId)) {
                    DataCache.putValue(currentActivity, StringConstants.KEY_DEVICE_DOUBTABLE_ID, doubtableId);
                }

                // Everything is read again after the writes above, so the upload carries the
                // updated values rather than those read at creation.
                final String lastLoginCoreUser = CacheStore.getString(currentActivity, StringConstants.KEY_LAST_CORE_USER);
                final String coreUserList = getGameLoginInfo(currentActivity);
                final String autoLoginData = CacheStore.getString(currentActivity, StringConstants.KEY_AUTO_LOGIN_DATA);
                final String autoLoginShowAccountIndex = CacheStore.getString(currentActivity, StringConstants.KEY_SHOW_ACCOUNT_INDEX);
                final String deviceDoubtableId = DataCache.getValue(currentActivity, StringConstants.KEY_DEVICE_DOUBTABLE_ID);
                if (!TextUtils.isEmpty(lastLoginCoreUser)) {
                    uploadCacheData(currentActivity, lastLoginCoreUser, coreUserList, autoLoginData, autoLoginShowAccountIndex, deviceDoubtableId);
                }
            }
        }
    }

    /**
     * Appends loginAccount to the comma-separated list unless it matches an entry exactly
     * (case-sensitive). split never returns null. For an input made only of commas it returns an
     * empty array, and the else branch then compares the whole string before appending.
     */
    private String mergeAccountList(String saveLoginAccount, String loginAccount) {
        String[] accountArray = saveLoginAccount.split(",");

        if (accountArray != null && accountArray.length > 0) {
            boolean isNew = true;
            for (String account : accountArray) {
                if (loginAccount.equals(account)) {
                    isNew = false;
                    break;
                }
            }

            if (isNew) {
                saveLoginAccount += "," + loginAccount;
            }
        } else {
            if (!loginAccount.equals(saveLoginAccount)) {
                saveLoginAccount += "," + loginAccount;
            }
        }

        return saveLoginAccount;
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // Only browser requests that return result code 511 are handled here; every other result
        // goes to the base class. With 511 and null data nothing happens, and the listener is not
        // called.
        if (requestCode == BrowserLauncher.REQUEST_CODE && resultCode == 511) {
            if (data != null) {
                int code = data.getIntExtra("code", -1);

                if (code == 2) {
                    // Code 2 runs the strong update check first and reports the login only after
                    // the update callback confirms.
                    checkStrongUpdate(activity, false, "2", new GameUpdateActivity.UpdateCallback() {
                        @Override
                        public void onConfirm() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rewriting the code to 0 makes handleLoginResult take the
                                    // success branch once the update is confirmed.
                                    data.putExtra("code", 0);
                                    handleLoginResult(loginListener, getInnerChannelLabel(), requestCode, resultCode, data);
                                }
                            });
                        }
                    });
                } else if (code == 3) { //退出游戏登陆
                    // Code 3 clears the account shown by the floating view before the base logout.
                    SdkManager.getInstance(activity).setUserAccount("");
                    super.logout(activity);
                } else {
                    // Every other code, including failure and cancel, is mapped to a listener
                    // callback on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleLoginResult(loginListener, getInnerChannelLabel(), requestCode, resultCode, data);
                        }
                    });
                }

            }
        } else {
            super.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 解析登录结果并回调给游戏
     */
    private void handleLoginResult(GameSDKLoginListener gameSDKLoginListener, String channelLabel, int requestCode, int resultCode, Intent data) {
        // Maps the result code to a listener callback: -1 is failure with error_code and
        // error_msg, 0 is success, and 1 or any other code is cancel.
        if (requestCode == BrowserLauncher.REQUEST_CODE && resultCode == 511 && data != null) {

            int code = data.getIntExtra("code", -1);
            int errorCode = data.getIntExtra("error_code", -1);
            String errorMsg = data.getStringExtra("error_msg");

            switch (code) {
                case -1:
                    // 登录失败
                    gameSDKLoginListener.onLoginFailed(errorCode, errorMsg);
                    break;
                case 0:
                    // 登录成功
                    UserInfo userInfo = (UserInfo) data.getSerializableExtra("user_info_key");
                    userInfo.setChannelLabel(channelLabel); // 当前渠道
                    // The floating view shows the user's login account, while the LoginResult
                    // below stores the "cid" extra as its login account.
                    SdkManager.getInstance(currentActivity).setUserAccount(userInfo.getLoginAccount());

                    LoginResult result = new LoginResult();

                    result.setOpenId(userInfo.getLoginAccount()); // 使用login_account作为回调登录账号
                    // 增加登录账号返回给调用者
                    result.setLoginAccount(data.getStringExtra("cid"));
                    Logger.debug("onSDKActivityResult cid===" + data.getStringExtra("cid"));
                    // Uses the global device id, which requestAutoLogin may have replaced with the
                    // saved device code.
                    result.setDeviceId(Constants.DEVICE_ID);
                    result.setRegister(data.getBooleanExtra("isRegister", false));
                    // 登录账户风险评估标识
                    result.setDoubtableId(data.getStringExtra("doubtableId"));

                    // Caches are updated and uploaded before the game hears of the success, so the
                    // game's callback already sees the new last core user.
                    reportLoginEvents(result);

                    gameSDKLoginListener.onLoginSuccess(userInfo);
                    break;
                case 1:
                    // 登录取消
                    gameSDKLoginListener.onLoginCancel();
                    break;
                default:
                    gameSDKLoginListener.onLoginCancel();
                    break;
            }

        }
    }

    private void saveLoginInfo(Context context, String loginInfo) {
        // Writes to the same key that getGameLoginInfo reads first, so the next read skips the
        // old-format fallback.
        CacheStore.putString(context, StringConstants.KEY_CORE_USER_LIST, loginInfo);
    }


    /**
     * 获取游戏登录信息。
     * 缓存如果为空，则从旧版缓存读取。
     *
     * @return 如果没有数据，则为空，否则有值。
     */
    public static String getGameLoginInfo(Context context) {
        // Returns the new-format login info. When that is empty, it tries the old
        // shared-preferences key and then the old file, and copies any value found into the new
        // cache so later calls return it directly. Any exception or error during this is
        // swallowed, and whatever was read so far is returned, which may be empty.
        String saveLoginInfo = CacheStore.getString(context, StringConstants.KEY_CORE_USER_LIST);
        if(TextUtils.isEmpty(saveLoginInfo)) {
            boolean hasOldData = false;
            try {
                try {
                    saveLoginInfo = SharedPrefs.getInstance(context).getString(AppConstants.KEY_OLD_LOGIN_INFO, "");
                    if (TextUtils.isEmpty(saveLoginInfo)) {
                        saveLoginInfo = FileStore.read(context, AppConstants.KEY_OLD_LOGIN_INFO);
                        if(!TextUtils.isEmpty(saveLoginInfo)) {
                            hasOldData = true;
                        }
                    } else {
                        hasOldData = true;
                    }

                    if(hasOldData) {
                        CacheStore.putString(context, StringConstants.KEY_CORE_USER_LIST, saveLoginInfo);
                        Logger.debug("get oldsdk user:" + saveLoginInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
            }
        }

    	return saveLoginInfo;
    }

}
