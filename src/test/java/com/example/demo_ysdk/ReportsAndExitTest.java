/*
 * Checks what the demo's buttons and lifecycle send out. That covers statistics events to
 * BackendServer.TJ under /api/tj/, calls recorded by YSDKApi, TrackingIO, TalkingDataAppCpa and
 * TeaAgent, and the exit dialog, whose labels depend on the sdk mode in the backend data. mark()
 * saves the size of the class-wide request log before each test, and tj() reads only requests
 * after that point, so events from earlier tests never match. lastTj polls with host.waitFor
 * before reading the newest match.
 */
package com.example.demo_ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.reyun.sdk.TrackingIO;
import com.ss.android.common.applog.TeaAgent;
import com.tencent.ysdk.api.YSDKApi;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;
import sdkbackend.BackendServer;

public class ReportsAndExitTest extends SdkTest {

	/**
	 * Index in server.requests() where this test's requests begin.
	 */
	private int from;

	@Before
	public void mark() {
		from = server.requests().size();
	}

	/** Bodies of this test's statistics requests to /api/tj/<path> with this event key. */
	private List<JSONObject> tj(String path, String key) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		List<BackendServer.Request> all = server.requests();
		try {
			// subList from the mark skips requests made by earlier tests on the shared server.
			for (BackendServer.Request r : all.subList(from, all.size())) {
				if (r.host.equals(BackendServer.TJ) && r.path.equals("/api/tj/" + path)
						&& new JSONObject(r.body).optString("event_key").equals(key)) {
					found.add(new JSONObject(r.body));
				}
			}
		} catch (JSONException e) {
			// A body that is not JSON among this test's requests fails the test.
			throw new AssertionError(e);
		}
		return found;
	}

	private JSONObject lastTj(final String path, final String key) {
		// The event key is the failure message when no matching event ever arrives.
		assertTrue(key + " reached the server", host.waitFor(() -> !tj(path, key).isEmpty()));
		List<JSONObject> found = tj(path, key);
		return found.get(found.size() - 1);
	}

	private void login() {
		host.click("btn_demo_zendanix_login");
		host.clickNth(0);
		assertTrue(host.saw("[toast] 登录成功"));
	}

	@Test
	public void enterServerReportsTheRoleAndCreateRoleOrLevelUpSendNothing() throws Exception {
		host.startMain();
		login();
		// Login passes the core_user from the user_verify reply to each of the three trackers.
		JSONObject user = new JSONObject(server.last("/rh_center/user_verify").reply).getJSONObject("data");
		String coreUser = user.getString("core_user");
		assertTrue(TrackingIO.calls.contains("setLoginSuccessBusiness(" + coreUser + ")"));
		assertTrue(TalkingDataAppCpa.calls.contains("onLogin(" + coreUser + ")"));
		assertTrue(TeaAgent.calls.contains("setUserUniqueID(" + coreUser + ")"));

		// the demo reports enter-server on login success; the button reports it once more
		lastTj("user_action", "role_login");
		// Counted after the login's own report has arrived, so the button must add exactly one.
		final int before = tj("user_action", "role_login").size();
		host.click("btn_demo_zendanix_enter_server");
		assertTrue(host.waitFor(() -> tj("user_action", "role_login").size() == before + 1));
		JSONObject role = lastTj("user_action", "role_login");
		assertEquals(user.getString("open_id"), role.getString("open_id"));
		assertEquals("339-1-2-3-4-5-1-7", role.getString("sdk_id"));
		assertEquals(339, role.getInt("game_id"));
		// Compared as a whole string, so both field order and value types (total_coin as a number,
		// the rest as strings) must match.
		assertEquals("{\"key\":\"enter_server\",\"vip\":\"10\",\"level\":\"99\",\"role_name\":\"无名\",\"role_id\":\"1\","
				+ "\"server_name\":\"十一区XXX\",\"server_id\":\"11\",\"total_coin\":10000,\"sociaty\":\"XX公会\"}",
				role.getJSONObject("ext").toString());

		host.click("btn_demo_zendanix_create_role");
		host.click("btn_demo_zendanix_level_up");
		// Create-role and level-up add no role_login, and none of this test's request bodies
		// mentions create_role or level_up.
		assertEquals(before + 1, tj("user_action", "role_login").size());
		for (BackendServer.Request r : server.requests().subList(from, server.requests().size())) {
			assertFalse(r.body, r.body.contains("create_role") || r.body.contains("level_up"));
		}
	}

	@Test
	public void gainAndConsumeCoinAreReportedUnderTheirKeys() throws Exception {
		host.startMain();
		host.click("btn_demo_zendanix_gain_game_coin");
		host.click("btn_demo_zendanix_consume_game_coin");
		JSONObject gain = lastTj("user_action", "gain_game_coin");
		JSONObject consume = lastTj("user_action", "consume_game_coin");
		assertEquals(339, gain.getInt("game_id"));
		assertEquals("gain_game_coin", gain.getJSONObject("ext").getString("key"));
		assertEquals(100, gain.getJSONObject("ext").getInt("coin_number"));
		// Expected amounts: 100 gained and 50 consumed, with total_coin 100100 on the gain.
		assertEquals(100100, gain.getJSONObject("ext").getLong("total_coin"));
		assertEquals("大侠区", gain.getJSONObject("ext").getString("server_name"));
		assertEquals("consume_game_coin", consume.getJSONObject("ext").getString("key"));
		assertEquals(50, consume.getJSONObject("ext").getInt("coin_number"));
	}

	@Test
	public void exitInMode2CancelsOnCancelOrBackAndFinishesOnExit() throws Exception {
		// sdk_mode 2 gives the exit dialog a title and three labelled buttons.
		AppHost.setData(data, "sdk_mode", 2);
		MyActivity activity = host.startMain();
		host.click("btn_demo_zendanix_exit");
		assertTrue(host.saw("[dialog] AlertDialog title=\"注销或退出\" message=\"请选择您想要的操作\" buttons=[\"注销\",\"退出\",\"取消\"]"));
		host.dialogButton("取消");
		host.back(); // the back key asks the SDK to exit as well
		// Back on the dialog cancels like the cancel button, so two cancel toasts are expected and
		// the activity keeps running.
		host.dialogButton("#back");
		int cancels = 0;
		for (String e : host.events()) {
			cancels += e.equals("[toast] 退出取消，原因：cancel") ? 1 : 0;
		}
		assertEquals(2, cancels);
		assertFalse(activity.isFinishing());

		host.click("btn_demo_zendanix_exit");
		host.dialogButton("退出");
		assertTrue(host.saw("[toast] 确定退出"));
		assertTrue(activity.isFinishing());
		assertTrue(host.saw("[activity] finish MyActivity"));
	}

	@Test
	public void logoutFromTheExitDialogFallsBackToMode1WhoseLabelsStayBlank() throws Exception {
		AppHost.setData(data, "sdk_mode", 2);
		MyActivity activity = host.startMain();
		host.click("btn_demo_zendanix_exit");
		// Logging out from the dialog falls back to mode 1, after which the demo asks for a login
		// again.
		host.dialogButton("注销");
		assertTrue(host.saw("[toast] 登出成功"));
		host.back(); // the demo asks for a login again: leave the chooser
		assertTrue(host.saw("[toast] 登录取消"));

		host.click("btn_demo_zendanix_exit");
		// In mode 1 the title and button labels are empty, so exit is chosen by role with
		// "#neutral".
		assertTrue(host.saw("[dialog] AlertDialog title=\"\" message=\"请选择您想要的操作\" buttons=[\"\",\"\",\"\"]"));
		host.dialogButton("#neutral");
		assertTrue(host.saw("[toast] 确定退出"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesYsdkTrackersAndFloatIconAndDestroyReleasesTheLogin() {
		MyActivity activity = host.startMain();
		login();
		// The chooser login passes through YSDKApi.onActivityResult with request code 3360 and
		// result 424.
		assertTrue(YSDKApi.calls.toString().contains("onActivityResult(3360, 424"));
		assertFalse(DefaultGameMethod.getOpenId().isEmpty());
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View icon = content.getChildAt(content.getChildCount() - 1);

		// Call counts are taken first so only the calls from this stop and restart are compared.
		int ysdk = YSDKApi.calls.size();
		int tea = TeaAgent.calls.size();
		host.lifecycle("stop");
		assertEquals(View.GONE, icon.getVisibility());
		host.lifecycle("restart");
		assertEquals(View.VISIBLE, icon.getVisibility());
		// stop and restart forward pause, stop, restart and resume to YSDK but only pause and
		// resume to TeaAgent; the icon is hidden while stopped.
		assertEquals("[onPause(MyActivity), onStop(MyActivity), onRestart(MyActivity), onResume(MyActivity)]",
				YSDKApi.calls.subList(ysdk, YSDKApi.calls.size()).toString());
		assertEquals("[onPause(MyActivity), onResume(MyActivity)]", TeaAgent.calls.subList(tea, TeaAgent.calls.size()).toString());

		// Destroy forwards to YSDK, removes the icon from the content view, clears the open id and
		// login account, and sends destroy_online to online_time.
		host.lifecycle("destroy");
		assertTrue(YSDKApi.calls.contains("onDestroy(MyActivity)"));
		assertEquals(-1, content.indexOfChild(icon));
		assertEquals("", DefaultGameMethod.getOpenId());
		assertEquals("", DefaultGameMethod.loginAccount);
		assertEquals(339, lastTj("online_time", "destroy_online").optInt("game_id"));
	}

	@Test
	public void eventWithoutContextGoesOutWithTheBaseInfo() throws Exception {
		ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
		info.setEventKey("stop_online");
		info.setCoreUser("no-context-user");
		// Even with a null context the event goes out with sdk_id, sdk_version, game_id and
		// package_id filled in from the base info.
		ZendaNixTjSdk.tjEvent(null, info);
		JSONObject sent = lastTj("online_time", "stop_online");
		assertEquals("no-context-user", sent.getString("core_user"));
		assertEquals("339-1-2-3-4-5-1-7", sent.getString("sdk_id"));
		assertEquals("2.0.2", sent.getString("sdk_version"));
		assertEquals(339, sent.getInt("game_id"));
		assertEquals(1, sent.getInt("package_id"));
	}
}
