// Stand-in for Tencent YSDK (com.tencent.ysdk.module.user.UserLoginRet): a sign-in result, with the
// fields and methods the project reads. flag 0 = signed in; platform 1 = QQ, 2 = WeChat.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String msg = "";
    public int platform = 0;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    /** The access token. */
    public String token = "";
    public String pay_token = "";

    public String getAccessToken() {
        return token;
    }

    public String getPayToken() {
        return pay_token;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", msg='" + msg + "', platform=" + platform
                + ", open_id='" + open_id + "', pf='" + pf + "', pf_key='" + pf_key
                + "', token='" + token + "', pay_token='" + pay_token + "'}";
    }
}
