/*
 * Walks the organisation picker that EventInfoActivity opens for choosing parties. Checking a row
 * adds or removes its id in the static EventInfoActivity.orgMap. Tapping a name descends one
 * level, btn_return climbs back and toasts at the top, and btn_selected finishes with RESULT_OK.
 * Expected names come from EventApi.getOrganList at each level, so the test follows whatever data
 * the server returns. lv is set once the picker opens and is shared by shown() and the waits.
 */
package com.activity.eventInfo;

import static com.activity.eventInfo.HistoryEventActivityTest.signIn;
import static com.activity.SignInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.OrganModel;
import com.norratec.EventApi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrganActivityTest {
	ListView lv;

	/**
	 * Binds each adapter position and collects the name text. The waits compare this list with
	 * server data to tell when a level has loaded.
	 */
	List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_OrganName)).getText().toString());
		}
		return names;
	}

	static List<String> names(List<OrganModel> organs) {
		List<String> names = new ArrayList<String>();
		for (OrganModel o : organs) {
			names.add(o.getOrganName());
		}
		return names;
	}

	@Test
	public void picksOrganisationsLevelByLevel() throws InterruptedException {
		signIn();
		// Clears the static event model so the form opens as a new event rather than an edit.
		EventInfoActivity.setEventModel(null);
		EventInfoActivity info = Robolectric.buildActivity(EventInfoActivity.class).setup().get();
		info.findViewById(R.id.btn_SelectParty).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		OrganActivity organ = Robolectric.buildActivity(OrganActivity.class, pick).setup().get();
		assertEquals("党组织", ((TextView) organ.findViewById(R.id.tv_Title)).getText().toString());
		lv = (ListView) organ.findViewById(R.id.lv_Organ);
		List<OrganModel> top = EventApi.getOrganList("1");
		waitFor(() -> lv.getAdapter() != null && shown().equals(names(top)));

		// Finds the first top-level organisation whose getHasChild is "true". The loop runs past
		// the end and throws if none has children.
		int p = 0;
		while (!top.get(p).getHasChild().equals("true")) {
			p++;
		}
		OrganModel parent = top.get(p);
		View row = lv.getAdapter().getView(p, null, lv);
		row.findViewById(R.id.cb_Organ).performClick();
		assertTrue(EventInfoActivity.orgMap.containsKey(parent.getOrganId()));
		// The second click unchecks the row, and the third checks it again so the parent stays
		// picked for the final count.
		row.findViewById(R.id.cb_Organ).performClick();
		assertFalse(EventInfoActivity.orgMap.containsKey(parent.getOrganId()));
		row.findViewById(R.id.cb_Organ).performClick();

		row.findViewById(R.id.tv_OrganName).performClick();
		List<String> children = names(EventApi.getOrganList(parent.getOrganId()));
		waitFor(() -> shown().equals(children));
		OrganModel child = EventApi.getOrganList(parent.getOrganId()).get(0);
		// Checks the first child as well, so picks exist on two levels when the picker closes.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_Organ).performClick();
		organ.findViewById(R.id.btn_return).performClick();
		waitFor(() -> shown().equals(names(top)));
		organ.findViewById(R.id.btn_return).performClick();
		assertEquals("已经是最顶级了!", ShadowToast.getTextOfLatestToast());

		organ.findViewById(R.id.btn_selected).performClick();
		assertTrue(organ.isFinishing());
		// The form's label changes as soon as btn_selected is clicked, before any result is
		// delivered back to it.
		assertEquals("区委组织部(3)", ((TextView) info.findViewById(R.id.tv_SelectParty)).getText().toString());
		assertEquals(Activity.RESULT_OK, shadowOf(organ).getResultCode());
		// Robolectric does not route results between separately built activities, so the picker's
		// result intent is handed to the form by hand. After that the label shows the child's name
		// alone.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(organ).getResultIntent());
		assertEquals(child.getOrganName(), ((TextView) info.findViewById(R.id.tv_SelectParty)).getText().toString());
	}
}
