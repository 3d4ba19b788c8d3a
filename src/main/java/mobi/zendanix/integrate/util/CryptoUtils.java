/*
 * Computes the MD5 digest of UTF-8 text as a 32-character lowercase hex string.
 */
package mobi.zendanix.integrate.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class CryptoUtils {

	/**
	 * MD5 摘要（UTF-8），小写十六进制
	 */
	public static String digest(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null text throws NullPointerException here, which the catch wraps in a
			// RuntimeException like any other failure.
			byte[] bytes = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff maps each byte to 0–255, so each of the 16 bytes gives exactly
				// two digits; byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 与 UTF-8 总是可用
			throw new RuntimeException(e);
		}
	}
}
