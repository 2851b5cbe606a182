/*
 * Exercises the history-of-events screen against the local test server, signing in as the
 * organisation account and seeding acts through EventApi before HistoryEventActivity opens. Every
 * test waits for the activity's pro dialog to close, so the first page load is finished before any
 * view is touched. query opens the search header, types a name, searches and waits again. Seeded
 * names end in System.nanoTime, so acts from other tests or earlier runs on the same server never
 * match. Row text is read by binding adapter views directly, so rows need not be laid out.
 */
package com.activity.eventInfo;

import static com.activity.SignInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.EventInfoModel;
import com.model.EventTypeModel;
import com.norratec.EventApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HistoryEventActivityTest {
	/**
	 * Computed once at class load in the yyyy-MM-dd form. The one act dated today is the only row
	 * expected to show the plain sign-in state.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Signs in the organisation account (userId 1) and starts the replacement server. */
	static void signIn() {
		// The server starts before the preferences are written, so the activity's first fetch has
		// an answer. The ids written here match the userId and organId that addAct gives every
		// seeded act.
		appserver.AppServer.startForTests();
		RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0).edit().putString("userId", "1")
				.putString("userType", "1").putString("organId", "1").putString("organName", "区委组织部").commit();
	}


	/**
	 * Creates an act directly through the API. types is a comma-terminated list of act-type ids,
	 * or empty for none. Coordinates are fixed at 0, so these acts sit apart from the map tests'
	 * points.
	 */
	static String addAct(String name, String date, String types) {
		EventInfoModel m = new EventInfoModel();
		m.setUserId("1");
		m.setName(name);
		m.setPlace("会议室");
		m.setDes("学习");
		m.setStartTime(date);
		m.setSiteX("0");
		m.setSiteY("0");
		m.setActType(types);
		m.setOrganId("1");
		m.setActOrgId("1");
		return EventApi.AddEventInfo(m);
	}

	/**
	 * Binds a fresh view for the position with no recycled view. This reads rows that are outside
	 * the laid-out part of the list too.
	 */
	static TextView rowView(ListView lv, int position, int id) {
		return (TextView) lv.getAdapter().getView(position, null, lv).findViewById(id);
	}

	HistoryEventActivity act;

	@Before
	public void open() throws InterruptedException {
		signIn();
		act = Robolectric.buildActivity(HistoryEventActivity.class).setup().get();
		// pro is the activity's progress dialog. It closes once the initial load returns.
		waitFor(() -> !act.pro.isShowing());
	}

	/**
	 * Both asserts check that the header toggles: it is shown before typing and hidden again after
	 * the result arrives.
	 */
	void query(String name) throws InterruptedException {
		act.findViewById(R.id.btn_Right).performClick();
		assertEquals(View.VISIBLE, act.findViewById(R.id.layout_headsearch).getVisibility());
		((EditText) act.findViewById(R.id.edt_EventName)).setText(name);
		act.findViewById(R.id.btn_Quriy).performClick();
		waitFor(() -> !act.pro.isShowing());
		assertEquals(View.GONE, act.findViewById(R.id.layout_headsearch).getVisibility());
	}

	@Test
	public void filtersByNamePagesOnScrollAndMarksToday() throws InterruptedException {
		String tag = "分页" + System.nanoTime();
		addAct(tag + "今天", TODAY, "");
		// Ten past-dated acts plus today's make 11 matches. i % 9 + 1 cycles the day from 1 to 9,
		// so i = 9 gives day 01 again; the days only need to be valid and in the past.
		for (int i = 0; i < 10; i++) {
			addAct(tag + i, "2020-01-0" + (i % 9 + 1), "");
		}
		query(tag);
		ListView lv = (ListView) act.findViewById(R.id.lv_History);
		// The first page holds 10 rows, while the header already reports the full total of 11.
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("活动名称(共有11项)", ((TextView) act.findViewById(R.id.partyname)).getText().toString());

		// The listener is read from the ListView's own field by reflection, so the test can fire
		// scroll callbacks without real touch scrolling.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
		// First visible 0, 10 visible, 10 in total means the last row is on screen. The next idle
		// state then asks for the following page.
		scroll.onScroll(lv, 0, 10, 10);
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // a second fling asks for nothing
		Thread.sleep(1000); // the page arrives meanwhile, but only the UI thread changes the rows shown
		assertEquals(10, lv.getAdapter().getCount());
		// layout_locading, the footer spinner, goes back to GONE once the fetched page is appended
		// on the UI thread.
		waitFor(() -> act.findViewById(R.id.layout_locading).getVisibility() == View.GONE);
		assertEquals(11, lv.getAdapter().getCount());
		for (int i = 0; i < 11; i++) {
			String title = rowView(lv, i, R.id.tv_HisrotyTitle).getText().toString();
			String state = rowView(lv, i, R.id.tv_EventState).getText().toString();
			// The title serves as the failure message. Only the act dated TODAY shows "签到"; every
			// past act shows "补签".
			assertEquals(title, title.endsWith("今天") ? "签到" : "补签", state);
		}
	}

	@Test
	public void noMatchShowsEmptyText() throws InterruptedException {
		// The nanoTime suffix guarantees no act matches, so the empty state is reached through a
		// real search.
		query("没有这个活动" + System.nanoTime());
		assertEquals(View.VISIBLE, act.findViewById(R.id.tv_kong).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.lv_History).getVisibility());
		assertEquals("活动名称(共有0项)", ((TextView) act.findViewById(R.id.partyname)).getText().toString());
	}

	/**
	 * Clicking the field opens the picker, and the first idle lets the dialog show. The month is
	 * zero-based as in DatePickerDialog, so 4 means May. The second idle runs the positive
	 * button's callback, which writes the field.
	 */
	void pickDate(int id, int year, int month, int day) {
		act.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void filtersByPickedTypeAndDateRange() throws InterruptedException {
		// Act types come from the server, so the test needs at least two of them.
		List<EventTypeModel> types = EventApi.getList("1");
		String t1 = types.get(0).getActTypeId(), t2 = types.get(1).getActTypeId();
		String tag = "筛选" + System.nanoTime();
		// Only 甲 matches both the picked type and the range: 乙 has the other type, and 丙 falls in
		// July, outside the range.
		addAct(tag + "甲", "2021-05-10", t1 + ",");
		addAct(tag + "乙", "2021-05-10", t2 + ",");
		addAct(tag + "丙", "2021-07-01", t1 + ",");

		act.findViewById(R.id.layout_EventType).performClick();
		Intent pick = shadowOf(act).getNextStartedActivity();
		// The type picker reuses OrganActivity, told which list to show by typeNo "10".
		assertEquals("10", pick.getBundleExtra("typeNo").getString("typeNo"));
		OrganActivity organ = Robolectric.buildActivity(OrganActivity.class, pick).setup().get();
		ListView types1 = (ListView) organ.findViewById(R.id.lv_Organ);
		// Waits until the picker has listed every type from the server before checking the first
		// one.
		waitFor(() -> types1.getAdapter() != null && types1.getAdapter().getCount() == types.size());
		types1.getAdapter().getView(0, null, types1).findViewById(R.id.cb_Organ).performClick();
		organ.findViewById(R.id.btn_selected).performClick();
		// Confirming in the picker writes the first type's name plus "(1)" into the history
		// screen's label directly; no activity result is delivered here.
		assertEquals(types.get(0).getActTypeName() + "(1)", ((TextView) act.findViewById(R.id.tv_EventType)).getText().toString());

		// Picking month 4, day 1 gives 2021-05-01, and month 5, day 30 gives 2021-06-30, which
		// brackets 2021-05-10.
		pickDate(R.id.edit_EventDate1, 2021, 4, 1);
		pickDate(R.id.edit_EventDate2, 2021, 5, 30);
		assertEquals("2021-05-01", ((TextView) act.findViewById(R.id.edit_EventDate1)).getText().toString());
		query(tag);
		ListView lv = (ListView) act.findViewById(R.id.lv_History);
		assertEquals(1, lv.getAdapter().getCount());
		// Each row title starts with its 1-based number and a full-width space.
		assertEquals("1　" + tag + "甲", rowView(lv, 0, R.id.tv_HisrotyTitle).getText().toString());
	}
}
