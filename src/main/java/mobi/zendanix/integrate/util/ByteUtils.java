/*
 * Returns the UTF-8 bytes of a key string; a null key throws NullPointerException.
 */
package mobi.zendanix.integrate.util;

import java.nio.charset.StandardCharsets;

/**
 * 字节工具
 */
public class ByteUtils {

	/**
	 * 密钥文本的 UTF-8 字节
	 */
	public static byte[] toKeyBytes(String key) {
		return key.getBytes(StandardCharsets.UTF_8);
	}
}
