/*
 * Drives a demo screen for a game SDK reached through the GameMethod singleton. onCreate sets the
 * orientation, debug mode, game name and five callback listeners, then hands the activity to the
 * SDK, and each later lifecycle callback is forwarded to the matching SDK method. Buttons in
 * onClick start login, logout, payment, exit, role reports and coin reports, each built from fixed
 * sample values. Results come back through the listeners, which show a toast and log it. The
 * login, logout and exit listeners also set or clear the static loginAccount, and a successful
 * logout starts a new login.
 */
package com.example.demo_ysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.tmgp.mrqx.shsm.R;

import java.util.UUID;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class MyActivity extends Activity {

	/**
	 * Set when login succeeds and cleared when logout succeeds or exit is confirmed; being static,
	 * it is shared by every instance of this activity in the process.
	 */
	public static String loginAccount;

	private GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {

		@Override
		public void onInitSuccess() {
			showToast("初始化成功");
		}

		@Override
		public void onInitFailed(int code, String message) {
			showToast("初始化失败，原因：" + message);
		}

	};

	private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {

		@Override
		public void onLoginFailed(int code, String message) {
			showToast("登录失败，原因：" + message);
		}

		@Override
		public void onLoginSuccess(UserInfo userInfo) {
			showToast("登录成功");
			loginAccount = userInfo.getLoginAccount();
			// A successful login is followed at once by an enter-server role report built by
			// saveRoleInfo.
			saveRoleInfo(Constants.ROLE_TYPE_ENTER_SERVER);
		}

		@Override
		public void onLoginCancel() {
			showToast("登录取消");
		}

	};

	private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {

		@Override
		public void onLogoutSuccess() {
			showToast("登出成功");
			loginAccount = null;
			// Logging out opens the login flow again straight away, so a successful logout leads
			// back into login.
			GameMethod.getInstance().login(MyActivity.this);
		}

		@Override
		public void onLogoutFailed(int code, String message) {
			showToast("登出失败 " + message);
		}
	};

	private GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {

		@Override
		public void onPaySuccess() {
			showToast("支付成功");
		}

		@Override
		public void onPayFailed(int code, String message) {
			showToast("支付失败，原因：" + message);
		}

		@Override
		public void onPayCancel() {
			showToast("支付取消");
		}

		@Override
		public void onPayFinished(int code, String message) {
			showToast("操作完成，原因：" + message);
		}
	};

	private GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {

		@Override
		public void onExit(int code, String message) {
			showToast("确定退出");
			loginAccount = null;
			// The activity closes here, because onBackPressed hands the back key to the SDK exit
			// flow instead of finishing.
			finish();
		}

		@Override
		public void onCancel(int code, String message) {
			showToast("退出取消，原因：" + message);
		}
	};
	/**
	 * Passed to showFloatButton before it is flipped, so the first press passes false, the second
	 * true, and so on.
	 */
	boolean isShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_zendanix_simple_main);
		int orient = 0;
		// Landscape maps to 2; portrait and any other value, including undefined, map to 1.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orient = 2;
		} else {
			orient = 1;
		}

		GameMethod.setScreentOrient(orient);
		GameMethod.setDebug(true);
		GameMethod.getInstance().setGameName("烈焰战魂");
		// The listeners are registered before onCreate is forwarded to the SDK, so they are
		// already set when it runs.
		GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
		GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
		GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
		GameMethod.getInstance().setGameSDKPaymentListener(
				gameSDKPaymentListener);
		GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
		GameMethod.getInstance().onCreate(this);
		// The community button is shown only when this check returns true; otherwise it is set to
		// GONE and takes no layout space.
		if (GameMethod.getInstance().checkGameCommunity(this, true)) {
			this.findViewById(R.id.btn_demo_zendanix_get_game_community)
					.setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.btn_demo_zendanix_get_game_community)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Each lifecycle override calls super first and then forwards the same event, with this
	 * activity, to the SDK.
	 */
	@Override
	public void onStop() {
		super.onStop();
		GameMethod.getInstance().onStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GameMethod.getInstance().onDestroy(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		GameMethod.getInstance().onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		GameMethod.getInstance().onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		GameMethod.getInstance().onStart(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		GameMethod.getInstance().onRestart(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code, result code and data reach the SDK unchanged after the platform
		// handling in super.
		GameMethod.getInstance().onActivityResult(this, requestCode, resultCode,
				data);
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GameMethod.getInstance().onConfigurationChanged(this, newConfig);
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameMethod.getInstance().onNewIntent(this, intent);
	}

	public void onClick(View v) {
		// View ids not listed below fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.btn_demo_zendanix_login:
			GameMethod.getInstance().login(this);
			break;
		case R.id.btn_demo_zendanix_pay:
			pay();
			break;
		case R.id.btn_demo_zendanix_logout:
			GameMethod.getInstance().logout(this);
			break;
		case R.id.btn_demo_zendanix_float_button:
			GameMethod.getInstance().showFloatButton(this, isShow);
			isShow = !isShow;
			break;
		case R.id.btn_demo_zendanix_exit:
			GameMethod.getInstance().exit(this);
			break;
		case R.id.btn_demo_zendanix_create_role:
			this.saveRoleInfo(Constants.ROLE_TYPE_CREATE_ROLE);
			break;
		case R.id.btn_demo_zendanix_level_up:
			this.saveRoleInfo(Constants.ROLE_TYPE_LEVEL_UP);
			break;
		case R.id.btn_demo_zendanix_enter_server:
			this.saveRoleInfo(Constants.ROLE_TYPE_ENTER_SERVER);
			break;
		case R.id.btn_demo_zendanix_gain_game_coin:
			gainGameCoin();
			break;
		case R.id.btn_demo_zendanix_consume_game_coin:
			consumeGameCoin();
			break;
		case R.id.btn_demo_zendanix_get_game_community:
			GameMethod.getInstance().getGameCommunity(this);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key does not finish the activity; it closes only when
		// the exit listener's onExit runs.
		GameMethod.getInstance().exit(this);
	}

	/**
	 * 支付商品
	 */
	private void pay() {
		// Builds one payment request from fixed sample values; the random UUID in the order id
		// gives every press a distinct order id, "smtest-" followed by 36 UUID characters.
		PayInfo payInfo = new PayInfo();
		payInfo.setGameServerId(1);
		// cp订单号, 不重复的订单号
		payInfo.setCpOrderId("smtest-" + UUID.randomUUID().toString());

		// Both values go to the SDK as given: 1 as the total fee and 10 as the ratio.
		int price = 1;
		int rate = 10;
		payInfo.setTotalFee(price);
		payInfo.setRatio(rate);
		// 货币名称
		payInfo.setCoinName("元宝");
		payInfo.setIsChange(false);

		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setArea("大闹天宫");
		roleInfo.setAreaId("1");
		roleInfo.setRoleName("孙悟空");
		roleInfo.setLevel("33");
		roleInfo.setVip("0");
		roleInfo.setSociaty("XX公会");
		roleInfo.setTotalCoin(10000);

		// The role is attached to the order before pay is called; the outcome arrives through
		// gameSDKPaymentListener.
		payInfo.setRoleInfo(roleInfo);

		GameMethod.getInstance().pay(this, payInfo);

	}

	private void gainGameCoin() {
		// Reports a gain of 100 coins for a fixed sample role; the coin time is in whole seconds,
		// so 5,999 ms since the epoch becomes 5 by integer division.
		GameCoinInfo gameCoinInfo = new GameCoinInfo();
		gameCoinInfo.setCoinNumber(100);
		gameCoinInfo.setTotalCoin(10100);
		gameCoinInfo.setRoleId("1");
		gameCoinInfo.setRoleName("无名");
		gameCoinInfo.setRoleLevel("6");
		gameCoinInfo.setServerId("1");
		gameCoinInfo.setServerName("大侠区");
		gameCoinInfo.setVip("0");
		gameCoinInfo.setSociaty("yy公会");
		gameCoinInfo.setTotalCoin(100100);
		gameCoinInfo.setCoinTime(System.currentTimeMillis() / 1000);
		GameMethod.getInstance().gainGameCoin(this, gameCoinInfo);
	}

	private void consumeGameCoin() {
		// Uses the same sample role fields as gainGameCoin, with 50 as the coin number, and sends
		// them through the consume call instead.
		GameCoinInfo gameCoinInfo = new GameCoinInfo();
		gameCoinInfo.setCoinNumber(50);
		gameCoinInfo.setTotalCoin(10050);
		gameCoinInfo.setRoleId("1");
		gameCoinInfo.setRoleName("无名");
		gameCoinInfo.setRoleLevel("6");
		gameCoinInfo.setServerId("1");
		gameCoinInfo.setServerName("大侠区");
		gameCoinInfo.setVip("0");
		gameCoinInfo.setSociaty("yy公会");
		gameCoinInfo.setTotalCoin(100100);
		gameCoinInfo.setCoinTime(System.currentTimeMillis() / 1000);
		GameMethod.getInstance().consumeGameCoin(this, gameCoinInfo);
	}

	/**
	 * 保存角色信息
	 */
	private void saveRoleInfo(String roleType) {
		// Every report uses the same sample role, and only roleType differs, so create, level-up
		// and enter-server reports carry the same role data.
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setRoleId("1");
		roleInfo.setRoleName("无名");
		roleInfo.setAreaId("11");
		roleInfo.setArea("十一区XXX");
		roleInfo.setSociaty("XX公会");
		roleInfo.setVip("10");
		roleInfo.setLevel("99");
		roleInfo.setTotalCoin(10000);
		roleInfo.setRoleType(roleType);
		// 该角色创建时间, 单位秒
		roleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000);
		// 调用保存角色信息接口
		GameMethod.getInstance().saveRoleInfo(this, roleInfo);

	}

	/**
	 * Toast消息
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		// Every message is also logged under the "zendanix_debug" tag so it can be followed in
		// logcat.
		Log.v("zendanix_debug", "demo " + msg);
	}
}
