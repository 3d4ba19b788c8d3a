/*
 * Checks the demo pay button under each pay mode set in the backend data file; BackendServer
 * records each request and reply, and YSDKApi records its calls. Mode 1 and every fallback pay by
 * a YSDK recharge, counted from YSDKApi.calls, and the outcome is reported to /rh_api/notify. Mode
 * 2 opens GoldenActivity on the navigation page, and its JavaScript bridge is driven with host.js.
 * Outcomes are read from the last toast in the host's event log, so each step asserts on the toast
 * its own payment produced.
 */
package com.example.demo_ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mobi.zendanix.activity.GoldenActivity;
import mobi.zendanix.integrate.util.DataCodec;
import sdkbackend.BackendServer;

public class PayTest extends SdkTest {

	/**
	 * Logs in through the chooser's first entry and requires the success toast, so pay tests start
	 * from a logged-in user.
	 */
	private void login() {
		host.startMain();
		host.click("btn_demo_zendanix_login");
		host.clickNth(0);
		assertTrue(host.saw("[toast] 登录成功"));
	}

	private void pay() {
		host.click("btn_demo_zendanix_pay");
	}

	private String lastToast() {
		// Keeps overwriting with each toast seen, ending with the newest, or null when no toast
		// was logged.
		String toast = null;
		for (String e : host.events()) {
			toast = e.startsWith("[toast] ") ? e : toast;
		}
		return toast;
	}

	private static JSONObject body(String path) throws Exception {
		// server.last is dereferenced directly, so this throws NullPointerException when no
		// request to the path was recorded.
		return new JSONObject(server.last(path).body);
	}

	private int recharges() {
		int n = 0;
		// Iterates an array snapshot from toArray and counts only entries that start with
		// "recharge(".
		for (String call : YSDKApi.calls.toArray(new String[0])) {
			n += call.startsWith("recharge(") ? 1 : 0;
		}
		return n;
	}

	/** The pay report for this order has reached the notify url with the given pay state. */
	private void assertReported(String payState) throws Exception {
		// The order id is taken from the latest order reply, so the notify matched below belongs
		// to this payment and not an earlier one.
		final String orderId = new JSONObject(server.last("/rh_api/get_order_id").reply).getJSONObject("data").getString("order_id");
		// Polls until the newest notify body carries this order id as a JSON field.
		assertTrue(host.waitFor(() -> server.last("/rh_api/notify") != null
				&& server.last("/rh_api/notify").body.contains("\"order_id\":\"" + orderId + "\"")));
		assertEquals(payState, body("/rh_api/notify").getString("payState"));
		// The server accepted the report only if its reply opens with code "0".
		assertTrue(server.last("/rh_api/notify").reply.startsWith("{\"code\":\"0\""));
	}

	@Test
	public void modeOnePaysByYsdkRechargeAndReportsEachAnswer() throws Exception {
		login();
		pay();
		assertTrue(host.waitFor(() -> recharges() == 1));
		// The tcsdk reply carries mode 1, which routes the payment to the YSDK recharge.
		assertEquals(1, new JSONObject(server.last("/rh_center/tcsdk").reply).getInt("mode"));
		JSONObject order = body("/rh_api/get_order_id");
		assertTrue(order.getString("co_order_id").startsWith("smtest-"));
		assertEquals(10, order.getInt("ratio"));
		assertEquals(body("/rh_center/tcsdk").getString("core_user"), order.getString("core_user"));
		assertFalse(order.getString("openID").isEmpty());
		assertEquals(order.getString("openID"), order.getJSONObject("other_ext").getString("open_id"));
		// Without a paid flag the recharge fails, giving the failure toast with an empty reason
		// and payState 2 in the report.
		assertEquals("[toast] 支付失败，原因：", lastToast());
		assertReported("2");

		// Marks the next recharge as paid, so this payment gives the success toast and payState 0.
		YSDKApi.setNextRechargePaidForTest(true);
		pay();
		assertTrue(host.waitFor(() -> recharges() == 2));
		assertEquals("[toast] 支付成功", lastToast());
		assertReported("0");
	}

	@Test
	public void payAfterAccountPageLoginSendsOrderAndFailsUnpaid() throws Exception {
		// sdk_mode 0 with pay_mode 1 makes login go through the account page, which is answered
		// directly through the bridge's success call with core user cu77.
		AppHost.setData(data, "sdk_mode", 0, "pay_mode", 1);
		host.startMain();
		host.click("btn_demo_zendanix_login");
		host.js("success", "player7", "sid7", "cu77", "", "dev7", "oid7", "", false, false);
		pay();
		assertTrue(host.waitFor(() -> recharges() == 1));
		// The order carries the core user from the page login.
		assertEquals("cu77", body("/rh_api/get_order_id").getString("core_user"));
		assertEquals("[toast] 支付失败，原因：", lastToast());
	}

