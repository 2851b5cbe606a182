/*
 * Hosts ZJZZBFragment in a bare FragmentActivity, with its level set to "002" through a static
 * setter. The test checks that the list fills with two items from the test server. It then checks
 * that tapping the first item starts PartyInfoActivity with a "url" Bundle holding the news
 * address and a fixed title.
 */
package com.activity.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.activity.PartyInfoActivity;
import com.example.risencn_gsq.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZJZZBFragmentTest {

	@BeforeClass
	public static void startServer() {
		appserver.AppServer.startForTests();
	}

	@Test
	public void listsItemsOfItsLevelAndOpensPartyInfoOnContentUrl() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The level is static, shared by every instance, so it is set before the transaction below
		// creates the fragment.
		ZJZZBFragment.setLevelNum("002");
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZJZZBFragment()).commit();
		// Runs the commit now, so the fragment's view and its list exist before findViewById looks
		// for them.
		a.getSupportFragmentManager().executePendingTransactions();
		final ListView list = (ListView) a.findViewById(R.id.lv_news_list);
		com.activity.SignInFixture.waitFor(() -> list.getAdapter().getCount() == 2);

		list.performItemClick(null, 0, 0);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(PartyInfoActivity.class.getName(), it.getComponent().getClassName());
		// The expected url is the server base from the appserver.url system property plus
		// "news/3", so the first row is the item with id 3.
		assertEquals(System.getProperty("appserver.url") + "news/3", it.getBundleExtra("url").getString("url"));
		assertEquals("资讯详情", it.getBundleExtra("url").getString("title"));
	}
}
