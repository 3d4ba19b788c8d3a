/*
 * Modal dialog that explains why permissions are needed before they are requested, with one row
 * for phone state and one for SD storage, each with an icon. The window is set up before the
 * content, as requestFeature requires. Each way out (the close icon, the acknowledge button and
 * back) leads to startRequestPermissionActivity, which hands the stored permission array to
 * RequestPermissionActivity. The dialog never requests permissions or reports results itself. The
 * two reason rows are fixed and do not depend on what the array holds.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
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

/**
 * 这个弹框是用来给用户解释申请权限的用途
 */

public class PermissionRationaleDialog extends Dialog {
    /**
     * Kept so RequestPermissionActivity can be launched after the dialog closes.
     */
    private Context context;
    /**
     * Forwarded untouched as an intent extra; the layout never reads it.
     */
    private String[] permissions;

    public PermissionRationaleDialog(Context context, String[] permissions) {
        super(context);
        this.context = context;
        this.permissions = permissions;
        initWindow();
        initContentView(context);
    }

    private void initContentView(Context context) {
        // Spacing is converted from dp once and reused for the margins of the close icon, the
        // title and both reason rows.
        final int leftAndRight = DensityUtils.dip2px(context, 18);
        final int topAndBottom = DensityUtils.dip2px(context, 21);
        final int padding = DensityUtils.dip2px(context, 5);
        final LinearLayout linearLayout = new LinearLayout(context);
        // Same fixed 308 by 308 dp panel as the denied dialog; the acknowledge button at the
        // bottom fills the height left over.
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
        // The 25 dp close icon with 5 dp padding on each side leaves a 15 dp image area at the top
        // right.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 25), DensityUtils.dip2px(getContext(), 25));
        closeParams.setMargins(0, topAndBottom, leftAndRight, 0);
        ImageView close = new ImageView(context);
        close.setPadding(padding, padding, padding, padding);
        close.setLayoutParams(closeParams);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setImageDrawable(ResourceLoader.getDrawable("x.png"));
        relativeLayout.addView(close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss does not trigger the cancel listener, so this path starts the activity
                // exactly once.
                dismiss();
                startRequestPermissionActivity();
            }
        });
        linearLayout.addView(relativeLayout);

        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParams);
        // The title asks the user to agree to the listed permissions and information so the game
        // can run smoothly.
        title.setText("为了给您提供流畅、优质的游戏体验，需要您同意读以下的权限和信息：");
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        titleParams.setMargins(leftAndRight, leftAndRight, leftAndRight, topAndBottom);
        linearLayout.addView(title);

        // Each reason row holds a 42 dp icon with a right margin, then a vertical stack of a black
        // heading and a grey explanation.
        LinearLayout item1 = new LinearLayout(context);
        LinearLayout.LayoutParams itemParams1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        item1.setLayoutParams(itemParams1);
        item1.setOrientation(LinearLayout.HORIZONTAL);
        // The rows share the title's side margins and are spaced apart by their bottom margin.
        itemParams1.setMargins(leftAndRight, 0, leftAndRight, topAndBottom);
        linearLayout.addView(item1);
        ImageView icon1 = new ImageView(context);
        LinearLayout.LayoutParams iconParams1 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 42),
                DensityUtils.dip2px(context, 42));
        iconParams1.setMargins(0, 0, leftAndRight, 0);
        icon1.setLayoutParams(iconParams1);
        icon1.setImageDrawable(ResourceLoader.getDrawable("phone.png"));
        item1.addView(icon1);

        LinearLayout messageItem1 = new LinearLayout(context);
        LinearLayout.LayoutParams messageItemParams1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageItem1.setLayoutParams(messageItemParams1);
        messageItem1.setOrientation(LinearLayout.VERTICAL);
        item1.addView(messageItem1);
        TextView title1 = new TextView(context);
        LinearLayout.LayoutParams titleParams1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        title1.setLayoutParams(titleParams1);
        // Heading for the phone-state reason; the grey line below says it keeps the player's game
        // information secure.
        title1.setText("读手机状态权限:");
        title1.setTextSize(16);
        title1.setTextColor(Color.BLACK);
        messageItem1.addView(title1);
        TextView message1 = new TextView(context);
        LinearLayout.LayoutParams messageParams1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        message1.setLayoutParams(messageParams1);
        message1.setText("用于保障你的游戏信息安全");
        message1.setTextColor(Color.GRAY);
        messageItem1.addView(message1);

        // The second row mirrors the first for SD card storage and gives enabling game updates as
        // the reason.
        LinearLayout item2 = new LinearLayout(context);
        LinearLayout.LayoutParams itemParams2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        item2.setLayoutParams(itemParams2);
        item2.setOrientation(LinearLayout.HORIZONTAL);
        itemParams2.setMargins(leftAndRight, 0, leftAndRight, topAndBottom);
        linearLayout.addView(item2);
        ImageView icon2 = new ImageView(context);
        LinearLayout.LayoutParams iconParams2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 42),
                DensityUtils.dip2px(context, 42));
        iconParams2.setMargins(0, 0, leftAndRight, 0);
        icon2.setLayoutParams(iconParams2);
        icon2.setImageDrawable(ResourceLoader.getDrawable("sd.png"));
        item2.addView(icon2);

        LinearLayout messageItem2 = new LinearLayout(context);
        LinearLayout.LayoutParams messageItemParams2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageItem2.setLayoutParams(messageItemParams2);
        messageItem2.setOrientation(LinearLayout.VERTICAL);
        item2.addView(messageItem2);
        TextView title2 = new TextView(context);
        LinearLayout.LayoutParams titleParams2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        title2.setLayoutParams(titleParams2);
        title2.setText("SD卡存储权限:");
        title2.setTextSize(16);
        title2.setTextColor(Color.BLACK);
        messageItem2.addView(title2);
        TextView message2 = new TextView(context);
        LinearLayout.LayoutParams messageParams2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        message2.setLayoutParams(messageParams2);
        message2.setText("便于游戏进行更新");
        message2.setTextColor(Color.GRAY);
        messageItem2.addView(message2);

        // 1 dp grey rule that separates the reasons from the acknowledge button.
        View line = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 1));
        lineParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(Color.GRAY);
        linearLayout.addView(line);

        TextView iKnow = new TextView(context);
        LinearLayout.LayoutParams iKnowParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        iKnow.setLayoutParams(iKnowParams);
        iKnowParams.weight = 1;
        iKnow.setGravity(Gravity.CENTER);
        iKnow.setText("朕知道了");
        iKnow.setTextSize(18);
        iKnow.setTextColor(Color.RED);
        iKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same action as the close icon: dismiss, then hand off to the request activity.
                dismiss();
                startRequestPermissionActivity();
            }
        });
        linearLayout.addView(iKnow);
    }

    private void initWindow() {
        final Window dialogWindow = getWindow();
        // WRAP_CONTENT window, so the fixed-size panel sets the size of the dialog.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning the field replaces all existing window flags with FLAG_FULLSCREEN.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Outside touches are ignored; only the close icon, the button or back end the dialog.
        setCanceledOnTouchOutside(false);
        // back closes the dialog the way its close icon does
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling already dismisses the dialog, so only the launch is needed here.
                startRequestPermissionActivity();
            }
        });
    }

    private void startRequestPermissionActivity() {
        Log.d("abc", "startRequestPermissionActivity");
        // Explicit intent that carries the array under the key "permissions"; the receiving
        // activity must read the same key.
        Intent intent = new Intent(context,RequestPermissionActivity.class);
        intent.putExtra("permissions",permissions);
        context.startActivity(intent);
    }
}
