package mobi.zendanix.integrate.util;

/**
 * 启动 SDK 页面用的 action
 */
public class IntentActions {
	/** GameTransferActivity（清单中的 intent-filter） */
	public static final String ACTION_GAME_TRANSFER = "mobi.zendanix.integrate.action.GAME_TRANSFER";

	/**
	 * 1：GameTransferActivity；其他值没有对应的 action，返回 null
	 */
	public static String getAction(int type) {
		if (type == 1) {
			return ACTION_GAME_TRANSFER;
		}
		return null;
	}
}
