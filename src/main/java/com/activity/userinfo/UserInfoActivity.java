/*
 * Shows the logged-in account's name, type and organisation, and leads to its points and event
 * history. Type "1" is labelled as an organisation and keeps the event button; any other type is
 * labelled as a member and hides it. Queryparty.query looks the account up by name before the type
 * label is chosen.
 */
package com.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.activity.CommActivity;
import com.activity.eventInfo.HistoryEventActivity;
import com.example.risencn_gsq.R;
import com.model.PartyPeopleDetail;
import com.view.HeadBar;
import com.norratec.Queryparty;

import java.util.List;

/**
 * 查看用户信息
 * 	
 */
public class UserInfoActivity extends CommActivity implements View.OnClickListener {

	TextView tv_UserName;
	TextView tv_UserType;
	TextView tv_UserOrgan;

	Button btn_Event;
	Button btn_Integration;
	List<PartyPeopleDetail> listmodel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_info);

		TextView tv_UserName = (TextView) findViewById(R.id.tv_UserName);
		TextView tv_UserType = (TextView) findViewById(R.id.tv_UserType);
		TextView tv_UserOrgan = (TextView) findViewById(R.id.tv_UserOrgan);
		
		//党内活动
		Button btn_Event = (Button) findViewById(R.id.btn_Event);
		btn_Event.setOnClickListener(this);

		//查看积分
		Button btn_Integration = (Button) findViewById(R.id.btn_Integration);
		btn_Integration.setOnClickListener(this);

		HeadBar headBar = (HeadBar) findViewById(R.id.headBar);
		headBar.getTvTitle().setText("党员信息");
		headBar.getBtnRight().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);
		getUserModel();
		tv_UserName.setText(getUserName());
		// Runs on the main thread, with the user name and empty strings for the other two
		// arguments.
		listmodel = Queryparty.query("", getUserName(), "");
		if (getUserType().equals("1")) {
			tv_UserType.setText("党组织");
		} else {
			tv_UserType.setText("党员");
			btn_Event.setVisibility(View.GONE);
		}

		tv_UserOrgan.setText(getOrganName());

		// Builds a "detail" bundle from the first record, when one was found (the organisation
		// finds none). The "userId" and "organName" keys match what IntegrationActivity reads
		// from its "detail" extra.
		if (listmodel != null && listmodel.size() > 0) {
			Intent its = new Intent();
			Bundle b = new Bundle();
			PartyPeopleDetail infoModel = listmodel.get(0);
			b.putString("userId", infoModel.getUserId());
			b.putString("name", infoModel.getName());
			b.putString("sex", infoModel.getGender());
			b.putString("age", infoModel.getAge());
			b.putString("state", infoModel.getState());
			b.putString("shenfen", infoModel.getShenfen());
			b.putString("joinpartydate", infoModel.getJoinpartydate());
			b.putString("organId", infoModel.getOrganId());
			b.putString("organName", infoModel.getOrganName());
			b.putString("mttype", infoModel.getMttype());

			its.putExtra("detail", b);

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		// Started without a "detail" extra, so IntegrationActivity shows the logged-in user's
		// records and current organisation.
		case R.id.btn_Integration:
			intent.setClass(UserInfoActivity.this, IntegrationActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_Back:
			this.onBackPressed();
			break;
		// Reachable only for type "1", since other types hide this button.
		case R.id.btn_Event:
			intent.setClass(UserInfoActivity.this, HistoryEventActivity.class);
			startActivity(intent);
			break;
		}
	}

}
