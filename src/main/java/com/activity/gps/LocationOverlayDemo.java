/*
 * Shows a map that follows the device location and marks either nearby members or nearby events,
 * depending on the user type from the base class. onCreate sets up the map manager, the map view,
 * the location client and the overlays, then fills a MyItemizedOverlay. Type "1" users get one
 * marker per member near the stored activity id; other types get the single event left in
 * GpsEventActivity's static list, or else every nearby event. Static views and fields are shared
 * with MyItemizedOverlay, whose tap handler fills the bottom bar and sets eventIndex for the
 * registration click.
 */
package com.activity.gps;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CommActivity;
import com.activity.creatwchat.QRCodeGenerateActivity;
import com.activity.eventInfo.AroundPPiminfoActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.risencn_gsq.R;
import com.model.EventInfoModel;
import com.model.UserModel;
import com.view.HeadBar;
import com.norratec.EventApi;
import com.norratec.GPSAroundPPiminfoApi;

import java.util.List;

public class LocationOverlayDemo extends CommActivity implements
		View.OnClickListener {

	private enum E_BUTTON_TYPE {
		LOC, COMPASS, FOLLOW
	}

	private E_BUTTON_TYPE mCurBtnType;
	/**
	 * These are static so that MyItemizedOverlay can reach the bottom bar, the title and the
	 * registration button from its tap handler without holding a reference to this activity.
	 */
	static View popView;
	static TextView tvGpsTitle;
	static TextView tv_pop_title;
	static Button btnRegistration;
	static Button btnewmRegistration;
	static RelativeLayout layoutbottom;
	static TextView tv_pop_content;
	LocationData locData = null;
	LocationClient mLocClient;
	/**
	 * The activity id used for the member query in onCreate and for registration; it is static, so
	 * it outlives this instance and other code can set it before this screen starts.
	 */
	private static String actId;
	/**
	 * list holds every nearby event fetched in onCreate for user types other than "1"; eventList
	 * holds the events taken from GpsEventActivity, of which only element 0 is marked.
	 */
	List<EventInfoModel> list;
	List<EventInfoModel> eventList;
	List<UserModel> userList;
	 /**
	  * eventIndex is the marker index of the last tapped event, kept as a string and "-1" until a
	  * tap; userType mirrors the base class user type for MyItemizedOverlay.
	  */
	 static String eventIndex="-1";
	static String userType="0";

	public static String getActId() {
		return actId;
	}

	public static void setActId(String actId) {
		LocationOverlayDemo.actId = actId;
	}

	// 自定义图标类
	locationOverlay myLocationOverlay = null;
	// 定位模式
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	/**
	 * The location listener reads both flags: a fix recenters the map only after a manual request
	 * or when it is the first fix.
	 */
	boolean isRequest = false;// 是否手动触发请求定位
	boolean isFirstLoc = true;// 是否首次定位

	// --------------地图-------------
	MyLocationMapView mMapView = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager lives on the application object and is created only once, so later
		// instances of this screen reuse it.
		DemoApplication app = (DemoApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new DemoApplication.MyGeneralListener());
		}
		getUserModel();
		setContentView(R.layout.activity_locationoverlay);
		HeadBar headBar=(HeadBar) findViewById(R.id.headBar);
		userType=getUserType();
		if(getUserType().equals("1")){
			headBar.getTvTitle().setText("周边党员");
		}else{
			headBar.getTvTitle().setText("周边活动");
		}
		headBar.setWidgetClickListener(this);
		btnRegistration=(Button) findViewById(R.id.btn_Registration);
		btnRegistration.setOnClickListener(this);
		btnewmRegistration=(Button) findViewById(R.id.btn_ewmRegistration);
		btnewmRegistration.setOnClickListener(this);
		layoutbottom=(RelativeLayout) findViewById(R.id.layout_bottom);
		layoutbottom.setOnClickListener(this);
		tvGpsTitle = (TextView) findViewById(R.id.tv_GpsTitle);
		setTitle("定位功能");
		mCurBtnType = E_BUTTON_TYPE.FOLLOW;
		mMapView = (MyLocationMapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		// 设置地图启动的级别
		mMapView.getController().setZoom(16.0f);
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The location client has GPS on, returns bd09ll coordinates, and asks for a fix every
		// 1000 ms; each fix goes to myListener.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 定位图层初始化
		myLocationOverlay = new locationOverlay(mMapView);
		// 设置定位数据
		myLocationOverlay.setData(locData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		myLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
		Drawable markb = getResources().getDrawable(R.drawable.iconmarka);
		// Both branches below add every marker through addItem and then addOverlay, so the
		// overlay's items and MyItemizedOverlay's tap list share the same indices.
		MyItemizedOverlay itemOverlay = new MyItemizedOverlay(markb, mMapView);
		if(getUserType().equals("1")){
			if (getActId()==null) {
				Toast.makeText(this, "活动信息获取失败！", Toast.LENGTH_LONG).show();
			}else{
				userList=EventApi.getAroundPpiminfo(getActId(),getLongitude()+"", getLatitude()+"");
				if (userList!=null) {
					for (int i = 0; i < userList.size(); i++) {
						// GeoPoint takes microdegrees with latitude first, so Y is read as
						// latitude and X as longitude: a Y of "39.9" becomes 39900000.
						GeoPoint p1 = new GeoPoint((int) (Double.parseDouble(userList.get(i).getY()) * 1e6),
										   		(int) (Double.parseDouble(userList.get(i).getX()) * 1e6));
						OverlayItem item1 = new OverlayItem(p1, userList.get(i).getUserName(), userList.get(i).getState());
						item1.setMarker(markb);
						itemOverlay.addItem(item1);
						itemOverlay.addOverlay(item1);
					}
					tvGpsTitle.setGravity(Gravity.CENTER);
					tvGpsTitle.setHeight(120);
					tvGpsTitle.setWidth(600);
					if (userList == null) {
						tvGpsTitle.setText("周边党员(0)人");
					} else {
						tvGpsTitle.setText("周边党员(" + userList.size() + ")人");
					}
					// Members get the bottom bar with the member count, but neither the
					// registration button nor the QR button.
					layoutbottom.setVisibility(View.VISIBLE);
					btnRegistration.setVisibility(View.GONE);
					btnewmRegistration.setVisibility(View.GONE);
				}
            }
		}else{
			// The full nearby list is fetched even when the static event list is used, so the
			// buttons that lead back to the list can hand all events to GpsEventActivity.
			list = GPSAroundPPiminfoApi.AroundPPiminfo(getCurrentUserId(), getLongitude()+"", getLatitude()+"");
			// A non-null static list means GpsEventActivity sent one picked event, so only its
			// first element is marked, and the item gets no marker of its own.
			if (GpsEventActivity.getEventList() != null) {
				eventList = GpsEventActivity.getEventList();
				GeoPoint p1 = new GeoPoint(
						(int) (Double.parseDouble(eventList.get(0).getSiteY()) * 1e6),
						(int) (Double.parseDouble(eventList.get(0).getSiteX()) * 1e6));
				OverlayItem item1 = new OverlayItem(p1, eventList.get(0).getName(),
						eventList.get(0).getState());
				itemOverlay.addItem(item1);
				itemOverlay.addOverlay(item1);
			} else {
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						GeoPoint p1 = new GeoPoint(
								(int) (Double.parseDouble(list.get(i).getSiteY()) * 1e6),
								(int) (Double.parseDouble(list.get(i).getSiteX()) * 1e6));
						OverlayItem item1 = new OverlayItem(p1, list.get(i).getName(),
								list.get(i).getState());
						item1.setMarker(markb);
						itemOverlay.addItem(item1);
						itemOverlay.addOverlay(item1);
					}
				}
			}
		}
		mMapView.getOverlays().add(itemOverlay);
		mMapView.refresh();

		// Type "2" users also send their position through sendPosition, once each time this screen
		// is created.
		if (getUserType().equals("2")) {
			GPSAroundPPiminfoApi.sendPosition(getCurrentUserId(),getLongitude()+"",getLatitude()+"");
		}
	}


	// 请求我的位置
	public void requestLocClick() {
		// This makes the next fix recenter the map even after the first fix has been shown.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(this, "正在定位…", Toast.LENGTH_SHORT).show();
	}

	// 修改位置图标
	public void modifyLocationOverlayIcon(Drawable marker) {
		myLocationOverlay.setMarker(marker);
		// 修改图层，需要刷新MapView生效
		mMapView.refresh();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped first, so fixes stop arriving before the map view that
		// they refresh is destroyed.
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and leaves the last location data in place.
			if (location == null)
				return;
			// The same locData object that the overlay was given in onCreate is updated in place
			// and then set on the overlay again.
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// 更新定位数据
			myLocationOverlay.setData(locData);
			// 更新图层数据执行刷新后生效
			if (mMapView != null) {
				mMapView.refresh();
				// 是手动触发请求或首次定位时，移动到定位点
				if (isRequest || isFirstLoc) {
					// 移动地图到定位点
					Log.d("LocationOverlay",
							"receive location, animate to it");
					// Degrees are converted to microdegrees: a latitude of 31.2 becomes 31200000.
					mMapController.animateTo(new GeoPoint(
							(int) (locData.latitude * 1e6),
							(int) (locData.longitude * 1e6)));
					// Clearing isRequest keeps the periodic fixes, one every 1000 ms, from pulling
					// the map back after the user has panned; isFirstLoc is then cleared for the
					// same reason.
					isRequest = false;
				}
				// 首次定位完成
				isFirstLoc = false;
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		/**
		 * 用于添加自定义覆盖物示例
		 */
		public void addCustomElementsDemo(double x, double y) {

			// Each call adds a new graphics overlay, so the points build up on the map.
			GraphicsOverlay itemOverlay = new GraphicsOverlay(mMapView);
			// 准备要添加的覆盖物
			Graphic item = drawPoint(x, y);
			// 将覆盖物添加到overlay中
			itemOverlay.setData(item);
			mMapView.getOverlays().add(itemOverlay);
			mMapView.refresh();
		}

		/**
		 * 自定义覆盖物：点
		 */
		public Graphic drawPoint(double x, double y) {

			double mLat1 = 0.0;
			double mLon1 = 0.0;

			// x is taken as the latitude and y as the longitude.
			mLat1 = x;
			mLon1 = y;
			int latitu = (int) (mLat1 * 1E6);
			int longitu = (int) (mLon1 * 1E6);
			GeoPoint pt1 = new GeoPoint(latitu, longitu);
			Geometry pointGeometry = new Geometry();
			pointGeometry.setPoint(pt1, 10);

			Symbol pointSymbol = new Symbol();
			Symbol.Color pointColor = pointSymbol.new Color();
			// The point is drawn opaque blue: red 0, green 126, blue 255, alpha 255.
			pointColor.red = 0;
			pointColor.green = 126;
			pointColor.blue = 255;
			pointColor.alpha = 255;
			pointSymbol.setPointSymbol(pointColor);

			return new Graphic(pointGeometry, pointSymbol);

		}
	}

	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Reports taps on the own-location marker as handled.
			return true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private MapController mMapController = null;

	@Override
	public void onClick(View v) {
		// One intent is shared by all branches, and only the branches that set a class on it start
		// it.
		Intent intent =new Intent();
		switch (v.getId()) {
          case R.id.layout_bottom:
			  // Members go to AroundPPiminfoActivity with the activity id set statically and a
			  // bundle whose "state" is "2" here and "1" from the right button. Other users hand
			  // the full nearby list to GpsEventActivity and drop the single picked event.
			  if(getUserType().equals("1")){
				  AroundPPiminfoActivity.setActId(getActId());
				  Bundle bl =new Bundle();
				  bl.putString("state", "2");
				  intent.setClass(this,AroundPPiminfoActivity.class);
				  intent.putExtra("state", bl);
			  }else{
				  GpsEventActivity.setEventList(list);
				  eventList=null;
				  intent.setClass(this, GpsEventActivity.class);
			  }
			  startActivity(intent);
			  break;
		case R.id.btn_Registration:
			// When the single picked event is present, its id comes from element 0. Otherwise
			// eventIndex, set by MyItemizedOverlay.onTap, picks the event from list, whose order
			// matches the order of the markers.
			if(!eventIndex.equals("-1")&&eventList != null){
				setActId(eventList.get(0).getActId());
			}else{
				setActId(list.get(Integer.parseInt(eventIndex)).getActId());
			}
			if (EventApi.userRegister("2", "1", getActId(),
					                            getCurrentUserId(), "")) {
				Toast.makeText(this, "签到成功！", Toast.LENGTH_LONG).show();
				// A success disables the button and shows the applied label until a marker tap
				// sets the button again.
				btnRegistration.setClickable(false);
				btnRegistration.setText("已申请");
			}else{
				Toast.makeText(this, "签到失败！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_ewmRegistration:
			intent.setClass(this, QRCodeGenerateActivity.class);
			startActivity(intent);
			
			break;
		case R.id.btn_Back:
			this.onBackPressed();
			break;
		case R.id.btn_Right:
			if(getUserType().equals("1")){
				AroundPPiminfoActivity.setActId(getActId());
				Bundle bl =new Bundle();
				bl.putString("state", "1");
				intent.setClass(this,AroundPPiminfoActivity.class);
				intent.putExtra("state", bl);
			}else{
				GpsEventActivity.setEventList(list);
				eventList=null;
				intent.setClass(this, GpsEventActivity.class);
			}
			startActivity(intent);
		}
	}
}
