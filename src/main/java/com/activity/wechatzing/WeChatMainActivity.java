/*
 * Lists the members signed in to one activity, with a count, for the activity id passed in the
 * "orgId" bundle; QueryPeopleDetail loads them for the current user. The manual sign-in button
 * opens MeTureSignActivity for a result, and onActivityResult reloads the list for the id it
 * returns. The back button reopens the scan screen with the static actId, and the GPS button opens
 * the map screen.
 */
package com.activity.wechatzing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.CommActivity;
import com.activity.gps.LocationOverlayDemo;
import com.activity.turesign.MeTureSignActivity;
import com.example.risencn_gsq.R;
import com.model.WChatCheckModel;
import com.view.HeadBar;
import com.norratec.QueryPeopleDetail;

import java.util.List;

public class WeChatMainActivity extends CommActivity implements View.OnClickListener{
	private TextView Tname;
	private Button btn_sign,btn_gps;
	long act;
	Intent it;
	private ListView detailView;
	WChatDetailAdapter wchatDetailAdapter;
	String orgId;
	String result;
	String uString;
	LinearLayout layout_gosn;
	List<WChatCheckModel> models;
	
	/**
	 * actId is static, so one value is shared by all instances; it is set through setActId and
	 * read for back navigation.
	 */
	public static String getActId() {
		return actId;
	}

	public static void setActId(String actId) {
		WeChatMainActivity.actId = actId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat_main);
		layout_gosn = (LinearLayout) findViewById(R.id.layout_gosn);
		layout_gosn.setVisibility(View.GONE);
		// The launch intent must carry the "orgId" bundle; there is no null check here.
		orgId=getIntent().getBundleExtra("orgId").getString("orgId");
		getUserModel();
		Tname = (TextView) findViewById(R.id.name);
		detailView=(ListView) findViewById(R.id.detail);
		btn_gps=(Button) findViewById(R.id.gps);
		btn_gps.setOnClickListener(this);
		btn_sign = (Button) findViewById(R.id.handwork);
		btn_sign.setOnClickListener(this);
		HeadBar head=(HeadBar) findViewById(R.id.HeadBra);
		head.getTvTitle().setText("活动签到");
		head.getBtnRight().setVisibility(View.GONE);
		head.setWidgetClickListener(this);

		wchatDetailAdapter = new WChatDetailAdapter(this);
		uString=getCurrentUserId();
		// A null result leaves the count and the list unchanged; an empty list shows a count of 0.
		models = QueryPeopleDetail.query(uString, orgId);
		if(models!=null){
			Tname.setText("已签到"+models.size()+"名");
			wchatDetailAdapter.setlistParty(models);
			detailView.setAdapter(wchatDetailAdapter);
			
		}
		
		
	
	}
	@Override
	public void onActivityResult(int requestCode,
	         int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			// The result intent's extras must hold an "orgId" entry, which is converted to text
			// before the list is reloaded.
			orgId= data.getExtras().get("orgId").toString();
			models = QueryPeopleDetail.query(uString, orgId);
			if(models!=null){
				Tname.setText("已签到"+models.size()+"名");
				wchatDetailAdapter.setlistParty(models);
				detailView.setAdapter(wchatDetailAdapter);
				
			}
		
			
		}
		
	}
	 String userType="";
	 static String actId;
	 String password="";
	 String identity="";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.handwork:
			Bundle b1 = new Bundle();
			Intent intent1 = new Intent();
			b1.putString("orgId",orgId);
			intent1.putExtra("orgId", b1);
			intent1.setClass(WeChatMainActivity.this, MeTureSignActivity.class);
			// CLEAR_TOP finishes any activities above an existing MeTureSignActivity in the task
			// before delivering this intent.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent1, 0);
			break;
		case R.id.btn_Back:
			Bundle b = new Bundle();
			Intent intent=new Intent();
			b.putString("orgId",actId);
			intent.putExtra("orgId", b);
			intent.setClass(WeChatMainActivity.this,MipcaActivityCapture.class);
			// CLEAR_TOP returns to an existing scan screen in the task and finishes the screens
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			break;
		case R.id.btn_Right:
			
			boolean visibility_Flag = false;
			if (visibility_Flag) {
				detailView.setVisibility(View.INVISIBLE);
			} else {
				detailView.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.gps:
			
			Intent it = new Intent();
			// No activity id is set here, unlike the scan screen's GPS button.
			it.setClass(this, LocationOverlayDemo.class);
			startActivity(it);
			break;
		default:
		}
	}
	
}
