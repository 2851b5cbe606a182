/*
 * Stands in for the Baidu map SDK (no registry serves it): keeps the map's centre and zoom.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center;
	float zoom;
	boolean clickable;

	public void enableClick(boolean enable) {
		clickable = enable;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
