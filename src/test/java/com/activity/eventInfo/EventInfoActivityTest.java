/*
 * Robolectric tests of the act editor. Creating an act checks the missing-field toast, picks a
 * type through OrganActivity, picks a date, and saves twice (add, then edit). It then opens GPS,
 * QR scan and manual sign-in, each of which first opens sign-in on the server. The second test
 * reaches the editor from the history list for a past-dated act, edits it, and checks that manual
 * sign-in on a late act asks first. Both tests share the act field and the helpers that click and
 * collect the next started intent.
 */
package com.activity.eventInfo;

import static com.activity.eventInfo.HistoryEventActivityTest.TODAY;
import static com.activity.eventInfo.HistoryEventActivityTest.addAct;
import static com.activity.eventInfo.HistoryEventActivityTest.signIn;
import static com.activity.SignInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.creatwchat.QRCodeGenerateActivity;
import com.activity.gps.LocationOverlayDemo;
import com.activity.gps.LocationOverlayDemoTest;
import com.activity.turesign.MeTureSignActivity;
import com.activity.wechatzing.MipcaActivityCapture;
import com.example.risencn_gsq.R;
import com.model.EventInfoModel;
import com.model.EventTypeModel;
import com.norratec.EventApi;
import com.norratec.GPSAroundPPiminfoApi;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventInfoActivityTest {
	/**
	 * The screen under test; the helpers read it, so each test assigns it before using them.
	 */
	EventInfoActivity act;

	String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	Intent click(int id) {
		act.findViewById(id).performClick();
		// Returns null when the click started nothing, which the tests use to show that a dialog
		// came first.
		return shadowOf(act).getNextStartedActivity();
	}

	/** Sign-in is opened on the server off the UI thread: the next screen starts once it answers. */
	Intent opens(int id) throws InterruptedException {
		act.findViewById(id).performClick();
		// peek leaves the intent queued, so the get below can still take it.
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		return shadowOf(act).getNextStartedActivity();
	}

	/** Saving asks the server off the UI thread, so the progress dialog shows until it answers. */
	void save() throws InterruptedException {
		act.findViewById(R.id.btn_Save).performClick();
		// Checked right after the click, so the dialog must be up before the server answers;
		// waitFor then runs until it closes.
		assertTrue(act.pro.isShowing());
		waitFor(() -> !act.pro.isShowing());
	}

	@Test
	public void createsEventAndOpensItsSignIn() throws InterruptedException {
		// Fixes the location at 121.9, 29.9, so that an around query at the same point can find
		// the act later.
		LocationOverlayDemoTest.fix(121.9, 29.9);
		signIn();
		// A null static model gives add mode, which the title check confirms.
		EventInfoActivity.setEventModel(null);
		act = Robolectric.buildActivity(EventInfoActivity.class).setup().get();
		assertEquals("添加活动", text(R.id.tv_Title));
		act.findViewById(R.id.btn_Save).performClick();
		// Every missing field adds its own line, in this order, to one toast.
		assertEquals("请选择活动类型!\n活动名称不能为空! \n活动地址不能为空! \n活动时间不能为空! \n活动内容不能为空! \n",
				ShadowToast.getTextOfLatestToast());
		// GPS sign-in stays hidden until the act has been saved.
		assertEquals(View.INVISIBLE, act.findViewById(R.id.btn_GPS).getVisibility());

		Intent pick = click(R.id.btn_EventType);
		// The type picker is started with typeNo 0.
		assertEquals("0", pick.getBundleExtra("typeNo").getString("typeNo"));
		OrganActivity organ = Robolectric.buildActivity(OrganActivity.class, pick).setup().get();
		ListView lv = (ListView) organ.findViewById(R.id.lv_Organ);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		View row = lv.getAdapter().getView(0, null, lv);
		row.findViewById(R.id.cb_Organ).performClick();
		String type = ((TextView) row.findViewById(R.id.tv_OrganName)).getText().toString();
		organ.findViewById(R.id.btn_selected).performClick();
		// After confirming in the picker, the editor shows the ticked type's name with (1)
		// appended.
		assertEquals(type + "(1)", text(R.id.tv_EventType));

		act.findViewById(R.id.tv_EventDateTitle).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] ymd = TODAY.split("-");
		// DatePicker months count from 0, so the month from the date string is lowered by one.
		date.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The date callback comes from the dialog's posted click, so the looper is idled before
		// the label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TODAY, text(R.id.tv_EventDateTitle));
		// The nanoTime suffix keeps the name unique on the shared server across tests and runs.
		String name = "新建" + System.nanoTime();
		((EditText) act.findViewById(R.id.edt_EventName)).setText(name);
		((EditText) act.findViewById(R.id.edt_EventAddress)).setText("会议室");
		((EditText) act.findViewById(R.id.edt_EventContent)).setText("学习");
		// The first save adds the act; the screen then holds the new act, so the next save edits
		// it.
		save();
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, act.findViewById(R.id.btn_GPS).getVisibility());
		assertEquals("GPS签到", text(R.id.btn_GPS));
		((EditText) act.findViewById(R.id.edt_EventAddress)).setText("礼堂");
		save();
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// GPS opens sign-in for the act, then starts the map screen with the act id set statically
		// on it.
		Intent map = opens(R.id.btn_GPS);
		assertEquals("此活动已开启签到！", ShadowToast.getTextOfLatestToast());
		assertEquals(LocationOverlayDemo.class.getName(), map.getComponent().getClassName());
		String actId = LocationOverlayDemo.getActId();
		assertEquals(name, EventApi.getEventInfoModel(actId).get(0).getName());
		// A query around 121.9, 29.9 must return this act first, with the edited place, proving
		// the edit reached the server.
		EventInfoModel near = GPSAroundPPiminfoApi.AroundPPiminfo("4", "121.9", "29.9").get(0);
		assertEquals(actId, near.getActId());
		assertEquals("礼堂", near.getPlace());
		// The QR and manual buttons also open sign-in first, and they pass the act id under orgId.
		Intent scan = opens(R.id.btn_EWM);
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		assertEquals(actId, scan.getBundleExtra("orgId").getString("orgId"));
		Intent manual = opens(R.id.btn_Sg);
		assertEquals(MeTureSignActivity.class.getName(), manual.getComponent().getClassName());
		assertEquals(actId, manual.getBundleExtra("orgId").getString("orgId"));
	}

	@Test
	public void editsEventFromListAsksBeforeLateSignInAndShowsItsCode() throws InterruptedException {
		signIn();
		List<EventTypeModel> types = EventApi.getList("1");
		String name = "编辑" + System.nanoTime();
		// A past start date makes sign-in late, unlike newAct's today; the type id carries a
		// trailing comma, as in newAct's "3,".
		String actId = addAct(name, "2020-03-05", types.get(0).getActTypeId() + ",");
		HistoryEventActivity list = Robolectric.buildActivity(HistoryEventActivity.class).setup().get();
		// Waits for the first list load before filtering.
		waitFor(() -> !list.pro.isShowing());
		// btn_Right opens the search fields, and the unique name filter leaves only this act, at
		// position 0.
		list.findViewById(R.id.btn_Right).performClick();
		((EditText) list.findViewById(R.id.edt_EventName)).setText(name);
		list.findViewById(R.id.btn_Quriy).performClick();
		waitFor(() -> !list.pro.isShowing());
		ListView lv = (ListView) list.findViewById(R.id.lv_History);
		lv.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();

		act = Robolectric.buildActivity(EventInfoActivity.class, open).setup().get();
		assertEquals("编辑活动", text(R.id.tv_Title));
		assertEquals(name, text(R.id.edt_EventName));
		assertEquals("2020-03-05", text(R.id.tv_EventDateTitle));
		assertEquals(types.get(0).getActTypeName() + "(1)", text(R.id.tv_EventType));
		assertEquals("区委组织部(1)", text(R.id.tv_SelectParty));
		// For a late act, the manual button is labelled as late sign-in.
		assertEquals("手工签到(补签)", text(R.id.btn_Sg));

		((EditText) act.findViewById(R.id.edt_EventName)).setText(name + "改");
		save();
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(name + "改", EventApi.getEventInfoModel(actId).get(0).getName());

		// Null means the click asked for confirmation instead of starting sign-in.
		assertNull(click(R.id.btn_Sg));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该活动状态为补签，补签6次帐号将被冻结，是否继续签到？", shadowOf(ask).getMessage().toString());
		// The neutral button cancels, so nothing is started.
		ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(act).getNextStartedActivity());
		assertNull(click(R.id.btn_Sg));
		ask = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button goes on: sign-in is opened on the server off the UI thread, then
		// manual sign-in starts with the act id.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent manual = shadowOf(act).getNextStartedActivity();
		assertEquals(MeTureSignActivity.class.getName(), manual.getComponent().getClassName());
		assertEquals(actId, manual.getBundleExtra("orgId").getString("orgId"));

		// In edit mode, btn_Right opens this act's QR code with actId in the bundle.
		Intent code = click(R.id.btn_Right);
		assertEquals(QRCodeGenerateActivity.class.getName(), code.getComponent().getClassName());
		assertEquals(actId, code.getBundleExtra("actId").getString("actId"));
		// The static model is null afterwards, so a later editor does not inherit this act.
		assertNull(EventInfoActivity.getEventModel());
	}
}
