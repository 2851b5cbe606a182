package com.activity.gps;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.norratec.WebUtil;

public class DemoApplication extends Application {

	private static DemoApplication mInstance = null;
	// Created and initialised by LocationOverlayDemo the first time the map opens.
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static DemoApplication getInstance() {
		return mInstance;
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener extends WebUtil {
	}
}
