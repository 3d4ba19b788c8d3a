/*
 * Starts the app through its main entry and checks that EmptySplashActivity is started and
 * finished on the way. It then checks that MyActivity carries the splash's action, shows the demo
 * login button and produced the init toast.
 */
package com.example.demo_ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.tmgp.mrqx.shsm.R;

import org.junit.Test;

import mobi.zendanix.integrate.game.method.EmptySplashActivity;

public class AppStartTest extends SdkTest {

	@Test
	public void startGoesThroughSplashShowsDemoButtonsAndReportsInit() {
		MyActivity activity = host.startMain();
		assertTrue(host.saw("[activity] start EmptySplashActivity"));
		assertTrue(host.saw("[activity] finish EmptySplashActivity"));
		assertTrue(EmptySplashActivity.mActivity instanceof EmptySplashActivity);
		assertEquals("com.zendanix.channel.splash.MAIN", activity.getIntent().getAction());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_demo_zendanix_login).getVisibility());
		assertTrue(host.saw("[toast] 初始化成功"));
	}
}
