/*
 * Modal dialog shown after a permission request is refused; it lets the user back out or jump to
 * the app's system settings page. The constructor builds the window before the view tree because
 * requestFeature must run before setContentView adds content. Close, cancel and back all go
 * through dismissAndFinish, which passes the stored grant results to the listener and finishes the
 * host activity. The settings button dismisses the dialog and opens settings for a result with
 * code 910, the code PermissionsManager.onActivityResult matches, so the outcome is reported when
 * the user returns.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.integrate.resource.ResourceLoader;
import mobi.zendanix.integrate.util.DensityUtils;

public class PermissionDeniedDialog extends Dialog {
    /**
     * May be null; dismissAndFinish then skips the callback but still finishes the activity.
     */
    private final PermissionListener permissionListener;
    /**
     * Grant results from the refused request, handed to the listener unchanged when the user backs
     * out.
     */
    private final int[] grantResults;
    /**
     * Host activity: finished on close or cancel, and used to launch the settings screen for a
     * result.
     */
    private final Activity activity;

    public PermissionDeniedDialog(Activity activity, PermissionListener permissionListener, int[] grantResults) {
        super(activity);
        this.activity = activity;
        this.permissionListener = permissionListener;
        this.grantResults = grantResults;
        initWindow();
        initContentView(activity);
    }

    private void initContentView(Context context) {
        // Spacing is converted from dp once and reused for the margins around the close icon, the
        // title and the buttons.
        final int leftAndRight = DensityUtils.dip2px(context, 18);
        final int topAndBottom = DensityUtils.dip2px(context, 21);
        final int padding = DensityUtils.dip2px(context, 5);
        final LinearLayout linearLayout = new LinearLayout(context);
        // The root panel is a fixed 308 by 308 dp square, so the children must share that height.
        final int height = DensityUtils.dip2px(context, 308);
        final int width = DensityUtils.dip2px(context, 308);
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(width, height);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(llparams);
        linearLayout.setBackgroundColor(Color.WHITE);
        setContentView(linearLayout, llparams);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(rlparams);
        // The 25 dp close icon sits at the top right of the row; its 5 dp padding on each side
        // leaves a 15 dp image area.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 25), DensityUtils.dip2px(getContext(), 25));
        closeParams.setMargins(0, topAndBottom, leftAndRight, 0);
        ImageView close = new ImageView(context);
        close.setLayoutParams(closeParams);
        // The rule goes onto the same params object the icon already holds, so it applies when the
        // row lays out.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setImageDrawable(ResourceLoader.getDrawable("x.png"));
        close.setPadding(padding, padding, padding, padding);
        relativeLayout.addView(close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndFinish();
            }
        });
        linearLayout.addView(relativeLayout);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setLayoutParams(titleParams);
        title.setText("你已选择拒绝获取权限，如果需要更改请前往设置页面中手动更改：");
        title.setTextSize(16);
        // Weight 1 with a WRAP_CONTENT height lets the title absorb whatever panel height the
        // close row, divider and button row leave.
        titleParams.weight = 1;
        title.setTextColor(Color.BLACK);
        titleParams.setMargins(leftAndRight, leftAndRight, leftAndRight, topAndBottom);
        linearLayout.addView(title);

        View line = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 1));
        lineParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(Color.GRAY);
        linearLayout.addView(line);

        // Row holding cancel, a 1 dp divider and confirm; cancel and confirm each have width 0 and
        // weight 1, so they split the row evenly.
        LinearLayout bottomItem = new LinearLayout(context);
        LinearLayout.LayoutParams bottomItemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomItem.setLayoutParams(bottomItemParams);
        bottomItem.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(bottomItem);

        TextView cancel = new TextView(context);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1);
        cancel.setLayoutParams(cancelParams);
        cancel.setGravity(Gravity.CENTER);
        cancel.setText("取消");
        cancel.setTextSize(18);
        cancelParams.setMargins(0, topAndBottom, 0, topAndBottom);
        cancel.setTextColor(Color.GRAY);
        // Cancel behaves like the close icon: it reports the stored results and finishes the
        // activity.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAndFinish();
            }
        });
        bottomItem.addView(cancel);

        View line2 = new View(context);
        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(
                context, 1), LayoutParams.MATCH_PARENT);
        line2.setLayoutParams(lineParams2);
        line2.setBackgroundColor(Color.GRAY);
        bottomItem.addView(line2);

        TextView confirm = new TextView(context);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1);
        confirmParams.setMargins(0, topAndBottom, 0, topAndBottom);
        confirm.setLayoutParams(confirmParams);
        confirm.setGravity(Gravity.CENTER);
        confirm.setText("更改设置");
        confirm.setTextSize(18);
        confirm.setTextColor(Color.RED);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plain dismiss, not dismissAndFinish: the activity has to stay alive to receive
                // the settings result, and dismiss does not fire the cancel listener.
                dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI tells the app-details settings screen which app to show.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                // Request code 910 equals PermissionsManager.REQUEST_PERMISSION_CODE, which its
                // onActivityResult checks before re-reading the permission states.
                activity.startActivityForResult(intent, 910);
            }
        });
        bottomItem.addView(confirm);
    }

    private void initWindow() {
        // Called from the constructor before initContentView, because requestFeature fails once
        // content has been set.
        final Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window background is transparent, so only the white panel is visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning the field replaces all existing window flags with FLAG_FULLSCREEN rather than
        // adding it to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Touches outside the dialog are ignored so the user must pick an action; back still
        // cancels.
        setCanceledOnTouchOutside(false);
        // back cancels the dialog the way its close and cancel do
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissAndFinish();
            }
        });
    }

    /**
     * 点击关闭或取消都执行该方法
     */
    private void dismissAndFinish(){
        // Dismiss, then notify, then finish; the listener receives grantResults as they were
        // delivered, not a fresh check.
        dismiss();
        if (permissionListener != null) {
            permissionListener.onResult(grantResults);
        }
        activity.finish();
    }
}
