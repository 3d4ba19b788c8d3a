/*
 * Checks the start-up steps against BackendServer: the strong_update prompt that opens
 * GameUpdateActivity, the notice dialog, and the background download from /download/game.apk. Each
 * test sets version_code, update_type, show_time, notice or fail_paths in the backend data, starts
 * the app, and counts only its own requests from the index saved by markRequests. An install shows
 * as an unhandled ACTION_VIEW intent in the host's event log. A login shows either as the
 * GameLoginActivity start or as the login-failed toast.
 */
package com.example.demo_ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.tmgp.mrqx.shsm.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.download.DownloadManager;
import mobi.zendanix.integrate.util.SharedPrefs;
import sdkbackend.BackendServer;

/** Start-up against the backend stand-in: update prompt (DefaultGameMethod.checkStrongUpdate), notice, UpdateService. */
public class StartupTest extends SdkTest {

	/**
	 * Log prefix of the installer intent, which no activity handles under Robolectric.
	 */
	private static final String INSTALL = "[activity] not handled: Intent { act=android.intent.action.VIEW";
	/**
	 * Start of GameLoginActivity with code 3360, the sign that login went on.
	 */
	private static final String LOGIN_PAGE = "[activity] start GameLoginActivity for 3360";
	private static final String LOGIN_FAILED = "[toast] 登录失败，原因：登录失败，请稍后重试";

	private final Context app = RuntimeEnvironment.getApplication();
	/** The stand-in runs for the whole class: this test's requests start here. */
	private int firstRequest;

	@Before
	public void markRequests() {
		firstRequest = server.requests().size();
	}

	private int countRequests(String path) {
		int n = 0;
		// subList from the mark keeps earlier tests' requests on the class-wide server out of the
		// count.
		for (BackendServer.Request r : server.requests().subList(firstRequest, server.requests().size())) {
			n += r.path.equals(path) ? 1 : 0;
		}
		return n;
	}

	/** The demo's login button. */
	private void login() {
		// Clicks the button on the MyActivity instance even while GameUpdateActivity is on top,
		// then pumps so the outcome is logged before asserting.
		host.find(MyActivity.class).findViewById(R.id.btn_demo_zendanix_login).performClick();
		host.pump();
	}

	@Test
	public void startUpAsksForUpdateShowsNoticeAndInstallsBackgroundDownload() throws Exception {
		// version_code 5 is newer than the app's own 1, so an update is offered; without
		// update_type it is the weak kind.
		AppHost.setData(data, "version_code", 5);
		host.startMain();

		for (String path : new String[] { "/rh_center/strong_update", "/rh_center/get_notice", "/api/tc_sdk/update", "/download/game.apk" }) {
			assertTrue(path, countRequests(path) > 0);
		}
		assertTrue(host.saw("[dialog] NoticeDialog [系统公告, 欢迎来到游戏，祝您游戏愉快！, 关闭]"));
		host.dialogButton("关闭");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		assertTrue(host.top() instanceof GameUpdateActivity);
		assertTrue(host.saw("content=1. 修复已知问题"));
		assertTrue(host.saw("weak_coercion=true"));
		// UpdateService has fetched the package already: the update control installs it at once
		host.clickNth(0);
		// Installed once, with no second download.
		assertEquals(1, host.count(INSTALL));
		assertEquals(1, countRequests("/download/game.apk"));
	}

	@Test
	public void updateControlDownloadsPackageAndStartsInstaller() throws Exception {
		// A forced update whose /api/tc_sdk/update check fails: nothing is downloaded in the
		// background.
		AppHost.setData(data, "version_code", 5, "update_type", "1", "fail_paths", new JSONArray().put("/api/tc_sdk/update"));
		host.startMain();
		// UpdateService's check failed: nothing fetched, nothing broken
		assertEquals(0, countRequests("/download/game.apk"));

		// The update control then fetches the package itself and starts the installer.
		host.clickNth(0);
		assertTrue(countRequests("/download/game.apk") > 0);
		// The package is stored at DownloadManager's path for UPDATE_URL.
		assertTrue(new File(DownloadManager.getFilePath(app, BackendServer.UPDATE_URL)).isFile());
		assertTrue(host.saw(INSTALL));
	}

