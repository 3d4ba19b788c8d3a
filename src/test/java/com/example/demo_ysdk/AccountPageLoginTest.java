/*
 * Checks login through the account web page by driving the demo app with AppHost against a local
 * BackendServer. It covers the page's bridge calls, the result codes the page activity finishes
 * with, saved-account handling per sdk_mode, and the fallbacks when a backend path fails. Each
 * test writes backend settings with AppHost.setData, starts the app with startMain, clicks the
 * login button and then plays the page's part through js(...). Assertions read the host's event
 * log of toasts and finishes with result codes, the shared preferences, and the bodies of only
 * those requests logged after the test began.
 */
package com.example.demo_ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zendanix.integrate.activity.view.GameTransferActivity;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameLoginActivity;
import mobi.zendanix.integrate.util.AppConstants;
import mobi.zendanix.integrate.util.DataCodec;
import mobi.zendanix.integrate.util.SharedPrefs;
import sdkbackend.BackendServer;

/** Login through the account page (SdkLoginChannel, GameTransferActivity and its bridge), saved accounts, auto-login mode. */
public class AccountPageLoginTest extends SdkTest {

	/**
	 * Id name of the demo's login button, which AppHost.click resolves through the app resources.
	 */
	private static final String LOGIN = "btn_demo_zendanix_login";
	/**
	 * Holds the session values the SDK stores after login, and is also used to seed old login info
	 * before startMain.
	 */
	private final SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
	/**
	 * Size of the server's request log when the test began; mine() slices from here so earlier
	 * traffic is ignored.
	 */
	private int firstRequest;

	@Before
	public void markRequests() {
		// Runs before each test, so the index is taken before startMain sends any startup
		// requests.
		firstRequest = server.requests().size();
	}

	private List<BackendServer.Request> mine() {
		// Slices from the recorded start to the current end, so each call also includes requests
		// made since the last call.
		return server.requests().subList(firstRequest, server.requests().size());
	}

