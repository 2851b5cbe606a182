/*
 * Tests the map screen LocationOverlayDemo for both roles. A member sees markers for opened acts
 * near the device's fix and can apply for a tapped one; the organisation sees members near its
 * act, chosen through the static actId. Helpers seed acts as the organisation, switch the
 * signed-in user by rewriting preferences, feed fixes through the shadow LocationManager, and find
 * the marker overlay on the MapView. Because map and location state live in statics such as
 * CommActivity's coordinates, reset restores them after each test, and GpsEventActivityTest
 * borrows it.
 */
package com.activity.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.activity.CommActivity;
import com.activity.eventInfo.AroundPPiminfoActivity;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.example.risencn_gsq.R;
import com.model.EventInfoModel;
import com.norratec.EventApi;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** Acts made here sit at points of their own, far from the seed's acts and members. */
@RunWith(RobolectricTestRunner.class)
public class LocationOverlayDemoTest {

	/**
	 * Acts start today so the map treats them as current.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	static final String LONG_NAME = "学习贯彻党的二十大精神专题讲座暨主题党日活动";

	@Before
	public void setUp() {
		AppServer.startForTests();
		// eventIndex is static, so each test starts from "-1" whatever an earlier one left.
		LocationOverlayDemo.eventIndex = "-1";
	}

	/** Statics outlive a test in Robolectric's sandbox: leave them as the app starts them. */
	@After
	public void reset() {
		CommActivity.setLatitude(0);
		CommActivity.setLongitude(0);
		LocationOverlayDemo.setActId(null);
		GpsEventActivity.setEventList(null);
	}

	/** The organisation (userId 1) creates an act and opens its sign-in at (lon, lat). */
	static String openAct(String name, double lon, double lat) {
		EventInfoModel m = new EventInfoModel();
		m.setUserId("1");
		m.setName(name);
		m.setPlace("党校");
		m.setDes("学习");
		m.setStartTime(TODAY);
		// lon + "" uses Java's double formatting, so 116.40 becomes "116.4". That is why the
		// around query later passes "116.4".
		m.setSiteX(lon + "");
		m.setSiteY(lat + "");
		m.setActType("3,");
		m.setOrganId("1");
		m.setActOrgId("1");
		String actId = EventApi.AddEventInfo(m);
		// Opening sign-in reuses the act's own point. The assert fails the seeding if the server
		// refuses.
		assertTrue(EventApi.updateActState("1", actId, lon + "", lat + ""));
		return actId;
	}

	static void logIn(String userId, String userType) {
		// Only userId and userType are overwritten; any other keys in the preference file stay as
		// they were.
		RuntimeEnvironment.getApplication().getSharedPreferences(CommActivity.SETTING, Context.MODE_PRIVATE).edit()
				.putString("userId", userId).putString("userType", userType).commit();
	}

