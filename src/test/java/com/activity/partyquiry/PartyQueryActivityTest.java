/*
 * Tests the member search in PartyQueryActivity. The search helper picks ID or card mode on the
 * spinner, fills in the number and name, and clicks the query button. The found helper waits for
 * either a toast or a started activity. A match starts PeoDetailActivity with a "detail" Bundle of
 * the member's fields. No match, or a card whose holder has a different name, gives the not-found
 * toast. An empty field gives a toast naming that field, before anything is sent.
 */
package com.activity.partyquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.activity.SignInFixture;
import com.example.risencn_gsq.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PartyQueryActivityTest {

	@BeforeClass
	public static void startServer() {
		appserver.AppServer.startForTests();
	}

	/** Opens the organisation's search in ID (0) or card (1) mode, types and clicks 查询. */
	private static PartyQueryActivity search(int mode, String number, String name) {
		PartyQueryActivity a = Robolectric.buildActivity(PartyQueryActivity.class).setup().get();
		((Spinner) a.findViewById(R.id.Spinner)).setSelection(mode, false);
		// Runs the pending spinner selection callback, so the name field's visibility follows the
		// mode before any text is typed.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(R.id.smart_info)).setText(number);
		((EditText) a.findViewById(R.id.smart_Name)).setText(name);
		a.findViewById(R.id.query).performClick();
		return a;
	}

	/** The detail bundle the search hands on, or null after the not-found toast. */
	private static Bundle found(final PartyQueryActivity a) throws Exception {
		// Either outcome ends the wait; peek leaves the intent queued so the next line can still
		// take it.
		SignInFixture.waitFor(() -> ShadowToast.getLatestToast() != null || shadowOf(a).peekNextStartedActivity() != null);
		Intent it = shadowOf(a).getNextStartedActivity();
		// No started activity means the search failed, so the latest toast must be the not-found
		// message.
		if (it == null) {
			assertEquals("没有找到该党员，请重新输入", ShadowToast.getTextOfLatestToast());
			return null;
		}
		assertEquals(PeoDetailActivity.class.getName(), it.getComponent().getClassName());
		return it.getBundleExtra("detail");
	}

	@Test
	public void idNumberOpensThatMember() throws Exception {
		PartyQueryActivity a = search(0, "330106198001011234", "");
		// In ID mode the name field is hidden, so the empty name passed to search plays no part.
		assertEquals(View.GONE, a.findViewById(R.id.smart_Name).getVisibility());
		Bundle b = found(a);
		assertEquals("张三", b.getString("name"));
		assertEquals("2", b.getString("userId"));
		assertEquals("机关第一党支部", b.getString("organName"));
	}

	@Test
	public void cardNumberWithNameOpensThatMember() throws Exception {
		PartyQueryActivity a = search(1, "20002", "李四");
		assertEquals(View.VISIBLE, a.findViewById(R.id.smart_Name).getVisibility());
		assertEquals("330106198502022345", found(a).getString("shenfen"));
	}

	@Test
	public void noMatchToastsNotFound() throws Exception {
		assertNull(found(search(0, "110101190001010000", "")));
		// Clears the first toast so that the second found call waits for a new toast instead of
		// returning at once on the old one.
		ShadowToast.reset();
		// the card's holder is 李四: another name does not match
		assertNull(found(search(1, "20002", "张三")));
	}

	@Test
	public void emptyNumberOrNameToastsAndSendsNothing() {
		// Each call leaves one field blank in the chosen mode, and each toast names the field that
		// is missing.
		search(0, "", "");
		assertEquals("请输入党员身份证号码", ShadowToast.getTextOfLatestToast());
		search(1, "20002", "");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		search(1, "", "李四");
		assertEquals("请输入党员智能卡卡号", ShadowToast.getTextOfLatestToast());
		// the progress dialog is shown only right before the query is sent
		assertNull(ShadowDialog.getLatestDialog());
	}
}
