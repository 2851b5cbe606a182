/*
 * Drives InactivityTimer on Robolectric's paused main looper, where idleFor moves the fake clock
 * forward and runs whatever becomes due. One test checks that the scan screen finishes at exactly
 * 300 seconds without a scan. The other checks that onActivity restarts the countdown and that
 * shutdown cancels it.
 */
package com.activity.wechatzing.decoding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.activity.SignInFixture;
import com.activity.wechatzing.MipcaActivityCapture;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InactivityTimerTest {
	private final ShadowLooper main = shadowOf(Looper.getMainLooper());

	@Test
	public void scanScreenClosesAfterFiveMinutesWithoutScan() {
		SignInFixture.silentPhone();
		SignInFixture.login("1", "admin", "1");
		MipcaActivityCapture screen = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		// 299 seconds is one second short of five minutes, so the screen must still be open; the
		// next second crosses the limit.
		main.idleFor(Duration.ofSeconds(299));
		assertFalse(screen.isFinishing());
		main.idleFor(Duration.ofSeconds(1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void activityRestartsTheSpellAndShutdownStopsIt() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		InactivityTimer timer = new InactivityTimer(screen);
		main.idleFor(Duration.ofMinutes(4));
		timer.onActivity();
		// Eight minutes have passed in all, but only four since onActivity restarted the
		// countdown.
		main.idleFor(Duration.ofMinutes(4));
		assertFalse(screen.isFinishing());
		timer.shutdown();
		main.idleFor(Duration.ofMinutes(10));
		assertFalse(screen.isFinishing());
	}
}
