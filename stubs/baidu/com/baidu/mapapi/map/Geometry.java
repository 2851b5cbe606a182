/*
 * Stands in for the Baidu map SDK (no registry serves it): the shape of a Graphic.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
	GeoPoint point;
	int pixel;

	public void setPoint(GeoPoint point, int pixel) {
		this.point = point;
		this.pixel = pixel;
	}
}
