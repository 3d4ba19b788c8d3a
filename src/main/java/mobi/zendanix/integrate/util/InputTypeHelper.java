package mobi.zendanix.integrate.util;

/**
 * 请求中的 input_type
 */
public class InputTypeHelper {

	/**
	 * 普通请求为 "1"；支付结果上报时改为 "2"（成功）或 "3"（失败）
	 */
	public static String getInputType() {
		return "1";
	}
}
