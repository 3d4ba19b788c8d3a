package com.example.demo_ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import mobi.zendanix.integrate.game.method.GameLoginActivity;
import mobi.zendanix.integrate.util.SharedPrefs;
import sdkbackend.BackendServer;

/** Login through the SDK's chooser and the YSDK stand-in, its failure branches, and logout. */
public class YsdkLoginTest extends SdkTest {

	/**
	 * verify() and verifies() match the request path exactly against this.
	 */
	private static final String VERIFY = "/rh_center/user_verify";
	/** The stand-in outlives a test: only requests from this test count. */
	private int firstRequest;

	@Before
	public void markRequests() {
		firstRequest = server.requests().size();
	}

	private List<BackendServer.Request> requests() {
		List<BackendServer.Request> all = server.requests();
		// A new view is taken on every call, so requests that arrived since the last call are
		// included.
		return all.subList(firstRequest, all.size());
	}

	/** The last login verify request of this test, or null. */
	private BackendServer.Request verify() {
		BackendServer.Request last = null;
		for (BackendServer.Request r : requests()) {
			// Later matches overwrite earlier ones, so the last verify request wins.
			last = r.path.equals(VERIFY) ? r : last;
		}
		return last;
	}

	/** Login button, then the chooser's control (0 QQ, 1 WeChat). */
	private void loginWith(int control) {
		host.click("btn_demo_zendanix_login");
		assertTrue(host.top() instanceof GameLoginActivity);
		host.clickNth(control);
	}

	/** The body of the last statistics event with this key that the stand-in received, or null. */
	private JSONObject tjEvent(String key) {
		JSONObject found = null;
		try {
			for (BackendServer.Request r : requests()) {
				// Every statistics body is parsed as JSON; one that is not JSON ends the test
				// through the exception below.
				if (r.host.equals(BackendServer.TJ) && new JSONObject(r.body).optString("event_key").equals(key)) {
					found = new JSONObject(r.body);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return found;
	}

	private long verifies() {
		return requests().stream().filter(r -> r.path.equals(VERIFY)).count();
	}

	private boolean autoLogin() {
		// The key defaults to true when absent, so only an explicit false passes the failure
		// test's check.
		return SharedPrefs.getInstance(host.top()).getBoolean("is_auto_login_key", true);
	}

	@Test
	public void loginFromButtonGoesThroughChooserAndVerify() throws Exception {
		host.startMain();
		loginWith(0);
		assertTrue(YSDKApi.calls.contains("login(QQ)"));
		assertTrue(host.waitFor(() -> host.saw("[toast] 登录成功")));

		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		JSONObject verify = new JSONObject(verify().body);
		assertEquals(record.open_id, verify.getString("other_open_id"));
		// Control 0 is QQ, which the verify request must report as platform 1.
		assertEquals(1, verify.getJSONObject("other_ext").getInt("platform"));
		assertEquals(record.open_id, MyActivity.loginAccount);

		// core_user comes from the server's verify reply, and the statistics login event must
		// carry the same value.
		String coreUser = new JSONObject(verify().reply).getJSONObject("data").getString("core_user");
		assertTrue(host.waitFor(() -> tjEvent("role_login") != null && tjEvent("login") != null));
		assertEquals(coreUser, tjEvent("login").getString("core_user"));
		assertEquals("enter_server", tjEvent("role_login").getJSONObject("ext").getString("key"));
	}

	@Test
	public void leavingChooserCancelsLogin() {
		host.startMain();
		host.click("btn_demo_zendanix_login");
		host.back();
		assertTrue(host.saw("[toast] 登录取消"));
		assertFalse(YSDKApi.calls.contains("login(QQ)"));
		assertNull(verify());
	}

	@Test
	public void ysdkFailureOrEmptyOpenIdFailsWithoutVerifyAndTurnsAutoLoginOff() {
		host.startMain();
		// Flag 2002 is a failure answered to the WeChat control; the second round uses flag 0 with
		// an empty open id, and neither round may reach verify.
		YSDKApi.setNextLoginAnswerForTest(2002, "");
		loginWith(1);
		assertTrue(host.saw("[toast] 登录失败，原因：用户取消授权，请重试"));
		assertFalse(autoLogin());

		YSDKApi.setNextLoginAnswerForTest(0, "");
		loginWith(0);
		assertTrue(host.saw("[toast] 登录失败，原因：登录失败，帐号异常"));
		assertEquals(0, verifies());
		assertFalse(host.saw("登录成功"));
	}

	@Test
	public void verifyErrorFromServerFailsLogin() throws Exception {
		AppHost.setData(data, "verify_error", new JSONObject().put("code", 1007).put("message", "账号已封禁"));
		host.startMain();
		loginWith(0);
		assertNotNull(verify());
		// LoginParser gives null for a non-zero code, so the game hears onLoginFailed(0, null)
		assertTrue(host.saw("[toast] 登录失败，原因：null"));
		assertFalse(host.saw("登录成功"));
		assertNull(MyActivity.loginAccount);
	}

	@Test
	public void secondLoginWithRecordSkipsChooser() {
		host.startMain();
		loginWith(1);
		assertTrue(YSDKApi.calls.contains("login(WX)"));
		assertTrue(host.waitFor(() -> host.saw("[toast] 登录成功")));
		assertEquals(1, verifies());
		// Clears the earlier log so the checks below see only the second click.
		host.events().clear();
		YSDKApi.calls.clear();

		// A login record now exists, so the button must log in without the chooser or a new
		// login(WX) call, yet still send a second verify request.
		host.click("btn_demo_zendanix_login");
		assertTrue(host.waitFor(() -> host.saw("[toast] 登录成功")));
		assertFalse(host.saw("start GameLoginActivity"));
		assertFalse(YSDKApi.calls.contains("login(WX)"));
		assertEquals(2, verifies());
	}

	@Test
	public void logoutReportsAccountAndAsksForLoginAgain() throws Exception {
		host.startMain();
		loginWith(0);
		assertTrue(host.waitFor(() -> host.saw("[toast] 登录成功")));
		String coreUser = new JSONObject(verify().reply).getJSONObject("data").getString("core_user");

		host.click("btn_demo_zendanix_logout");
		assertTrue(host.saw("[toast] 登出成功"));
		assertNull(MyActivity.loginAccount);
		assertTrue(host.waitFor(() -> tjEvent("logout") != null && tjEvent("stop_online") != null));
		assertEquals(coreUser, tjEvent("logout").getString("core_user"));
		// After logout the chooser is opened again to ask for a new login.
		assertTrue(host.top() instanceof GameLoginActivity);
	}
}
