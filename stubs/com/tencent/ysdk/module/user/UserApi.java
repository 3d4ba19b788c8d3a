// Stand-in for Tencent YSDK (com.tencent.ysdk.module.user.UserApi): the user module. Only
// autoLogin() is used; it answers the UserListener from the login record, like YSDKApi.autoLogin().
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.api.YSDKApi;

public class UserApi {
    private static final UserApi instance = new UserApi();

    public static UserApi getInstance() {
        return instance;
    }

    public void autoLogin() {
        YSDKApi.autoLogin();
    }
}
