package com.veldezo.zendanix.sdk.request;

import android.content.Context;
import android.net.Network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("http " + code + " " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
