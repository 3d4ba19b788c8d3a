package com.veldezo.zendanix.sdk.request;

import android.content.Context;
import android.net.Network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.net.HttpUtils;
import mobi.zendanix.integrate.net.ResponseHandler;

/**
 * GET请求(指定网络): the connection is opened on the given network (e.g. the cellular one), or
 * on the default route when the network is null. Callbacks run on the main thread.
 */
public class NetworkGetTask<T> extends ContextGetTask<T> {
    private static final int TIMEOUT = 10000;

    private Network network;

    public NetworkGetTask(Context context, ResponseHandler<T> parser, ResultCallback callback, Network network) {
        super(context, parser, callback);
        this.network = network;
    }

    @Override
    protected String get(String url) throws IOException {
        if (network == null) {
            return super.get(url);
        }
        HttpURLConnection connection = (HttpURLConnection) network.openConnection(new URL(url));
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("GET");
            return HttpUtils.readResponse(connection);
        } finally {
            connection.disconnect();
        }
    }
}
