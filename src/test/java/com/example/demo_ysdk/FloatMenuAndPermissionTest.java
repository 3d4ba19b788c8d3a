/*
 * Drives MyActivity through AppHost to check two things: the floating icon with its
 * FloatMenuDialog, and the start when READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are denied. The
 * icon is followed through pause, resume and destroy, and each menu entry must open
 * GameTransferActivity with its own URL. The permission tests count /rh_center/strong_update
 * requests as the sign that the start went on. That count must stay flat while a permission dialog
 * or RequestPermissionActivity is open, and rise by one once the flow resumes, whether by grant,
 * cancel or back.
 */
package com.example.demo_ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mobi.zendanix.integrate.activity.view.GameTransferActivity;
import mobi.zendanix.integrate.activity.view.PermissionDeniedDialog;
import mobi.zendanix.integrate.activity.view.RequestPermissionActivity;
import mobi.zendanix.integrate.dialog.FloatMenuDialog;
import mobi.zendanix.integrate.util.IntentActions;

/** The float icon and menu after start, and the start without the runtime permissions granted. */
public class FloatMenuAndPermissionTest extends SdkTest {

	/**
	 * The order matters: the logged permission request is matched with these two in this order.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * Counts over the whole class-wide request log, so callers compare a before and after value
	 * rather than an absolute count.
	 */
	private int starts() {
		int n = 0;
		for (sdkbackend.BackendServer.Request r : server.requests()) {
			n += r.path.equals("/rh_center/strong_update") ? 1 : 0;
		}
		return n;
	}

	/**
	 * Newest dialog Robolectric has seen shown; with none shown yet the get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	private static Dialog latest() {
		return ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1);
	}

	@Test
	public void floatIconOpensMenuAndEachIconItsPage() {
		MyActivity main = host.startMain();
		assertTrue(host.saw("[dialog] FloatMenuDialog"));
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		// The float icon is taken as the content frame's last child, so a view added after it
		// would break these checks.
		View icon = content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.VISIBLE, icon.getVisibility());
		host.lifecycle("pause");
		assertEquals(View.GONE, icon.getVisibility());
		host.lifecycle("resume");
		assertEquals(View.VISIBLE, icon.getVisibility());
		// Closes the dialog open after start, so later menus are detected as the newest shown
		// dialog.
		host.dialogButton("关闭");

		String[] urls = { "http://passport.sdk.example/h5/user_center", "http://passport.sdk.example/h5/service",
				"http://passport.sdk.example/h5/logout" };
		String[] data = { "", "&floatbox=1", "" };
		for (int i = 0; i < 3; i++) {
			icon.performClick();
			// Pumped before latest() so the menu opened by the click is already among the shown
			// dialogs.
			host.pump();
			Dialog menu = latest();
			assertTrue(menu instanceof FloatMenuDialog && menu.isShowing());
			// The "#" + i form picks the menu's i-th entry by position, and choosing it must
			// dismiss the menu.
			host.dialogButton("#" + i);
			assertFalse(menu.isShowing());
			Intent page = host.top().getIntent();
			assertTrue(host.top() instanceof GameTransferActivity);
			assertEquals(IntentActions.getAction(1), page.getAction());
			assertEquals(urls[i], page.getStringExtra("url"));
			assertEquals(data[i], page.getStringExtra("data"));
			assertEquals(urls[i] + (data[i].isEmpty() ? "" : "?" + data[i]), host.loadedUrl());
			// Back must return to MyActivity, or the next loop's icon click would land on the
			// wrong screen.
			host.back();
			assertTrue(host.top() instanceof MyActivity);
		}
		// The third page, logout, is started with request code 911, apart from the 910 used by the
		// permission flow.
		assertTrue(host.saw("[activity] start GameTransferActivity for 911 {url=" + urls[2]));

		host.lifecycle("destroy");
		// Destroy detaches the icon from its parent, not just hides it.
		assertEquals(null, icon.getParent());
	}

	@Test
	public void startWithoutPermissionsAsksThenGoesOnWhenGranted() {
		// Denied for this test only; SdkTest.freshData grants both again before the next test.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
		int before = starts();
		host.startMain();
		assertTrue(host.saw("[dialog] PermissionRationaleDialog"));
		assertFalse(host.saw("[dialog] FloatMenuDialog"));
		// No strong_update request yet: the start is held behind the rationale dialog.
		assertEquals(before, starts());

		// Accepting the rationale opens RequestPermissionActivity, which asks for both permissions
		// with code 910.
		host.dialogButton("朕知道了");
		assertTrue(host.top() instanceof RequestPermissionActivity);
		assertTrue(host.saw("[permission] request [" + PERMISSIONS[0] + ", " + PERMISSIONS[1] + "] for 910"));
		host.grant();
		assertTrue(host.top() instanceof MyActivity);
		assertTrue(host.saw("[activity] finish RequestPermissionActivity"));
		assertTrue(host.saw("[dialog] FloatMenuDialog"));
		// Granting finishes the request activity and resumes the start: exactly one strong_update
		// and the float menu.
		assertEquals(before + 1, starts());
	}

	@Test
	public void deniedDialogGoesOnOrOpensSettings() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
		int before = starts();
		host.startMain();
		host.dialogButton("朕知道了");
		host.deny();
		assertTrue(latest() instanceof PermissionDeniedDialog);
		// The denied dialog still holds the start.
		assertEquals(before, starts());
		// cancel: the start goes on without the permissions
		host.dialogButton("取消");
		assertTrue(host.top() instanceof MyActivity);
		assertEquals(before + 1, starts());

		// the next creation asks again; this time the user allows them on the settings page
		host.lifecycle("recreate");
		// Recreate runs the check again because the permissions are still denied.
		host.dialogButton("朕知道了");
		host.deny();
		// Choosing settings opens this package's app-details page with code 910 and keeps
		// RequestPermissionActivity on top, and the start stays held until it returns.
		host.dialogButton("更改设置");
		assertTrue(host.saw("[activity] start system page android.settings.APPLICATION_DETAILS_SETTINGS package:"
				+ RuntimeEnvironment.getApplication().getPackageName() + " for 910"));
		assertTrue(host.top() instanceof RequestPermissionActivity);
		assertEquals(before + 1, starts());
		// grant changes the permissions on the settings page; back then returns and the start runs
		// a second time.
		host.grant();
		host.back();
		assertTrue(host.top() instanceof MyActivity);
		assertEquals(before + 2, starts());
	}

	@Test
	public void backOnEitherPermissionDialogGoesOnAsItsButtonsDo() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
		int before = starts();
		host.startMain();
		// Back on the rationale dialog proceeds as its confirm button does.
		host.dialogButton("#back");
		assertTrue(host.top() instanceof RequestPermissionActivity);
		host.deny();
		assertTrue(latest() instanceof PermissionDeniedDialog);
		// Back on the denied dialog acts as cancel: the request activity finishes and the start
		// goes on exactly once.
		host.dialogButton("#back");
		assertTrue(host.saw("[activity] finish RequestPermissionActivity"));
		assertTrue(host.top() instanceof MyActivity);
		assertEquals(before + 1, starts());
	}
}
