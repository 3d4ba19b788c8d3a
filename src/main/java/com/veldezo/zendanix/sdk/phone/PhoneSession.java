/*
 * Holds a gateway session's key, phone and code as a serializable value, and converts it to and
 * from a three-field JSON string.
 */
package com.veldezo.zendanix.sdk.phone;

import com.veldezo.zendanix.sdk.util.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneSession implements Serializable {
    private String key;
    private String phone;
    private String code;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // The text is labelled EsurfingData rather than with the class name, which matters when
        // searching logs.
        return "EsurfingData{" +
                "key='" + key + '\'' +
                ", phone='" + phone + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public String toJsonString() {
        // Android's org.json drops a key whose value is null, so unset fields are left out. A put
        // error is only printed, and the partial object is still returned.
        JSONObject object = new JSONObject();
        try {
            object.put("key", key);
            object.put("phone", phone);
            object.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static PhoneSession fromJsonString(String json) {
        // Empty input and malformed JSON both return null, so callers must check the result.
        if (CommonUtil.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            PhoneSession session = new PhoneSession();
            // optString fills missing keys with an empty string. A session saved with a null phone
            // therefore reads back with phone "" rather than null.
            session.setKey(object.optString("key"));
            session.setCode(object.optString("code"));
            session.setPhone(object.optString("phone"));
            return session;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
