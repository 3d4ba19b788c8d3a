package com.example.demo_ysdk;

import android.app.Application;

import mobi.zendanix.integrate.game.method.GameMethod;

public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The SDK instance is created and configured here, before MyActivity uses it.
		GameMethod.getInstance(this).applicationInit(this);
	}
}
