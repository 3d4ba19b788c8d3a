/*
 * Lists the calls a game makes into the SDK: getters for the channel label and versions,
 * applicationInit with a Context, and Activity lifecycle forwards including configuration changes,
 * activity results and new intents. It also covers login, pay, logout and exit, the float button,
 * role and game-coin reports, the community checks and the anti-addiction check. Every call except
 * applicationInit and the three getters takes the current Activity.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * SDK 对游戏开放的接口
 */
public interface GameMethodInterface {

	String getChannelLabel();

	String getVersion();

	String getZendanixVersion();

	void applicationInit(Context context);

	void onCreate(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onStart(Activity activity);

	void onDestroy(Activity activity);

	void onRestart(Activity activity);

	void onConfigurationChanged(Activity activity, Configuration newConfig);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Activity activity, Intent intent);

	void login(Activity activity);

	void pay(Activity activity, PayInfo payInfo);

	void logout(Activity activity);

	void exit(Activity activity);

	void showFloatButton(Activity activity, boolean show);

	void saveRoleInfo(Activity activity, RoleInfo roleInfo);

	void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

	void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

	boolean checkGameCommunity(Activity activity, boolean show);

	void getGameCommunity(Activity activity);

	void checkPreventAddiction(Activity activity, boolean debug);
}
