/*
 * Stands in for the Baidu map SDK (no registry serves it): the own-location layer, keeping its
 * data, marker and mode.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	private final MapView mapView;
	private LocationData data;
	private Drawable marker;
	private LocationMode mode = LocationMode.NORMAL;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public boolean enableCompass() {
		compass = true;
		return true;
	}

	protected boolean dispatchTap() {
		return false;
	}
}
