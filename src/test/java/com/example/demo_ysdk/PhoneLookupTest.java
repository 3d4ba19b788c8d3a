/*
 * Checks the phone-number lookup the SDK runs when MyActivity is created. It covers requests to
 * the three mobile_gateway paths, the ty_event_get_phone and ty_event_get_token events posted to
 * /api/tj/user_action, and the PhoneSession cached in DataCache under DEVICE_PHONE_KEY_PREFIX plus
 * the device id. Logging in through the chooser sets Constants.DEVICE_ID, and the lookup for that
 * id runs on a later creation, so tests recreate the activity after login. The phone_fail data key
 * breaks the verify step to show that a failure leaves the cache empty.
 */
package com.example.demo_ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.veldezo.zendanix.sdk.phone.PhoneSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.session.DataCache;
import mobi.zendanix.integrate.session.StringConstants;
import sdkbackend.BackendServer;

/** The phone-number lookup at start: fetched and cached per device id, reused, and nothing cached on failure. */
public class PhoneLookupTest extends SdkTest {

	private static final String MEM = "/rh_center/mobile_gateway_no_session_auth_mem";
	private static final String AUTH = "/rh_center/mobile_gateway_no_session_auth";
	private static final String VERIFY = "/rh_center/mobile_gateway_no_session_verify";

	private static int count(String path) {
		// Counts over the class-wide request log; callers compare before and after values.
		int n = 0;
		for (BackendServer.Request r : server.requests()) {
			n += r.path.equals(path) ? 1 : 0;
		}
		return n;
	}

	/** The ty_result of each statistics event with this key, in order. */
	private static List<String> tyResults(String key) {
		List<String> results = new ArrayList<String>();
		for (BackendServer.Request r : server.requests()) {
			try {
				// Only user_action bodies are parsed, others are skipped, and a body that is not
				// JSON fails the test.
				JSONObject body = r.path.equals("/api/tj/user_action") ? new JSONObject(r.body) : null;
				if (body != null && body.optString("event_key").equals(key)) {
					// optString yields "" when ext has no ty_result.
					results.add(body.getJSONObject("ext").optString("ty_result"));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return results;
	}

	private static String lastTyResult(String key) {
		List<String> results = tyResults(key);
		// Throws IndexOutOfBoundsException if no event with this key was posted.
		return results.get(results.size() - 1);
	}

	private static String cached(String deviceId) {
		// Tests treat "" as nothing cached for this device.
		return DataCache.getValue(RuntimeEnvironment.getApplication(), StringConstants.DEVICE_PHONE_KEY_PREFIX + deviceId);
	}

	/** Start, log in through the chooser (QQ): the login sets the device id. */
	private String startAndLogIn() {
		host.startMain();
		host.click("btn_demo_zendanix_login");
		host.clickNth(0);
		// Login must set the device id, or the cache key would be the bare prefix.
		assertFalse(Constants.DEVICE_ID.isEmpty());
		return Constants.DEVICE_ID;
	}

	/** Creates the activity again and waits for the phone lookup's last report (ty_event_get_phone). */
	private void recreate() {
		// Counted before recreating so the wait ends only on a report from the new creation.
		int reports = tyResults("ty_event_get_phone").size();
		host.lifecycle("recreate");
		assertTrue(host.waitFor(() -> tyResults("ty_event_get_phone").size() > reports));
	}

	@Test
	public void fetchesAndCachesPhoneForDeviceThenReusesIt() throws Exception {
		String device = startAndLogIn();
		// Nothing is cached yet right after login; the lookup for the new id runs on recreate.
		assertEquals("", cached(device));
		recreate();

		JSONObject mem = new JSONObject(server.last(MEM).body);
		assertEquals(device, mem.getString("device_code"));
		String phone = new JSONObject(server.last(VERIFY).reply).getJSONObject("data").getString("phone");
		// The cached session ties the verified phone to the device code and to the key sent in the
		// mem request.
		PhoneSession session = PhoneSession.fromJsonString(cached(device));
		assertEquals(phone, session.getPhone());
		assertEquals(device, session.getCode());
		assertEquals(mem.getString("key"), session.getKey());
		// The successful lookup reports ty_result "1"; the failure tests expect "0".
		assertEquals("1", lastTyResult("ty_event_get_phone"));

		// the account page reads it back
		host.dialogButton("关闭");
		// After closing the dialog shown on creation, the float icon's first entry opens the
		// account page, whose getPhoneCache returns the cached phone.
		ViewGroup content = (ViewGroup) host.top().findViewById(android.R.id.content);
		content.getChildAt(content.getChildCount() - 1).performClick();
		host.pump();
		host.dialogButton("#0");
		assertEquals(phone, host.js("getPhoneCache"));
		host.back();

		// With the phone cached, another creation sends no gateway request; auto_login is awaited
		// as the sign that the start has run.
		int asked = count(MEM) + count(AUTH) + count(VERIFY);
		int logins = count("/rh_center/auto_login");
		host.lifecycle("recreate");
		assertTrue(host.waitFor(() -> count("/rh_center/auto_login") > logins));
		assertEquals(asked, count(MEM) + count(AUTH) + count(VERIFY));
	}

	@Test
	public void failedVerifyCachesNothingSoNextStartAsksAgain() throws Exception {
		// verify fails for this start, so the lookup reports "0" and caches nothing.
		AppHost.setData(data, "phone_fail", "verify");
		String device = startAndLogIn();
		recreate();
		assertEquals("0", lastTyResult("ty_event_get_phone"));
		assertEquals("", cached(device));

		// With verify restored, the next creation asks again and caches the session.
		AppHost.setData(data, "phone_fail", "");
		recreate();
		assertEquals("1", lastTyResult("ty_event_get_phone"));
		assertFalse(cached(device).isEmpty());
	}

	@Test
	public void firstStartWithoutDeviceIdLooksUpButCachesNothing() throws Exception {
		// On a fresh start there is no device id: the mem body and the auth query carry an empty
		// device_code, the token event reports "0", and sm_multiple_cache_share stays empty.
		int reports = tyResults("ty_event_get_token").size();
		host.startMain();
		assertTrue(host.waitFor(() -> tyResults("ty_event_get_token").size() > reports));
		assertEquals("", new JSONObject(server.last(MEM).body).getString("device_code"));
		assertTrue(server.last(AUTH).query.contains("&device_code=&"));
		assertEquals("0", lastTyResult("ty_event_get_token"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("sm_multiple_cache_share", Context.MODE_PRIVATE)
				.getAll().isEmpty());
	}
}
