/*
 * Lets a user look up a party member either by ID number or by smart-card number plus name, then
 * opens that member's detail screen. The spinner choice, recorded in spi by
 * SpinnerSelectedListener, decides which fields show and which checks onClick applies. A valid
 * click shows a progress dialog and calls query(), which runs the lookup on a new thread and posts
 * the result list to UiHandler. UiHandler runs on the thread that built it in initview. It
 * dismisses the dialog, then either shows a not-found toast or starts PeoDetailActivity with a
 * bundle of the member's fields.
 */
package com.activity.partyquiry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.risencn_gsq.R;
import com.model.PartyPeopleDetail;
import com.view.HeadBar;
import com.norratec.Queryparty;

import java.util.List;

/**
 * 党员查询类
 * 
 */

public class PartyQueryActivity extends Activity implements
		View.OnClickListener {
	// 控件
	private EditText Esmart;
	private Button Bidentity;
	private Button Bsmart;
	/**
	 * Results of the last ID-number lookup. The worker thread in query() writes it and UiHandler
	 * case 0 reads it.
	 */
	List<PartyPeopleDetail> listmodel1;
	/**
	 * Plays the same role for card-number lookups, read by UiHandler case 1.
	 */
	List<PartyPeopleDetail> listmodel2;
	/**
	 * Created in onClick just before query() and dismissed by UiHandler once results arrive.
	 */
	ProgressDialog pro;
	private static final int SCANNIN_GREQUEST_CODE = 1;
	static String name = "";
	static String identity = "";
	static String smart = "";
	/**
	 * Label of the spinner item last reported to onItemSelected; onClick compares it with the
	 * card-mode title to choose its validation.
	 */
	String spi;
	/**
	 * Name field, shown only in card mode and sent as the third argument of the card lookup.
	 */
	EditText smartName;
	UiHandler uiHandler;
	/** 下拉按钮 **/
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	/**
	 * The order fixes the spinner positions, and these exact strings also act as mode keys in
	 * onItemSelected, query and onClick, so any change must be made in all of them.
	 */
	private static final String[] title = { "党员身份证号码", "党员智能卡卡号" };

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partymember);
		initview();

	}

	private void initview() {
		// Built here on the main thread, so this no-argument Handler handles its messages on the
		// main looper, where views and startActivity may be used.
		uiHandler = new UiHandler();
		smartName = (EditText) findViewById(R.id.smart_Name);

		spinner = (Spinner) findViewById(R.id.Spinner);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, title);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);

		Esmart = (EditText) findViewById(R.id.smart_info);
		Bidentity = (Button) findViewById(R.id.query);
		Bidentity.setOnClickListener(this);

		Bsmart = (Button) findViewById(R.id.wechatquery);
		Bsmart.setOnClickListener(this);

		HeadBar headBar = (HeadBar) findViewById(R.id.HeadBra);
		headBar.getTvTitle().setText("党员查询");
		headBar.getBtnRight().setVisibility(View.GONE);
		// Routes HeadBar widget clicks into onClick, where btn_Back finishes the activity.
		headBar.setWidgetClickListener(this);
	}

	// 下拉列表的选择监听，切换查询方式
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			spi = spinner.getItemAtPosition(position).toString();

			// ID mode hides the name field; with only two titles, any other item is card mode and
			// shows it. The hint follows the selected label.
			if (spi.equals("党员身份证号码")) {
				smartName.setVisibility(View.GONE);
				Esmart.setHint("党员身份证号码");
			} else {
				smartName.setVisibility(View.VISIBLE);
				Esmart.setHint("党员智能卡卡号");
			}

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	private void query() {
		// The lookup runs off the main thread, and it reads the selected spinner item again here
		// instead of using spi.
		new Thread() {
			public void run() {
				super.run();
				if(spinner.getSelectedItem().toString().equals("党员身份证号码")){
				// ID mode puts the trimmed number in the second argument and leaves the other two
				// empty.
				listmodel1 = Queryparty.query("", Esmart.getText()
						.toString().trim(), "");
				Message msg = new Message();
				// A what of 0 tells UiHandler to read listmodel1; the list also goes in obj,
				// though the handler reads the field.
				msg.what = 0;
				msg.obj = listmodel1;
				uiHandler.sendMessage(msg);
				}else{
					// Card mode puts the card number first and the name third, with an empty
					// second argument.
					listmodel2 = Queryparty.query(Esmart.getText()
							.toString().trim(), "", smartName.getText()
							.toString().trim());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = listmodel2;
					uiHandler.sendMessage(msg);
				}
			}

		}.start();
	}

	class UiHandler extends Handler {
		/**
		 * Runs the default dispatch first, then branches on what: 0 for ID results, 1 for card
		 * results.
		 */
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0: {
				// An empty result dismisses the dialog and keeps the user on this screen with a
				// not-found toast.
				if (listmodel1.size() <= 0) {
					pro.dismiss();
					Toast.makeText(PartyQueryActivity.this, "没有找到该党员，请重新输入", Toast.LENGTH_LONG)
							.show();
				} else {
					if (listmodel1 != null) {
						pro.dismiss();
						Intent its = new Intent();
						Bundle b = new Bundle();

						// Every pass writes the same keys into one bundle, so with several matches
						// the detail screen gets only the last. For example, three results leave
						// only the third member's values.
						for (int i = 0; i < listmodel1.size(); i++) {
							b.putString("userId", listmodel1.get(i).getUserId());
							b.putString("name", listmodel1.get(i).getName());
							b.putString("sex", listmodel1.get(i).getGender());
							b.putString("age", listmodel1.get(i).getAge());
							b.putString("state", listmodel1.get(i).getState());
							b.putString("shenfen",
									listmodel1.get(i).getShenfen());
							b.putString("joinpartydate", listmodel1.get(i)
									.getJoinpartydate());
							b.putString("organId", listmodel1.get(i)
									.getOrganId());
							b.putString("organName", listmodel1.get(i)
									.getOrganName());
							b.putString("mttype", listmodel1.get(i).getMttype());
							// Only the ID path adds isQuery = "0"; the card path below sends the
							// same keys without it.
							b.putString("isQuery", "0");
							its.putExtra("detail", b);
						}
						its.setClass(PartyQueryActivity.this,
								PeoDetailActivity.class);
						startActivity(its);
					}
				}
				break;
			}
			case 1:{
				// Mirrors case 0, but reads listmodel2.
				if (listmodel2.size() <= 0) {
					pro.dismiss();
					Toast.makeText(PartyQueryActivity.this, "没有找到该党员，请重新输入", Toast.LENGTH_LONG)
							.show();
				} else {
					if (listmodel2 != null) {
						pro.dismiss();
						Intent its = new Intent();
						Bundle b = new Bundle();

						for (int i = 0; i < listmodel2.size(); i++) {
							b.putString("userId", listmodel2.get(i).getUserId());
							b.putString("name", listmodel2.get(i).getName());
							b.putString("sex", listmodel2.get(i).getGender());
							b.putString("age", listmodel2.get(i).getAge());
							b.putString("state", listmodel2.get(i).getState());
							b.putString("shenfen",
									listmodel2.get(i).getShenfen());
							b.putString("joinpartydate", listmodel2.get(i)
									.getJoinpartydate());
							b.putString("organId", listmodel2.get(i)
									.getOrganId());
							b.putString("organName", listmodel2.get(i)
									.getOrganName());
							b.putString("mttype", listmodel2.get(i).getMttype());
							its.putExtra("detail", b);
						}
						its.setClass(PartyQueryActivity.this,
								PeoDetailActivity.class);
						startActivity(its);
					}
				}
				break;
			}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Back:
			finish();
			break;
		// Card mode needs both a name and a card number before querying, while ID mode needs only
		// the number. The dialog must exist before query() because the handler dismisses it.
		case R.id.query:
			String strEsmart = Esmart.getText().toString().trim();
			if (spi.equals("党员智能卡卡号")) {
				if (smartName.getText().toString().trim().equals("")) {
					Toast.makeText(PartyQueryActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
				} else {
					if (strEsmart.length() <= 0) {
						Toast.makeText(PartyQueryActivity.this, "请输入党员智能卡卡号",
								Toast.LENGTH_LONG).show();
					}else{
						// The dialog is indeterminate and the user can cancel it.
						pro=ProgressDialog.show(this, "", "正在查询,请稍候...",
						true, true);
						query();
					}
				}
			} else {
				if (strEsmart.length() <= 0) {
					Toast.makeText(PartyQueryActivity.this, "请输入党员身份证号码", Toast.LENGTH_LONG)
							.show();
				} else {
					pro=ProgressDialog.show(this, "", "正在查询,请稍候...",
					true, true);
					query();
				}
			}

			break;
		}
	}
}
