/*
 * Shows short toasts from any thread and copies plain text to the clipboard.
 */
package mobi.zendanix.integrate.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 界面工具
 */
public class UiUtils {

	/**
	 * 在主线程显示 Toast
	 */
	public static void showToast(final Context context, final String text) {
		// On the main thread the toast is shown at once; from any other thread it is posted to the
		// main looper, because a toast needs a looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Stored with the label "text", replacing whatever was on the clipboard.
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
