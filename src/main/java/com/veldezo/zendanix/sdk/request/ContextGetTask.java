/*
 * Runs one HTTP request off the main thread and hands the parsed result back on it. doInBackground
 * calls request, which by default calls get; it decodes the text with DataCodec and gives it to
 * the parser. Subclasses change only request or get. onPostExecute sends a non-null result to
 * onSuccess and anything else to onError, using the error fields set in the background step.
 */
package com.veldezo.zendanix.sdk.request;

import android.content.Context;
import android.os.AsyncTask;

import com.veldezo.zendanix.sdk.util.Logger;

import java.io.IOException;

import mobi.zendanix.integrate.net.HttpUtils;
import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.util.DataCodec;

/**
 * GET请求(默认网络): execute(url). The reply is decoded with DataCodec and parsed. Callbacks run
 * on the main thread.
 */
public class ContextGetTask<T> extends AsyncTask<String, Integer, T> {
    private Context context;
    private ResponseHandler<T> parser;
    private ResultCallback callback;
    private int errorCode = -1;
    /**
     * This default covers a parser that returns null without throwing, i.e. a reply that is not
     * the expected JSON.
     */
    private String errorMessage = "数据解析失败";

    public ContextGetTask(Context context, ResponseHandler<T> parser, ResultCallback callback) {
        this.context = context;
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    protected T doInBackground(String... params) {
        try {
            Logger.debug("url = " + params[0]);
            String responseText = DataCodec.decodeData(request(params));
            Logger.debug("content:" + responseText);
            return parser.parse(responseText);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from the network, decoding or parsing, is reported as a
            // network error with code -1.
            errorCode = -1;
            errorMessage = "网络错误，网络不给力";
        }
        return null;
    }

    /**
     * 发送请求, 返回响应内容
     */
    protected String request(String... params) throws IOException {
        return get(params[0]);
    }

    /**
     * 发送GET请求, 返回响应内容
     */
    protected String get(String url) throws IOException {
        return HttpUtils.get(url);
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
