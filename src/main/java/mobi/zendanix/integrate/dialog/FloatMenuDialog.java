/*
 * Shows a centred, untitled popup on a transparent window with a row of three tappable icons, each
 * opening a URL. The constructor styles the window before building the views in code from images
 * loaded by ResourceLoader. The first two icons send an intent to this app's own package, the
 * third opens the logout URL through BrowserLauncher, and each tap then closes the dialog, as does
 * a touch outside.
 */
package mobi.zendanix.integrate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.zendanix.sdk.common.ui.util.DensityUtils;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.util.AppConstants;
import mobi.zendanix.integrate.util.BrowserLauncher;
import mobi.zendanix.integrate.util.IntentActions;

public class FloatMenuDialog extends Dialog implements View.OnClickListener {

    private ImageView userIconView;
    private ImageView serviceIconView;
    private ImageView logoutIconView;
    /**
     * Host activity, used to start intents and to look up the channel label.
     */
    private Activity activity;

    public FloatMenuDialog(Activity context) {
        super(context);
        activity = context;
        // initWindow must run first: requestFeature throws once content exists, and buildLayout
        // calls setContentView.
        initWindow();
        buildLayout(context);
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void buildLayout(Context context) {
        RelativeLayout bodyLayout = new RelativeLayout(context);

        // Width is three 58dp lengths plus two 22dp lengths, each converted on its own; at 2 px
        // per dp that is 116*3 + 44*2 = 436 px, with height 116 + 44 = 160 px.
        int width = DensityUtils.dpToPx(context, 58)
                * 3 + DensityUtils.dpToPx(context, 22) * 2;
        int height = DensityUtils.dpToPx(context, 58) + DensityUtils.dpToPx(context, 22);
        RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(width, height);
        bodyLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bodyLayout.setBackgroundDrawable(ResourceLoader.loadNinePatchDrawable("float_big_bg.9.png"));
        setContentView(bodyLayout, bodyLayoutParams);

        LinearLayout tapIconsLayout = new LinearLayout(context);
        tapIconsLayout.setGravity(Gravity.CENTER);
        tapIconsLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams tapIconsLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 56));
        tapIconsLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // One params object serves all three icons, each 40dp square with 9dp side and 10dp
        // vertical margins, so the row takes 3 * (40 + 18) = 174dp across.
        LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(getContext(), 40), DensityUtils.dpToPx(getContext(), 40));
        iconViewParams.setMargins(DensityUtils.dpToPx(getContext(), 9),
                DensityUtils.dpToPx(getContext(), 10),
                DensityUtils.dpToPx(getContext(), 9),
                DensityUtils.dpToPx(getContext(), 10));

        userIconView = new ImageView(getContext());
        Drawable userIcon = ResourceLoader.loadDrawable("user_icon.png");
        userIconView.setLayoutParams(iconViewParams);
        // Set as backgrounds, the images stretch to fill the 40dp square.
        userIconView.setBackgroundDrawable(userIcon);
        userIconView.setOnClickListener(this);
        tapIconsLayout.addView(userIconView);

        serviceIconView = new ImageView(getContext());
        Drawable serviceIcon = ResourceLoader.loadDrawable("service_icon.png");
        serviceIconView.setLayoutParams(iconViewParams);
        serviceIconView.setBackgroundDrawable(serviceIcon);
        serviceIconView.setOnClickListener(this);
        tapIconsLayout.addView(serviceIconView);

        logoutIconView = new ImageView(getContext());
        Drawable logoutIcon = ResourceLoader.loadDrawable("logout_icon.png");
        logoutIconView.setLayoutParams(iconViewParams);
        logoutIconView.setBackgroundDrawable(logoutIcon);
        logoutIconView.setOnClickListener(this);
        tapIconsLayout.addView(logoutIconView);

        bodyLayout.addView(tapIconsLayout, tapIconsLayoutParams);
    }

    @Override
    public void onClick(View view) {
        if (view == userIconView) {
            launchUrl(AppConstants.USER_URL, "");
            dismiss();
        } else if (view == serviceIconView) {
            // Only the service link sends a non-empty data extra.
            launchUrl(AppConstants.SERVICE_URL, "&floatbox=1");
            dismiss();
        } else if (view == logoutIconView) {
            String url = AppConstants.LOGOUT_URL;
            // Logout skips the intent and only closes the dialog when there is no activity or the
            // URL is empty.
            if (activity != null && !TextUtils.isEmpty(url)) {
                BrowserLauncher.openUrl(activity, url, true, "");
            }
            dismiss();
        }
    }

    /**
     * The intent names this app's package, so only a component there can match the action from
     * IntentActions; it carries the url, data, a close flag of true and the channel label, and
     * startActivity throws ActivityNotFoundException if nothing matches.
     */
    private void launchUrl(String url, String data) {
        Intent intent = new Intent();
        intent.setAction(IntentActions.getAction(1));
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        intent.putExtra("close", true);
        intent.putExtra("channel_label", DefaultGameMethod.getInstance(activity).getChannelLabel());
        activity.startActivity(intent);
    }
}
