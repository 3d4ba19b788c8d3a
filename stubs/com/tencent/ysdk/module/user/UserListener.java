// Stand-in for Tencent YSDK (com.tencent.ysdk.module.user.UserListener): sign-in, wakeup and
// relation (user info) callbacks, registered with YSDKApi.setUserListener.
package com.tencent.ysdk.module.user;

public interface UserListener {

    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet relationRet);
}
