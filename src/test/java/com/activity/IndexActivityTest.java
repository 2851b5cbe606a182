/*
 * Robolectric tests of the home screen. Each test seeds the Setting preferences with an account,
 * builds IndexActivity, and checks the labels and pictures chosen by user type and the screen each
 * tile starts. The member tests rely on the seeded member data served by the test server, which is
 * started once before the class. The helpers click a view and pop the next started intent, so each
 * check consumes exactly one launch, in order.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.activity.creatwchat.QRCodeGenerateActivity;
import com.activity.eventInfo.EventInfoActivity;
import com.activity.eventInfo.HistoryEventActivity;
import com.activity.gps.LocationOverlayDemo;
import com.activity.party.MyQueryParty;
import com.activity.partyquiry.PartyQueryActivity;
import com.activity.partyquiry.PeoDetailActivity;
import com.activity.userinfo.IntegrationActivity;
import com.activity.wechatzing.MipcaActivityCapture;
import com.example.risencn_gsq.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	// seed.json
	static final String MEMBER = "330106198001011234", MEMBER_USERID = "2", MEMBER_REAL = "张三";
	static final String ORGAN = "admin";

	@BeforeClass
	public static void startServer() {
		// Runs once for the class; the member-detail tile asks this server for the member before
		// opening its screen.
		appserver.AppServer.startForTests();
	}

	/**
	 * Uses commit, not apply, so the account is written synchronously before setup() runs onCreate
	 * and reads it.
	 */
	private static IndexActivity home(String userId, String userType, String userName, String realName) {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE);
		sp.edit().putString("userId", userId).putString("userType", userType).putString("userName", userName)
				.putString("realName", realName).putString("passWord", "x").commit();
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int picture(Activity a, int id) {
		// Returns the drawable resource id the view's background was created from, so tests
		// compare resource ids rather than bitmaps.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Clicks, then expects exactly this screen as the next start; getNextStartedActivity removes
	 * the intent, so successive calls check successive launches.
	 */
	private static Intent opens(Activity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		return started(a, screen);
	}

	private static Intent started(Activity a, Class<?> screen) {
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), it.getComponent().getClassName());
		return it;
	}

	@Test
	public void memberSeesOwnTilesAndEachOpensItsScreen() {
		// userType 2 is the member case: the name label shows the real name, not the login name.
		IndexActivity a = home(MEMBER_USERID, "2", MEMBER, MEMBER_REAL);
		assertEquals(MEMBER_REAL, text(a, R.id.login_name));
		assertEquals("党员", text(a, R.id.login_party));
		assertEquals("我的信息", text(a, R.id.partypeople_query_info));
		assertEquals("我的二维码", text(a, R.id.chat_info));
		assertEquals(R.drawable.ioc_eventewm, picture(a, R.id.wchat_query_pic));
		assertEquals(R.drawable.news, picture(a, R.id.party_chat_pic));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.party_point).getVisibility());

		// The member tile passes the login name (the id number) in the detail bundle under
		// shenfen, while the party tile passes the userId itself.
		assertEquals(MEMBER, opens(a, R.id.partypeople_query, PeoDetailActivity.class).getBundleExtra("detail").getString("shenfen"));
		assertEquals(MEMBER_USERID, opens(a, R.id.party_query, MyQueryParty.class).getStringExtra("userId"));
		opens(a, R.id.wchat_query, QRCodeGenerateActivity.class);
		opens(a, R.id.point_query, IntegrationActivity.class);
		opens(a, R.id.party_chat, PartyInfoActivity.class);
		opens(a, R.id.about, AboutMySelf.class);
		// The sign tile opens a choice dialog rather than a screen, and each button is tried in a
		// fresh dialog; as asserted, the wchat button starts the map screen and the gps button
		// starts the scanner.
		a.findViewById(R.id.party_sign).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_button_wchat).performClick();
		started(a, LocationOverlayDemo.class);
		a.findViewById(R.id.party_sign).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_button_gps).performClick();
		started(a, MipcaActivityCapture.class);
	}

	@Test
	public void organisationSeesOwnTilesAndEachOpensItsScreen() {
		// userType 1 is the organisation case; with an empty real name, the label shows the login
		// name.
		IndexActivity a = home("1", "1", ORGAN, "");
		assertEquals(ORGAN, text(a, R.id.login_name));
		assertEquals("党组织", text(a, R.id.login_party));
		assertEquals("活动签到", text(a, R.id.chat_info));
		assertEquals("党建资讯", text(a, R.id.mypoint_info));
		assertEquals("组织积分", text(a, R.id.sign_info));
		assertEquals("关于我们", text(a, R.id.party_chat_info));
		assertEquals(R.drawable.ico_111, picture(a, R.id.wchat_query_pic));
		assertEquals(R.drawable.about, picture(a, R.id.party_chat_pic));
		// The about tile is hidden here; about is reached through the party_chat tile instead, as
		// asserted below.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.about).getVisibility());

		opens(a, R.id.partypeople_query, PartyQueryActivity.class);
		// the member query tile follows the account's type, not its userId
		opens(home("7", "1", ORGAN, ""), R.id.partypeople_query, PartyQueryActivity.class);
		opens(a, R.id.party_query, HistoryEventActivity.class);
		opens(a, R.id.wchat_query, EventInfoActivity.class);
		// The news tile sends num 1 inside its url bundle.
		assertEquals("1", opens(a, R.id.point_query, PartyInfoActivity.class).getBundleExtra("url").getString("num"));
		opens(a, R.id.party_sign, IntegrationActivity.class);
		opens(a, R.id.party_chat, AboutMySelf.class);
	}

	@Test
	public void memberTileToastsWhenNoMemberComesBack() {
		// the server finds no such member (as a timed-out reply also says): a toast, no crash
		IndexActivity a = home("9", "2", "330106000000000000", "");
		a.findViewById(R.id.partypeople_query).performClick();
		assertEquals("系统异常！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void signOutAsksThenForgetsNameAndPassword() {
		IndexActivity a = home("1", "1", ORGAN, "");
		// btn_Right is sign-out, which asks for confirmation before doing anything.
		a.findViewById(R.id.btn_Right).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers the button's click through a handler message, so the main looper
		// must be idled before the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences sp = a.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		// Sign-out removes the name and password but keeps the userId, then ends the process;
		// Robolectric records the kill instead of stopping the JVM.
		assertNull(sp.getString("userName", null));
		assertNull(sp.getString("passWord", null));
		assertEquals("1", sp.getString("userId", null));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
