package com.veldezo.zendanix.sdk.util;

import mobi.zendanix.integrate.util.CryptoUtils;

/**
 * 签名: lowercase MD5 hex of the UTF-8 text (callers pass device id + time + salt)
 */
public class SignUtil {

    public static String sign(String text) {
        return CryptoUtils.digest(text);
    }
}
