// Stand-in for Tencent YSDK (com.tencent.ysdk.api.YSDKApi): QQ / WeChat sign-in and the recharge
// screen. No Tencent service is reached. login(platform) answers the registered UserListener's
// OnLoginNotify with a signed-in UserLoginRet for that platform (flag 0, an open_id that is stable
// for this install and platform, a fresh access/pay token, pf, pf_key), posted to the main Looper;
// the result is kept as the login record (getLoginRecord) until logout(). recharge(...) answers
// the PayListener, also on the main Looper, with "not paid" (ret 0, payState 2, which
// BaseGameMethod reports as onPayFailed); only a test's call to setNextRechargePaidForTest(true)
// makes the next recharge answer paid (ret 0, payState 0 -> onPaySuccess); likewise only a test's
// call to setNextLoginAnswerForTest(flag, openId) makes the next login answer that flag and open id
// (a failure such as 1001 / 2002, or flag 0 with an empty open id). Lifecycle calls are
// only recorded. Every call is recorded in YSDKApi.calls and logged ("[YSDK] ...").
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDK";
    private static final String PREFS = "ysdk_standin";
    /** Flag of getLoginRecord / autoLogin when nobody is signed in ("not signed in or expired"). */
    private static final int FLAG_NOT_LOGGED_IN = 3100;

    /** Every call made on the stand-in, in order, e.g. "login(QQ)", "onResume(MyActivity)". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static Context appContext;
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static boolean nextRechargePaid = false;
    private static boolean nextLoginSet = false;
    private static int nextLoginFlag;
    private static String nextLoginOpenId;
    // used only while no Context is known (login before onCreate)
    private static UserLoginRet memoryRecord;
    private static String memoryInstallId;

    /**
     * Test hook: makes the next recharge(...) answer paid (true) instead of not paid. It holds for
     * one recharge only; the app itself never calls it.
     */
    public static void setNextRechargePaidForTest(boolean paid) {
        log("test hook: next recharge answers " + (paid ? "paid" : "not paid"));
        nextRechargePaid = paid;
    }

    /**
     * Test hook: makes the next login(...) answer the given flag and open id instead of a signed-in
     * result; that answer is not kept as the login record. It holds for one login only; the app
     * itself never calls it.
     */
    public static void setNextLoginAnswerForTest(int flag, String openId) {
        log("test hook: next login answers flag " + flag + ", open_id '" + openId + "'");
        nextLoginSet = true;
        nextLoginFlag = flag;
        nextLoginOpenId = openId;
    }

    // ---------------------------------------------------------------- lifecycle

    public static void onCreate(Activity activity) {
        call("onCreate(" + name(activity) + ")");
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static void onResume(Activity activity) {
        call("onResume(" + name(activity) + ")");
    }

    public static void onPause(Activity activity) {
        call("onPause(" + name(activity) + ")");
    }

    public static void onStop(Activity activity) {
        call("onStop(" + name(activity) + ")");
    }

    public static void onRestart(Activity activity) {
        call("onRestart(" + name(activity) + ")");
    }

    public static void onDestroy(Activity activity) {
        call("onDestroy(" + name(activity) + ")");
    }

    public static void handleIntent(Intent intent) {
        call("handleIntent(" + intent + ")");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        call("onActivityResult(" + requestCode + ", " + resultCode + ", " + data + ")");
    }

    public static void setUserListener(UserListener listener) {
        call("setUserListener(" + name(listener) + ")");
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        call("setBuglyListener(" + name(listener) + ")");
        buglyListener = listener;
    }

    // ---------------------------------------------------------------- user

    public static void login(ePlatform platform) {
        call("login(" + platform + ")");
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.msg = "";
        ret.platform = platform.val();
        ret.open_id = md5(platform.name() + ":" + installId()).toUpperCase();
        ret.token = newToken();
        ret.pay_token = newToken();
        ret.pf = "standin_" + platform.name().toLowerCase() + "-android";
        ret.pf_key = md5(ret.pf + ret.open_id);
        if (nextLoginSet) {
            nextLoginSet = false;
            ret.flag = nextLoginFlag;
            ret.msg = nextLoginFlag == 0 ? "" : "login failed (test hook)";
            ret.open_id = nextLoginOpenId;
        } else {
            saveRecord(ret);
        }
        notifyLogin(ret);
    }

    /**
     * Signs in again from the login record (UserApi.autoLogin forwards here); with no record the
     * listener gets flag 3100.
     */
    public static void autoLogin() {
        call("autoLogin()");
        UserLoginRet ret = new UserLoginRet();
        readRecord(ret);
        notifyLogin(ret);
    }

    public static int getLoginRecord(UserLoginRet ret) {
        calls.add("getLoginRecord()");
        if (ret == null) {
            log("getLoginRecord(null)");
            return FLAG_NOT_LOGGED_IN;
        }
        readRecord(ret);
        log("getLoginRecord() -> " + ret);
        return ret.flag;
    }

    public static void logout() {
        call("logout()");
        memoryRecord = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove("platform").remove("open_id").remove("pf").remove("pf_key")
                    .remove("token").remove("pay_token").apply();
        }
    }

    public static void queryUserInfo(final ePlatform platform) {
        call("queryUserInfo(" + platform + ")");
        UserLoginRet record = new UserLoginRet();
        readRecord(record);
        final UserRelationRet ret = new UserRelationRet();
        if (record.flag == 0 && record.platform == platform.val()) {
            PersonInfo person = new PersonInfo();
            person.nickName = platform.name() + "_" + record.open_id.substring(0, 6);
            ret.persons.add(person);
        }
        final UserListener listener = userListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    log("OnRelationNotify dropped: no UserListener set");
                    return;
                }
                log("-> OnRelationNotify(" + ret + ")");
                listener.OnRelationNotify(ret);
            }
        });
    }

    /** There is never a woken-up account in the stand-in, so switching is always refused. */
    public static boolean switchUser(boolean useLaunchUser) {
        call("switchUser(" + useLaunchUser + ") -> false");
        return false;
    }

    // ---------------------------------------------------------------- pay

    public static void recharge(String zoneId, String saveValue, boolean isCanChange,
                                byte[] appResData, String ysdkExt, final PayListener listener) {
        call("recharge(zoneId=" + zoneId + ", saveValue=" + saveValue + ", isCanChange=" + isCanChange
                + ", appResData=" + (appResData == null ? "null" : appResData.length + " bytes")
                + ", ysdkExt=" + ysdkExt + ")");
        boolean paid = nextRechargePaid;
        nextRechargePaid = false;

        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.extendInfo = ysdkExt == null ? "" : ysdkExt;
        if (paid) {
            ret.msg = "支付成功";
            ret.payState = 0;
            ret.provideState = 0;
            ret.realSaveNum = parseAmount(saveValue);
        } else {
            ret.msg = "未支付";
            ret.payState = 2;
            ret.provideState = -1;
            ret.realSaveNum = 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    log("OnPayNotify dropped: no PayListener");
                    return;
                }
                log("-> OnPayNotify(" + ret + ")");
                listener.OnPayNotify(ret);
            }
        });
    }

    // ---------------------------------------------------------------- internals

    private static void notifyLogin(final UserLoginRet ret) {
        final UserListener listener = userListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    log("OnLoginNotify dropped: no UserListener set");
                    return;
                }
                log("-> OnLoginNotify(" + ret + ")");
                listener.OnLoginNotify(ret);
            }
        });
    }

    private static void saveRecord(UserLoginRet ret) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            memoryRecord = new UserLoginRet();
            copy(ret, memoryRecord);
            return;
        }
        prefs.edit().putInt("platform", ret.platform).putString("open_id", ret.open_id)
                .putString("pf", ret.pf).putString("pf_key", ret.pf_key)
                .putString("token", ret.token).putString("pay_token", ret.pay_token).apply();
    }

    /** Fills ret from the login record: flag 0 and its fields, or flag 3100 and blanks. */
    private static void readRecord(UserLoginRet ret) {
        UserLoginRet record = null;
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            record = memoryRecord;
        } else if (prefs.contains("open_id")) {
            record = new UserLoginRet();
            record.flag = 0;
            record.platform = prefs.getInt("platform", 0);
            record.open_id = prefs.getString("open_id", "");
            record.pf = prefs.getString("pf", "");
            record.pf_key = prefs.getString("pf_key", "");
            record.token = prefs.getString("token", "");
            record.pay_token = prefs.getString("pay_token", "");
        }
        if (record == null) {
            record = new UserLoginRet();
            record.flag = FLAG_NOT_LOGGED_IN;
            record.msg = "no login record";
        }
        copy(record, ret);
    }

    private static void copy(UserLoginRet from, UserLoginRet to) {
        to.flag = from.flag;
        to.msg = from.msg;
        to.platform = from.platform;
        to.open_id = from.open_id;
        to.pf = from.pf;
        to.pf_key = from.pf_key;
        to.token = from.token;
        to.pay_token = from.pay_token;
    }

    /** A random id made once per install (kept in the app's preferences). */
    private static String installId() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            if (memoryInstallId == null) {
                memoryInstallId = UUID.randomUUID().toString();
            }
            return memoryInstallId;
        }
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs() {
        return appContext == null ? null : appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static int parseAmount(String value) {
        try {
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String name(Object o) {
        if (o == null) {
            return "null";
        }
        String simple = o.getClass().getSimpleName();
        return simple.isEmpty() ? o.getClass().getName() : simple;
    }

    private static void call(String text) {
        calls.add(text);
        log(text);
    }

    private static void log(String text) {
        Log.i(TAG, text);
        System.out.println("[YSDK] " + text);
    }
}
