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
		String encodeData = Base64Coder.encode(data);
		return encodeData;
	}
	/**
	 * 解码
	 * @param data 编码后的数据
	 * @return 原始数据
	 */
	public static String decodeData(String data) {
		String decodeData = Base64Coder.decode(data);
		return decodeData;
	}
}
