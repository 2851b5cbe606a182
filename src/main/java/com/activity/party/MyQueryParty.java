/*
 * Lists the activities of the user whose id comes in the "userId" intent extra. onCreate sets up
 * the header, shows a progress dialog and starts query. query calls MyParty.query on a background
 * thread, stores the result in models and sends a message to UiHandler. The handler reads the
 * models field rather than the message, binds it to the adapter and switches between the list and
 * the empty-state text. It then dismisses the dialog.
 */
package com.activity.party;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.CommActivity;
import com.example.risencn_gsq.R;
import com.model.Integration;
import com.model.PartyQuery;
import com.view.HeadBar;
import com.norratec.MyParty;

import java.util.List;

public class MyQueryParty extends CommActivity implements View.OnClickListener {

	Long usetid;
	ListView mypartyl;
	TextView tvkong;
	String userId;
	TextView partyname, tvNum;
	UiHandler uiHandler;
	PartyDetailAdapter partyDetailAdapter;

	List<PartyQuery> models;
	ProgressDialog pro;// 进度栏
	static String idUser;
	Integration model = new Integration();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myparty);
		partyname = (TextView) findViewById(R.id.partyname);
		tvNum = (TextView) findViewById(R.id.tv_Num);
		HeadBar headBar = (HeadBar) findViewById(R.id.head);
		headBar.getTvTitle().setText("我的活动");
		headBar.setWidgetClickListener(this);
		// The right header button is hidden, so onClick only needs to handle back.
		headBar.getBtnRight().setVisibility(View.GONE);
		uiHandler = new UiHandler();
		// The last two arguments make the spinner indeterminate and let the user cancel it with
		// the back key.
		pro = ProgressDialog.show(this, "", "正在加载数据,请稍候...", true, true);
		tvkong = (TextView) findViewById(R.id.tv_kong);
		mypartyl = (ListView) findViewById(R.id.myparty);
		userId = getIntent().getStringExtra("userId");
		getUserModel();
		idUser = getCurrentUserId();
		partyDetailAdapter = new PartyDetailAdapter(this);
		query();
	}

	private void query() {
		new Thread() {
			public void run() {
				super.run();
				// userId comes from the intent and is null when the extra is absent.
				models = MyParty.query(userId);

				Message msg = new Message();
				// The handler ignores msg.obj and reads models directly, which the thread has
				// already set before sending.
				msg.obj = models;
				uiHandler.sendMessage(msg);
			};

		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header routes its back button here through setWidgetClickListener; finish closes
		// this screen.
		case R.id.btn_Back:
			finish();
			break;
		}

	}

	class UiHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// A null result and an empty list both show the empty-state text. Otherwise the title
			// shows the count, for example 3 items gives "活动名称(共有3项)".
			if (models != null) {
				partyDetailAdapter.setlistParty(models);
				mypartyl.setAdapter(partyDetailAdapter);
				if (models.size() == 0) {
					tvkong.setVisibility(View.VISIBLE);
					mypartyl.setVisibility(View.GONE);
				} else {
					tvkong.setVisibility(View.GONE);
					mypartyl.setVisibility(View.VISIBLE);
					partyname.setText("活动名称(共有" + models.size() + "项)");
				}
			} else {
				tvkong.setVisibility(View.VISIBLE);
				mypartyl.setVisibility(View.GONE);
			}

			// The dialog is dismissed on every path, including a null result.
			pro.dismiss();
		}
	}
}
