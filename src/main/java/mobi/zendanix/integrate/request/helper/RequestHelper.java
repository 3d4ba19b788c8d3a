/*
 * A ProgressIndicator backed by a non-cancelable ProgressDialog on the given activity. show builds
 * and shows a fresh dialog each time; close dismisses it if it is still visible and drops the
 * reference.
 */
package mobi.zendanix.integrate.request.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import mobi.zendanix.integrate.ui.widget.ProgressIndicator;

/**
 * 请求时显示的进度框（下单、登录验证）
 */
public class RequestHelper implements ProgressIndicator {

  private Activity activity;
  private ProgressDialog progressDialog;

  public RequestHelper(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void show() {
    // When the activity is finishing, nothing is created and progressDialog keeps its current
    // value.
    if (activity.isFinishing()) {
      return;
    }
    progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage("请稍候...");
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  @Override
  public void close() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    // Cleared even when the dialog was never shown or was already dismissed, so close can be
    // called repeatedly.
    progressDialog = null;
  }
}
