/*
 * A title-less, non-cancelable dialog whose only content is a spinning ProgressBar on a
 * transparent window background. It serves as a ProgressIndicator: show is inherited from Dialog,
 * and close dismisses it only while it is showing.
 */
package mobi.zendanix.integrate.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import mobi.zendanix.integrate.ui.widget.ProgressIndicator;

/**
 * 加载框，只显示一个转圈的进度条
 */
public class LoadingDialog extends Dialog implements ProgressIndicator {

  public LoadingDialog(Activity activity) {
    super(activity);
    // requestWindowFeature必须在setContentView之前
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(new ProgressBar(activity));
    // The transparent background is applied only when getWindow returns a window.
    if (getWindow() != null) {
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    setCancelable(false);
  }

  @Override
  public void close() {
    // Checking isShowing lets close be called before any show or after an earlier close.
    if (isShowing()) {
      dismiss();
    }
  }
}
