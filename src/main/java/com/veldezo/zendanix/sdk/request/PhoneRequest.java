package com.veldezo.zendanix.sdk.request;

import mobi.zendanix.integrate.net.ResponseHandler;

import org.json.JSONObject;

/**
 * 解析手机号返回: {"code":"0","message":"...","data":{"phone":"..."}}
 */
public class PhoneRequest implements ResponseHandler<PhoneResponse> {

    /**
     * Returns null when the text is not JSON. The phone is read only when data is an object.
     */
    @Override
    public PhoneResponse parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            PhoneResponse response = new PhoneResponse();
            response.setCode(jsonObject.optString("code"));
            response.setMessage(jsonObject.optString("message"));
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                response.setPhone(data.optString("phone"));
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
