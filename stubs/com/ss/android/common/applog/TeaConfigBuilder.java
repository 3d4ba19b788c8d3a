// Stand-in for the TouTiao AppLog SDK (com.ss.android.common.applog.TeaConfigBuilder): builds a
// TeaConfig; records each call in TeaConfigBuilder.calls (e.g. "setAid(339)") and logs it
// ("[TeaConfigBuilder] ...").
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeaConfigBuilder {
    /** Every call, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private final Context context;
    private String appName;
    private String channel;
    private int aid;

    private TeaConfigBuilder(Context context) {
        this.context = context;
    }

    public static TeaConfigBuilder create(Context context) {
        record("create(context)");
        return new TeaConfigBuilder(context);
    }

    public TeaConfigBuilder setAppName(String appName) {
        record("setAppName(" + appName + ")");
        this.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        record("setChannel(" + channel + ")");
        this.channel = channel;
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        record("setAid(" + aid + ")");
        this.aid = aid;
        return this;
    }

    public TeaConfig createTeaConfig() {
        record("createTeaConfig()");
        return new TeaConfig(context, appName, channel, aid);
    }

    private static void record(String call) {
        calls.add(call);
        Log.i("TeaConfigBuilder", call);
        System.out.println("[TeaConfigBuilder] " + call);
    }
}
