/*
 * Robolectric tests of an act's sign-in list as seen by the organisation. One tab lists members
 * already signed in, the other lists applications with a sign button, and signing an application
 * moves it into the signed list. Each test creates its own act on the test server and registers
 * users through EventApi. It hands the act id to the screens through static setters before
 * building, then waits for the list's background load.
 */
package com.activity.eventInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.SignInFixture;
import com.activity.gps.LocationOverlayDemo;
import com.example.risencn_gsq.R;
import com.norratec.EventApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AroundPPiminfoActivityTest {
	/**
	 * Set by open and read by the helpers; each test opens one screen.
	 */
	private ListView list;

	private AroundPPiminfoActivity open(String act) throws InterruptedException {
		SignInFixture.login("1", "admin", "1");
		// Both screens take the act id statically, so it must be set before setup reads it.
		AroundPPiminfoActivity.setActId(act);
		LocationOverlayDemo.setActId(act);
		AroundPPiminfoActivity screen = Robolectric.buildActivity(AroundPPiminfoActivity.class).setup().get();
		list = screen.findViewById(R.id.lv_Around);
		// The progress dialog closing marks the end of the first load.
		SignInFixture.waitFor(() -> !screen.pro.isShowing());
		return screen;
	}

	/** The names the list shows, once it shows them (it loads on a thread of its own). */
	private List<String> shows(String... names) throws InterruptedException {
		SignInFixture.waitFor(() -> names().equals(Arrays.asList(names)));
		return names();
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// A missing adapter counts as an empty list, so waiting tolerates the time before the
		// first load ends.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) row(i).findViewById(R.id.tv_UserName)).getText().toString());
		}
		return names;
	}

	private View row(int i) {
		// Each row is built fresh without a convertView, so it shows exactly what the adapter
		// would show now.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void tabsListSignedInAndApplicationsAndSigningAnApplicationMovesIt() throws InterruptedException {
		String act = SignInFixture.newAct("签到列表", "签到列表活动");
		EventApi.userRegister("1", "1", act, "2", "1"); // 张三 signed in by the organisation
		EventApi.userRegister("2", "3", act, "3", ""); // 李四 applies
		AroundPPiminfoActivity screen = open(act);
		assertEquals(Arrays.asList("张三"), shows("张三"));
		View signed = row(0);
		// A signed-in row hides its sign button.
		assertEquals(View.GONE, signed.findViewById(R.id.btn_qd).getVisibility());

		screen.findViewById(R.id.btn_weiqd).performClick();
		assertEquals(Arrays.asList("李四"), shows("李四"));
		// Passing the old signed row as convertView checks that a recycled row is reset: the
		// button's text and background must not keep the signed state.
		Button sign = list.getAdapter().getView(0, signed, list).findViewById(R.id.btn_qd); // the row recycled
		assertEquals("签到", sign.getText().toString());
		assertNotEquals(R.drawable.btn_gou, shadowOf(sign.getBackground()).getCreatedFromResId());
		sign.performClick();
		assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
		// Signing reloads the list on its own thread; waiting for both names shows that the
		// applicant moved into the signed tab, listed after the earlier sign-in.
		assertEquals(Arrays.asList("张三", "李四"), shows("张三", "李四"));
	}

	@Test
	public void actWithoutRegistrationsShowsEmptyText() throws InterruptedException {
		AroundPPiminfoActivity screen = open(SignInFixture.newAct("无人签到", "无人签到活动"));
		// With no registrations, the empty text replaces the list.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_kong).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}
}
