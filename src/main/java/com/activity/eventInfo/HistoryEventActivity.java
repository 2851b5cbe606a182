/*
 * Shows the current user's past activities as a list that loads ten rows at a time, with a search
 * panel that filters by type, name, place and date range. update() fetches a page on a worker
 * thread through EventApi.getHistoryEvent and posts it to UiHandler, which appends it to
 * listModel, refreshes the adapter and switches between the list and the empty view. Scrolling to
 * the bottom and stopping asks for the next page, while the query button clears the gathered pages
 * and raises queryNo so that a late page from the old query is ignored. Each date field opens one
 * shared DatePickerDialog, and tvSelect records which field gets the picked date. Choosing a type
 * is handed to OrganActivity, which reads the static eventMap and sets the static tvEventType
 * label.
 */
package com.activity.eventInfo;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.CommActivity;
import com.example.risencn_gsq.R;
import com.model.EventInfoModel;
import com.model.EventTypeModel;
import com.view.HeadBar;
import com.norratec.EventApi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryEventActivity extends CommActivity implements View.OnClickListener {
	HistoryEventAdapter adapter;
	RelativeLayout layout_locading;
	EventInfoModel model = new EventInfoModel();
	LinearLayout layout;
	EventTypeModel eventTypeModel = null;
	EditText editEventName;
	EditText editEventAddress;
	TextView tvTotalNum;
	TextView partyname;
	TextView tv_kong;
	/**
	 * Static so that OrganActivity can write the label for the chosen type here when the user
	 * confirms a selection.
	 */
	static TextView tvEventType;
	static TextView tvEventDate1;
	static TextView tvEventDate2;
	Button btnQuery;
	ProgressDialog pro;
	List<EventInfoModel> list;
	List<EventTypeModel> listTypeModel;
	ListView lvHistory;
	RelativeLayout layoutEventType;
	int pageNum = 1;
	/**
	 * Selected activity types. InquiryEventInfo joins their ids for the query, and OrganActivity
	 * reads the map to build the type label.
	 */
	static Map<String, EventTypeModel> eventMap;
	UiHandler uiHandler;
	/**
	 * Set by onScroll when the last row is visible, at least one page is loaded and the server has
	 * not flagged the last page. Read when scrolling goes idle.
	 */
	Boolean isLastRow = false;
	/** Set while a page is being fetched, so no further page is asked for until it arrives. */
	Boolean isLoading = false;
	/** Counts the queries; a page fetched for an earlier query is dropped when it arrives. */
	int queryNo = 0;
	/**
	 * Every page gathered for the current query, in order of arrival. It is null before the first
	 * page and again after each new query.
	 */
	List<EventInfoModel> listModel = null;
	/**
	 * The date field the picker writes to. onClick sets it, and onDateSet and onPrepareDialog read
	 * it.
	 */
	static TextView tvSelect;
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_TIMEPICK = 2;
	private static final int TIME_DIALOG_ID = 3;
	/**
	 * MSG_UPDATE and SHOW_DATAPICK are Message.what codes for UiHandler, while DATE_DIALOG_ID is a
	 * showDialog id, so MSG_UPDATE sharing the value 1 with it does not clash.
	 */
	private static final int MSG_UPDATE = 1;
	CommActivity comm = new CommActivity();
	/**
	 * Holds the last picked date, or today's date from setDateTime. The month is zero-based, as in
	 * Calendar.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay(tvSelect);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_event);

		// Covers the first load; UiHandler dismisses it once the page arrives.
		pro = ProgressDialog.show(this, "", "正在加载数据,请稍候...", true, true);
		layout_locading = (RelativeLayout) findViewById(R.id.layout_locading);
		tvTotalNum = (TextView) findViewById(R.id.tv_TotalNum);
		partyname = (TextView) findViewById(R.id.partyname);
		uiHandler = new UiHandler();

		getUserModel();
		
		// The field is static, so a fresh map here clears any type selection left over from an
		// earlier instance of the screen.
		eventMap = new HashMap<String, EventTypeModel>();
		HeadBar headBar = (HeadBar) findViewById(R.id.HeadBar);
		headBar.getTvTitle().setText("活动列表");
		headBar.getBtnRight().setBackgroundResource(R.drawable.bg_headbar_right_query);
		headBar.setWidgetClickListener(this);
		layoutEventType = (RelativeLayout) findViewById(R.id.layout_EventType);
		layoutEventType.setOnClickListener(this);
		layout = (LinearLayout) findViewById(R.id.layout_headsearch);
		tvEventType = (TextView) findViewById(R.id.tv_EventType);// 活动类型

		tv_kong = (TextView) findViewById(R.id.tv_kong);
		editEventName = (EditText) findViewById(R.id.edt_EventName);
		editEventAddress = (EditText) findViewById(R.id.edt_EventAddress);
		tvEventDate1 = (TextView) findViewById(R.id.edit_EventDate1);
		tvEventDate1.setOnClickListener(this);
		tvEventDate2 = (TextView) findViewById(R.id.edit_EventDate2);
		tvEventDate2.setOnClickListener(this);
		btnQuery = (Button) findViewById(R.id.btn_Quriy);
		btnQuery.setOnClickListener(this);
		adapter = new HistoryEventAdapter(this);
		lvHistory = (ListView) findViewById(R.id.lv_History);
		// list is still null here, so the adapter reports zero rows until UiHandler supplies the
		// first page.
		adapter.setList(list);
		lvHistory.setAdapter(adapter);
		// 初始化查询参数,获取历史活动列表
		model.setUserId(getCurrentUserId());
		model.setActId("");
		model.setDes("");
		model.setEndTime("");
		model.setName("");
		model.setPlace("");
		model.setSiteX("");
		model.setSiteY("");
		model.setStartTime("");
		model.setActType("");
		update(model, 1, 10);
		// Makes the date picker open at today's date until a date has been picked.
		setDateTime();
		/**
		 * ListView单击事件跳转到活动详细信息
		 */
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HistoryEventActivity.this, EventInfoActivity.class);
				if (adapter.getList() != null) {
					// The row's model is handed over through a static setter before the detail
					// screen starts. position indexes the same list the adapter draws.
					EventInfoActivity.setEventModel(adapter.getList().get(position));
					startActivity(intent);
				}

			}
		});
		/**
		 * ListView滚动事件
		 */
		lvHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;
			int currentPage;
			int nextPage;
			int pagesize;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
				// Assumes every loaded page held a full ten rows: 20 rows loaded gives currentPage
				// 2 and nextPage 3.
				pagesize = 10;
				currentPage = totalItemCount / pagesize;
				nextPage = currentPage + 1;
				// Example: 10 rows loaded and rows 5 to 9 visible gives 5 + 5 == 10, so the last
				// row is showing. Boolean.parseBoolean stops further paging only when
				// getIsLastPage returns the text "true"; null or any other text allows it.
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount >= pagesize
						&& !Boolean.parseBoolean(getIsLastPage())) {
					HistoryEventActivity.this.isLastRow = true;
				} else {
					HistoryEventActivity.this.isLastRow = false;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Waiting for the idle state issues one request per scroll gesture rather than one
				// per onScroll callback, and none while a page is still loading.
				if (isLastRow && !isLoading && scrollState == SCROLL_STATE_IDLE) {
					// nextPage is the value worked out by the most recent onScroll call.
					update(model, nextPage, pagesize);
				}
			}
		});
	}

	/**
	 * 查询活动的方法，设置参数，添加到EventInfoModel
	 */
	private void InquiryEventInfo() {
		// Builds a comma-separated id list. Types with ids 3 and 5 give "3,5," and the trailing
		// comma is then cut off to leave "3,5". The order follows HashMap iteration, not the order
		// of selection.
		String strType = "";
		for (EventTypeModel tpModel : eventMap.values()) {
			strType += tpModel.getActTypeId() + ",";
		}
		if (!strType.equals("")) {
			strType = strType.substring(0, strType.length() - 1);
		}
		model.setActType(strType);
		model.setName(editEventName.getText().toString());
		model.setPlace(editEventAddress.getText().toString());
		// While a date field still shows its placeholder text, that bound is sent as an empty
		// string, which means no limit.
		if (!tvEventDate1.getText().toString().equals("最小时间")) {
			model.setStartTime(tvEventDate1.getText().toString());
		} else {
			model.setStartTime("");
		}
		if (!tvEventDate2.getText().toString().equals("最大时间")) {
			model.setEndTime(tvEventDate2.getText().toString());
		} else {
			model.setEndTime("");
		}
		// Always restarts at page one. onClick has already raised queryNo and cleared listModel.
		update(model, 1, 10);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.history_event, menu);
		return true;
	}

	/**
	 * 加载历史活动信息方法
	 */
	@SuppressLint("NewApi")
	public void update(final EventInfoModel model, final int pageNo, final int pageSize) {
		// Page one is covered by the ProgressDialog shown by the caller, so only later pages show
		// the inline loading layout.
		if (pageNo == 1) {
		} else {
			layout_locading.setVisibility(View.VISIBLE);
		}
		// Set before the thread starts, so a second idle scroll cannot ask for the same page while
		// this one is loading.
		isLoading = true;
		// Captured now so that UiHandler can compare it with queryNo when the page arrives.
		final int query = queryNo;
		new Thread() {
			@Override
			public void run() {
				super.run();
				model.setUserId(getCurrentUserId());
				// The page goes to UiHandler, which adds it to listModel on the UI thread.
				Message msg = new Message();
				msg.what = MSG_UPDATE;
				// The call blocks this worker thread. Whatever it returns, a list or null, travels
				// to UiHandler as msg.obj.
				msg.obj = EventApi.getHistoryEvent(model, pageNo, pageSize);
				msg.arg1 = query;
				uiHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog, and any other id returns null. showDialog keeps the
		// dialog it created, so onPrepareDialog resets its date every time it opens.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * 设置当前时间
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			// An empty field opens the picker at mYear/mMonth/mDay. A field holding yyyy-MM-dd is
			// split on "-", and one is taken from the month because the picker counts months from
			// zero. For example, "-03-05" opens at month index 2, day 5. Placeholder text leaves
			// the date the dialog last held.
			if (tvSelect.getText().toString().equals("")) {
				((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			} else {
				String str = "" + tvSelect.getText();
				if (!str.equals("最大时间") && !str.equals("最小时间")) {
					((DatePickerDialog) dialog).updateDate(Integer.parseInt(str.split("-")[0]), Integer.parseInt(str.split("-")[1]) - 1, Integer.parseInt(str.split("-")[2]));
				}
			}
			break;
		}
	}

	/**
	 * 更新日期
	 * 
	 * @param edit
	 */
	private void updateDisplay(TextView edit) {
		// Pads month and day to two digits. mMonth 2 and mDay 7 give the suffix "-03-07".
		edit.setText(new StringBuilder().append(mYear + "-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) + "-" : (mMonth + 1) + "-").append((mDay < 10) ? "0" + mDay : mDay));
	}

	/**
	 * Built on the UI thread in onCreate, so it runs on the main looper, where touching views is
	 * allowed. It calls super first and then handles the message codes itself.
	 */
	class UiHandler extends Handler {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			int what = msg.what;
			switch (what) {
			case MSG_UPDATE:
				// A page fetched for an earlier query is dropped here, and the loading flags are
				// left alone.
				if (msg.arg1 != queryNo) {
					break;
				}
				isLoading = false;
				// Closes the dialog from onCreate or from the query button once the first page of
				// that query has been accepted.
				pro.dismiss();
				// A later page is appended to the gathered rows, while the first page becomes the
				// list itself.
				if (listModel != null) {
					listModel.addAll((List<EventInfoModel>) msg.obj);
				} else {
					listModel = (List<EventInfoModel>) msg.obj;
				}
				List<EventInfoModel> list = listModel;
				// The adapter holds this same list object, so later addAll calls on listModel show
				// up after notifyDataSetChanged.
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				if (null == list) {
					lvHistory.setVisibility(View.GONE);
					tv_kong.setVisibility(View.VISIBLE);
				} else if (list.size() == 0) {
					lvHistory.setVisibility(View.GONE);
					tv_kong.setVisibility(View.VISIBLE);
				} else {
					lvHistory.setVisibility(View.VISIBLE);
					tv_kong.setVisibility(View.GONE);
				}
				// getSum comes from CommActivity. When it returns null, the heading shows zero
				// activities.
				if (getSum() != null) {
					partyname.setText("活动名称" + "(共有" + getSum() + "项)");
				} else {
					partyname.setText("共有0项活动");
				}
				layout_locading.setVisibility(View.GONE);
				break;
			case SHOW_DATAPICK:
				// The picker opens from here rather than inside onClick, so tvSelect has already
				// been assigned when onPrepareDialog reads it.
				showDialog(DATE_DIALOG_ID);
				break;
			}
		}
	}

	/**
	 * 功择选择相对应的事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Calendar c = Calendar.getInstance();
		// A local handler on the same main looper. It hides the field of the same name and carries
		// only the date-picker messages.
		UiHandler uiHandler = new UiHandler();
		switch (v.getId()) {
		case R.id.layout_EventType:
			// typeNo "10" makes OrganActivity list activity types and, on confirm, write its label
			// into this screen's tvEventType.
			bundle.putString("typeNo", "10");
			intent.putExtra("typeNo", bundle);
			intent.setClass(this, OrganActivity.class);
			// The request code 0 is not checked in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.edit_EventDate1:
			Message msg = new Message();
			msg.what = SHOW_DATAPICK;
			uiHandler.sendMessage(msg);
			// Assigned after sendMessage, but the message is handled only after onClick returns,
			// so the order is safe for the picker.
			tvSelect = tvEventDate1;
			break;
		case R.id.edit_EventDate2:
			Message msgg = new Message();
			msgg.what = SHOW_DATAPICK;
			uiHandler.sendMessage(msgg);
			tvSelect = tvEventDate2;
			break;
		case R.id.btn_Quriy:
			pro = ProgressDialog.show(this, "", "正在加载数据,请稍候...", true, true);
			// Dropping the gathered pages makes the new query start from an empty list; a page
			// still loading for the old query is dropped when it arrives.
			listModel = null;
			// Raising the counter makes UiHandler ignore a page still loading for the earlier
			// query.
			queryNo++;
			InquiryEventInfo();
			layout.setVisibility(View.GONE);
			break;
		case R.id.btn_Back:
			finish();
			break;
		case R.id.btn_Right:
			// The head bar's right button shows or hides the search panel.
			if (layout.getVisibility() == View.GONE) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 获得前一页中传过来的值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The returned model only sets the label text. eventMap, which drives the query, is
			// not changed here.
			eventTypeModel = (EventTypeModel) data.getExtras().get("model");
			if (eventTypeModel != null) {
				tvEventType.setText(eventTypeModel.getActTypeName());
			}
		}

	}

}