	/** The device's GPS gets a fix (it becomes the last known one too). */
	public static void fix(double lon, double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(l);
		// Idling the main looper delivers the simulated fix to listeners registered on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static LocationOverlayDemo open() {
		LocationOverlayDemo map = Robolectric.buildActivity(LocationOverlayDemo.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return map;
	}

	/** The device has a fix before the map first opens. */
	static LocationOverlayDemo mapAt(double lon, double lat) {
		fix(lon, lat);
		return open();
	}

	static MyItemizedOverlay markers(LocationOverlayDemo map) {
		// Returns the first MyItemizedOverlay; a map with no marker overlay fails the test.
		for (Overlay o : map.mMapView.getOverlays()) {
			if (o instanceof MyItemizedOverlay) {
				return (MyItemizedOverlay) o;
			}
		}
		throw new AssertionError("no markers");
	}

	static void tap(LocationOverlayDemo map, int i) {
		MyItemizedOverlay markers = markers(map);
		// Taps at the item's own point, as a finger on that marker would.
		markers.onTap(markers.getItem(i).getPoint(), map.mMapView);
	}

	static String text(LocationOverlayDemo map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	@Test
	public void memberAppliesForATappedNearbyAct() {
		String actId = openAct(LONG_NAME, 116.40, 39.90);
		logIn("4", "2");
		LocationOverlayDemo map = mapAt(116.40, 39.90);
		assertEquals(1, markers(map).size());
		assertEquals(View.GONE, map.findViewById(R.id.layout_bottom).getVisibility());

		tap(map, 0);
		assertEquals(View.VISIBLE, map.findViewById(R.id.layout_bottom).getVisibility());
		// The bottom bar cuts titles at 16 characters plus "...", unlike the list screen's 10.
		assertEquals(LONG_NAME.substring(0, 16) + "...", text(map, R.id.tv_GpsTitle));
		Button registration = (Button) map.findViewById(R.id.btn_Registration);
		registration.performClick();
		assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已申请", registration.getText().toString());
		assertFalse(registration.isClickable());
		// The server now records state "2" for the member on this act. The coordinates are written
		// in the same formatting openAct sent.
		assertEquals("2", EventApi.getAroundPpiminfo(actId, "116.4", "39.9").get(0).getState());
	}

	@Test
	public void tappedActAlreadyAppliedOrSignedShowsSo() {
		String applied = openAct("主题党日", 117.40, 38.90);
		String signed = openAct("志愿服务", 117.41, 38.90);
		openAct("党课", 117.42, 38.90);
		// Registers member 4 on two of the acts with different arguments: the first shows as
		// applied, the second as signed. The third act is left untouched.
		assertTrue(EventApi.userRegister("2", "1", applied, "4", ""));
		assertTrue(EventApi.userRegister("1", "1", signed, "4", "1"));
		logIn("4", "2");
		LocationOverlayDemo map = mapAt(117.40, 38.90);
		Button registration = (Button) map.findViewById(R.id.btn_Registration);

		// Tapping by index relies on markers coming in the order the acts were created.
		tap(map, 0);
		assertEquals("主题党日", text(map, R.id.tv_GpsTitle));
		assertEquals("已申请", registration.getText().toString());
		tap(map, 1);
		assertEquals("已签到", registration.getText().toString());
		assertFalse(registration.isClickable());
		tap(map, 2);
		assertEquals("签到", registration.getText().toString());
		assertTrue(registration.isClickable());
	}

	@Test
	public void firstFixMovesMapAndEveryFixUpdatesPosition() {
		logIn("4", "2");
		LocationOverlayDemo map = mapAt(118.5, 32.1); // far from every act
		assertEquals(0, markers(map).size());
		// GeoPoint takes microdegrees with latitude first: 32.1 becomes 32100000 and 118.5 becomes
		// 118500000.
		assertEquals(new GeoPoint(32100000, 118500000), map.mMapView.getMapCenter());
		assertEquals(32.1, CommActivity.getLatitude(), 1e-9);
		assertEquals(118.5, CommActivity.getLongitude(), 1e-9);

		// A later fix from another provider updates CommActivity's stored position, but the map
		// centre stays where the first fix put it.
		Location later = new Location(LocationManager.NETWORK_PROVIDER);
		later.setLongitude(118.6);
		later.setLatitude(32.2);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(LocationManager.NETWORK_PROVIDER, later);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(32.2, CommActivity.getLatitude(), 1e-9);
		assertEquals(new GeoPoint(32100000, 118500000), map.mMapView.getMapCenter());
	}

	@Test
	public void organisationSeesMembersNearItsActAndOpensSignInLists() {
		String actId = openAct("党课", 115.40, 37.90);
		logIn("4", "2");
		mapAt(115.40, 37.90); // the member's position is sent
		logIn("1", "1");
		// The organisation's view needs the act id set before the map opens.
		LocationOverlayDemo.setActId(actId);
		LocationOverlayDemo map = open();
		assertEquals(1, markers(map).size());
		// The title counts the members found near the act: one here, the member placed above.
		assertEquals("周边党员(1)人", text(map, R.id.tv_GpsTitle));
		assertEquals(View.VISIBLE, map.findViewById(R.id.layout_bottom).getVisibility());
		assertEquals(View.GONE, map.findViewById(R.id.btn_Registration).getVisibility());

		map.findViewById(R.id.layout_bottom).performClick();
		Intent list = shadowOf(map).getNextStartedActivity();
		assertEquals(AroundPPiminfoActivity.class.getName(), list.getComponent().getClassName());
		// The bottom bar opens the member list with state "2", and the right button opens it with
		// state "1".
		assertEquals("2", list.getBundleExtra("state").getString("state"));
		map.findViewById(R.id.btn_Right).performClick();
		assertEquals("1", shadowOf(map).getNextStartedActivity().getBundleExtra("state").getString("state"));
	}

	@Test
	public void organisationWithoutActIsTold() {
		logIn("1", "1");
		LocationOverlayDemo.setActId(null);
		LocationOverlayDemo map = open();
		// With no act id, the organisation gets the failure toast and the bottom bar stays hidden.
		assertEquals("活动信息获取失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, map.findViewById(R.id.layout_bottom).getVisibility());
	}

	@Test
	public void mapManagerWithoutNetworkSaysSo() {
		logIn("4", "2");
		// Passing null removes the active network, which the map manager's start checks for.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open();
		assertTrue(ShadowToast.showedToast("您的网络出错啦！"));
	}
}
