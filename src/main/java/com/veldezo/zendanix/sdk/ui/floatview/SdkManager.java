/*
 * Shows a floating icon over one game activity at a time and reports readiness through a
 * ReadyCallback. The static instance is bound to the last activity passed to getInstance, onResume
 * or onPause; switching activities removes the old icon and builds a new manager. The icon view is
 * made on the first show, using the images named in SdkConfig at that moment. It is hidden on
 * pause and removed on destroy.
 */
package com.veldezo.zendanix.sdk.ui.floatview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.ui.floatview.listener.ReadyCallback;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.util.DensityUtils;
import mobi.zendanix.integrate.util.Logger;

/**
 * 悬浮窗管理：每个游戏 Activity 一个实例。为 Activity 建好后即就绪并回调 onReady；
 * SdkConfig.enabled 时在 Activity 内容之上显示悬浮图标，点击图标再次回调 onReady。
 */
public class SdkManager {
    private static SdkManager instance;

    private final Activity activity;
    private ReadyCallback readyCallback;
    private ImageView floatView;
    private String userAccount = "";

    private SdkManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the manager bound to this activity; a different activity replaces the old one and
     * takes its float icon away.
     */
    public static synchronized SdkManager getInstance(Activity activity) {
        // Activities are compared by identity, so a new object of the same Activity class counts
        // as a different activity.
        if (instance == null || instance.activity != activity) {
            if (instance != null) {
                // The old icon is detached first so it does not linger in the previous activity's
                // views.
                instance.removeFloatView();
            }
            instance = new SdkManager(activity);
        }
        return instance;
    }

    /**
     * The manager is ready as soon as it is bound to an activity, so the callback runs at once and
     * then on every tap of the float icon.
     */
    public void registerReadyCallback(ReadyCallback callback) {
        readyCallback = callback;
        // A manager made for a null activity stores the callback but neither shows the icon nor
        // calls onReady.
        if (activity == null) {
            return;
        }
        showFloatView();
        if (readyCallback != null) {
            readyCallback.onReady();
        }
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
        Logger.debug("float userAccount:" + userAccount);
    }

    /**
     * Because this goes through getInstance, resuming a different activity switches the manager
     * over to it.
     */
    public static void onResume(Activity activity) {
        getInstance(activity).showFloatView();
    }

    public static void onPause(Activity activity) {
        getInstance(activity).hideFloatView();
    }

    /**
     * Clears the instance so the next getInstance builds a fresh manager without the old callback.
     */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.removeFloatView();
            instance.readyCallback = null;
            instance = null;
        }
    }

    private void showFloatView() {
        // When disabled, this returns before touching visibility, so an icon made earlier keeps
        // whatever visibility it had.
        if (activity == null || !SdkConfig.enabled) {
            return;
        }
        // The view is built once per manager; later calls only make it visible again.
        if (floatView == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // With no content view yet, nothing is added; the next show, e.g. from onResume, tries
            // again.
            if (content == null) {
                return;
            }
            floatView = new ImageView(activity);
            floatView.setImageDrawable(createIcon());
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback is read at tap time, so a later registerReadyCallback changes
                    // what a tap calls.
                    if (readyCallback != null) {
                        readyCallback.onReady();
                    }
                }
            });
            int size = DensityUtils.dip2px(activity, 48);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            // Pinned to the left edge and centred vertically; being added last, it draws above the
            // activity's own views.
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            content.addView(floatView, params);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    private void hideFloatView() {
        if (floatView != null) {
            // GONE keeps the view attached, so the next show reuses it.
            floatView.setVisibility(View.GONE);
        }
    }

    private void removeFloatView() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        // Cleared so a later show builds and attaches a new view.
        floatView = null;
    }

    private static Drawable createIcon() {
        Drawable normal = ResourceLoader.loadDrawable(SdkConfig.floatIcon);
        Drawable pressed = ResourceLoader.loadDrawable(SdkConfig.floatIconPressed);
        StateListDrawable icon = new StateListDrawable();
        if (pressed != null) {
            // The pressed state goes in first because StateListDrawable uses the first matching
            // entry, and the empty state set added below matches every state.
            icon.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (normal != null) {
            icon.addState(new int[]{}, normal);
        }
        return icon;
    }
}
