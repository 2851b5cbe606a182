/*
 * Stands in for the Baidu location SDK (no registry serves it): hands its listeners, on the main
 * thread, the position Android's LocationManager knows (last GPS fix, else last network fix) when
 * started and on requestLocation, and the providers' new fixes while started.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener providerListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		if (option.openGps) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0,
					providerListener, Looper.getMainLooper());
		}
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.scanSpan, 0,
				providerListener, Looper.getMainLooper());
		requestLocation();
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(providerListener);
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		Location last = option.openGps
				? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
		if (last == null) {
			last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last != null) {
			final Location fix = last;
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver(fix);
				}
			});
		}
		return 0;
	}

	private void deliver(Location location) {
		if (!started) {
			return;
		}
		// Coordinates pass on as Android gives them; option.coorType is never read here, while
		// Baidu's SDK converts each fix to that type.
		BDLocation bdLocation = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
