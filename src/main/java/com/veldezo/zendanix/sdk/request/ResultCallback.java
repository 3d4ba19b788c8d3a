/*
 * Receives a request task's result: the parsed object, or an error code and message.
 */
package com.veldezo.zendanix.sdk.request;

/**
 * 请求回调
 */
public interface ResultCallback {

    void onSuccess(Object value);

    void onError(int errorCode, String errorMessage);
}
