/*
 * Base for the Robolectric tests: each class gets one BackendServer on the file from
 * AppHost.dataFile(), stopped after the class. Before each test, freshData overwrites that file
 * with stubs/sdkbackend/backend-data.json and grants both runtime permissions. Data changed by
 * AppHost.setData, and permissions denied in one test, therefore do not carry into the next.
 */
package com.example.demo_ysdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import sdkbackend.BackendServer;

/** Runs each test against the backend stand-in, started before the app so applicationInit reaches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

	protected static File data;
	protected static BackendServer server;
	/**
	 * A new AppHost for each test instance, so no host state is shared between tests.
	 */
	protected final AppHost host = new AppHost(true);

	@BeforeClass
	public static void startServer() throws Exception {
		data = AppHost.dataFile();
		server = BackendServer.start(data);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void freshData() throws Exception {
		Files.copy(new File("stubs/sdkbackend/backend-data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
}
