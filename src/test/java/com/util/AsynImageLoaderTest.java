/*
 * Serves a small PNG from a local JDK HttpServer that counts requests. It checks that
 * AsynImageLoader shows the placeholder at once and then replaces it with the downloaded bitmap. A
 * second loader for the same URL must show the same bitmap immediately, with no second request.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.example.risencn_gsq.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsynImageLoaderTest {

	@Test
	public void showsPlaceholderThenDownloadedImageAndFetchesItOnlyOnce() throws Exception {
		final byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img.png", ex -> {
			hits.incrementAndGet();
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
		try {
			ImageView first = new ImageView(RuntimeEnvironment.getApplication());
			new AsynImageLoader().showImageAsyn(first, url, R.drawable.news_loading);
			assertEquals(R.drawable.news_loading, shadowOf(first.getDrawable()).getCreatedFromResId());
			// Polls until the drawable is no longer the placeholder, for at most 750 rounds of 20
			// ms, about 15 seconds. Idling the main looper runs the posted callback that sets the
			// image.
			for (int i = 0; i < 750 && shadowOf(first.getDrawable()).getCreatedFromResId() == R.drawable.news_loading; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			Bitmap loaded = ((BitmapDrawable) first.getDrawable()).getBitmap();
			// The test expects a bitmap 1 pixel wide from these image bytes.
			assertEquals(1, loaded.getWidth());

			ImageView second = new ImageView(RuntimeEnvironment.getApplication());
			new AsynImageLoader().showImageAsyn(second, url, R.drawable.news_loading);
			// shown at once from the cache, without a second download
			assertSame(loaded, ((BitmapDrawable) second.getDrawable()).getBitmap());
			// The pause gives any second download time to reach the server before the hit count is
			// checked.
			Thread.sleep(200);
			assertEquals(1, hits.get());
		} finally {
			server.stop(0);
		}
	}
}
