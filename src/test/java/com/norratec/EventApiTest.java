/*
 * Round trip through EventApi against the replacement server. An act is created with AddEventInfo,
 * and getEventInfoModel on the returned id must yield exactly that act with its name, description
 * and organ list unchanged.
 */
package com.norratec;

import static org.junit.Assert.assertEquals;

import com.model.EventInfoModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventApiTest {

	@Test
	public void getEventInfoModelReturnsTheAct() {
		// Calling this inside the test works even if another class already started the server,
		// since startForTests returns early once one is running.
		appserver.AppServer.startForTests();
		EventInfoModel m = new EventInfoModel();
		m.setUserId("1");
		m.setName("读取活动");
		m.setPlace("会议室");
		m.setDes("学习党章");
		m.setStartTime("2021-01-02");
		m.setActType("1,");
		m.setOrganId("111,112,1");
		m.setActOrgId("1");
		String actId = EventApi.AddEventInfo(m);
		List<EventInfoModel> list = EventApi.getEventInfoModel(actId);
		assertEquals(1, list.size());
		assertEquals(actId, list.get(0).getActId());
		assertEquals("读取活动", list.get(0).getName());
		assertEquals("学习党章", list.get(0).getDes());
		assertEquals("111,112,1", list.get(0).getOrganId());
	}
}
