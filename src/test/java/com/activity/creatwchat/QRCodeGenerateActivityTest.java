/*
 * Robolectric tests of the QR code screen. With no act bundle, the screen encodes the logged-in
 * member's details; with an act bundle, it encodes the act id. In both cases it saves the picture
 * to the DCIM folder and shows a toast. Each test logs in through SignInFixture, opens the screen,
 * decodes the shown bitmap back with ZXing, and checks the saved file, the broadcast and the
 * toast.
 */
package com.activity.creatwchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.activity.SignInFixture;
import com.example.risencn_gsq.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QRCodeGenerateActivityTest {

	@Before
	public void noPictureWhereNoFileIs() {
		// Robolectric otherwise makes up a picture for any path; the screen tells by null that none is saved.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	private static Bitmap shown(QRCodeGenerateActivity screen) {
		BitmapDrawable image = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.code_image)).getDrawable();
		// A null drawable means no code was shown, which the failure case asserts.
		return image == null ? null : image.getBitmap();
	}

	private static String read(Bitmap code) throws Exception {
		// Copies the ARGB pixels row by row, with a stride equal to the width, into the layout
		// RGBLuminanceSource takes.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
		// HybridBinarizer turns luminance into black and white before QRCodeReader decodes it;
		// decode throws when no code is found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	private static File dcim(String name) {
		// The public DCIM folder under Robolectric's external storage, where the screen saves its
		// pictures.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
	}

	private static QRCodeGenerateActivity open(String actId, String actTime) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeGenerateActivity.class);
		// A null actId leaves out the bundle entirely, which is the member case; an empty actId
		// still sends a bundle, which is the failing organisation case.
		if (actId != null) {
			Bundle act = new Bundle();
			act.putString("actId", actId);
			act.putString("actTime", actTime);
			intent.putExtra("actId", act);
		}
		return Robolectric.buildActivity(QRCodeGenerateActivity.class, intent).setup().get();
	}

	@Test
	public void memberCodeHoldsNameIdAndTypeAndIsSavedAndReadBack() throws Exception {
		SignInFixture.login("2", "330106198001011234", "2");
		QRCodeGenerateActivity screen = open(null, null);
		// The decoded text is built from the login name and the userId and userType values, both 2
		// here, joined by the separators shown; a freshly drawn code is 300 pixels wide.
		assertEquals("330106198001011234&&2%%2$$", read(shown(screen)));
		assertEquals(300, shown(screen).getWidth());
		// With userId and userType both 2, the saved picture is named 2.jpg.
		assertTrue(dcim("2.jpg").exists());
		assertEquals("本二维码已保存至图库!", ShadowToast.getTextOfLatestToast());

		// Next time the saved picture (the code on a 400x600 sheet) is shown instead of a new code.
		assertEquals(400, shown(open(null, null)).getWidth());
	}

	@Test
	public void actCodeHoldsActIdAndIsSavedUnderActAndDate() throws Exception {
		SignInFixture.login("1", "admin", "1");
		QRCodeGenerateActivity screen = open("7", "2026-12-16");
		// An act code holds the act id followed by &&& and no member data; the file name is the
		// act id, a dash, and the date without its dashes, so 7 and 2026-12-16 give
		// 7-20261216.jpg.
		assertEquals("7&&&", read(shown(screen)));
		assertTrue(dcim("7-20261216.jpg").exists());
		// The media scanner is told of the saved file, so the gallery shows it.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast sent must be the media scan, for exactly this file.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
		assertEquals(Uri.fromFile(dcim("7-20261216.jpg")), sent.get(sent.size() - 1).getData());
		assertEquals("本活动二维码已保存至图库!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void organisationWithoutActGetsNoCode() {
		SignInFixture.login("1", "admin", "1");
		// An empty act id yields no picture and the failure toast.
		QRCodeGenerateActivity screen = open("", "");
		assertNull(shown(screen));
		assertEquals("活动获取失败！", ShadowToast.getTextOfLatestToast());
	}
}
