/*
 * Signs someone in to an activity using the number typed into the input field, which is read as an
 * ID number or a smart-card number depending on the spinner label. Tapping the ture button shows a
 * progress dialog and calls sign(). sign() runs TureSg.Sign on a worker thread and posts the reply
 * code to UiHandler, which turns codes "0", "1" and "2" into messages and dismisses the dialog.
 * spiString, result1, result2 and pro are shared by the click, the worker thread and the handler.
 * After each attempt, if getActsFoul() equals getActsNumber(), a dialog offers one button that
 * returns to the home screen and ends the process.
 */
package com.activity.turesign;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CommActivity;
import com.activity.eventInfo.AroundPPiminfoActivity;
import com.activity.gps.LocationOverlayDemo;
import com.example.risencn_gsq.R;
import com.view.HeadBar;
import com.norratec.TureSg;

/**
 * 手动签到
 */
@SuppressLint({ "HandlerLeak", "ShowToast" }) public class MeTureSignActivity extends CommActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turesign);
		initview();
		getUserModel();

	}

	String actId;
	Intent intent;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	// Order matters: sign and onClick compare spiString with the first label, and any other label
	// is handled as a card number.
	private final static String[] title = { "党员身份证号码", "党员智能卡卡号" };
	private EditText smart_info;
	private Button mtureButton;
	TextView smart;

	// Created on the main thread in initview, so messages posted by the worker thread are handled
	// where the views and progress dialog can be touched.
	UiHandler uiHandler;
	// A custom-layout toast built once; tv is its text view and tp that view's paint, made bold
	// for the "already signed in" message.
	Toast toast = null;
	TextView tv = null;
	TextPaint tp;
	// Written by the worker thread in sign and read by UiHandler; result1 holds the reply for an
	// ID number, result2 the reply for a card number.
	String result1, result2;
	String spiString;
	ProgressDialog pro;

	private void initview() {
		
		uiHandler = new UiHandler();
		spinner = (Spinner) findViewById(R.id.Spinner);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, title);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);

		View toastRoot = getLayoutInflater().inflate(R.layout.toast, null);
		toast = new Toast(getApplicationContext());
		toast.setView(toastRoot);
		tv = (TextView) toastRoot.findViewById(R.id.TextViewInfo);
		tp = tv.getPaint();

		smart_info = (EditText) findViewById(R.id.smart_info);
		mtureButton = (Button) findViewById(R.id.ture);
		mtureButton.setOnClickListener(this);
		// Looked up with the same id as smart_info, so both name the same input field; sign reads
		// the number through smart.
		smart = (TextView) findViewById(R.id.smart_info);
		HeadBar headBar = (HeadBar) findViewById(R.id.HeadBra);
		headBar.getTvTitle().setText("手动签到");
		headBar.setWidgetClickListener(this);
		intent = getIntent();
		// The starting intent must carry an "orgId" bundle holding an "orgId" string; it becomes
		// actId, which is sent with every sign-in and handed on by the right header button.
		Bundle bl = intent.getBundleExtra("orgId");
		actId = bl.getString("orgId");
	}

	
	// Stores the label text of the chosen entry in spiString. sign and onClick compare it with
	// the first title entry to decide which kind of number the input is.
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			spiString = spinner.getItemAtPosition(arg2).toString();

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * 使用多线程进行签到
	 */
	private void sign() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// For the first label the text goes in the second argument with the first empty,
				// and the reply goes out as message 0; otherwise the text fills the first argument
				// and the reply goes out as message 1.
				if (spiString.equals("党员身份证号码")) {
					result1 = TureSg.Sign("", smart.getText().toString(),
							actId, getCurrentUserId());

					Message msg = new Message();
					msg.what = 0;
					msg.obj = result1;
					uiHandler.sendMessage(msg);

				} else {
					result2 = TureSg.Sign(smart.getText().toString(), "", actId,
							getCurrentUserId());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result2;
					uiHandler.sendMessage(msg);
				}

				if(getActsFoul().equals(getActsNumber())){
					
					// 对话框只能在主线程中创建和显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Dialog dialog=new AlertDialog.Builder(MeTureSignActivity.this)
							.setTitle("提示")
							.setMessage("该帐号已冻结，请联系区委组织部解封\n联系电话：...")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									 // Starts the home screen in a new task, then kills this
									 // process.
									 Intent intent = new Intent(Intent.ACTION_MAIN);
							            intent.addCategory(Intent.CATEGORY_HOME);
							            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							            MeTureSignActivity.this.startActivity(intent);
							            android.os.Process.killProcess(android.os.Process.myPid());
									
								}
							}).create();
							
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
						}
					});
				}

			};

		}.start();
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ture:
			// An empty field shows a prompt naming the chosen kind of number and makes no network
			// call.
			if (smart_info.length() < 1) {
				if (spiString.equals("党员身份证号码")) {
					Toast.makeText(this, "请输入党员身份证号码！", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(this, "请输入党员智能卡卡号！", Toast.LENGTH_LONG)
							.show();
				}

			} else {

				// Indeterminate and cancelable; UiHandler dismisses it when the reply arrives.
				pro = ProgressDialog.show(this, "", "正在签到,请稍候...", true, true);
				sign();

			}

			break;
		case R.id.btn_Back:
			this.finish();
			break;
		case R.id.btn_Right:

			// Both classes receive the activity id through static setters before
			// AroundPPiminfoActivity starts.
			LocationOverlayDemo.setActId(actId);

			AroundPPiminfoActivity.setActId(actId);
			intent.setClass(MeTureSignActivity.this,
					AroundPPiminfoActivity.class);
			startActivity(intent);
			break;
		}

	}

	class UiHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				if (result1.equals("0")) {
					pro.dismiss();
					Toast.makeText(MeTureSignActivity.this, "签到成功",
							Toast.LENGTH_LONG).show();
					pro.dismiss();
				} else if (result1.equals("1")) {
					// "1" means the number is already signed in and shows the bold custom toast;
					// "2" shows an input-error message for the chosen kind.
					tp.setFakeBoldText(true);
					pro.dismiss();
					tv.setText("该党员已签到，请勿重复操作");
					toast.show();
					pro.dismiss();

				} else if (result1.equals("2")) {

					Toast.makeText(MeTureSignActivity.this, "党员身份证号输入错误", Toast.LENGTH_LONG)
							.show();
					pro.dismiss();
				}
				break;
			case 1:

				if (result2.equals("0")) {
					Toast.makeText(MeTureSignActivity.this, "签到成功",
							Toast.LENGTH_LONG).show();
					pro.dismiss();
				} else if (result2.equals("1")) {
					tp.setFakeBoldText(true);
					tv.setText("该党员已签到，请勿重复操作");
					toast.show();
					pro.dismiss();
				} else if (result2.equals("2")) {

					Toast.makeText(MeTureSignActivity.this, "智能卡卡号输入错误", Toast.LENGTH_LONG)

					.show();
					pro.dismiss();
				}
				break;
			}
		}
	}
}
