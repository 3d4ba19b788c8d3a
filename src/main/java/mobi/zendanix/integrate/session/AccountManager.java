/*
 * Keeps the logged-in account in a lazily created static AccountInfo and copies account details
 * into a JSON array stored under one CacheStore key. Each save method reads that array and updates
 * the first record whose core-user field matches, or appends a new one, then writes the whole
 * array back. The two lookup methods scan the same array. Records are matched only by core user,
 * so repeated saves for one core user merge into its first entry.
 */
package mobi.zendanix.integrate.session;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountManager {

    /**
     * Shared by all callers; null only before the first getCurrentUser call or after
     * clearCurrentUser.
     */
    private static AccountInfo currentUser;

    /**
     * 清空当前用户信息
     */
    public static void clearCurrentUser() {
        // The next getCurrentUser call creates a fresh, empty AccountInfo.
        currentUser = null;
    }

    /**
     * 获取当前的登入用户
     *
     * @return 当前的登录用户信息
     */
    public static AccountInfo getCurrentUser() {
        // Lazy creation means this never returns null.
        if (currentUser == null) {
            currentUser = new AccountInfo();
        }
        return currentUser;
    }

    /**
     * Empty arguments leave the existing fields unchanged, except the password, which falls back
     * to DEFAULT_PASSWORD. Storage is touched only once isDone holds.
     */
    public static void saveCurrentUser(Context context, String coreUser,
                                       String nickName, String password) {
        if (!TextUtils.isEmpty(coreUser)) {
            getCurrentUser().setCoreUser(coreUser);
        }
        if (!TextUtils.isEmpty(nickName)) {
            getCurrentUser().setNickName(nickName);
        }
        if (!TextUtils.isEmpty(password)) {
            getCurrentUser().setPassword(password);
        } else {
            getCurrentUser().setPassword(AccountKeys.DEFAULT_PASSWORD);
        }

        // Memory has been updated at this point even when the record is not yet persisted.
        if (!getCurrentUser().isDone()) {
            return;
        }

        // CacheStore returns an empty string when nothing is stored, which selects the branch that
        // creates a new array.
        String rhAutoLoginData = CacheStore.getString(context,StringConstants.KEY_AUTO_LOGIN_DATA);
        try {
            if (!TextUtils.isEmpty(rhAutoLoginData)) {
                // 是否新纪录用户数据
                boolean isNew = true;
                // 老用户的登录数据
                JSONArray jsonArray = new JSONArray(rhAutoLoginData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    String core = obj.optString(AccountKeys.KEY_CORE_USER);
                    if (getCurrentUser().getCoreUser().equals(core)) {
                        // For an existing record only the nickname is refreshed; the stored
                        // password is kept.
                        obj.put(AccountKeys.KEY_NICK_NAME, getCurrentUser()
                                .getNickName());
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    // 新用户的登录记录，需要添加用户
                    JSONObject obj = new JSONObject();
                    obj.put(AccountKeys.KEY_CORE_USER, getCurrentUser().getCoreUser());
                    obj.put(AccountKeys.KEY_NICK_NAME, getCurrentUser().getNickName());
                    obj.put(AccountKeys.KEY_PASSWORD, getCurrentUser().getPassword());
                    jsonArray.put(obj);
                }
                rhAutoLoginData = jsonArray.toString();
            } else {
                // 本地没有自动登录数据
                JSONArray jsonArray = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put(AccountKeys.KEY_CORE_USER, getCurrentUser().getCoreUser());
                obj.put(AccountKeys.KEY_NICK_NAME, getCurrentUser().getNickName());
                obj.put(AccountKeys.KEY_PASSWORD, getCurrentUser().getPassword());
                jsonArray.put(obj);
                rhAutoLoginData = jsonArray.toString();
            }
            // Replaces the whole stored array, not just the changed record.
            CacheStore.putString(context, StringConstants.KEY_AUTO_LOGIN_DATA,rhAutoLoginData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存本地登录记录
     */
    public static void saveLoginRecord(Context context, String coreUser,
                                       String loginAccount, String password) {
        // Needs a non-empty core user and password after merging, and unlike saveCurrentUser it
        // applies no default password. The loginAccount argument is written as passed, not the
        // merged value: an empty one is stored as an empty string, and a null one removes the key,
        // because JSONObject.put with null removes the mapping.
        if (!TextUtils.isEmpty(coreUser)) {
            getCurrentUser().setCoreUser(coreUser);
        }
        if (!TextUtils.isEmpty(loginAccount)) {
            getCurrentUser().setLoginAccount(loginAccount);
        }
        if (!TextUtils.isEmpty(password)) {
            getCurrentUser().setPassword(password);
        }
        if (TextUtils.isEmpty(getCurrentUser().getCoreUser())) {
            return;
        }
        if (TextUtils.isEmpty(getCurrentUser().getPassword())) {
            return;
        }
        String rhAutoLoginData = CacheStore.getString(context,StringConstants.KEY_AUTO_LOGIN_DATA);
        try {
            if (!TextUtils.isEmpty(rhAutoLoginData)) {
                // 是否新纪录用户数据
                boolean isNew = true;
                // 老用户的登录数据
                JSONArray jsonArray = new JSONArray(rhAutoLoginData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    String core = obj.optString(AccountKeys.KEY_CORE_USER);
                    if (getCurrentUser().getCoreUser().equals(core)) {
                        // Overwrites only the password and login account; nickname and phone stay
                        // as stored.
                        obj.put(AccountKeys.KEY_PASSWORD, getCurrentUser().getPassword());
                        obj.put(AccountKeys.KEY_LOGIN_ACCOUNT, loginAccount);
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    // 新用户的登录记录，需要添加用户
                    JSONObject obj = new JSONObject();
                    obj.put(AccountKeys.KEY_CORE_USER, getCurrentUser().getCoreUser());
                    obj.put(AccountKeys.KEY_PASSWORD, getCurrentUser().getPassword());
                    obj.put(AccountKeys.KEY_LOGIN_ACCOUNT, loginAccount);
                    // 新添数据
                    jsonArray.put(obj);
                }
                rhAutoLoginData = jsonArray.toString();
            } else {
                // 本地没有自动登录数据
                JSONArray jsonArray = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put(AccountKeys.KEY_CORE_USER, getCurrentUser().getCoreUser());
                obj.put(AccountKeys.KEY_PASSWORD, getCurrentUser().getPassword());
                obj.put(AccountKeys.KEY_LOGIN_ACCOUNT, loginAccount);
                jsonArray.put(obj);
                rhAutoLoginData = jsonArray.toString();
            }
            CacheStore.putString(context,StringConstants.KEY_AUTO_LOGIN_DATA, rhAutoLoginData);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地保存的昵称
     *
     * @param context 应用程序的上下文
     * @param core    核心账户
     * @return 本地记录的用户昵称
     */
    public static String getNickNameByCoreUser(Context context, String core) {
        // Returns an empty string for an empty core, when no record matches, or when the store is
        // empty, since new JSONArray("") throws and is caught.
        if (TextUtils.isEmpty(core)) {
            return "";
        }
        String rhAutoLoginData = CacheStore.getString(context,StringConstants.KEY_AUTO_LOGIN_DATA);
        try {
            JSONArray jsonArray = new JSONArray(rhAutoLoginData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                String recordCore = obj.optString(AccountKeys.KEY_CORE_USER);
                // The first matching record wins.
                if (core.equals(recordCore)) {
                    return obj.optString(AccountKeys.KEY_NICK_NAME);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * 获取本地保存的密码，先按登录账户查找，再按手机号查找
     *
     * @param context      应用程序的上下文
     * @param loginAccount 登录账户或手机号
     * @return 本地记录的密码
     */
    public static String getPasswordByAccountOrPhone(Context context, String loginAccount) {
        // Uses two full passes, so a login-account match anywhere beats a phone match in an
        // earlier record. For example, if record A has phone "123" and record B has login account
        // "123", B's password is returned.
        if (TextUtils.isEmpty(loginAccount)) {
            return "";
        }
        String rhAutoLoginData = CacheStore.getString(context,StringConstants.KEY_AUTO_LOGIN_DATA);
        try {
            JSONArray jsonArray = new JSONArray(rhAutoLoginData);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                String recordAccount = obj.optString(AccountKeys.KEY_LOGIN_ACCOUNT);
                if (loginAccount.equals(recordAccount)) {
                    return obj.optString(AccountKeys.KEY_PASSWORD);
                }
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                // optString gives "" for a missing phone, and loginAccount is non-empty here, so
                // records without a phone never match.
                String phone = obj.optString(AccountKeys.KEY_PHONE);
                if (loginAccount.equals(phone)) {
                    return obj.optString(AccountKeys.KEY_PASSWORD);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 保存帐号信息
     *
     * @param context      应用程序的上下文
     * @param coreUser     核心用户
     * @param loginAccount 登录账户
     * @param password     登录密码
     * @param phone        用户手机
     * @param nickName     用户昵称
     */
    public static void saveAccountRecord(Context context, String coreUser,
                                         String loginAccount,
                                         String password, String phone, String nickName) {
        // Writes only non-empty arguments, so a partial call keeps the fields already stored;
        // unlike the two methods above, it leaves the in-memory current user untouched.
        if (TextUtils.isEmpty(coreUser)) {
            return;
        }
        String rhAutoLoginData = CacheStore.getString(context,StringConstants.KEY_AUTO_LOGIN_DATA);
        try {
            if (!TextUtils.isEmpty(rhAutoLoginData)) {
                // 是否新纪录用户数据
                boolean isNew = true;
                // 老用户的登录数据
                JSONArray jsonArray = new JSONArray(rhAutoLoginData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    String core = obj.optString(AccountKeys.KEY_CORE_USER);
                    if (coreUser.equals(core)) {
                        if (!TextUtils.isEmpty(loginAccount)) {
                            obj.put(AccountKeys.KEY_LOGIN_ACCOUNT, loginAccount);
                        }
                        if (!TextUtils.isEmpty(password)) {
                            obj.put(AccountKeys.KEY_PASSWORD, password);
                        }
                        if (!TextUtils.isEmpty(phone)) {
                            obj.put(AccountKeys.KEY_PHONE, phone);
                        }
                        if (!TextUtils.isEmpty(nickName)) {
                            obj.put(AccountKeys.KEY_NICK_NAME, nickName);
                        }
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    // 新用户的登录记录，需要添加用户
                    JSONObject obj = new JSONObject();
                    obj.put(AccountKeys.KEY_CORE_USER, coreUser);
                    if (!TextUtils.isEmpty(loginAccount)) {
                        obj.put(AccountKeys.KEY_LOGIN_ACCOUNT, loginAccount);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        obj.put(AccountKeys.KEY_PASSWORD, password);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        obj.put(AccountKeys.KEY_PHONE, phone);
                    }
                    if (!TextUtils.isEmpty(nickName)) {
                        obj.put(AccountKeys.KEY_NICK_NAME, nickName);
                    }
                    // 新添数据
                    jsonArray.put(obj);
                }
                rhAutoLoginData = jsonArray.toString();
            }
            // 本地没有自动登录数据
            else {
                JSONArray jsonArray = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put(AccountKeys.KEY_CORE_USER, coreUser);
                if (!TextUtils.isEmpty(loginAccount)) {
                    obj.put(AccountKeys.KEY_LOGIN_ACCOUNT, loginAccount);
                }
                if (!TextUtils.isEmpty(password)) {
                    obj.put(AccountKeys.KEY_PASSWORD, password);
                }
                if (!TextUtils.isEmpty(phone)) {
                    obj.put(AccountKeys.KEY_PHONE, phone);
                }
                if (!TextUtils.isEmpty(nickName)) {
                    obj.put(AccountKeys.KEY_NICK_NAME, nickName);
                }
                jsonArray.put(obj);
                rhAutoLoginData = jsonArray.toString();
            }
            CacheStore.putString(context,StringConstants.KEY_AUTO_LOGIN_DATA, rhAutoLoginData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
