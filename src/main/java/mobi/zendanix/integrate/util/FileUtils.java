/*
 * Reads a UTF-8 text file from the app's assets, returning "" on any failure, and deletes files.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 读取 assets 下的文本文件（UTF-8），失败时返回 ""，不返回 null
	 */
	public static String readText(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			// A missing asset or a read error ends here: the name is logged and "" is returned, so
			// an empty asset and a failed read look alike.
			Logger.info("readText fail:" + fileName);
			return "";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(File file) {
		// Short-circuits, returning false for null, for a file that does not exist, or when delete
		// fails.
		return file != null && file.exists() && file.delete();
	}
}
