/*
 * Holds a parsed auth reply; code starts at -1, so an unset code never reads as success 0.
 */
package com.veldezo.zendanix.sdk.request;

/**
 * 网关认证结果, code 0 表示成功, data 为认证结果
 */
public class AuthResponse {
    private int code = -1;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
