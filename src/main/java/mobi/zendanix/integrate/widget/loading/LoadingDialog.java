/*
 * A centered, non-cancelable loading dialog: a vertical layout on a rounded translucent black
 * background, holding a 40 dp spinner above the text "加载中...". The constructor runs initWindow
 * before initContentView, because the no-title feature must be requested before any content is
 * set. Callers show it with Dialog.show and hide it with close.
 */
package mobi.zendanix.integrate.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zendanix.integrate.activity.view.ViewStyles.ShapeFactory;
import mobi.zendanix.integrate.util.DensityUtils;

/**
 * 加载中弹框：不可取消，由调用方 show() / close()
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must precede initContentView, since requestFeature after setContentView throws
        // AndroidRuntimeException.
        initWindow();
        initContentView(context);
    }

    private void initContentView(Context context) {
        final int padding = DensityUtils.dip2px(context, 16);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(padding, padding, padding, padding);
        // 0xCC000000 is black at alpha 0xCC, which is 204 of 255, about 80% opaque.
        linearLayout.setBackgroundDrawable(ShapeFactory.createRoundedDrawable(context, 0xCC000000, 8));
        setContentView(linearLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ProgressBar progressBar = new ProgressBar(context);
        linearLayout.addView(progressBar, new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 40), DensityUtils.dip2px(context, 40)));

        TextView textView = new TextView(context);
        textView.setText("加载中...");
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        // Half of the 16 dp padding separates the text from the spinner; at density 2.0 that is 32
        // px of padding and a 16 px gap.
        textView.setPadding(0, padding / 2, 0, 0);
        linearLayout.addView(textView);
    }

    private void initWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent window background leaves only the rounded layout visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Dismisses the dialog if it is showing; safe to call after the window is gone.
     */
    public void close() {
        // Exceptions from isShowing or dismiss are printed and not rethrown, so close does not
        // crash the caller.
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
