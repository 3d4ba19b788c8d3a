/*
 * A null-or-empty string check; a string of only spaces counts as not empty.
 */
package com.veldezo.zendanix.sdk.util;

/**
 * 通用工具
 */
public class CommonUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
