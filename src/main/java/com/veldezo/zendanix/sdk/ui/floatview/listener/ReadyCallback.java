package com.veldezo.zendanix.sdk.ui.floatview.listener;

/**
 * Called when the float SDK is ready for the activity, and again on each tap of the float icon.
 */
public interface ReadyCallback {

    void onReady();
}
