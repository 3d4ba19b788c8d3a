package mobi.zendanix.integrate.app.parse;

import mobi.zendanix.integrate.net.ResponseHandler;

/**
 * 统计接口返回结果解析
 */
public interface ResponseParser<T> extends ResponseHandler<T> {
}
