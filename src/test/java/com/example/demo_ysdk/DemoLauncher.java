package com.example.demo_ysdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import mobi.zendanix.integrate.util.SharedPrefs;

import sdkbackend.BackendServer;

/**
 * The demo's start command (see README): boots the app under Robolectric through its Application and its launcher
 * activity, the splash that starts MyActivity, with the backend stand-in running, then performs the actions given in -Ddemo.actions, separated by ';':
 * a demo button by its id name (btn_demo_zendanix_login), dialog:LABEL, click:N (the N-th control of the top
 * screen), js:method(args as JSON), back, pause, resume, stop, restart, destroy, recreate, data:key=json-value,
 * grant and deny (answer the open permission request, or change the permissions on the settings page).
 * -Ddemo.data="key=json-value;..." changes the stand-in's data before the start. The permissions the SDK asks for at
 * start are granted, as after an earlier run, unless -Ddemo.permissions=ask. -Ddemo.prefs="key=json-value;..." puts
 * strings into the SDK's SharedPrefs before the start, as an earlier install left them (an object is stored as its
 * JSON text), e.g. old_login_info={"login_account":"cu1","device_code":"dc1"}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoApplication.class)
public class DemoLauncher {

	private static File data;
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		data = AppHost.dataFile();
		for (String setting : split(System.getProperty("demo.data", ""))) {
			setData(setting);
		}
		server = BackendServer.start(data);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void run() throws Exception {
		AppHost host = new AppHost(true);
		if (!"ask".equals(System.getProperty("demo.permissions"))) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		for (String setting : split(System.getProperty("demo.prefs", ""))) {
			int eq = setting.indexOf('=');
			Object value = new JSONArray("[" + setting.substring(eq + 1) + "]").get(0);
			SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString(setting.substring(0, eq), value.toString());
		}
		host.startMain();
		for (String action : split(System.getProperty("demo.actions", ""))) {
			if (host.top() == null) {
				System.out.println("[host] no activity left for " + action);
				break;
			}
			if (action.startsWith("dialog:")) {
				host.dialogButton(action.substring(7));
			} else if (action.startsWith("click:")) {
				host.clickNth(Integer.parseInt(action.substring(6)));
			} else if (action.startsWith("js:")) {
				int open = action.indexOf('(');
				JSONArray args = new JSONArray("[" + action.substring(open + 1, action.lastIndexOf(')')) + "]");
				Object[] values = new Object[args.length()];
				for (int i = 0; i < values.length; i++) {
					values[i] = args.get(i);
				}
				host.js(action.substring(3, open), values);
			} else if (action.startsWith("data:")) {
				setData(action.substring(5));
				System.out.println("[host] stand-in data " + action.substring(5));
			} else if (action.equals("back")) {
				host.back();
			} else if (action.equals("grant")) {
				host.grant();
			} else if (action.equals("deny")) {
				host.deny();
			} else if (action.matches("pause|resume|stop|restart|destroy|recreate")) {
				host.lifecycle(action);
			} else {
				host.click(action);
			}
		}
		System.out.println("[host] done; top activity: " + (host.top() == null ? "none" : host.top().getClass().getSimpleName()));
	}

	private static void setData(String setting) throws Exception {
		int eq = setting.indexOf('=');
		String value = setting.substring(eq + 1);
		Object parsed = new JSONArray("[" + value + "]").get(0);
		AppHost.setData(data, setting.substring(0, eq), parsed);
	}

	private static String[] split(String list) {
		return list.trim().isEmpty() ? new String[0] : list.trim().split("\\s*;\\s*");
	}
}
