/*
 * Holds a parsed phone-number reply; code is kept as a string with "0" for success, and phone
 * stays null when the reply's data was not an object.
 */
package com.veldezo.zendanix.sdk.request;

/**
 * 手机号请求结果, code "0" 表示成功
 */
public class PhoneResponse {
    private String code;
    private String message;
    private String phone;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
