// Stand-in for Tencent YSDK (com.tencent.ysdk.module.user.PersonInfo): one user's profile in a
// UserRelationRet.
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName = "";

    @Override
    public String toString() {
        return "PersonInfo{nickName='" + nickName + "'}";
    }
}
