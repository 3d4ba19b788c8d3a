/*
 * Converts text to and from standard padded Base64 using java.util.Base64 over UTF-8 bytes; for
 * example, encode("ab") gives "YWI=".
 */
package mobi.zendanix.integrate.util;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 文本的 Base64 编解码（标准字母表，带填充，不换行）。null 按 "" 处理
 */
public class Base64Coder {

	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decode(String text) {
		if (text == null) {
			return "";
		}
		// Input that is not valid Base64 makes the decoder throw IllegalArgumentException; only
		// null is mapped to "".
		return new String(java.util.Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}
}
