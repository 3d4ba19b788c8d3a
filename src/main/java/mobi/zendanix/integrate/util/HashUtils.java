package mobi.zendanix.integrate.util;

/**
 * 哈希工具
 */
public class HashUtils {

	/**
	 * 小写 MD5 十六进制。null（如取不到 IMEI）返回 ""
	 */
	public static String hash(String text) {
		if (text == null) {
			return "";
		}
		return CryptoUtils.digest(text);
	}
}