	@Test
	public void modeTwoPaysOnTheNavigationPageAndMapsEachCode() throws Exception {
		AppHost.setData(data, "pay_mode", 2);
		login();
		pay();
		assertTrue(host.waitFor(() -> host.top() instanceof GoldenActivity));
		assertTrue(host.saw("[activity] start GoldenActivity for 910"));
		// Mode 2 opens the page without first asking for an order id.
		assertNull(server.last("/rh_api/get_order_id"));
		String url = host.loadedUrl();
		// The navigation URL is followed by a JSON object as its query, so the object is parsed
		// from after the first '?'.
		assertTrue(url.startsWith(BackendServer.NAVIGATION_URL + "?{"));
		assertEquals("alipay,wxpay", host.js("getNavigation"));
		// getOId's reply is encoded, and DataCodec decodes it to JSON that echoes py_id 7 and the
		// page's co_order_id.
		JSONObject oid = new JSONObject(DataCodec.decodeData((String) host.js("getOId", "{\"type\":\"1\",\"py_id\":\"7\"}")));
		assertEquals("7", oid.getString("py_id"));
		assertEquals(new JSONObject(url.substring(url.indexOf('?') + 1)).getString("co_order_id"), oid.getString("co_order_id"));
		host.js("smbackfun_success");
		// Success finishes GoldenActivity with result 512 and extras code=0.
		assertTrue(host.saw("[activity] finish GoldenActivity result 512 {code=0}"));
		assertEquals("[toast] 支付成功", lastToast());

		pay();
		assertTrue(host.waitFor(() -> host.top() instanceof GoldenActivity));
		host.js("smbackfun_fail");
		assertEquals("[toast] 支付失败，原因：支付失败", lastToast());

		pay();
		assertTrue(host.waitFor(() -> host.top() instanceof GoldenActivity));
		host.js("close_fun");
		assertEquals("[toast] 操作完成，原因：支付页面已关闭", lastToast());
		// None of the three mode-2 outcomes used a YSDK recharge.
		assertEquals(0, recharges());
		assertTrue(host.top() instanceof MyActivity);
	}

	@Test
	public void pageLinkToMissingWechatShowsTipsDialogAndFails() throws Exception {
		AppHost.setData(data, "pay_mode", 2);
		login();
		pay();
		assertTrue(host.waitFor(() -> host.top() instanceof GoldenActivity));
		// as on a device without WeChat: the weixin:// link finds no activity
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		host.js("goldenClick", "2");
		assertTrue(host.saw("[dialog] LoadingDialog [加载中...]"));
		host.follow("weixin://wap/pay?prepayid=1");
		assertTrue(host.saw("[dialog] GoldenTipsDialog [微信启动异常, 微信启动缓慢或未安装微信, 确定]"));
		host.dialogButton("确定");
		// Confirming the tips finishes the page with code -1, reported as a failed payment.
		assertTrue(host.saw("[activity] finish GoldenActivity result 512 {code=-1}"));
		assertEquals("[toast] 支付失败，原因：支付失败", lastToast());
	}

	@Test
	public void onlyPagesOnThePayPageHostKeepTheBridge() throws Exception {
		AppHost.setData(data, "pay_mode", 2);
		login();
		pay();
		assertTrue(host.waitFor(() -> host.top() instanceof GoldenActivity));
		host.follow("http://shop.other.example/pay");
		assertEquals("http://shop.other.example/pay", host.loadedUrl());
		// On another host the android_js_golden_api bridge is gone; on the navigation URL it is
		// back.
		assertNull(host.bridge("android_js_golden_api"));
		host.follow(BackendServer.NAVIGATION_URL + "?back=1");
		assertNotNull(host.bridge("android_js_golden_api"));
	}

	@Test
	public void failedPackageCheckPaysDirectlyAndOrderWithoutIdOrFailedOrderFails() throws Exception {
		// A 500 reply from tcsdk means mode 2 is never reached: the payment falls back to the
		// recharge and GoldenActivity never appears.
		AppHost.setData(data, "pay_mode", 2, "fail_paths", new JSONArray().put("/rh_center/tcsdk"));
		login();
		pay();
		assertTrue(host.waitFor(() -> recharges() == 1));
		assertTrue(server.last("/rh_center/tcsdk").reply.startsWith("500"));
		assertFalse(host.saw("GoldenActivity"));
		assertEquals("[toast] 支付失败，原因：", lastToast());
		assertReported("2");

		// An order reply with an empty order_id ends in the failure toast before any recharge, so
		// the count stays at 1.
		AppHost.setData(data, "order_without_id", true);
		pay();
		assertTrue(host.waitFor(() -> "[toast] 支付失败，原因：".equals(lastToast())));
		assertEquals("", new JSONObject(server.last("/rh_api/get_order_id").reply).getJSONObject("data").getString("order_id"));
		assertEquals(1, recharges());

		AppHost.setData(data, "fail_paths", new JSONArray().put("/rh_center/tcsdk").put("/rh_api/get_order_id"));
		// The earlier failure toast has the same text, so a new failure is detected by count
		// rather than by lastToast.
		int failures = host.count("[toast] 支付失败，原因：");
		pay();
		assertTrue(host.waitFor(() -> host.count("[toast] 支付失败，原因：") > failures));
		// A 500 from the order request also fails the payment without a recharge.
		assertTrue(server.last("/rh_api/get_order_id").reply.startsWith("500"));
		assertEquals(1, recharges());
	}
}
