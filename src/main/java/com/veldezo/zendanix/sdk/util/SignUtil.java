package com.veldezo.zendanix.sdk.util;

import java.security.MessageDigest;

/**
 * 签名: lowercase MD5 hex of the UTF-8 text (callers pass device id + time + salt)
 */
public class SignUtil {

    public static String sign(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
