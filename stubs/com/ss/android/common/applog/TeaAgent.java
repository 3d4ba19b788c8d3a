// Stand-in for the TouTiao AppLog SDK (com.ss.android.common.applog.TeaAgent): reports nothing
// anywhere; it records each call in TeaAgent.calls (e.g. "init(TeaConfig{...})",
// "setUserUniqueID(u1)", "onResume(MyActivity)") and logs it ("[TeaAgent] ...").
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeaAgent {
    /** Every call, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init(TeaConfig config) {
        record("init(" + config + ")");
    }

    public static void setDebug(boolean debug) {
        record("setDebug(" + debug + ")");
    }

    public static void setUserUniqueID(String userUniqueId) {
        record("setUserUniqueID(" + userUniqueId + ")");
    }

    public static void onResume(Context context) {
        record("onResume(" + name(context) + ")");
    }

    public static void onPause(Context context) {
        record("onPause(" + name(context) + ")");
    }

    private static String name(Object o) {
        return o == null ? "null" : o.getClass().getSimpleName();
    }

    private static void record(String call) {
        calls.add(call);
        Log.i("TeaAgent", call);
        System.out.println("[TeaAgent] " + call);
    }
}
