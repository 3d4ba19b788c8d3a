package mobi.zendanix.integrate.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * 打开 SDK 网页（GameTransferActivity）
 */
public class BrowserLauncher {
	/** SdkLoginChannel.onActivityResult 只处理这个请求码（结果码 511） */
	public static final int REQUEST_CODE = 911;

	/**
	 * 账号列表（JSON 数组文本），由 SdkLoginChannel 在打开登录页前设置。
	 * 下一次打开页面时作为 "data" 交给页面（查询参数 account_list），随后清空。
	 */
	public static String pendingAccountData;

	/** 网页通过 getId() 读取；当前没有代码设置它 */
	public static String id = "";

	/**
	 * 以 startActivityForResult(..., 911) 打开 GameTransferActivity
	 *
	 * @param close        返回键是否关闭页面
	 * @param channelLabel 渠道标识
	 */
	public static void openUrl(Activity activity, String url, boolean close, String channelLabel) {
		String data = "";
		if (!TextUtils.isEmpty(pendingAccountData)) {
			try {
				data = "account_list=" + URLEncoder.encode(pendingAccountData, "UTF-8");
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		pendingAccountData = null;

		Intent intent = new Intent();
		intent.setAction(IntentActions.getAction(1));
		intent.setPackage(activity.getPackageName());
		intent.putExtra("url", url);
		intent.putExtra("data", data);
		intent.putExtra("close", close);
		intent.putExtra("channel_label", channelLabel);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