	/** Body of this test's last request to path, or null. */
	private JSONObject sent(String path) throws Exception {
		List<BackendServer.Request> all = mine();
		// Scans from newest to oldest, so when a path was hit several times the latest body is
		// returned.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).path.equals(path)) {
				return new JSONObject(all.get(i).body);
			}
		}
		// Returning null lets a test assert with assertNull that a path was never called.
		return null;
	}

	/** Login button, then the page's success call for core user cid. */
	private void pageLogin(String cid, String url, boolean hadBind) throws Exception {
		// Opens the page first, so the js call reaches the bridge of the newly opened page
		// activity.
		host.click(LOGIN);
		// Argument order must match the bridge's success method, because js picks it by name and
		// argument count only. The derived values make each field traceable: cid cu2 gives account
		// acc_cu2, session sess_cu2 and login account oid_cu2, which the listener later reports.
		host.js("success", "acc_" + cid, "sess_" + cid, cid, url, "did", "oid_" + cid, "dbt", false, hadBind);
	}

	@Test
	public void modeZeroLoginGoesThroughAccountPage() throws Exception {
		// In mode 0 the click must open the web page rather than log in silently.
		AppHost.setData(data, "sdk_mode", 0);
		host.startMain();
		// No user is saved yet, so startup sends a cache-info request with a key and an auto_login
		// with an empty core_user.
		assertTrue(sent("/rh_center/get_cache_info").has("key"));
		assertEquals("", sent("/rh_center/auto_login").getString("core_user"));

		host.click(LOGIN);
		// The click must put the page activity on top with the bare login URL, since there is no
		// account list to pass.
		assertTrue(host.top() instanceof GameTransferActivity);
		assertEquals(AppConstants.URL_LOGIN_PAGE, host.loadedUrl());
		host.js("success", "user1", "sess1", "cu1", "", "dev1", "oid1", "dbt1", false, false);

		// The host logs the result code only because the page activity was started for a result.
		assertTrue(host.saw("[activity] finish GameTransferActivity result 511"));
		assertTrue(host.saw("[toast] 登录成功"));
		// The game's login account comes from the page's oid argument, not from the user name
		// argument.
		assertEquals("oid1", MyActivity.loginAccount);
		assertEquals("cu1", prefs.getString("current_core_user"));
		assertEquals("sess1", prefs.getString("current_session_id"));
		// A login event for cu1 must be among this test's requests to the backend.
		assertTrue(mine().stream().anyMatch(r -> r.body.contains("\"event_key\":\"login\"") && r.body.contains("\"core_user\":\"cu1\"")));
	}

	@Test
	public void pageResultsCancelFailUpdateAndLogout() throws Exception {
		AppHost.setData(data, "sdk_mode", 0, "show_time", "2");
		host.startMain();
		// Records listener callbacks in order, so the final assertion also checks their sequence.
		final List<String> calls = new ArrayList<String>();
		DefaultGameMethod.getInstance().setGameSDKLoginListener(new GameSDKLoginListener() {
			public void onLoginSuccess(UserInfo userInfo) {
				calls.add("success " + userInfo.getLoginAccount());
			}

			public void onLoginFailed(int code, String message) {
				calls.add("failed " + code + " " + message);
			}

			public void onLoginCancel() {
				calls.add("cancel");
			}
		});
		// The page never sends 1 or -1 itself; SdkLoginChannel routes them when the activity gives them.
		for (Intent result : new Intent[] { new Intent().putExtra("code", 1),
				new Intent().putExtra("code", -1).putExtra("error_code", 1005).putExtra("error_msg", "密码错误") }) {
			// Each round opens the page and finishes it directly with a prepared result instead of
			// going through the bridge.
			host.click(LOGIN);
			host.top().setResult(511, result);
			host.top().finish();
			// Finishes are only handled inside pump, so this delivers the result to the caller
			// before the next click.
			host.pump();
		}
		pageLogin("cu2", "", false);
		host.click(LOGIN);
		// The earlier login and this update each send a strong_update, and the update reports a
		// second success to the listener.
		host.js("update", "acc_cu2", "sess_cu2");
		assertEquals(2, mine().stream().filter(r -> r.path.equals("/rh_center/strong_update")).count());
		// Order is cancel (code 1), failed with the error code and message (code -1), then the two
		// successes.
		assertEquals(Arrays.asList("cancel", "failed 1005 密码错误", "success oid_cu2", "success oid_cu2"), calls);

		host.click(LOGIN);
		host.js("logout_user");
		// Logout finishes the page activity with code 3 in its extras.
		assertTrue(host.saw("result 511 {code=3}"));
		assertTrue(host.saw("[toast] 登出成功"));
		// A page activity is on top again afterwards, so the page is reopened for a new login.
		assertTrue(host.top() instanceof GameTransferActivity);
	}

	@Test
	public void thirdLoginOfAnAccountOffersBindingUntilSkipped() throws Exception {
		AppHost.setData(data, "sdk_mode", 0, "show_time", "2");
		host.startMain();
		// The first two logins have no bind URL and each finishes with code 0.
		pageLogin("cu3", "", false);
		pageLogin("cu3", "", false);
		assertEquals(2, host.count("code=0"));
		String bind = "http://passport.sdk.example/h5/bind";
		// With a bind URL the page activity stays open and loads the bind page instead of
		// finishing, so the count of code 0 is still 2.
		pageLogin("cu3", bind, false);
		assertEquals(bind, host.loadedUrl());
		// Skipping closes the page with code 0, which is the third such finish.
		host.js("skip_close", true);
		assertEquals(3, host.count("code=0"));
		// After the skip the same bind URL no longer loads the page, and the finish carries code
		// 2.
		pageLogin("cu3", bind, false);
		assertEquals(1, host.count("code=2"));
		// When the account already has a binding, the finish is code 0 again (the fourth).
		pageLogin("cu3", bind, true);
		assertEquals(4, host.count("code=0"));
		// All five logins show the success toast, whatever their finish code.
		assertEquals(5, host.count("[toast] 登录成功"));
	}

	@Test
	public void bridgeBuildsRequestDataAndShowsWhatThePageAsks() throws Exception {
		AppHost.setData(data, "sdk_mode", 0);
		host.startMain();
		pageLogin("cu4", "", false);
		// Reopens the page so the bridge belongs to a live page activity while cu4 is stored.
		host.click(LOGIN);
		// getUserData returns encoded JSON: the fields passed in are kept and the stored user,
		// session and game id are added.
		JSONObject user = new JSONObject(DataCodec.decodeData((String) host.js("getUserData", "{\"k\":1}")));
		assertEquals(Arrays.asList(1, "cu4", "sess_cu4", 339), Arrays.asList(user.get("k"), user.get("core_user"),
				user.get("session_id"), user.get("game_id")));
		// A request of type 1 comes back with the phone input field and the default password
		// marker.
		JSONObject login = new JSONObject(DataCodec.decodeData((String) host.js("getLoginData", "{\"type\":\"1\"}")));
		assertEquals("DEFAULT_PASSWORD", login.getString("password"));
		assertEquals("phone", login.getString("input_field"));
		// Unlike the other two builders, the picture-code data comes back as plain JSON without
		// encoding.
		assertEquals("1", new JSONObject((String) host.js("getPictureCodeData", "{}")).getString("platform"));
		assertEquals("abc", host.js("decodeData", host.js("encodeData", "abc")));
		host.js("handleFailed", 2, "1001", "验证码错误");
		host.js("showToast", "已发送");
		assertTrue(host.saw("[toast] 验证码错误") && host.saw("[toast] 已发送"));
		// Counting down from 3 tells the page the new value once per second through a javascript:
		// URL, so one second of looper time gives setTime(2).
		host.js("countDownTime", 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("javascript:setTime(2)", host.loadedUrl());

		host.js("logout_user");
		// After logout the bridge still answers, but the stored core user is empty.
		user = new JSONObject(DataCodec.decodeData((String) host.js("getUserData", "{}")));
		assertEquals("", user.getString("core_user"));
	}

	@Test
	public void modeTwoLogsInSilentlyWithOldSavedAccount() throws Exception {
		// Mode 2, together with saved accounts in the backend data and old login info that holds a
		// device code, should lead to a silent login.
		AppHost.setData(data, "sdk_mode", 2, "accounts", new JSONObject("{\"cu_old\":{\"login_account\":\"old\",\"has_contacted\":true}}"));
		prefs.putString(AppConstants.KEY_OLD_LOGIN_INFO, "{\"login_account\":\"cu_old\",\"device_code\":\"dc_old\"}");
		host.startMain();
		// auto_login at startup carries the device code from the old login info.
		assertEquals("dc_old", sent("/rh_center/auto_login").getString("device_code"));

		host.click(LOGIN);
		// The saved core user is sent as the account list query, and login_verify is then flagged
		// with is_sm 1.
		assertEquals("cu_old", sent("/rh_center/account_list").getString("core_user_str"));
		assertEquals(1, sent("/rh_center/login_verify").getInt("is_sm"));
		assertTrue(host.saw("[toast] 登录成功"));
		// The page activity never appears in the event log at all.
		assertFalse(host.saw("GameTransferActivity"));
	}

	@Test
	public void modeZeroWithSavedAccountsHandsTheListToThePage() throws Exception {
		AppHost.setData(data, "sdk_mode", 0, "accounts",
				new JSONObject("{\"cu_a\":{\"login_account\":\"acc_a\",\"has_contacted\":true},\"cu_b\":{}}"));
		// Two saved core users, comma-joined; only cu_a has a login_account in the backend data.
		prefs.putString(AppConstants.KEY_OLD_LOGIN_INFO, "{\"login_account\":\"cu_a,cu_b\"}");
		host.startMain();
		host.click(LOGIN);
		String url = host.loadedUrl();
		// In mode 0 the saved accounts go to the page as an account_list query parameter, not to a
		// silent login.
		assertTrue(url.startsWith(AppConstants.URL_LOGIN_PAGE + "?account_list="));
		// The value after the first '=' is the URL-encoded JSON array.
		JSONArray list = new JSONArray(URLDecoder.decode(url.substring(url.indexOf('=') + 1), "UTF-8"));
		assertEquals("acc_a", list.getJSONObject(0).getString("show_account"));
		// The second entry has no login_account, so it gets a generated label instead.
		assertEquals("账号1", list.getJSONObject(1).getString("show_account"));
		// Mode 0 never verifies a saved account by itself.
		assertNull(sent("/rh_center/login_verify"));
	}

	@Test
	public void failedAutoLoginLeavesTheChooser() throws Exception {
		// fail_paths makes the backend fail auto_login, so the click leaves the in-game chooser on
		// top and the page is never opened.
		AppHost.setData(data, "sdk_mode", 0, "fail_paths", new JSONArray().put("/rh_center/auto_login"));
		host.startMain();
		host.click(LOGIN);
		assertTrue(host.top() instanceof GameLoginActivity);
		assertFalse(host.saw("GameTransferActivity"));
	}

	@Test
	public void failedAccountListFallsBackToTheInGameLogin() throws Exception {
		AppHost.setData(data, "sdk_mode", 2, "fail_paths", new JSONArray().put("/rh_center/account_list"));
		prefs.putString(AppConstants.KEY_OLD_LOGIN_INFO, "{\"login_account\":\"cu_old\",\"device_code\":\"dc_old\"}");
		host.startMain();
		host.click(LOGIN);
		// The failed account_list request is answered with a 500, and login falls back to the
		// in-game login activity.
		assertTrue(server.last("/rh_center/account_list").reply.startsWith("500"));
		assertTrue(host.top() instanceof GameLoginActivity);
	}

	@Test
	public void onlyPagesOnTheLoginPageHostKeepTheBridge() throws Exception {
		AppHost.setData(data, "sdk_mode", 0);
		host.startMain();
		host.click(LOGIN);
		// An off-host link is loaded, but the page no longer gets the bridge.
		host.follow("http://help.other.example/faq");
		assertEquals("http://help.other.example/faq", host.loadedUrl());
		assertNull(host.bridge("android_js_gametransfer_api"));
		// Going back to the login page host with any query brings the bridge back.
		host.follow(AppConstants.URL_LOGIN_PAGE + "?step=2");
		assertNotNull(host.bridge("android_js_gametransfer_api"));
	}
}
