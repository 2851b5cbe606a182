/*
 * Tests the points screen IntegrationActivity. With no detail extra it shows the signed-in user's
 * own records under the organName kept in the settings; with a detail Bundle it shows that
 * member's records. Rows come in pages of ten. Reaching the list end while idle starts loading the
 * next page on a worker thread and shows a loading row until the page arrives. The loading helper
 * detects such a worker by looking for a live thread whose class is nested in IntegrationActivity.
 */
package com.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.CommActivity;
import com.activity.SignInFixture;
import com.example.risencn_gsq.R;
import com.norratec.EventApi;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntegrationActivityTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches the whole window through its decor view.
		return text(a.getWindow().getDecorView(), id);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_Integration);
	}

	/** Whether a page load of the points screen is still running. */
	private static boolean loading() {
		// Only Thread subclasses declared inside IntegrationActivity have it as their enclosing
		// class; a plain Thread running a Runnable would not be seen here.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getEnclosingClass() == IntegrationActivity.class);
	}

	/** Opens the points screen and waits until its first page has come. */
	private static IntegrationActivity open(Intent it) throws Exception {
		IntegrationActivity a = Robolectric.buildActivity(IntegrationActivity.class, it).setup().get();
		// The wait ends when either the first page lands in the list or the empty text appears.
		SignInFixture.waitFor(() -> list(a).getCount() > 0 || a.findViewById(R.id.tv_kong).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void ownPointsShowOrganTotalAndOneRowPerRecord() throws Exception {
		SignInFixture.login("2", "330106198001011234", "2");
		// With no detail Bundle the organ name is expected from these settings, so it is written
		// before the screen opens.
		RuntimeEnvironment.getApplication().getSharedPreferences(CommActivity.SETTING, 0).edit().putString("organName", "机关第一党支部").commit();
		IntegrationActivity a = open(new Intent());
		assertEquals("当前组织：", text(a, R.id.tv_OrganTitle));
		assertEquals("机关第一党支部", text(a, R.id.tv_UserOrganName));
		int n = list(a).getCount();
		// Each seeded record is worth 2 points, so the total reads as twice the row count; for
		// example, 3 rows give "6，共有3项".
		assertEquals(2 * n + "，共有" + n + "项", text(a, R.id.tv_UserIntegToal));
		// seed: member 2 was signed in to 社区志愿服务 on 2024-07-01, worth 2 points
		boolean seen = false;
		for (int i = 0; i < n; i++) {
			View row = list(a).getAdapter().getView(i, null, list(a));
			// The flag accumulates across rows, so the seeded record may sit at any position.
			seen |= text(row, R.id.tv_UserOrganName).equals("社区志愿服务") && text(row, R.id.tv_Time).equals("2024-07-01")
					&& text(row, R.id.tv_UserIntegToal).equals("2");
		}
		assertTrue(seen);
	}

	@Test
	public void memberHandedInLoadsNextPageAtListEnd() throws Exception {
		SignInFixture.login("1", "admin", "1");
		// Eleven registrations for user "4" on new acts make sure there are more records than one
		// page of ten holds.
		for (int i = 0; i < 11; i++) {
			assertTrue(EventApi.userRegister("1", "1", SignInFixture.newAct("积分活动" + i, "签到得分"), "4", "1"));
		}
		Bundle b = new Bundle();
		b.putString("userId", "4");
		b.putString("organName", "和睦社区党支部");
		IntegrationActivity a = open(new Intent().putExtra("detail", b));
		assertEquals("和睦社区党支部", text(a, R.id.tv_UserOrganName));
		assertEquals(10, list(a).getCount());

		// Brings the last loaded row into view, then lets the list lay out so the scroll listener
		// finds the end reached.
		list(a).setSelection(9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// No real fling happens here, so the listener is called by hand.
		AbsListView.OnScrollListener scroll = shadowOf(list(a)).getOnScrollListener();
		scroll.onScrollStateChanged(list(a), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// a second fling to the bottom before the page has come loads it no second time
		scroll.onScrollStateChanged(list(a), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The loading row is visible as soon as the load starts, before the page arrives.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_locading).getVisibility());
		// Waits up to 750 × 20 ms, about 15 s, for the worker to end, without running the main
		// looper.
		for (int i = 0; i < 750 && loading(); i++) {
			Thread.sleep(20);
		}
		// the page is on its way to the UI thread; until that runs, the adapter keeps its rows
		assertEquals(10, list(a).getAdapter().getCount());
		SignInFixture.waitFor(() -> !loading());
		// getSum gives the total reported for the member as a String; two pages of ten give
		// min(20, total) rows, so 13 records give 13 rows and 25 give 20.
		int total = Integer.parseInt(CommActivity.getSum());
		assertEquals(Math.min(20, total), list(a).getCount());
		assertEquals(View.GONE, a.findViewById(R.id.layout_locading).getVisibility());
	}

	@Test
	public void noRecordsShowEmptyText() throws Exception {
		// the organisation account signs in to no act itself
		SignInFixture.login("1", "admin", "1");
		IntegrationActivity a = open(new Intent());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_kong).getVisibility());
		assertEquals(View.GONE, list(a).getVisibility());
	}
}
