/*
 * Shows an announcement in a dialog built entirely in code: a white 308dp square holding a bold
 * centered title, a scrollable body text, a one-dp gray divider and a red close label that
 * dismisses the dialog. The constructor stores the two strings, configures the window, then builds
 * the views, which read those fields. The window wraps its content, sits centered with a
 * transparent background and no title bar, and a tap outside does not close it.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.zendanix.integrate.util.DensityUtils;

/**
 * 公告弹框：显示公告标题和内容，点击关闭按钮关闭
 */
public class NoticeDialog extends Dialog {
    private final String title;
    private final String content;

    public NoticeDialog(Activity activity, String title, String content) {
        super(activity);
        // Both fields must be assigned before initContentView runs, because it reads them when it
        // fills the title and body views.
        this.title = title;
        this.content = content;
        // initWindow must run before initContentView, because requestFeature throws once content
        // has been set.
        initWindow();
        initContentView(activity);
    }

    private void initContentView(Context context) {
        // Shared spacing: 18dp left and right, 21dp above and below the title and close label.
        // Each is converted to pixels once and reused for every child.
        final int leftAndRight = DensityUtils.dip2px(context, 18);
        final int topAndBottom = DensityUtils.dip2px(context, 21);
        final LinearLayout linearLayout = new LinearLayout(context);
        // Same fixed 308dp square as the permission dialogs; the content scrolls inside it.
        final int height = DensityUtils.dip2px(context, 308);
        final int width = DensityUtils.dip2px(context, 308);
        // The same params serve the layout itself and setContentView, so the window, which wraps
        // its content, takes this fixed size.
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(width, height);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(llparams);
        linearLayout.setBackgroundColor(Color.WHITE);
        setContentView(linearLayout, llparams);

        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(leftAndRight, topAndBottom, leftAndRight, topAndBottom);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        // A plain number passed to setTextSize is in sp, so title, body and close label all follow
        // the user's font scale.
        titleView.setTextSize(18);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.BLACK);
        linearLayout.addView(titleView);

        ScrollView scrollView = new ScrollView(context);
        // Height 0 with weight 1 gives the scroll view whatever height the title, divider and
        // close label leave of the 308dp box. Long text then scrolls while the close label stays
        // on screen.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        scrollParams.weight = 1;
        scrollParams.setMargins(leftAndRight, 0, leftAndRight, topAndBottom);
        scrollView.setLayoutParams(scrollParams);
        linearLayout.addView(scrollView);

        TextView contentView = new TextView(context);
        // WRAP_CONTENT height lets the text grow taller than the visible area, which gives the
        // ScrollView something to scroll.
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView.setText(content);
        contentView.setTextSize(16);
        contentView.setTextColor(Color.DKGRAY);
        scrollView.addView(contentView);

        View line = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 1));
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(Color.GRAY);
        linearLayout.addView(line);

        TextView close = new TextView(context);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        closeParams.setMargins(0, topAndBottom, 0, topAndBottom);
        close.setLayoutParams(closeParams);
        close.setGravity(Gravity.CENTER);
        close.setText("关闭");
        close.setTextSize(18);
        close.setTextColor(Color.RED);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses rather than cancels, so an OnCancelListener set on this dialog is not
                // called from here.
                dismiss();
            }
        });
        linearLayout.addView(close);
    }

    private void initWindow() {
        final Window dialogWindow = getWindow();
        // WRAP_CONTENT lets the window size itself to the fixed-size content view set afterwards.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the white content layout visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The assignment replaces the whole flags word instead of adding to it. FLAG_FULLSCREEN
        // hides the status bar while this window is shown.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Touches outside the box are ignored. The back key can still close the dialog, since
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }
}
