// Stand-in for the Reyun TrackingIO SDK (com.reyun.sdk.TrackingIO): reports nothing anywhere; it
// records each call in TrackingIO.calls (e.g. "setRegisterWithAccountID(u1)") and logs it
// ("[TrackingIO] ...").
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackingIO {
    /** Every call, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        record("initWithKeyAndChannelId(" + appKey + ", " + channelId + ")");
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID(" + accountId + ")");
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness(" + accountId + ")");
    }

    private static void record(String call) {
        calls.add(call);
        Log.i("TrackingIO", call);
        System.out.println("[TrackingIO] " + call);
    }
}
