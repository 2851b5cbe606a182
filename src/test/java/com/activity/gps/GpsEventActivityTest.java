/*
 * Tests the nearby-events list that the map's right button opens for a signed-in member. Seeding,
 * login, GPS fixes and the reset of shared statics are borrowed from LocationOverlayDemoTest. The
 * map hands its found events to GpsEventActivity through a static list, and the list screen reads
 * and clears that list. Rows are read from laid-out children, so assertions only cover rows on
 * screen.
 */
package com.activity.gps;

import static com.activity.gps.LocationOverlayDemoTest.LONG_NAME;
import static com.activity.gps.LocationOverlayDemoTest.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.risencn_gsq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GpsEventActivityTest {

	@Before
	public void setUp() {
		AppServer.startForTests();
		// Resets before each test as well as after, so statics left by any earlier test class do
		// not leak in.
		reset();
	}

	@After
	public void reset() {
		new LocationOverlayDemoTest().reset();
	}

	/**
	 * getChildAt reads a laid-out child, so the row must be on screen; it returns null otherwise.
	 */
	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void nearbyListFromMapAppliesAndShowsTappedEventAlone() {
		// Both acts open near the fix about to be set, 0.01 degrees of longitude apart, so the map
		// finds both.
		LocationOverlayDemoTest.openAct(LONG_NAME, 114.40, 36.90);
		LocationOverlayDemoTest.openAct("主题党日", 114.41, 36.90);
		LocationOverlayDemoTest.logIn("4", "2");
		LocationOverlayDemo map = LocationOverlayDemoTest.mapAt(114.40, 36.90);
		map.findViewById(R.id.btn_Right).performClick();
		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(GpsEventActivity.class.getName(), next.getComponent().getClassName());
		// The map fills the static list before starting the next screen, which is why its size can
		// be checked before the list is built.
		assertEquals(2, GpsEventActivity.getEventList().size());

		GpsEventActivity events = Robolectric.buildActivity(GpsEventActivity.class, next).setup().get();
		ListView list = (ListView) events.findViewById(R.id.lv_GpsEvent);
		assertEquals(TODAY, rowText(list, 0, R.id.tv_HisrotyDate));
		// List titles are cut to 10 characters plus "...".
		assertEquals(LONG_NAME.substring(0, 10) + "...", rowText(list, 0, R.id.tv_HisrotyTitle));
		assertEquals("未签到", rowText(list, 0, R.id.tv_EventState));

		list.getChildAt(0).findViewById(R.id.tv_EventState).performClick();
		assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
		// The toast appears at once. Idling lets the row rebind with its new state.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已申请", rowText(list, 0, R.id.tv_EventState));

		// Tapping a row reopens the map showing only that event, as the single marker below
		// confirms.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(LocationOverlayDemo.class.getName(),
				shadowOf(events).getNextStartedActivity().getComponent().getClassName());
		LocationOverlayDemo one = LocationOverlayDemoTest.open();
		assertEquals(1, LocationOverlayDemoTest.markers(one).size());
		assertEquals("主题党日", LocationOverlayDemoTest.markers(one).getItem(0).getTitle());
		one.findViewById(R.id.btn_Back).performClick();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Returning from the map leaves the static list holding both events, with the long name
		// stored uncut.
		assertEquals(LONG_NAME, GpsEventActivity.getEventList().get(0).getName());

		events.findViewById(R.id.btn_Back).performClick();
		// Back clears the static list before finishing.
		assertNull(GpsEventActivity.getEventList());
		assertTrue(events.isFinishing());
	}

	@Test
	public void noEventsShowsEmptyText() {
		LocationOverlayDemoTest.logIn("4", "2");
		GpsEventActivity events = Robolectric.buildActivity(GpsEventActivity.class).setup().get();
		assertEquals(View.VISIBLE, events.findViewById(R.id.tv_kong).getVisibility());
		assertEquals(View.GONE, events.findViewById(R.id.lv_GpsEvent).getVisibility());
	}
}
