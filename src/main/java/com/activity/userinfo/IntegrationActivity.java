/*
 * Shows a paged list of points records with a total line and an organisation name. onCreate shows
 * a non-cancelable progress dialog, reads an optional "detail" bundle and loads page 1 with ten
 * rows. update fetches a page through MyInteg.getInteger on a worker thread and posts it as
 * MSG_UPDATE. UiHandler appends that page to integList, gives the list to the adapter and
 * refreshes the labels. The scroll listener requests the next page when scrolling stops on the
 * last row, with isLoading and isLastRow shared between these steps.
 */
package com.activity.userinfo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.CommActivity;
import com.example.risencn_gsq.R;
import com.model.Integration;
import com.view.HeadBar;
import com.norratec.MyInteg;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示党员积分信息
 * 	
 */
@SuppressLint("HandlerLeak")public class IntegrationActivity extends CommActivity implements View.OnClickListener {

	ListView lvIntegration;
	IntegrationAdapter adapter;
	List<Integration> integList;
	List<Integration>list1;
	RelativeLayout layout_locading;
	TextView tvkong;
	private static final int MSG_UPDATE = 0X01;
	TextView tvOrganTitle, tv_UserOrganName, tv_UserIntegToal;
	Integration model = new Integration();
	/**
	 * Set by onScroll and read by onScrollStateChanged to decide whether the next page is loaded.
	 */
	Boolean isLastRow = false;
	/**
	 * True from the start of update until UiHandler has appended the page, so a second load cannot
	 * begin in between.
	 */
	Boolean isLoading = false;
	String userId;
	String organName;
	ProgressDialog pro;
	UiHandler uiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integration);
		 pro=ProgressDialog.show(this, "提示", "正在加载数据,请稍候...");
		 uiHandler = new UiHandler();

		layout_locading=(RelativeLayout) findViewById(R.id.layout_locading);
		tvkong=(TextView) findViewById(R.id.tv_kong);
		HeadBar headBar = (HeadBar) findViewById(R.id.headBar);
		headBar.getTvTitle().setText("积分详情");
		headBar.getBtnRight().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);
		
		integList = new ArrayList<Integration>();
		tv_UserIntegToal = (TextView) findViewById(R.id.tv_UserIntegToal);
		tv_UserOrganName = (TextView) findViewById(R.id.tv_UserOrganName);
		lvIntegration = (ListView) findViewById(R.id.lv_Integration);
		tvOrganTitle = (TextView) findViewById(R.id.tv_OrganTitle);
		
		getUserModel();
		
		// Without this bundle userId stays null, so the logged-in user's records and organisation
		// name are shown.
		Bundle bl = this.getIntent().getBundleExtra("detail");
		if (bl != null) {
		userId = bl.getString("userId");
		organName = bl.getString("organName");
		}
		
		// The reply is handled on the main thread only after onCreate returns, so the adapter set
		// below is in place by then.
		update("1", "10");
		if (userId == null) {
		tv_UserOrganName.setText(this.getOrganName());
		tvOrganTitle.setText("当前组织：");
		} else {
		tv_UserOrganName.setText(organName);
		}
		
		//记载积分
		adapter = new IntegrationAdapter(this);
		lvIntegration.setAdapter(adapter);
		
		// The next page number comes from the rows already loaded. For example, 20 rows at a page
		// size of 10 gives currentPage 2 and nPage "3".
		lvIntegration.setOnScrollListener(new AbsListView.OnScrollListener() {
		private int lastItemIndex;
		int pagesize,currentPage,nextPage;
		String nPage,pages;
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		lastItemIndex = firstVisibleItem+visibleItemCount-1;
		int lastItem = firstVisibleItem+visibleItemCount;
		pagesize=10;
		currentPage=totalItemCount/pagesize;
		pages=String.valueOf(pagesize);
		nextPage=currentPage+1;
		nPage=String.valueOf(nextPage);
		
		// True only when the last visible row is the last loaded row, at least one full page is
		// loaded and getIsLastPage() is not "true"; e.g. 10 rows with 5 visible from row 5 gives 5
		// + 5 == 10.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount >= pagesize) && (!getIsLastPage().equals("true"))) {
		
		isLastRow = true;
		} else {
		isLastRow = false;
		
		}
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// The next page loads only once scrolling comes to rest on the last row,
		// and none is loading yet.
		if (isLastRow && !isLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		update(nPage, pages);
		}
		
		}
		});

		}

	
	/**
	 * Each page is sent to the UI thread, which appends it to integList. The rows come from the
	 * "detail" userId if one was given, otherwise from the logged-in user.
	 */
	public void update(String page, String size) {
		
		isLoading = true;
		// Compares references: the literal "1" from onCreate is the same interned string, so the
		// loading footer stays hidden for the first page and shows for page numbers built by
		// String.valueOf.
		if (page != "1") {
		layout_locading.setVisibility(View.VISIBLE);
		}
		
		new Thread() {
		@Override
		public void run() {
		super.run();
		
		String pageNo = page;
		String pageSize = size;
		List<Integration> pageList;
		// 刷新UI界面时,需要使用Handler Message对象传递对象给Handler
		if (userId != null) {
				pageList = MyInteg.getInteger(userId, pageNo, pageSize);
		} else {
				pageList = MyInteg.getInteger(getCurrentUserId(), pageNo, pageSize);
		}

		Message msg = new Message();
		msg.what = MSG_UPDATE;
		msg.obj = pageList;
		uiHandler.sendMessage(msg);
		// Only the first page closes the dialog opened in onCreate.
		if (pageNo.equals("1")) {
			pro.dismiss();
		}
		}
		}.start();
	}

	
	
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 3;
	private static final int SHOW_DATAPICK = 0;
	private static final int SHOW_TIMEPICK = 2;
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.btn_Back:
			this.onBackPressed();
			break;
		}

	}
	
	
	/**
	 * MSG_UPDATE is 1, so SHOW_DATAPICK is a separate message that opens the date dialog.
	 */
	class UiHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			switch (msg.what) {
			case SHOW_DATAPICK:
				IntegrationActivity.this.showDialog(DATE_DIALOG_ID);
				break;
			case MSG_UPDATE:

				// list is integList itself, so each page is appended to the field, and the adapter
				// keeps that same list.
				List<Integration> list = integList;
				list.addAll((List<Integration>) msg.obj);
				isLoading = false;

				adapter.setIntegList(list);
				
				if (list != null) {
				// The total comes from the first record's getIntrgerToal() and the count from
				// getSum(); an empty list shows the tv_kong text and hides the list instead.
				if (list.size() > 0) {
				tv_UserIntegToal.setText(list.get(0).getIntrgerToal()
				+ "，共有" + getSum() + "项");
				

				} else {
				tvkong.setVisibility(View.VISIBLE);
				lvIntegration.setVisibility(View.GONE);
				}
				} else {
				tvkong.setVisibility(View.VISIBLE);
				lvIntegration.setVisibility(View.GONE);
				}
				
				adapter.notifyDataSetChanged();
				// Hides the footer that update shows for later pages.
				layout_locading.setVisibility(View.GONE);
				
				break;
			}
		}
	}
}
