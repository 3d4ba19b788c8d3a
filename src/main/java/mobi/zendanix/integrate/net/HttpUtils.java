/*
 * Sends blocking GET or POST requests over HttpURLConnection and returns the response body as a
 * UTF-8 string. Both get and post obtain a connection from open, which sets the connect and read
 * timeouts. They then hand it to readResponse, which rejects any status outside 200–299 with an
 * IOException before reading the body. Each connection is disconnected in a finally block, whether
 * the call returns or throws.
 */
package mobi.zendanix.integrate.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http请求工具
 */
public class HttpUtils {

  /**
   * Milliseconds, used for both the connect and the read timeout. A request can wait up to 10 s to
   * connect and then up to 10 s between reads.
   */
  private static final int TIMEOUT = 10000;

  public static String get(String url) throws IOException {
    HttpURLConnection connection = open(url);
    try {
      connection.setRequestMethod("GET");
      return readResponse(connection);
    } finally {
      connection.disconnect();
    }
  }

  /**
   * body是已编码的数据，原样作为请求体发送
   */
  public static String post(String url, String body) throws IOException {
    HttpURLConnection connection = open(url);
    try {
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
      // The fixed length must be the UTF-8 byte count, not the character count: a body of "中a" is
      // 2 characters but 4 bytes, and the streaming length must match exactly what is written. A
      // null body throws NullPointerException here, before anything is sent.
      byte[] data = body.getBytes("UTF-8");
      connection.setFixedLengthStreamingMode(data.length);
      // The stream is closed before readResponse, so the whole body has been written before the
      // status code is read.
      OutputStream out = connection.getOutputStream();
      try {
        out.write(data);
      } finally {
        out.close();
      }
      return readResponse(connection);
    } finally {
      connection.disconnect();
    }
  }

  private static HttpURLConnection open(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(TIMEOUT);
    connection.setReadTimeout(TIMEOUT);
    return connection;
  }

  public static String readResponse(HttpURLConnection connection) throws IOException {
    int code = connection.getResponseCode();
    // Example: 204 passes and yields an empty string, while 302 or 404 throws with the code and
    // URL in the message, so callers never receive an error body.
    if (code < 200 || code >= 300) {
      throw new IOException("http " + code + " " + connection.getURL());
    }
    InputStream in = connection.getInputStream();
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int len;
      while ((len = in.read(buffer)) != -1) {
        out.write(buffer, 0, len);
      }
      // The body is decoded as UTF-8 whatever charset the server declares.
      return new String(out.toByteArray(), "UTF-8");
    } finally {
      in.close();
    }
  }
}
