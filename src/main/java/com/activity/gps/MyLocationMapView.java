/*
 * Subclasses Baidu's MapView without adding behaviour; the two constructors let it be built in
 * code or inflated from XML.
 */
package com.activity.gps;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

public class MyLocationMapView extends MapView {

	public MyLocationMapView(Context context) {
		super(context);
	}

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
