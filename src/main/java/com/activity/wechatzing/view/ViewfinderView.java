/*
 * onDraw asks CameraManager for the scan box on every draw and paints the four bands around it;
 * drawViewfinder only triggers a redraw.
 */
package com.activity.wechatzing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.activity.wechatzing.camera.CameraManager;

/**
 * 盖在预览上的视图：扫描框之外涂上半透明的阴影
 */
public final class ViewfinderView extends View {
	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ARGB black with alpha 0x60, about 38% opaque.
		paint.setColor(0x60000000);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// CameraManager.init must have run before the first draw, since get() is used directly.
		Rect frame = CameraManager.get().getFramingRect();
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
