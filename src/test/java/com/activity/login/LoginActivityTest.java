/*
 * Tests sign-in against the seeded accounts on the local server. LoginActivity tries a saved
 * account by itself at start, so signIn waits for that first attempt's dialog to close before
 * typing and clicking. A good pair saves the user, MD5 password and type to the "Setting"
 * preferences and opens IndexActivity. Failures toast or show a dialog without starting anything.
 * The hisUserInfo set of "name,md5" strings feeds the suggestion list under the name field.
 */
package com.activity.login;

import static com.activity.SignInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.IndexActivity;
import com.example.risencn_gsq.R;
import com.norratec.AndroidUtils;
import com.util.Md5PwdEncoder;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	// seed.json
	static final String MEMBER = "330106198001011234", MEMBER_PW = "123456";
	/**
	 * The organisation account from the same seed data.
	 */
	static final String ORGAN = "admin", ORGAN_PW = "123456";
	/**
	 * A seeded account the server answers as frozen.
	 */
	static final String FROZEN = "330106199003033456", FROZEN_PW = "123456";

	SharedPreferences sp;

	@BeforeClass
	public static void startServer() {
		appserver.AppServer.startForTests();
	}

	@Before
	public void installedIsServerVersion() {
		// no update offered at start (UpdataVersion offers one only for a higher server id)
		Context c = RuntimeEnvironment.getApplication();
		// Sets the installed versionCode to the value the no-argument getVerCode returns, after
		// the Context-taking call has run.
		AndroidUtils.getVerCode(c);
		shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).versionCode = AndroidUtils.getVerCode();
		sp = c.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}


	/**
	 * Returns "" for dialogs that are not AlertDialogs, such as a progress dialog, so a startsWith
	 * check simply keeps waiting.
	 */
	static String message(Dialog d) {
		return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : "";
	}

	private LoginActivity signIn(String name, String pw) throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the start's own sign-in is done
		((EditText) a.findViewById(R.id.edt_UserName)).setText(name);
		((EditText) a.findViewById(R.id.edt_PassWord)).setText(pw);
		a.findViewById(R.id.btn_Login).performClick();
		return a;
	}

	@Test
	public void goodPairSendsMd5SavesUserAndOpensHome() throws Exception {
		final LoginActivity a = signIn(MEMBER, MEMBER_PW);
		// peek leaves the intent in place, so the next line can still take it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(IndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MEMBER, sp.getString("userName", null));
		// The stored password is the MD5 from Md5PwdEncoder, never the typed text.
		assertEquals(Md5PwdEncoder.encodePassword(MEMBER_PW), sp.getString("passWord", null));
		assertEquals("2", sp.getString("userType", null));
		// the suggestion list keeps the MD5 the app signs in with, never the password itself
		assertEquals(new HashSet<String>(Arrays.asList(MEMBER + "," + Md5PwdEncoder.encodePassword(MEMBER_PW))), sp.getStringSet("hisUserInfo", null));
	}

	@Test
	public void emptyNameOrPasswordToastsAndSendsNothing() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Kept so the test can prove no new progress dialog appeared, meaning no request was sent.
		Dialog before = ShadowDialog.getLatestDialog();
		a.findViewById(R.id.btn_Login).performClick();
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edt_UserName)).setText(MEMBER);
		a.findViewById(R.id.btn_Login).performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		// assertSame is an identity check: any new dialog, such as a progress dialog for a
		// request, would fail it.
		assertSame(before, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(sp.getString("userName", null));
	}

	@Test
	public void wrongPairToastsAndOpensNothing() throws Exception {
		final LoginActivity a = signIn(MEMBER, MEMBER_PW + "x");
		waitFor(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void frozenAccountGetsFrozenDialog() throws Exception {
		final LoginActivity a = signIn(FROZEN, FROZEN_PW);
		waitFor(() -> message(ShadowDialog.getLatestDialog()).startsWith("该帐号已冻结"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void savedAccountSignsInByItselfAtStart() throws Exception {
		// A saved name with its MD5 password makes the activity sign in and finish without input.
		sp.edit().putString("userName", ORGAN).putString("passWord", Md5PwdEncoder.encodePassword(ORGAN_PW)).commit();
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> a.isFinishing());
		assertEquals(IndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void typingListsRememberedAccountsAndTapFillsBothFieldsAndSignsIn() throws Exception {
		String pw = Md5PwdEncoder.encodePassword(MEMBER_PW);
		// Entries are stored as "name,md5". Both seeded accounts are remembered here.
		sp.edit().putStringSet("hisUserInfo", new HashSet<String>(Arrays.asList(MEMBER + "," + pw, ORGAN + "," + Md5PwdEncoder.encodePassword(ORGAN_PW)))).commit();
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		EditText name = (EditText) a.findViewById(R.id.edt_UserName);
		// The four-digit prefix matches only the member's id, not "admin", so one suggestion is
		// listed.
		name.setText(MEMBER.substring(0, 4));
		ListView lv = (ListView) a.findViewById(R.id.lv_dail);
		assertEquals(1, lv.getAdapter().getCount());
		TextView row = (TextView) lv.getAdapter().getView(0, null, lv);
		assertEquals(MEMBER, row.getText().toString());
		lv.performItemClick(row, 0, 0);
		assertEquals(MEMBER, name.getText().toString());
		assertEquals(pw, ((EditText) a.findViewById(R.id.edt_PassWord)).getText().toString());
		// Picking a suggestion empties the list.
		assertEquals(0, lv.getAdapter().getCount());
		a.findViewById(R.id.btn_Login).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// Signing in with a filled-in MD5 saves that MD5 unchanged rather than hashing it again.
		assertEquals(pw, sp.getString("passWord", null));
	}

	@Test
	public void codeShowsContactDialog() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.btn_code).performClick();
		// The contact dialog's message carries the phone line shown on the login screen.
		assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains("联系电话：0571-55500000"));
	}
}
