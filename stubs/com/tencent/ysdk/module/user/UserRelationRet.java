// Stand-in for Tencent YSDK (com.tencent.ysdk.module.user.UserRelationRet): answer to
// YSDKApi.queryUserInfo, delivered to UserListener.OnRelationNotify.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();

    @Override
    public String toString() {
        return "UserRelationRet{persons=" + persons + "}";
    }
}
