/*
 * A ProgressIndicator whose constructor, show and close do nothing, so requests using it run with
 * no visible progress.
 */
package mobi.zendanix.integrate.net.http;

import android.content.Context;

import mobi.zendanix.integrate.ui.widget.ProgressIndicator;

/**
 * 后台请求用的进度占位：检查包等请求在后台进行，不显示任何进度
 */
public class HttpClient implements ProgressIndicator {

  public HttpClient(Context context) {
  }

  @Override
  public void show() {
  }

  @Override
  public void close() {
  }
}
