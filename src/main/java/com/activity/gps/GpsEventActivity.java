/*
 * Lists events held in a static list that another screen fills before starting this one, and hands
 * one chosen event to the map screen. Each item click replaces the static list with a one-element
 * list holding the tapped event, then starts LocationOverlayDemo, which marks only element 0 of
 * that list. The back button sets the list to null before finishing. The static userId is copied
 * from the base class on create and read by GpsEventAdapter when it registers for an event.
 */
package com.activity.gps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.CommActivity;
import com.example.risencn_gsq.R;
import com.model.EventInfoModel;
import com.view.HeadBar;

import java.util.ArrayList;
import java.util.List;

public class GpsEventActivity extends CommActivity implements View.OnClickListener {
	/**
	 * Shared with LocationOverlayDemo in both directions: that screen writes its nearby events
	 * here, and this screen narrows the list to the picked event.
	 */
	private static List<EventInfoModel> eventLists;
	TextView tvKong;
	Context context;
	static String userId;
	public static List<EventInfoModel> getEventList() {
		return eventLists;
	}

	public static  void setEventList(List<EventInfoModel> eventList) {
		eventLists=eventList;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gps_event);
		getUserModel();
		userId=getCurrentUserId();
		tvKong=(TextView) findViewById(R.id.tv_kong);
		
		HeadBar headBar=(HeadBar) findViewById(R.id.HeadBar);
		headBar.getTvTitle().setText("周边活动");
		headBar.getBtnRight().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);

		//初始化自定义适配器
		ListView lvGpsEvent=(ListView) findViewById(R.id.lv_GpsEvent);

		// A null or empty list shows the placeholder text and hides the list view; the adapter is
		// still set, and it counts a null list as 0 rows.
		if (getEventList()!=null) {
			if (getEventList().size() == 0) {
				tvKong.setVisibility(View.VISIBLE);
				lvGpsEvent.setVisibility(View.GONE);
			}
		}else {
			tvKong.setVisibility(View.VISIBLE);
			lvGpsEvent.setVisibility(View.GONE);
		}
		context=this;
		GpsEventAdapter adapter=new GpsEventAdapter(this);
		adapter.setEventList(getEventList());

		lvGpsEvent.setAdapter(adapter);
		lvGpsEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
                List<EventInfoModel> event=new ArrayList<>();
				event.add(adapter.getEventList().get(index));
				setEventList(event);
				Intent intent=new Intent(context,LocationOverlayDemo.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_Back:
		setEventList(null);
		finish();
		break;
	}
		
	}
}
