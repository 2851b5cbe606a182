/*
 * Checks UserInfoActivity, which shows the user name, type and organ read from the "Setting"
 * preferences. User type "2" reads as a member: the event button is hidden and the points button
 * opens IntegrationActivity. Type "1" reads as an organisation, whose event button opens
 * HistoryEventActivity. The open helper writes the three preferences before building the screen.
 */
package com.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.activity.eventInfo.HistoryEventActivity;
import com.example.risencn_gsq.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
	// seed.json
	static final String MEMBER = "330106198001011234", MEMBER_ORGAN = "机关第一党支部";
	static final String ORGAN = "admin", ORGAN_ORGAN = "区委组织部";

	@BeforeClass
	public static void startServer() {
		appserver.AppServer.startForTests();
	}

	private static UserInfoActivity open(String userType, String userName, String organName) {
		// commit writes synchronously, so the values are in place before the activity's setup
		// reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
				.putString("userType", userType).putString("userName", userName).putString("organName", organName).commit();
		return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String opened(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns the started class's name, so each test can check which screen a button opens
		// without building that screen.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void memberSeesNameTypeOrganAndOpensPoints() {
		UserInfoActivity a = open("2", MEMBER, MEMBER_ORGAN);
		assertEquals(MEMBER, text(a, R.id.tv_UserName));
		assertEquals("党员", text(a, R.id.tv_UserType));
		assertEquals(MEMBER_ORGAN, text(a, R.id.tv_UserOrgan));
		assertEquals(View.GONE, a.findViewById(R.id.btn_Event).getVisibility());
		assertEquals(IntegrationActivity.class.getName(), opened(a, R.id.btn_Integration));
	}

	@Test
	public void organisationSeesItsTypeAndOpensEvents() {
		UserInfoActivity a = open("1", ORGAN, ORGAN_ORGAN);
		assertEquals("党组织", text(a, R.id.tv_UserType));
		assertEquals(ORGAN_ORGAN, text(a, R.id.tv_UserOrgan));
		assertEquals(HistoryEventActivity.class.getName(), opened(a, R.id.btn_Event));
	}
}
