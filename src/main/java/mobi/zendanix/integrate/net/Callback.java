/*
 * Receives a request's parsed result or its error code and reason.
 */
package mobi.zendanix.integrate.net;

/**
 * 请求回调
 */
public interface Callback<T> {

  void onSuccess(T t);

  void onError(int code, String reason);
}
