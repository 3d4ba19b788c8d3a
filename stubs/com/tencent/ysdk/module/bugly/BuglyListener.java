// Stand-in for Tencent YSDK (com.tencent.ysdk.module.bugly.BuglyListener): crash-report callbacks.
// The stand-in keeps the registered listener but never reports a crash.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {

    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
