/*
 * Keeps small strings as one UTF-8 file per key under a zendanix/<package name> directory. That
 * directory is on external storage when it is mounted and the directory exists or can be created;
 * otherwise it is under the app's files directory. save and read each resolve the directory afresh
 * through getDir, so a value written while external storage was mounted is not found by a read
 * made while it is not. Failures are logged and swallowed, and read reports them as "". callPhone
 * only opens the dialer.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件存储：SharedPrefs 之外的一份小字符串副本，每个 key 一个文件。
 * 目录在外部存储可用时放在外部存储（清除应用数据后仍在），否则放在 getFilesDir() 下。
 */
public class FileStore {
	private static final String DIR_NAME = "zendanix";

	private static File getDir(Context context) {
		// 按包名分目录，同一设备上的不同游戏互不覆盖
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(new File(Environment.getExternalStorageDirectory(), DIR_NAME), context.getPackageName());
			// Falls through to internal storage when the external directory cannot be created.
			if (dir.isDirectory() || dir.mkdirs()) {
				return dir;
			}
		}
		File dir = new File(new File(context.getFilesDir(), DIR_NAME), context.getPackageName());
		// The mkdirs result is not checked; if it fails, the later file open throws and the caller
		// logs it.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 保存到文件，key 为空时忽略
	 */
	public static void save(Context context, String value, String key) {
		if (StringUtils.isEmpty(key) || value == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			// FileOutputStream without append truncates, so each save replaces the whole previous
			// value. The key is used directly as the file name, so a key containing "/" points
			// into a subdirectory that is not created.
			out = new FileOutputStream(new File(getDir(context), key));
			out.write(value.getBytes("UTF-8"));
		} catch (Exception e) {
			Logger.info("FileStore save fail:" + key);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 从文件读取，key 为空、文件不存在或读取失败时返回 ""
	 */
	public static String read(Context context, String key) {
		if (StringUtils.isEmpty(key)) {
			return "";
		}
		FileInputStream in = null;
		try {
			File file = new File(getDir(context), key);
			// Because a missing file also returns "", callers cannot tell an absent key from one
			// saved as an empty string.
			if (!file.exists()) {
				return "";
			}
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Logger.info("FileStore read fail:" + key);
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 打开拨号界面
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK allows starting from a non-activity context; ACTION_DIAL only fills in the
		// number and places no call.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
