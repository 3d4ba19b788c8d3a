package com.veldezo.zendanix.sdk.request;

import android.content.Context;
import android.os.AsyncTask;

import com.veldezo.zendanix.sdk.util.Logger;

import mobi.zendanix.integrate.net.HttpUtils;
import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.util.DataCodec;

/**
 * 加密POST请求: execute(url, json). The JSON is encoded with DataCodec and sent as the raw body;
 * the reply is decoded with DataCodec and parsed. Callbacks run on the main thread.
 */
public class EncryptedPostTask<T> extends AsyncTask<String, Integer, T> {
    private Context context;
    private ResponseHandler<T> parser;
    private ResultCallback callback;
    private int errorCode = -1;
    private String errorMessage = "数据解析失败";

    public EncryptedPostTask(Context context, ResponseHandler<T> parser, ResultCallback callback) {
        this.context = context;
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    protected T doInBackground(String... params) {
        try {
            String url = params[0];
            String postData = params.length > 1 ? params[1] : "";
            Logger.debug("url = " + url + "\npost = " + postData);
            String responseText = HttpUtils.post(url, DataCodec.encodeData(postData));
            responseText = DataCodec.decodeData(responseText);
            Logger.debug("content:" + responseText);
            return parser.parse(responseText);
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = -1;
            errorMessage = "网络错误，网络不给力";
        }
        return null;
    }

    @Override
    protected void onPostExecute(T result) {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onError(errorCode, errorMessage);
        }
    }
}
