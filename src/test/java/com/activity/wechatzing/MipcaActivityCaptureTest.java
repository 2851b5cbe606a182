/*
 * Drives the QR scan screen MipcaActivityCapture without a real camera. open builds the screen and
 * fires the preview surface callbacks; scan paints a QR code into a blank NV21 frame and feeds it
 * to the decode loop through the camera shadow's preview callback. Given an act id, the screen
 * signs in the member whose code is scanned. Given none, a member's scan of an act code shows the
 * act in a dialog and applies on the positive button. After each result the screen finishes and
 * starts itself again, so tests reopen it from the next started intent, and close tears it down
 * after every test.
 */
package com.activity.wechatzing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.activity.SignInFixture;
import com.activity.wechatzing.camera.CameraManager;
import com.example.risencn_gsq.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {
	private ActivityController<MipcaActivityCapture> screen;

	@Before
	public void silentPhone() {
		SignInFixture.silentPhone();
	}

	/** Leaving the screen closes the camera. */
	@After
	public void close() {
		// Takes the screen through pause, stop and destroy in order, just as leaving it would;
		// open also calls this to leave the previous screen first.
		screen.pause().stop().destroy();
	}

	/** Opens the scan screen (after leaving the one before) and lets its preview surface appear. */
	private void open(Intent intent) {
		// Null only on the first open of a test.
		if (screen != null) {
			close();
		}
		screen = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup();
		SurfaceView preview = screen.get().findViewById(R.id.preview_view);
		// The fake holder creates no surface by itself, so each registered callback is told by
		// hand, as it would be when the preview appears.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
	}

	private static Intent scanFor(String actId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class);
		Bundle act = new Bundle();
		act.putString("orgId", actId);
		// A null act id leaves the extra out altogether, which puts the screen in the member's
		// mode.
		return actId == null ? intent : intent.putExtra("orgId", act);
	}

	/**
	 * The camera delivers one preview frame, blank or holding text as a QR code in its middle, to
	 * the decode loop.
	 */
	private void scan(String text) throws Exception {
		// The camera is read from CameraManager's private field, so open must have run first.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds width × height luminance bytes followed by half as many chroma bytes; for
		// example, 640 × 480 needs 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255); // NV21: the luminance plane first, 255 light and 0 dark
		if (text != null) {
			// The matrix is 200 × 200, drawn at one byte per module.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			for (int y = 0; y < 200; y++) {
				for (int x = 0; x < 200; x++) {
					if (code.get(x, y)) {
						// The offsets centre the code: row y goes to y + (height - 200) / 2 and
						// column x to x + (width - 200) / 2. On a 640 × 480 frame, module (0,0)
						// lands at row 140, column 220, which is index 140 × 640 + 220 = 89820.
						frame[(y + (size.height - 200) / 2) * size.width + x + (size.width - 200) / 2] = 0;
					}
				}
			}
		}
		// The toast count and the latest dialog are captured before the frame, so the wait can
		// tell a new answer from an old one.
		int toasts = ShadowToast.shownToastCount();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Hands the frame to whatever preview callback the decode loop has registered.
		shadowOf(camera).invokePreviewCallback(frame);
		camera.setOneShotPreviewCallback(null); // a one-shot callback serves a single frame
		// done when the screen answers or the decode loop has asked the camera for another frame
		SignInFixture.waitFor(() -> toasts != ShadowToast.shownToastCount() || dialog != ShadowDialog.getLatestDialog()
				|| ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null);
	}

	@Test
	public void organisationScanningMemberCodeSignsMemberInOnce() throws Exception {
		String act = SignInFixture.newAct("扫码签到", "扫码签到活动");
		SignInFixture.login("1", "admin", "1");
		open(scanFor(act));
		// A member code in the form the screen parses, with fields separated by the &&, %% and $$
		// markers.
		scan("330106198001011234&&2%%2$$");
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// A finishing screen marks that the result was handled; the next screen is the intent it
		// started.
		assertTrue(screen.get().isFinishing());

		open(shadowOf(screen.get()).getNextStartedActivity());
		scan("330106198001011234&&2%%2$$");
		TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.TextViewInfo);
		// The repeat is reported in a custom toast, so its text is read from TextViewInfo instead
		// of the shadow's text.
		assertEquals("该党员已签到，请勿重复操作", told.getText().toString());
	}

	@Test
	public void memberScanningActCodeSeesActAndAppliesOnce() throws Exception {
		String act = SignInFixture.newAct("申请签到", "一二三四五六七八九十");
		SignInFixture.login("3", "330106198502022345", "2");
		open(scanFor(null));
		// An act code is an act id followed by &&&, and 9090 names no existing act.
		scan("9090&&&");
		assertEquals("没找到该活动！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.get().isFinishing()); // the screen starts again for the next code

		open(shadowOf(screen.get()).getNextStartedActivity());
		scan(act + "&&&");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog cuts the content line to eight characters, so the ten-character content here
		// shows only its first eight.
		assertEquals("活动名称：申请签到\n活动时间：" + SignInFixture.today() + "\n活动内容：一二三四五六七八",
				shadowOf(dialog).getMessage().toString());
		// The negative button declines; the screen still finishes and restarts without applying,
		// so the positive tap below is the first application.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.get().isFinishing());

		open(shadowOf(screen.get()).getNextStartedActivity());
		scan(act + "&&&");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("申请签到成功！", ShadowToast.getTextOfLatestToast());

		open(shadowOf(screen.get()).getNextStartedActivity());
		scan(act + "&&&");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A second positive tap on the same act is refused as a repeat.
		assertEquals("该活动已申请签到，请勿重复操作！", ShadowToast.getTextOfLatestToast());
	}

	/** Codes holding GBK bytes with no character set named are cut by the GB2312 text's own offsets. */
	@Test
	public void memberAndActCodesInGbkAreReadFromTheirGb2312Text() throws Exception {
		String act = SignInFixture.newAct("国标签到", "国标签到活动");
		SignInFixture.login("1", "admin", "1");
		open(scanFor(act));
		// The GBK bytes are carried through ISO-8859-1 at one character per byte, so the QR code
		// holds raw GBK bytes and names no character set.
		scan(new String("张三丰&&2%%2$$".getBytes("GBK"), "ISO-8859-1"));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

		SignInFixture.login("3", "330106198502022345", "2");
		open(scanFor(null));
		scan(new String("活动一二三四五&&&".getBytes("GBK"), "ISO-8859-1"));
		// The act code decodes to text that names no existing act, so the member gets the
		// not-found toast.
		assertEquals("没找到该活动！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blankFrameIsPassedOverAndCodeOfNeitherFormFindsNoMemberOrAct() throws Exception {
		SignInFixture.login("1", "admin", "1");
		open(scanFor("1"));
		// Text in neither code form, scanned in sign-in mode, gives the member not-found toast.
		scan("你好");
		assertEquals("没找到该党员", ShadowToast.getTextOfLatestToast());

		SignInFixture.login("2", "330106198001011234", "2");
		open(scanFor(null));
		int toasts = ShadowToast.shownToastCount();
		// A frame with no code produces no toast; scan returns once the decode loop asks for
		// another frame.
		scan(null);
		assertEquals(toasts, ShadowToast.shownToastCount());
		// The blank frame raised no dialog either.
		assertNull(ShadowDialog.getLatestDialog());
		scan("hello");
		// In member mode, text in neither form gives a different message from the one in sign-in
		// mode.
		assertEquals("没有该活动", ShadowToast.getTextOfLatestToast());
	}
}
