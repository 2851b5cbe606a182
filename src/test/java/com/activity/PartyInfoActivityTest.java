/*
 * Robolectric tests of the news web screen. It loads a list page into its WebView, changes its
 * title when a link inside is followed, and on back finishes and starts the screen it came from. A
 * guest arrives through the login screen's casual button, and a logged-in user arrives from home
 * with a url bundle. Which screen back leads to depends on how the screen was opened and whether a
 * link was followed.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.activity.login.LoginActivity;
import com.example.risencn_gsq.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PartyInfoActivityTest {
	// only handed to the WebView, which Robolectric records and never fetches
	static final String LIST = "http://203.0.113.10/jquerymobile/djxx.html#page1";

	@BeforeClass
	public static void startServer() {
		appserver.AppServer.startForTests();
	}

	private static PartyInfoActivity open(Intent it) {
		// setup() runs create, start and resume, so the page load and the title are already set
		// when this returns.
		return Robolectric.buildActivity(PartyInfoActivity.class, it).setup().get();
	}

	private static String title(PartyInfoActivity a) {
		return ((TextView) a.findViewById(R.id.tv_Title)).getText().toString();
	}

	private static String loaded(PartyInfoActivity a) {
		// The WebView shadow records loadUrl calls instead of fetching; this returns the URL
		// requested last.
		return shadowOf((WebView) a.findViewById(R.id.Wv_Detail)).getLastLoadedUrl();
	}

	private static Intent back(PartyInfoActivity a) {
		a.findViewById(R.id.btn_Back).performClick();
		assertTrue(a.isFinishing());
		// Back both finishes this screen and starts another; the started intent is returned so
		// callers can open it or check its class.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void guestReadsListFollowsLinkAndGoesBackToListThenLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_casual).performClick();
		assertTrue(login.isFinishing());
		PartyInfoActivity list = open(shadowOf(login).getNextStartedActivity());
		assertEquals(LIST, loaded(list));
		assertEquals("党建资讯", title(list));

		WebView web = (WebView) list.findViewById(R.id.Wv_Detail);
		// Calling the WebViewClient directly acts like a tap on a link; true means the screen
		// handled the URL itself, loading it and switching to the detail title.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://party.example/news/1.html"));
		assertEquals("资讯详情", title(list));
		assertEquals("http://party.example/news/1.html", loaded(list));

		// Back from a followed link reopens the list instead of leaving; only back from the list
		// itself returns to login.
		PartyInfoActivity again = open(back(list));
		assertEquals(LIST, loaded(again));
		assertEquals("党建资讯", title(again));
		assertEquals(LoginActivity.class.getName(), back(again).getComponent().getClassName());
	}

	@Test
	public void backFromListOpenedFromHomeReturnsHome() {
		Bundle b = new Bundle();
		b.putString("url", LIST);
		b.putString("title", "党建资讯");
		b.putString("num", "1");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), PartyInfoActivity.class).putExtra("url", b);
		// With a url bundle carrying num 1, as the home news tile sends, back leads to the home
		// screen.
		assertEquals(IndexActivity.class.getName(), back(open(it)).getComponent().getClassName());
	}

	@Test
	public void openedWithoutBundleClosesItsProgressDialog() {
		open(new Intent(RuntimeEnvironment.getApplication(), PartyInfoActivity.class));
		// Without the url bundle there is nothing to load, yet the progress dialog must still be
		// dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
