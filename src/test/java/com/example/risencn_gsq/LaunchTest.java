/*
 * Checks that the manifest makes DemoApplication the application and LoginActivity the launcher
 * activity. It also checks that the login screen inflates its list, its user name and password
 * fields and its three buttons.
 */
package com.example.risencn_gsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.activity.gps.DemoApplication;
import com.activity.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@BeforeClass
	public static void server() {
		// startForTests reuses a server already running in this JVM, so test classes that each
		// call it share one instance.
		AppServer.startForTests();
	}

	@Test
	public void manifestStartsLoginActivityInDemoApplication() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof DemoApplication);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		// Building with the launch intent starts the activity the way the launcher would.
		Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		for (int id : new int[] { R.id.lv_dail, R.id.edt_UserName, R.id.edt_PassWord, R.id.btn_Login,
				R.id.btn_casual, R.id.btn_code }) {
			assertNotNull(login.findViewById(id));
		}
	}
}
