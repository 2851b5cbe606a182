/*
 * Builds the sign-in list screen for a new act after two members are registered to it and an admin
 * is logged in. It then checks the header count, the rows, and which screens the two buttons
 * start. The act id travels inside a Bundle stored under the extra "orgId". The manual sign-in
 * screen must receive that same Bundle back.
 */
package com.activity.wechatzing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.SignInFixture;
import com.activity.gps.LocationOverlayDemo;
import com.activity.turesign.MeTureSignActivity;
import com.example.risencn_gsq.R;
import com.norratec.EventApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatMainActivityTest {

	@Test
	public void listsWhoSignedInWithCountAndOpensManualSignInAndMap() {
		String act = SignInFixture.newAct("活动签到", "活动签到名单");
		EventApi.userRegister("1", "1", act, "2", "1");
		EventApi.userRegister("1", "1", act, "3", "1");
		SignInFixture.login("1", "admin", "1");
		Bundle bundle = new Bundle();
		bundle.putString("orgId", act);
		// The screen reads the act id from a Bundle extra, not a plain string extra, so the id
		// sits under the key "orgId" twice.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatMainActivity.class).putExtra("orgId", bundle);
		WeChatMainActivity screen = Robolectric.buildActivity(WeChatMainActivity.class, intent).setup().get();

		assertEquals("已签到2名", ((TextView) screen.findViewById(R.id.name)).getText().toString());
		ListView detail = screen.findViewById(R.id.detail);
		// One row per userRegister call above, which matches the "2" in the header text.
		assertEquals(2, detail.getAdapter().getCount());
		// Row index 1 is the second registration, and its number column must read "2".
		View row = detail.getAdapter().getView(1, null, detail);
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_numb)).getText().toString());
		assertEquals("李四", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("机关第二党支部", ((TextView) row.findViewById(R.id.tv_party)).getText().toString());

		screen.findViewById(R.id.handwork).performClick();
		// getNextStartedActivity removes the intent it returns, so the call after the gps click
		// sees only that click's intent.
		Intent manual = shadowOf(screen).getNextStartedActivity();
		assertEquals(MeTureSignActivity.class.getName(), manual.getComponent().getClassName());
		assertEquals(act, manual.getBundleExtra("orgId").getString("orgId"));
		screen.findViewById(R.id.gps).performClick();
		assertEquals(LocationOverlayDemo.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
