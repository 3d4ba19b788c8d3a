package com.example.demo_ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.tmgp.mrqx.shsm.R;

import org.junit.Test;

public class AppStartTest extends SdkTest {

	@Test
	public void startShowsDemoButtonsAndReportsInit() {
		MyActivity activity = host.startMain();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_demo_zendanix_login).getVisibility());
		assertTrue(host.saw("[toast] 初始化成功"));
	}
}