	@Test
	public void forcedUpdateCannotBePassedAndLeavingEndsTheGame() throws Exception {
		// update_type 1 makes the prompt forced (weak_coercion=false): login is refused without
		// opening the login page, and back exits, leaving no activity.
		AppHost.setData(data, "version_code", 5, "update_type", "1");
		host.startMain();
		assertTrue(host.top() instanceof GameUpdateActivity);
		assertTrue(host.saw("weak_coercion=false"));

		login();
		assertTrue(host.saw(LOGIN_FAILED));
		assertFalse(host.saw(LOGIN_PAGE));

		host.back();
		assertTrue(host.saw("[toast] 确定退出"));
		assertNull(host.top());
	}

	@Test
	public void weakUpdateCanBeClosedAndLoginGoesOn() throws Exception {
		AppHost.setData(data, "version_code", 5);
		host.startMain();
		host.clickNth(1); // 以后再说
		assertTrue(host.saw("[activity] finish GameUpdateActivity"));

		login();
		assertTrue(host.saw(LOGIN_PAGE));
	}

	@Test
	public void notRemindKeepsWeakPromptAwayForSevenDays() throws Exception {
		AppHost.setData(data, "version_code", 5);
		host.startMain();
		host.clickNth(2); // 7天内不再提醒
		// The dismissal time is saved under not_show_update and must fall within the last minute.
		long stored = SharedPrefs.getInstance(app).getLong("not_show_update", 0);
		assertTrue(System.currentTimeMillis() - stored < 60000L);

		host.lifecycle("recreate");
		// Recreating inside the window checks again (a second strong_update) but opens no second
		// prompt.
		assertEquals(2, countRequests("/rh_center/strong_update"));
		assertEquals(1, host.count("[activity] start GameUpdateActivity"));

		// Backdating by 604800000 ms (seven days) plus one second puts the time outside the
		// window, so the next creation prompts again.
		SharedPrefs.getInstance(app).putLong("not_show_update", System.currentTimeMillis() - 604800000L - 1000L);
		host.lifecycle("recreate");
		assertEquals(2, host.count("[activity] start GameUpdateActivity"));
	}

	@Test
	public void noPromptWhenVersionOrTimingDoNotMatch() throws Exception {
		// the app's own version, no notice
		AppHost.setData(data, "version_code", 1, "notice", new JSONArray());
		host.startMain();
		// The update check still runs, but an equal version downloads nothing.
		assertTrue(countRequests("/api/tc_sdk/update") > 0);
		assertEquals(0, countRequests("/download/game.apk"));
		assertFalse(host.saw("NoticeDialog"));
		assertNull(host.find(GameUpdateActivity.class));

		// newer, but for the time after the account page
		AppHost.setData(data, "version_code", 5, "show_time", "2");
		// Recreating with show_time 2 opens no prompt, and the login after it sends no further
		// strong_update: the count stays at 2, one per creation.
		host.lifecycle("recreate");
		assertNull(host.find(GameUpdateActivity.class));

		login();
		assertTrue(host.saw(LOGIN_PAGE));
		assertEquals(2, countRequests("/rh_center/strong_update"));
	}

	@Test
	public void unreachableServerThenLoginSaysNoNetwork() throws Exception {
		// With strong_update failing, no prompt opens, and login gives both the no-network and
		// login-failed toasts.
		AppHost.setData(data, "version_code", 5, "fail_paths", new JSONArray().put("/rh_center/strong_update"));
		host.startMain();
		assertNull(host.find(GameUpdateActivity.class));

		login();
		assertTrue(host.saw("[toast] 无网络连接，请检查网络设置"));
		assertTrue(host.saw(LOGIN_FAILED));

		// reachable again: login() checks first; once the weak prompt is closed, login goes on
		AppHost.setData(data, "fail_paths", new JSONArray());
		login();
		// Once reachable, login first brings up the weak prompt; closing it with the second
		// control lets the next login reach the login page.
		assertTrue(host.top() instanceof GameUpdateActivity);
		host.clickNth(1);
		login();
		assertTrue(host.saw(LOGIN_PAGE));
	}
}
