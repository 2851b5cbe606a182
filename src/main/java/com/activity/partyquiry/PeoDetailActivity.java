/*
 * Shows one party member's details, read from the "detail" bundle that PartyQueryActivity puts in
 * the starting intent, and turns coded values into labels. onCreate copies the bundle strings into
 * fields, fills the text views, and wires the header and the integration button to onClick. The
 * integration button forwards userId and organName to IntegrationActivity in a new "detail"
 * bundle.
 */
package com.activity.partyquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.activity.CommActivity;
import com.activity.userinfo.IntegrationActivity;
import com.example.risencn_gsq.R;
import com.model.PartyPeopleDetail;
import com.view.HeadBar;

import java.util.List;

public class PeoDetailActivity extends CommActivity implements
		View.OnClickListener {
	// --控件
	String name;
	String userId;
	String age;
	String state;
	String shenfen;
	String joinpartydate;
	String organId;
	String organName;
	String mttype;
	String sex;
	Button btn_Integration;
	TextView tv_UserName, tv_age, tv_identitycard, tv_party, tv_time,
			tv_identity, tv_sex, tv_state,tv_point;
	List<PartyPeopleDetail> peopleDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peodetail);

		tv_sex = (TextView) findViewById(R.id.tv_sex);
		// When the bundle is absent, every field stays null.
		Bundle bl = getIntent().getBundleExtra("detail");
		if (bl != null) {
			name = bl.getString("name");
			sex = bl.getString("sex");
			// Gender code "0" shows female; any other value shows male.
			if (sex.equals("0")) {
				tv_sex.setText("女");
			} else {
				tv_sex.setText("男");
			}

			userId = bl.getString("userId");
			age = bl.getString("age");
			state = bl.getString("state");

			shenfen = bl.getString("shenfen");

			joinpartydate = bl.getString("joinpartydate");

			organId = bl.getString("organId");

			organName = bl.getString("organName");

			mttype = bl.getString("mttype");

		}

		tv_UserName = (TextView) findViewById(R.id.tv_UserName);
		tv_UserName.setText(name);

		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_age.setText(age);

		// 加入党的时间
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(joinpartydate);

		// 所属党组织
		tv_party = (TextView) findViewById(R.id.tv_party);
		tv_party.setText(organName);

		// 党员状态
		tv_state = (TextView) findViewById(R.id.tv_state);
		// State codes 1 to 5 and -1 map to labels. Any other code leaves the view's text as it
		// was.
		if (state.equals("1")) {
			tv_state.setText("新申请入党");
		} else if (state.equals("2")) {
			tv_state.setText("入党积极分子");
		} else if (state.equals("3")) {
			tv_state.setText("3发展对象");
		} else if (state.equals("4")) {
			tv_state.setText("预备党员");
		} else if (state.equals("5")) {
			tv_state.setText("正式党员");
		} else if (state.equals("-1")) {
			tv_state.setText("外部党员");
		}

		tv_identitycard = (TextView) findViewById(R.id.tv_identitycard);
		tv_identitycard.setText(shenfen);

		tv_identity = (TextView) findViewById(R.id.tv_identity);
		// An empty member type shows a placeholder message instead of a blank field.
		if (mttype.equals("")) {
			tv_identity.setText("暂时没有该党员身份!");
		} else {
			tv_identity.setText(mttype);
		}

		HeadBar headBar = (HeadBar) findViewById(R.id.headBar);
		headBar.getTvTitle().setText("党员信息");
		headBar.getBtnRight().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);

		btn_Integration = (Button) findViewById(R.id.btn_Integration);
		btn_Integration.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.btn_Back:
			finish();
			break;
		case R.id.btn_Integration:
			// The integration screen receives only the member id and organization name, under the
			// same "detail" key that opened this screen.
			Bundle b = new Bundle();
			it = new Intent();
			b.putString("userId", userId);
			b.putString("organName", organName);
			it.putExtra("detail", b);
			it.setClass(this, IntegrationActivity.class);
			startActivity(it);
			break;

		}
	}
}
