/*
 * Holds the map markers for LocationOverlayDemo and fills that screen's static bottom bar when one
 * of them is tapped. It keeps its own list of items, filled by addOverlay alongside each addItem,
 * and reads from that list by the tapped index. Taps on an empty part of the map are not consumed,
 * so the map still handles them.
 */
package com.activity.gps;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> overlayItemList = new ArrayList<OverlayItem>();

	public MyItemizedOverlay(Drawable marker, MapView mapView) {
		super(marker, mapView);
	}

	@Override
	protected boolean onTap(int index) {
		// For user type "1", a marker tap shows nothing, but the tap is still reported as handled.
		if (!LocationOverlayDemo.userType.equals("1")){
			LocationOverlayDemo.layoutbottom.setVisibility(View.VISIBLE);
			String strEventTitle=overlayItemList.get(index).getTitle();
			// Titles longer than 16 characters are cut: a 20-character title shows its first 16
			// characters followed by three dots.
			if (strEventTitle.length()>16) {
				LocationOverlayDemo.tvGpsTitle.setText(strEventTitle.substring(0, 16)+"...");
			}else{
				LocationOverlayDemo.tvGpsTitle.setText(overlayItemList.get(index).getTitle());
			}
			// The snippet carries the event state. "1" and "2" disable registration, and any other
			// state enables it again.
			if (overlayItemList.get(index).getSnippet().equals("1")){
				LocationOverlayDemo.btnRegistration.setText("已签到");
				LocationOverlayDemo.btnRegistration.setClickable(false);
			}else if(overlayItemList.get(index).getSnippet().equals("2")){
				LocationOverlayDemo.btnRegistration.setText("已申请");
				LocationOverlayDemo.btnRegistration.setClickable(false);
			}else{
				LocationOverlayDemo.btnRegistration.setText("签到");
				LocationOverlayDemo.btnRegistration.setClickable(true);
			}
			// The index is stored as a string for the registration click, which parses it to pick
			// the event from the nearby list.
			LocationOverlayDemo.eventIndex=index+"";
			System.out.println("item onTap: " + overlayItemList.get(index).getTitle());
			// 在此处理item点击事件
		}
		return true;
	}

	public void addOverlay(OverlayItem overlayItem) {
		overlayItemList.add(overlayItem);
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapview) {
		super.onTap(point, mapview);
		return false;
	}
}
