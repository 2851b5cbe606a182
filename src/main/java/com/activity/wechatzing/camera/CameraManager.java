/*
 * Keeps one process-wide camera holder behind init and get and drives the camera in order.
 * openDriver opens it on a preview surface, startPreview starts frames, and requestPreviewFrame
 * sends a single frame to a Handler. stopPreview and closeDriver undo these steps. getFramingRect
 * places the scan box in screen pixels and buildLuminanceSource maps that box into preview
 * coordinates for zxing, while the previewing flag keeps start and stop from repeating.
 */
package com.activity.wechatzing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 管理相机：打开、预览、取一帧预览图像，以及扫描框的位置
 */
public final class CameraManager {
	public static int MIN_FRAME_WIDTH = 240;
	public static int MIN_FRAME_HEIGHT = 240;
	public static int MAX_FRAME_WIDTH = 480;
	public static int MAX_FRAME_HEIGHT = 360;

	private static CameraManager cameraManager;
	private final Context context;
	private Camera camera;
	private boolean previewing;

	/**
	 * Only the first call's context is kept; later calls do nothing, and get returns null until
	 * init has run.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Opens only once, so later calls keep the first surface; Camera.open returns null on a device
	 * with no back-facing camera, which becomes an IOException here.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// The pending one-shot callback is cleared before stopping, so no frame arrives after
			// stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 取一帧预览图像，交给handler：what为message，arg1、arg2为宽高，obj为图像数据
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		// Ignored when not previewing, which ends the caller's frame loop quietly.
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	/**
	 * 屏幕中间的扫描框，宽高为屏幕的3/4，限在MIN与MAX之间
	 */
	public Rect getFramingRect() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 3/4 of the screen clamped to 240..480: a 1080 px width gives 810, cut to 480, and a 300
		// px width gives 225, raised to 240.
		int width = Math.max(MIN_FRAME_WIDTH, Math.min(MAX_FRAME_WIDTH, dm.widthPixels * 3 / 4));
		int height = Math.max(MIN_FRAME_HEIGHT, Math.min(MAX_FRAME_HEIGHT, dm.heightPixels * 3 / 4));
		int left = (dm.widthPixels - width) / 2;
		int top = (dm.heightPixels - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}

	/**
	 * 预览图像中与扫描框对应的部分（按屏幕与预览的比例换算）
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Scales screen pixels to preview pixels per axis, e.g. left 300 on a 1080 px screen with
		// a 640 px preview gives 300*640/1080 = 177.
		int left = Math.max(0, rect.left * width / dm.widthPixels);
		int top = Math.max(0, rect.top * height / dm.heightPixels);
		int right = Math.min(width, rect.right * width / dm.widthPixels);
		int bottom = Math.min(height, rect.bottom * height / dm.heightPixels);
		// false means the crop is not mirrored horizontally.
		return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
	}
}
