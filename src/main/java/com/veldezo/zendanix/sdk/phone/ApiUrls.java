/*
 * Holds the gateway endpoints used by PhoneNumberFetcher and the salt appended to every string it
 * signs.
 */
package com.veldezo.zendanix.sdk.phone;

/**
 * 手机号请求
 */
public class ApiUrls {
    public static final String authUrl = "http://passport.sdk.example/rh_center/mobile_gateway_no_session_auth";
    public static final String authMemUrl = "http://passport.sdk.example/rh_center/mobile_gateway_no_session_auth_mem";
    public static final String verifyUrl = "http://passport.sdk.example/rh_center/mobile_gateway_no_session_verify";
    /**
     * Concatenated after the device id and the time before hashing, in each sign value the fetcher
     * sends.
     */
    public static final String signSalt = "YOUR_SIGN_SALT";
}
