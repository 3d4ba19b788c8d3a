/*
 * Receives the mobile SDK's login, wake-up, relation and crash-report callbacks and forwards the
 * outcomes to a BaseGameMethod bound to one Activity. On a successful login it stores the
 * auto-login flag, hands the login data to the game method, and starts verification when an openId
 * is present. It then asks the SDK for the user's profile, and the relation callback saves the
 * returned nickname through AccountManager. Most failure flags become onLoginFailed calls that
 * carry a user-facing message.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import mobi.zendanix.integrate.session.AccountManager;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.SharedPrefs;
import mobi.zendanix.integrate.util.StringUtils;

public class LoginListener implements BuglyListener, UserListener {

    /**
     * Target of every login outcome; its isCpLogin flag is only logged here.
     */
    private BaseGameMethod gameMethod;

    /**
     * Passed to each game-method call that takes one, and used as the Context for SharedPrefs and
     * AccountManager.
     */
    private Activity activity;

    public LoginListener(BaseGameMethod gameMethod, Activity activity) {
        this.gameMethod = gameMethod;
        this.activity = activity;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Logger.debug("OnLoginNotify,isCpLogin:" + gameMethod.isCpLogin);
        
        Logger.debug("ret.flag " + ret.flag);
        Logger.debug("login error : ret=" + ret.flag + " msg=" + ret.msg);
        // Flag 0 is the only success path. Each other listed flag maps to a fixed message, and
        // unlisted flags fall through to default.
        switch (ret.flag) {
            case 0: {
            	// The auto-login flag is set before the openId check, so it stays true even when
            	// an empty openId turns this login into a reported failure.
            	SharedPrefs.getInstance(activity).putBoolean("is_auto_login_key", true);
                gameMethod.setLoginData(ret);
                String openId = ret.open_id;// 用户的openId
                //openId不为空进行登录
                if (!StringUtils.isEmpty(openId)) {
                    gameMethod.loginVerify(activity);
                }else {
                    gameMethod.onLoginFailed(activity,ret.flag,"登录失败，帐号异常");
                }

                // 用户信息拉取
                try{
                    // The profile query runs whether or not verification started. Per the inline
                    // comments, platform 1 queries QQ and 2 queries WeChat; any other platform
                    // skips the query. Exceptions are printed and swallowed so they cannot
                    // interrupt login handling.
                    switch(ret.platform){
                        case 1:  // QQ
                            YSDKApi.queryUserInfo(ePlatform.QQ);
                            break;
                        case 2:  // 微信
                            YSDKApi.queryUserInfo(ePlatform.WX);
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            }
            case 1001: {
                // "用户取消";
                gameMethod.onLoginFailed(activity,ret.flag,"用户取消");
                break;
            }
            case 2000: {
                // "手机未安装微信，请安装后重试";
                gameMethod.onLoginFailed(activity,ret.flag,"手机未安装微信，请安装后重试");
                break;
            }
            case 2001: {
                // "手机微信版本太低，请升级后重试";
                gameMethod.onLoginFailed(activity,ret.flag,"手机微信版本太低，请升级后重试");
                break;
            }
            case 2002: {
                // "用户取消授权，请重试";
                gameMethod.onLoginFailed(activity,ret.flag,"用户取消授权，请重试");
                break;
            }
            case 2003: {
                // "用户拒绝了授权，请重试";
                gameMethod.onLoginFailed(activity,ret.flag,"用户拒绝了授权，请重试");
                break;
            }
            case 2004: {
                // "微信登陆失败";
                gameMethod.onLoginFailed(activity,ret.flag,"微信登陆失败");
                break;
            }
            case -1: {
                // "登录错误";
                gameMethod.onLoginFailed(activity,ret.flag,"登录错误");
                break;
            }
            case 1004: {
                // "未安装手Q";
                gameMethod.onLoginFailed(activity,ret.flag,"用户手机没有安装手Q");
                break;
            }
            case 1005: {
                // "手机手Q版本太低";
                gameMethod.onLoginFailed(activity,ret.flag,"用户手机手Q版本太低");
                break;
            }
            case 1002: {
                // "手Q登陆失败";
                gameMethod.onLoginFailed(activity,ret.flag,"手Q登陆失败");
                break;
            }
            case 1003: {
                // "手Q提示登录时网路异常";
                gameMethod.onLoginFailed(activity,ret.flag,"手Q提示登录时网路异常");
                break;
            }
            // When YSDKConstants.DEATH_VERSION_FLAG is set, an expired login clears the auto-login
            // flag and logs out instead of reporting a failure. Otherwise it is reported through
            // the onLoginFailed overload that takes no Activity.
            case 3100: {
                // "您尚未登录或者之前的登录已过期，请重试";
                // 清空自动登录缓存标志
                if(YSDKConstants.DEATH_VERSION_FLAG){
                    SharedPrefs.getInstance(activity).putBoolean("is_auto_login_key", false);
                    gameMethod.logout(activity);
                }else {
                    gameMethod.onLoginFailed(ret.flag,"您尚未登录或者之前的登录已过期，请重试");
                }
                break;
            }
            case 3101: {
                // "您的账号没有进行实名认证，请实名认证后重试";
                gameMethod.onLoginFailed(activity,ret.flag,"您的账号没有进行实名认证，请实名认证后重试");
                break;
            }
            // Flag 3102 is ignored: no callback reaches the game method.
            case 3102: {
                break;
            }
            // Logs the whole result, then reports a generic failure whose message ends with the
            // flag value; for example, flag 9999 yields a message ending in "flag:9999".
            default: {
            	Logger.debug(ret.toString());
                gameMethod.onLoginFailed(activity,ret.flag,"登录失败，flag:"+ret.flag);
                break;
            }

        }
    }

    /**
     * Wake-up notifications are only logged: 3302 does nothing, and 3303, 3301 and every other
     * flag each log one line, with no state changed.
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
    	Logger.debug("called");
    	Logger.debug("flag:"+ret.flag);
		Logger.debug("msg:"+ret.msg);
		Logger.debug("platform:"+ret.platform);
        if (3302 == ret.flag) {
            // 无需处理
        } else {

            if (ret.flag == 3303) {
            	Logger.debug("diff account");
            } else if (ret.flag == 3301) {
            	Logger.debug("need login");
            } else {
            	Logger.debug("logout");
            }
        }
    }

    @Override
    public String OnCrashExtMessageNotify() {
        // 不提交额外的自定义附加消息
        return null;
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // 不提交额外的自定义二进制数据
        return null;
    }

    /**
     * Uses only the first person in the relation result and saves that nickname as the current
     * user, passing empty strings for the other two arguments. Any exception, such as one from a
     * null result, is printed and ignored.
     */
    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
    	try{
            if(relationRet.persons!=null&&relationRet.persons.size()>0){
                // 显示的是个人信息
                PersonInfo info = relationRet.persons.firstElement();
                Logger.debug("nickName:"+info.nickName);

                AccountManager.saveCurrentUser(activity, "", info.nickName, "");
            }
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }
}
