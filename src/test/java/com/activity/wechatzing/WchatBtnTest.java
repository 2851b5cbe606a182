/*
 * Smoke test that the wchatBtn screen builds, that its R.id.aa view takes a click without closing
 * the screen, and that aaa builds and stays open.
 */
package com.activity.wechatzing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.risencn_gsq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** wchatBtn and aaa */
@RunWith(RobolectricTestRunner.class)
public class WchatBtnTest {

	@Test
	public void wchatBtnShowsItsButtonAndAaaOpens() {
		wchatBtn w = Robolectric.buildActivity(wchatBtn.class).setup().get();
		// performClick returns true only when a click listener is attached to the view.
		assertTrue(w.findViewById(R.id.aa).performClick());
		assertFalse(w.isFinishing());
		assertFalse(Robolectric.buildActivity(aaa.class).setup().get().isFinishing());
	}
}
