/*
 * Implemented by a silent placeholder (HttpClient), a ProgressDialog wrapper (RequestHelper) and a
 * spinner dialog (the ui.dialog LoadingDialog).
 */
package mobi.zendanix.integrate.ui.widget;

/**
 * 请求进度提示，show在请求前调用，close在请求结束或取消时调用（都在UI线程）
 */
public interface ProgressIndicator {

  void show();

  void close();
}
