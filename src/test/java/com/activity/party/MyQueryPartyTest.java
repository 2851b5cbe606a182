/*
 * Checks the registrations screen MyQueryParty in two ways. Reached from a signed-in member's home
 * tile, it lists each registration as a numbered row with name and date, and its header shows the
 * row count. Opened directly with userId "1", it shows an empty text in place of the list. The
 * open helper treats the dismissal of the latest dialog as the sign that the answer has been
 * shown.
 */
package com.activity.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.IndexActivity;
import com.activity.SignInFixture;
import com.example.risencn_gsq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyQueryPartyTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the events screen with this intent and waits until the answer has been shown. */
	private static MyQueryParty open(Intent it) throws Exception {
		MyQueryParty a = Robolectric.buildActivity(MyQueryParty.class, it).setup().get();
		// The latest dialog is the one the screen shows while loading; once it is dismissed, the
		// list or the empty text is in place.
		SignInFixture.waitFor(() -> shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
		return a;
	}

	@Test
	public void memberTileListsOwnRegistrations() throws Exception {
		SignInFixture.login("2", "330106198001011234", "2");
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// The intent that the tile starts is reused to build the screen, so the screen receives
		// exactly the extras the home screen adds.
		home.findViewById(R.id.party_query).performClick();
		MyQueryParty a = open(shadowOf(home).getNextStartedActivity());
		ListView lv = (ListView) a.findViewById(R.id.myparty);
		int n = lv.getAdapter().getCount();
		// The header embeds the adapter count; for example, 2 rows give "活动名称(共有2项)".
		assertEquals("活动名称(共有" + n + "项)", ((TextView) a.findViewById(R.id.partyname)).getText().toString());
		// seed: member 2 signed in to 社区志愿服务 (2024-07-01) and 组织生活会 (2024-05-20)
		String rows = "";
		for (int i = 0; i < n; i++) {
			// Rows are built straight from the adapter, so rows that are off screen are checked
			// too; each one is flattened to "number name date;".
			View row = lv.getAdapter().getView(i, null, lv);
			rows += text(row, R.id.tv_ActNo) + " " + text(row, R.id.partyname) + " " + text(row, R.id.tv_ActTime) + ";";
		}
		// startsWith allows further rows after the two seeded ones, and the message shows the
		// whole joined string if the check fails.
		assertTrue(rows, rows.startsWith("1 社区志愿服务 2024-07-01;2 组织生活会 2024-05-20;"));
		assertEquals(View.GONE, a.findViewById(R.id.tv_kong).getVisibility());
	}

	@Test
	public void noRegistrationsShowEmptyText() throws Exception {
		// the organisation account registers for no act itself
		MyQueryParty a = open(new Intent().putExtra("userId", "1"));
		// The empty text and the list swap visibility together.
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_kong).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.myparty).getVisibility());
	}
}
