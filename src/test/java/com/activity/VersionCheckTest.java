/*
 * Robolectric tests of the version check. Each test first sets the installed versionCode relative
 * to the server's version id, then opens the check screen, the login screen or the about screen,
 * and reads the latest alert dialog. One below the server's id must offer an update, and equal
 * must say the app is current. The update case goes on to download through the test server, then
 * checks the logs and that the file was removed.
 */
package com.activity;

import static com.activity.SignInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.activity.login.LoginActivity;
import com.example.risencn_gsq.R;
import com.norratec.AndroidUtils;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** UpdataVersion, at sign-in, as its own screen and from AboutMySelf. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	@BeforeClass
	public static void startServer() {
		appserver.AppServer.startForTests();
	}

	/** Installs versionCode = the server's version id + delta. */
	private static void installed(int delta) {
		Context c = RuntimeEnvironment.getApplication();
		AndroidUtils.getVerCode(c);
		// Worked example: if getVerCode() gives 5, installed(-1) writes versionCode 4, so the
		// server looks newer, while installed(0) writes 5.
		shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).versionCode = AndroidUtils.getVerCode() + delta;
	}

	private static String shown() {
		// String.valueOf turns a missing message into the text null, so the contains checks fail
		// as assertions.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}


	@Test
	public void higherServerIdOffersUpdateWhoseApkIsRefusedAndDeleted() throws Exception {
		installed(-1);
		Robolectric.buildActivity(UpdataVersion.class).setup();
		assertTrue(shown().contains("发现新版本"));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls until the error message replaces the offer, for up to the fixture's 15 s.
		waitFor(() -> shown().equals("软件下载过程中出现错误，请您稍候再试！"));
		// downloaded, then refused by the signer check, not a failed download
		String log = ShadowLog.getLogsForTag("Updater").toString();
		// Both Updater log lines must appear; if either is missing, the download or the install
		// step never ran.
		assertTrue(log.contains("finish download file") && log.contains("begin install file"));
		// The refused file must not stay behind on external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "/resen_gsq.apk").exists());
	}

	@Test
	public void sameServerIdSaysLatest() {
		installed(0);
		Robolectric.buildActivity(UpdataVersion.class).setup();
		assertTrue(shown().contains("已是最新版"));
	}

	@Test
	public void signInOffersUpdateInsteadOfSigningIn() {
		installed(-1);
		Robolectric.buildActivity(LoginActivity.class).setup();
		// the offer is the last dialog: no "正在登录" progress dialog followed it
		assertTrue(shown().contains("发现新版本"));
	}

	@Test
	public void aboutVersionTextOpensCheckScreenAndButtonChecksHere() {
		installed(-1);
		AboutMySelf a = Robolectric.buildActivity(AboutMySelf.class).setup().get();
		assertEquals("关于我们", ((TextView) a.findViewById(R.id.tv_Title)).getText().toString());
		// The version text opens the separate check screen, while the button runs the same check
		// inside the about screen.
		a.findViewById(R.id.tv_age).performClick();
		assertEquals(UpdataVersion.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_update).performClick();
		assertTrue(shown().contains("发现新版本"));
		// Changing the installed code between clicks shows that the button checks afresh each time
		// rather than reusing its first answer.
		installed(0);
		a.findViewById(R.id.btn_update).performClick();
		assertTrue(shown().contains("已是最新版"));
	}
}
