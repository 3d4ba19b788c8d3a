/*
 * Runs one HTTP request off the main thread and hands the outcome to a Callback on the main
 * thread. The first string argument is the URL; the body is encoded before sending and the
 * response decoded after, then optionally turned into T by a ResponseHandler. Any null result,
 * whether from an error, an empty response or a handler returning null, goes to onError.
 */
package mobi.zendanix.integrate.net;

import android.content.Context;
import android.os.AsyncTask;

import mobi.zendanix.integrate.ui.widget.ProgressIndicator;
import mobi.zendanix.integrate.util.DataCodec;
import mobi.zendanix.integrate.util.Logger;
import mobi.zendanix.integrate.util.StringUtils;

/**
 * 请求任务
 */
public class AsyncRequestTask<T> extends AsyncTask<String, Integer, T> {

  public static final int METHOD_GET = 1;
  public static final int METHOD_POST = 2;

  public AsyncRequestTask(Context context, Callback<T> callback) {
    // With no handler the raw decoded text is delivered as T, so T must be String.
    this(context, METHOD_POST, callback);
  }

  public AsyncRequestTask(Context context, int method, Callback<T> callback) {
    this(context, method, null, null, callback);
  }

  public AsyncRequestTask(Context context, ResponseHandler<T> responseParser, Callback<T> callback) {
    this(context, METHOD_POST, null, responseParser, callback);
  }

  public AsyncRequestTask(Context context, ProgressIndicator progressView,
                          ResponseHandler<T> responseParser, Callback<T> callback) {
    this(context, METHOD_POST, progressView, responseParser, callback);
  }

  public AsyncRequestTask(Context context, int method, ResponseHandler<T> responseParser,
                          Callback<T> callback) {
    this(context, method, null, responseParser, callback);
  }

  public AsyncRequestTask(Context context, int method, ProgressIndicator progressView,
                          ResponseHandler<T> responseParser, Callback<T> callback) {
    this.context = context;
    this.requestMethod = method;
    this.progressView = progressView;
    this.responseParser = responseParser;
    this.callback = callback;
  }

  private Context context;
  private ResponseHandler<T> responseParser;
  /**
   * A method other than GET or POST sends nothing, leaving an empty response and so a null result.
   */
  private int requestMethod;
  private ProgressIndicator progressView;
  private Callback<T> callback;
  private String errorMessage;
  private int errorCode;

  @Override
  protected void onPreExecute() {
    if (progressView != null) {
      progressView.show();
    }
  }

  @Override
  protected T doInBackground(String... params) {
    return request(params);
  }

  @SuppressWarnings("unchecked")
  protected T request(String... params) {
    T responseResult = null;
    if (params.length == 0) {
      errorCode = -1;
      errorMessage = "参数错误！";
      responseResult = null;
    } else {
      try {
        String url = params[0];
        String postData = "";
        // The body is taken only when exactly two params are passed; with three or more it stays
        // empty.
        if (params.length == 2) {
          postData = params[1];
        }
        Logger.debug("url = " + url + "\npost = " + postData);
        // 对参数进行编码
        postData = DataCodec.encodeData(postData);
        String responseText = "";

        if (requestMethod == METHOD_GET) {
          responseText = HttpUtils.get(url);
        } else if (requestMethod == METHOD_POST) {
          responseText = HttpUtils.post(url, postData);
        }

        Logger.debug("content:" + responseText);
        // 对返回结果进行解码
        responseText = DataCodec.decodeData(responseText);
        // without a parser the decoded text itself is the result
        responseResult = (T) responseText;
        // Empty decoded text counts as failure even when a handler is set.
        if (!StringUtils.isEmpty(responseText)) {
          if (responseParser != null) {
            responseResult = responseParser.parse(responseText);
          }
        } else {
          responseResult = null;
        }
      } catch (Exception e) {
        // Any exception from encoding, the HTTP call, decoding or the handler ends here with code
        // -1 and a fixed network message.
        e.printStackTrace();
        errorCode = -1;
        errorMessage = "网络错误，网络不给力";
        responseResult = null;
      }
    }
    return responseResult;
  }

  @Override
  protected void onPostExecute(T result) {
    if (progressView != null) {
      progressView.close();
    }

    // callback must be non-null, since every constructor stores it unchecked.
    if (result != null) {
      callback.onSuccess(result);
    } else {
      // When the response was empty or the handler returned null, no error was recorded, so this
      // reports code 0 and a null message.
      callback.onError(errorCode, errorMessage);
      Logger.debug("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
    }
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();
    Logger.debug("onCancelled");
    // On cancellation onPostExecute is skipped, so the callback never hears about the request;
    // only the progress view is closed.
    if (progressView != null) {
      progressView.close();
    }
  }
}
