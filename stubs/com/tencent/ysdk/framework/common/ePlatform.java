// Stand-in for Tencent YSDK (com.tencent.ysdk.framework.common.ePlatform): the sign-in platforms the
// project asks for, with the platform number a UserLoginRet carries (1 = QQ, 2 = WeChat).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1),
    WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    /** Platform number as UserLoginRet.platform carries it. */
    public int val() {
        return value;
    }
}
