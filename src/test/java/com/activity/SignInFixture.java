/*
 * Shared setup for the sign-in tests. A static block starts the test server when the class is
 * first used, login writes the account into the app's preferences, and newAct creates a fresh act
 * through the server API. waitFor polls while draining the main looper. Tests call login before
 * building a screen, because screens read the account during setup.
 */
package com.activity;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.model.EventInfoModel;
import com.norratec.EventApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the sign-in tests share: the logged-in account, an act of their own and waiting for the
 * app's threads.
 */
public final class SignInFixture {
	static {
		// Runs once per JVM, when any member of the fixture is first touched, so every test that
		// uses it has the server.
		appserver.AppServer.startForTests();
	}

	/** Logs in the way the app keeps it: CommActivity's preferences. */
	public static void login(String userId, String userName, String userType) {
		RuntimeEnvironment.getApplication().getSharedPreferences(CommActivity.SETTING, Context.MODE_PRIVATE).edit()
				.putString("userId", userId).putString("userName", userName).putString("userType", userType).commit();
	}

	/** The scan screen then loads no beep (Robolectric's player would want the sound registered). */
	public static void silentPhone() {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	public static String today() {
		// Gives the local date in the default time zone, in the same format that newAct stores as
		// the start time.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The organisation (userId 1) publishes an act dated today, so no sign-in counts as late. */
	public static String newAct(String name, String des) {
		EventInfoModel act = new EventInfoModel();
		act.setUserId("1");
		act.setName(name);
		act.setPlace("区委党校");
		act.setDes(des);
		act.setStartTime(today());
		act.setSiteX("120.16");
		act.setSiteY("30.28");
		act.setActType("3,");
		act.setOrganId("1");
		act.setActOrgId("1");
		// Returns the server's answer for the new act, which callers use as the act id.
		return EventApi.AddEventInfo(act);
	}

	/** Runs the main looper, where the app's threads post their results, until done (at most 15 s). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 750 rounds of 20 ms make 15,000 ms at most; sleeping gives the background thread time to
		// finish, and idling delivers what it posted.
		for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One last idle and check, so a condition that never held fails the test instead of
		// returning silently.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}
}
