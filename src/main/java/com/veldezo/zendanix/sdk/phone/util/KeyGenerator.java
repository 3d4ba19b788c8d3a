/*
 * Builds random alphanumeric keys from one shared SecureRandom.
 */
package com.veldezo.zendanix.sdk.phone.util;

import java.security.SecureRandom;

/**
 * 随机key生成
 */
public class KeyGenerator {
    /**
     * 26 + 26 + 10 = 62 characters; each position is drawn uniformly, so a 16-character key has
     * 62^16 possible values.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom random = new SecureRandom();

    /**
     * A random alphanumeric key of the given length.
     */
    public static String generateKey(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
