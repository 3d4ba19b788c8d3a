/*
 * Turns the gateway's auth reply text into an AuthResponse; the request tasks report a null result
 * through onError.
 */
package com.veldezo.zendanix.sdk.request;

import mobi.zendanix.integrate.net.ResponseHandler;

import org.json.JSONObject;

/**
 * 解析网关认证返回: {"code":0,"message":"...","data":"..."}
 */
public class AuthRequest implements ResponseHandler<AuthResponse> {

    /**
     * Returns null when the text is not JSON. A missing code becomes -1.
     */
    @Override
    public AuthResponse parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            AuthResponse response = new AuthResponse();
            // optInt also accepts a numeric string, so "code":"0" still reads as 0.
            response.setCode(jsonObject.optInt("code", -1));
            // A missing data field becomes an empty string; the message is not kept.
            response.setData(jsonObject.optString("data"));
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
