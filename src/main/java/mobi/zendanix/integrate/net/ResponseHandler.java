/*
 * Turns the raw response text of a request into a typed result; implementations are handed to
 * AsyncRequestTask together with a Callback.
 */
package mobi.zendanix.integrate.net;

/**
 * 返回结果解析
 */
public interface ResponseHandler<T> {

  T parse(String jsonStr);
}
