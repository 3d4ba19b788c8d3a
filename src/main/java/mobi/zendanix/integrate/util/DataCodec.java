package mobi.zendanix.integrate.util;

/**
 * 数据编码器
 */
public class DataCodec {
	/**
	 * 编码
	 * @param data 原始数据
	 * @return 编码后的数据
	 */
	public static String encodeData(String data) {
		// Both directions delegate to Base64Coder. decodeData reverses encodeData.
		return Base64Coder.encode(data);
	}
	/**
	 * 解码
	 * @param data 编码后的数据
	 * @return 原始数据
	 */
	public static String decodeData(String data) {
		return Base64Coder.decode(data);
	}
}
