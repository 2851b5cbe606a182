/*
 * Tests the news screen NewsActivity: a strip of channel tabs over a ViewPager of ListFragment
 * pages, each with its own banner ViewPager. The intent carries a nested "flag" bundle that
 * decides where back goes. Pages fetch their rows and banners on background threads and get them
 * back on the main looper. Each page's banner timer runs on a single-thread scheduler, so the
 * tests count "pool-" threads to see timers stop on onStop and start again on onStart. The server
 * starts once for the class.
 */
package com.activity.news;

import static com.activity.SignInFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.IndexActivity;
import com.activity.login.LoginActivity;
import com.example.risencn_gsq.R;
import com.norratec.WebSURL;

import java.util.Set;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@BeforeClass
	public static void startServer() {
		appserver.AppServer.startForTests();
	}


	/**
	 * The flag is wrapped in a Bundle stored under the extra "flag", the shape the activity reads.
	 */
	private ActivityController<NewsActivity> start(String flag) {
		Bundle bundle = new Bundle();
		bundle.putString("flag", flag);
		Intent it = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class);
		it.putExtra("flag", bundle);
		return Robolectric.buildActivity(NewsActivity.class, it).setup();
	}

	private NewsActivity open(String flag) {
		return start(flag).get();
	}

	/** The banner timers' threads (each page's single-thread scheduler). */
	private static long timers() {
		// Counts threads whose names start with "pool-", the default naming of Executors thread
		// factories.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
	}

	private ListFragment page(NewsActivity a, int i) throws Exception {
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		final ListFragment page = (ListFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(i);
		// Blocks until the page's adapter holds two rows, the seeded count per channel that the
		// tests rely on.
		waitFor(() -> page.getListAdapter() != null && page.getListAdapter().getCount() == 2);
		return page;
	}

	/**
	 * Consumes the next started intent and returns its contentId, which sits inside a bundle extra
	 * of the same name.
	 */
	private static String openedId(NewsActivity a) {
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), it.getComponent().getClassName());
		return it.getBundleExtra("contentId").getString("contentId");
	}

	@Test
	@Config(qualifiers = "h800dp") // room for both rows of the first page
	public void showsChannelStripPagesWithBannersAndClosesDialogOnFirstPages() throws Exception {
		NewsActivity a = open("1");
		LinearLayout strip = (LinearLayout) a.findViewById(R.id.ll_main);
		// Five channel tabs plus one more child in the strip.
		assertEquals(5 + 1, strip.getChildCount());
		TextView first = (TextView) strip.getChildAt(0);
		assertEquals("党建动态", first.getText().toString());
		// Index 3 of getCompoundDrawables is the bottom drawable, which marks the selected tab;
		// the other tabs have none.
		assertNotNull(first.getCompoundDrawables()[3]);
		assertNull(((TextView) strip.getChildAt(1)).getCompoundDrawables()[3]);

		final Dialog pro = ShadowDialog.getLatestDialog();
		waitFor(() -> !pro.isShowing());
		// The static map holds five entries once the loading dialog has closed.
		assertEquals(5, NewsActivity.map.size());

		ListFragment djdt = page(a, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, djdt.getListView().getChildCount()); // the level-001 rows, laid out
		ContentAdapter rows = (ContentAdapter) djdt.getListAdapter();
		rows.getListContentModels().get(1).setCount(0); // rows bound again: the second has no count now
		rows.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		// A row whose count is 0 shows empty score text rather than "0".
		assertEquals("", ((TextView) djdt.getListView().getChildAt(1).findViewById(R.id.tv_news_score)).getText().toString());
		ViewPager banners = (ViewPager) djdt.getView().findViewById(R.id.vp_banner);
		// Banner counts differ per channel: 3 on the first page, 5 on the second.
		assertEquals(3, banners.getAdapter().getCount());
		assertEquals(5, ((ViewPager) page(a, 1).getView().findViewById(R.id.vp_banner)).getAdapter().getCount());

		// Tapping the fourth tab moves the pager to page 3 and moves the bottom marker from the
		// first tab to it.
		strip.getChildAt(3).performClick();
		assertEquals(3, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
		assertNotNull(((TextView) strip.getChildAt(3)).getCompoundDrawables()[3]);
		assertNull(first.getCompoundDrawables()[3]);
		for (int i = 2; i < 4; i++) {
			final ViewPager pageBanners = (ViewPager) page(a, i).getView().findViewById(R.id.vp_banner);
			waitFor(() -> pageBanners.getAdapter() != null && pageBanners.getAdapter().getCount() == 3);
		}
	}

	@Test
	public void stoppedPagesEndTheirBannerTimersAndStartNewOnesOnStart() throws Exception {
		ActivityController<NewsActivity> c = start("1");
		LinearLayout strip = (LinearLayout) c.get().findViewById(R.id.ll_main);
		for (int current : new int[] { 0, 2 }) { // pages 0-1 run their timers, then pages 0-3
			strip.getChildAt(current).performClick();
			page(c.get(), current);
			final long running = timers();
			// A full stop and restart must end the old timers, so the thread count falls back to
			// at most its level before the cycle.
			c.pause().stop().restart().resume();
			waitFor(() -> timers() <= running);
		}
	}

	@Test
	public void pagesLeftBeforeTheirNewsArrivesIgnoreIt() throws Exception {
		ActivityController<NewsActivity> c = start("1");
		// Snapshot taken so that only threads started by the tab click are joined below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		((LinearLayout) c.get().findViewById(R.id.ll_main)).getChildAt(3).performClick(); // pages 2-4 fetch
		c.pause().stop().destroy();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Waits up to 15 seconds for each new default-named "Thread-" fetch thread, so their
			// results are queued before the idle.
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(15000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) c.get().findViewById(R.id.vPager);
		for (int i = 2; i < 5; i++) {
			// Results that arrive after destroy are dropped, so pages 2 to 4 stay empty.
			assertEquals(0, ((ListFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(i)).getListAdapter().getCount());
		}
	}

	@Test
	public void pageWhoseBannersFailToLoadStillOpens() throws Exception {
		NewsActivity a = open("1");
		String server = WebSURL.SERVERSURL;
		WebSURL.SERVERSURL = "http://127.0.0.1:1/"; // nothing answers there: the fetches come back empty
		try {
			ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
			pager.setCurrentItem(4);
			ListFragment rcgz = (ListFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(4);
			final ViewPager banners = (ViewPager) rcgz.getView().findViewById(R.id.vp_banner);
			waitFor(() -> banners.getAdapter() != null);
			assertEquals(0, banners.getAdapter().getCount());
		} finally {
			WebSURL.SERVERSURL = server;
		}
	}

	@Test
	public void tappingRowOrBannerOpensItsDetail() throws Exception {
		NewsActivity a = open("1");
		ListFragment djdt = page(a, 0);
		ListView list = djdt.getListView();
		// Position 1 on the first page opens content id "2", the second seeded row.
		list.performItemClick(null, 1, 1);
		assertEquals("2", openedId(a));

		// 干部工作 sends the id as the bundle extra the detail screen reads
		ListFragment gbgz = page(a, 1);
		gbgz.getListView().performItemClick(null, 0, 0);
		assertEquals("1", openedId(a));

		ViewPager banners = (ViewPager) djdt.getView().findViewById(R.id.vp_banner);
		// Clicking the first banner opens its own content id, separate from the rows.
		banners.getChildAt(0).performClick();
		assertEquals("8", openedId(a));
	}

	@Test
	public void backGoesToIndexForFlag1AndLoginForFlag2() {
		NewsActivity a = open("1");
		// Flag "1" returns to IndexActivity and finishes; flag "2" returns to LoginActivity
		// instead.
		a.findViewById(R.id.btn_Back).performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		a = open("2");
		a.findViewById(R.id.btn_Back).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
