package com.veldezo.zendanix.sdk.request;

import android.content.Context;

import com.veldezo.zendanix.sdk.util.Logger;

import java.io.IOException;

import mobi.zendanix.integrate.net.HttpUtils;
import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.util.DataCodec;

/**
 * 加密POST请求: execute(url, json). The JSON is encoded with DataCodec and sent as the raw body;
 * the reply is decoded and parsed as ContextGetTask does. Callbacks run on the main thread.
 */
public class EncryptedPostTask<T> extends ContextGetTask<T> {

    public EncryptedPostTask(Context context, ResponseHandler<T> parser, ResultCallback callback) {
        super(context, parser, callback);
    }

    @Override
    protected String request(String... params) throws IOException {
        String postData = params.length > 1 ? params[1] : "";
        Logger.debug("post = " + postData);
        return HttpUtils.post(params[0], DataCodec.encodeData(postData));
    }
}
