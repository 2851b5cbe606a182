/*
 * Opens PeoDetailActivity the way a signed-in member does, through the 我的信息 tile on IndexActivity.
 * It checks the labels the screen builds from the member record: sex and party state as words, age
 * computed against today's year, and a fallback text when no identity is set. It also checks that
 * the points button passes userId and organName on to IntegrationActivity.
 */
package com.activity.partyquiry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.activity.IndexActivity;
import com.activity.SignInFixture;
import com.activity.userinfo.IntegrationActivity;
import com.example.risencn_gsq.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeoDetailActivityTest {

	/** A member signed in with its ID number taps 我的信息 on the home screen. */
	private static PeoDetailActivity ownInfo(String userId, String idNumber) {
		// The third argument is the user type; "2" is the member type used throughout these tests.
		SignInFixture.login(userId, idNumber, "2");
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		home.findViewById(R.id.partypeople_query).performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		assertEquals(PeoDetailActivity.class.getName(), it.getComponent().getClassName());
		// The tile's own intent is used, so the screen sees exactly the extras the home screen
		// sets.
		return Robolectric.buildActivity(PeoDetailActivity.class, it).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void memberSeesOwnInfoAndOpensOwnPoints() {
		PeoDetailActivity a = ownInfo("3", "330106198502022345");
		assertEquals("李四", text(a, R.id.tv_UserName));
		assertEquals("女", text(a, R.id.tv_sex));
		// The expected age is the current year minus 1985, so it moves with the clock; month and
		// day play no part.
		assertEquals(String.valueOf(LocalDate.now().getYear() - 1985), text(a, R.id.tv_age));
		assertEquals("2010-06-15", text(a, R.id.tv_time));
		assertEquals("机关第二党支部", text(a, R.id.tv_party));
		assertEquals("入党积极分子", text(a, R.id.tv_state));
		assertEquals("330106198502022345", text(a, R.id.tv_identitycard));
		assertEquals("流动党员", text(a, R.id.tv_identity));

		a.findViewById(R.id.btn_Integration).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(IntegrationActivity.class.getName(), it.getComponent().getClassName());
		// Both values arrive in the "detail" Bundle, the same shape IntegrationActivityTest builds
		// by hand.
		assertEquals("3", it.getBundleExtra("detail").getString("userId"));
		assertEquals("机关第二党支部", it.getBundleExtra("detail").getString("organName"));
	}

	@Test
	public void otherSexStateAndEmptyIdentityShowTheirLabels() {
		// A second member covers the other branch of each label, including the text shown for an
		// empty identity.
		PeoDetailActivity a = ownInfo("2", "330106198001011234");
		assertEquals("男", text(a, R.id.tv_sex));
		assertEquals("新申请入党", text(a, R.id.tv_state));
		assertEquals("暂时没有该党员身份!", text(a, R.id.tv_identity));
	}
}
