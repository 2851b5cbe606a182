/*
 * Shows the list of people for one activity and lets the user switch between two lists, state "1"
 * and state "2". onCreate reads the starting state from the launching intent and calls update.
 * update restyles the two tab buttons, runs QueryPeopleDetail.query on a worker thread and posts
 * the result to uiHandler. UiHandler gives the list to the adapter, shows either the list or the
 * empty-state text, and closes the progress dialog. The views, handler, state and list are static
 * so that the adapter can call update after a check-in.
 */
package com.activity.eventInfo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.CommActivity;
import com.example.risencn_gsq.R;
import com.model.WChatCheckModel;
import com.view.HeadBar;
import com.norratec.QueryPeopleDetail;

import java.util.List;

public class AroundPPiminfoActivity extends CommActivity implements
		View.OnClickListener {
	
	/**
	 * Static so the static update method can restyle them; they are set only in onCreate, so
	 * update must not run before it.
	 */
	static TextView tv_num;
	static Button btn_weiqd, btn_yiqd;
	ListView lvAround;
	TextView tvKong;
	AroundPPiminfoAdapter adapter;
	ProgressDialog pro;
	static UiHandler uiHandler;

	/**
	 * Read by the worker thread through getActId; it has to be set through setActId before update
	 * runs.
	 */
	static String actId;
	/**
	 * The adapter reads this value and passes it to update after a check-in, so it reloads this
	 * tab.
	 */
	static String strState = "1";

	public static String getActId() {

		return actId;
	}

	public static void setActId(String actId) {

		AroundPPiminfoActivity.actId = actId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_around_ppiminfo);
		// The dialog is indeterminate and can be cancelled; UiHandler closes it when any message
		// arrives.
		pro = ProgressDialog.show(this, "", "正在加载数据,请稍后...", true, true);
		// The handler is created on the UI thread before update, so the worker thread has
		// somewhere to post and the list is bound on the UI thread.
		uiHandler = new UiHandler();

		tv_num = (TextView) findViewById(R.id.tv_num);

		tvKong = (TextView) findViewById(R.id.tv_kong);

		btn_weiqd = (Button) findViewById(R.id.btn_weiqd);
		btn_weiqd.setOnClickListener(this);
		btn_yiqd = (Button) findViewById(R.id.btn_yiqd);
		btn_yiqd.setOnClickListener(this);

		getUserModel();

		HeadBar headBar = (HeadBar) findViewById(R.id.headBar);
		headBar.getTvTitle().setText("签到列表");
		headBar.setWidgetClickListener(this);
		headBar.getBtnRight().setVisibility(View.GONE);

		// Without a "state" bundle the screen opens on state "1".
		Bundle bl = getIntent().getBundleExtra("state");
		
		if (bl == null) {
			
			strState = "1";
			
		} else {
			
			strState = bl.getString("state");
		}

		adapter = new AroundPPiminfoAdapter(this);
		lvAround = (ListView) findViewById(R.id.lv_Around);

		adapter.setColorGreenId(R.color.Green);
		adapter.setColorRedId(R.color.Red);
		update(strState);
	}

	@SuppressWarnings("unchecked")
	@SuppressLint("ResourceAsColor")
	public static void update(String state) {

		// state must not be null. The tab for the chosen list gets the red background and white
		// text, e.g. "1" highlights btn_yiqd.
		if (state.equals("1")) {
			
			btn_weiqd.setBackgroundResource(R.drawable.home_nav_bg);
			btn_weiqd
					.setText(Html.fromHtml("<font color=Black>申请签到列表</font>"));

			btn_yiqd.setBackgroundResource(R.drawable.button_red);
			btn_yiqd.setText(Html.fromHtml("<font color=White>已签到列表</font>"));
			
		} else {
			
			btn_weiqd.setBackgroundResource(R.drawable.button_red);
			btn_weiqd.setText(Html.fromHtml("<font color=White>申请签到列表</font>"));

			btn_yiqd.setBackgroundResource(R.drawable.home_nav_bg);
			btn_yiqd.setText(Html.fromHtml("<font color=Black>已签到列表</font>"));
		}

		tv_num.setVisibility(View.GONE);

		// Load the list off the UI thread and hand the result to uiHandler
		new Thread() {

			@Override
			public void run() {

				super.run();

				// The query uses the current user id, the static activity id and the requested
				// state, and stores the result in the shared listUser.
				listUser = QueryPeopleDetail.query(getCurrentUserId(), getActId(),
						state);

				Message msg = new Message();
				// UiHandler acts only on what == 1.
				msg.what = 1;
				msg.obj = listUser;
				uiHandler.sendMessage(msg);

			}

		}.start();

	}

	public List<WChatCheckModel> getList() {
		return listUser;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setList(List<WChatCheckModel> list) {
		listUser = list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.around_ppiminfo, menu);
		return true;
	}

	static List<WChatCheckModel> listUser;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// btn_weiqd loads state "2" and btn_yiqd loads state "1".
		switch (id) {
		case R.id.btn_weiqd:
			update("2");
			break;
		case R.id.btn_yiqd:
			update("1");
			break;

		case R.id.btn_Back:
            onBackPressed();
			break;
			
		// This branch is reached only if btn_Right is shown, because onCreate hides it.
		case R.id.btn_Right:
			Intent intent = new Intent(AroundPPiminfoActivity.this, HistoryEventActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	class UiHandler extends Handler {

		@SuppressWarnings("unchecked")
		@Override
		public void dispatchMessage(Message msg) {
			
			// The list is bound after the normal dispatch; a null or empty list shows tvKong
			// instead of the ListView.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				List<WChatCheckModel> list = (List<WChatCheckModel>) msg.obj;
				adapter.setUserList(list);
				lvAround.setAdapter(adapter);
				if (list == null || list.size() == 0) {
					
					tvKong.setVisibility(View.VISIBLE);
					lvAround.setVisibility(View.GONE);
					
				} else {
					
					tvKong.setVisibility(View.GONE);
					lvAround.setVisibility(View.VISIBLE);
				}
				break;
			}
			pro.dismiss();
		}

	}
}
