/*
 * Shows a picture from a URL in an ImageView without blocking the caller. A cache hit is shown at
 * once; otherwise the placeholder resource is shown, and a new thread downloads and caches the
 * bitmap and posts it to the main thread. The cache is static, so all loader instances share it,
 * and every access locks on it.
 */
package com.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片：先显示默认图片，在后台线程下载，下载完成后在主线程显示；已加载的图片缓存起来不再下载
 */
public class AsynImageLoader {

	private static Map<String, Bitmap> caches = new HashMap<String, Bitmap>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public void showImageAsyn(final ImageView imageView, final String url, int resId) {
		imageView.setTag(url);
		Bitmap bitmap;
		synchronized (caches) {
			bitmap = caches.get(url);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(resId);
		new Thread() {
			@Override
			public void run() {
				// A failed download returns null, so the placeholder stays and nothing is cached;
				// the next call for that URL tries again.
				final Bitmap bitmap = loadImage(url);
				if (bitmap == null)
					return;
				synchronized (caches) {
					caches.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 列表复用的图片控件可能已经换成别的地址
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	private Bitmap loadImage(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
