/*
 * Tests manual sign-in on MeTureSignActivity for a new act created before each test, with the
 * organisation account signed in. The sign helper chooses ID or card number on the spinner, types
 * the number, taps the sign button and waits for a new toast. It reads the toast's text from the
 * custom view's TextViewInfo when there is one, and otherwise from the plain toast, because the
 * screen uses both kinds.
 */
package com.activity.turesign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.SignInFixture;
import com.activity.eventInfo.AroundPPiminfoActivity;
import com.example.risencn_gsq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTureSignActivityTest {
	/**
	 * Spinner positions: 0 selects ID-number entry and 1 selects card-number entry.
	 */
	private static final int ID_NUMBER = 0, CARD_NUMBER = 1;
	private String act;
	private MeTureSignActivity screen;

	@Before
	public void open() {
		// A new act for each test keeps one test's sign-ins out of the next, so a member's first
		// sign-in here is a first one.
		act = SignInFixture.newAct("手动签到", "手动签到活动");
		SignInFixture.login("1", "admin", "1");
		Bundle bundle = new Bundle();
		bundle.putString("orgId", act);
		// The act id is passed as "orgId" inside a Bundle stored under the same key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeTureSignActivity.class).putExtra("orgId", bundle);
		screen = Robolectric.buildActivity(MeTureSignActivity.class, intent).setup().get();
	}

	/** Picks the kind of number, types it, taps 签到 and returns what the screen then says. */
	private String sign(int kind, String number) throws InterruptedException {
		((Spinner) screen.findViewById(R.id.Spinner)).setSelection(kind);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) screen.findViewById(R.id.smart_info)).setText(number);
		// The count is taken before the click, so the wait ends on this click's toast and not on
		// an earlier one that is still the latest.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.ture).performClick();
		SignInFixture.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		Toast toast = ShadowToast.getLatestToast();
		// Custom toasts carry a view holding TextViewInfo; plain ones have no view, or a view
		// without it, and fall back to the shadow's text.
		TextView custom = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.TextViewInfo);
		return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void idNumberSignsMemberInOnceAndWrongIdNumberIsNamed() throws InterruptedException {
		assertEquals("签到成功", sign(ID_NUMBER, "330106198001011234"));
		// The same number signed in twice on the same act: the second attempt is refused as a
		// repeat.
		assertEquals("该党员已签到，请勿重复操作", sign(ID_NUMBER, "330106198001011234"));
		assertEquals("党员身份证号输入错误", sign(ID_NUMBER, "110101190001010000"));
	}

	@Test
	public void cardNumberSignsMemberInAndWrongCardNumberIsNamed() throws InterruptedException {
		assertEquals("签到成功", sign(CARD_NUMBER, "20002"));
		assertEquals("智能卡卡号输入错误", sign(CARD_NUMBER, "99999"));
	}

	@Test
	public void emptyFieldAsksForTheChosenNumber() throws InterruptedException {
		assertEquals("请输入党员身份证号码！", sign(ID_NUMBER, ""));
		assertEquals("请输入党员智能卡卡号！", sign(CARD_NUMBER, ""));
	}

	@Test
	public void rightButtonOpensTheActsSignInList() {
		screen.findViewById(R.id.btn_Right).performClick();
		assertEquals(AroundPPiminfoActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The list screen receives the act id through static state on AroundPPiminfoActivity,
		// which is checked here in place of an intent extra.
		assertEquals(act, AroundPPiminfoActivity.getActId());
	}
}
