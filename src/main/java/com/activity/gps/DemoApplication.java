/*
 * Runs once at process start. It records itself as the instance returned by getInstance and starts
 * a Baidu location client with GPS on and a 1000 ms scan span. Each fix is written into
 * CommActivity's static latitude and longitude, so any screen that reads them gets the latest
 * value. getInstance returns null until onCreate has run.
 */
package com.activity.gps;

import android.app.Application;

import com.activity.CommActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
		// Keeps CommActivity's position current for every screen that reads it.
		LocationClient mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				CommActivity.setLatitude(location.getLatitude());
				CommActivity.setLongitude(location.getLongitude());
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// start begins requests with the option set just above, so setLocOption has to come first.
		mLocClient.start();
	}

	public static DemoApplication getInstance() {
		return mInstance;
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener extends WebUtil {
	}
}
