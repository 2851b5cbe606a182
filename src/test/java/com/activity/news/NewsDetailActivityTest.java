/*
 * Runs NewsDetailActivity under Robolectric against the local test server. One test passes a
 * content id nested inside a Bundle extra and checks the four text views filled from the server's
 * item. The other test leaves the extra out and checks for the error toast and a blank title.
 */
package com.activity.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.risencn_gsq.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@BeforeClass
	public static void startServer() {
		// Runs once for the class before any activity is built, because the detail screen's text
		// comes from this server.
		appserver.AppServer.startForTests();
	}

	private static String text(NewsDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTitleAuthorDateAndContentOfTheItem() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("contentId", "1");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		// The id travels as a String inside a Bundle, and that Bundle is stored under the same key
		// "contentId"; it is not a plain String extra.
		it.putExtra("contentId", bundle);
		final NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, it).setup().get();
		// The title is filled asynchronously, so the assertions wait until it is non-empty instead
		// of reading right after setup.
		com.activity.SignInFixture.waitFor(() -> text(a, R.id.news_detaile_title).length() > 0);
		assertEquals("区委召开党建工作会议", text(a, R.id.news_detaile_title));
		assertEquals("区委组织部", text(a, R.id.news_detaile_author));
		assertEquals("2024-06-03", text(a, R.id.news_detaile_date));
		assertEquals("区委召开党建工作会议，部署全年党建重点任务。", text(a, R.id.news_detaile_content));
	}

	@Test
	public void withoutContentIdSaysParametersWrong() {
		// With no extras at all, the screen must show the toast and leave the title empty.
		NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class).setup().get();
		assertEquals("参数不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.news_detaile_title));
	}
}
