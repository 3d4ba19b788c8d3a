/*
 * Declares what the account page can call. The methods that return String hand a value back to the
 * page's script, and the void ones only notify the app. Every id and key travels as a String; only
 * handleFailed and countDownTime take an int, and skip_close and getServiceData take a boolean.
 */
package mobi.zendanix.integrate.activity.view;

/**
 * The calls the account page makes on its JavaScript bridge (android_js_gametransfer_api).
 */
public interface GameTransferInterface {

    /**
     * The page passes these arguments by position, so changing their order or count has to be
     * matched in the page script.
     */
    void success(String uid, String sid, String cid, String url, String did, String oid, String doubtableId, boolean doubtable, boolean hadBind);

    void bind_success(String uid, String cid, String pad, boolean isLogin);

    void bind_phone_success(String pid, String cid, String pad, boolean isLogin);

    void unbind_success();

    void skip_close(boolean isCheck);

    void skip_update(String uid, String sid);

    void update(String uid, String sid);

    String getId();

    void callPhone(String phoneNumber);

    void copyToClip(String message);

    void finish();

    void logout_user();

    String getPictureCodeData(String data);

    String getUserData(String dataString);

    String getLoginData(String loginData);

    String getVerifyData(String verifyData);

    String decodeData(String data);

    String encodeData(String data);

    void handleFailed(int type, String code, String msg);

    String getRegisterData(String registerData);

    void registerSuccess(String uid, String sid, String cid, String did, String oid, String pad, String doubtableId, boolean doubtable);

    void showToast(String text);

    String getServiceData(String data, boolean afterLogin);

    boolean isLandscape();

    void findPassWordSuccess(String uid, String cid, String did, String pad);

    void repeatPassWordSuccess(String uid, String cid, String did, String pad);

    String getPhoneCache();

    String getNickNameCache(String cid);

    void countDownTime(int currentSecond);
}
