// Stand-in for Tencent YSDK (com.tencent.ysdk.module.user.WakeupRet): the result of being woken by
// another app (flag 3301 needs login, 3302 same account, 3303 different account). The stand-in is
// never woken, so it never sends one.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag = -1;
    public String msg = "";
    public int platform = 0;
}
