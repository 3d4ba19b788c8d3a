// Stand-in for the TalkingData AppCpa SDK (com.tendcloud.appcpa.TalkingDataAppCpa): reports nothing
// anywhere; it records each call in TalkingDataAppCpa.calls (e.g. "onLogin(u1)") and logs it
// ("[TalkingDataAppCpa] ...").
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TalkingDataAppCpa {
    /** Every call, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String appId, String channelId) {
        record("init(" + appId + ", " + channelId + ")");
    }

    public static void onRegister(String accountId) {
        record("onRegister(" + accountId + ")");
    }

    public static void onLogin(String accountId) {
        record("onLogin(" + accountId + ")");
    }

    private static void record(String call) {
        calls.add(call);
        Log.i("TalkingDataAppCpa", call);
        System.out.println("[TalkingDataAppCpa] " + call);
    }
}
