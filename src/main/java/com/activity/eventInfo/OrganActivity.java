/*
 * Lists either activity types or organizations for selection, depending on the typeNo string
 * passed in a bundle extra: "1" shows organizations, while "0" and "10" show activity types.
 * bindSource loads the rows on a worker thread through EventApi, and UiHandler attaches them to
 * OrganAdapter on the main thread. strSelectedId records the ids visited, so the return button can
 * reload the level above. The selected button writes a summary label into static views of
 * EventInfoActivity or HistoryEventActivity, chosen by typeNo, and then closes the screen.
 */
package com.activity.eventInfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.activity.CommActivity;
import com.example.risencn_gsq.R;
import com.model.EventTypeModel;
import com.model.OrganModel;
import com.view.HeadBar;
import com.norratec.EventApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganActivity extends CommActivity implements View.OnClickListener {
	ProgressDialog pro;
	static Context activity;
	Button btn_return;
	Button btn_selected;
	static ListView lv;
	List<EventTypeModel> eventTypeList;
	HeadBar headBar;
	static OrganAdapter organAdapter;
	Intent intent;
	static List<OrganModel> list;
	String typeNo = "0";// 初始值
	/**
	 * Path of ids from the top level, with the starting typeNo under key 0. The return button
	 * removes the highest key and reloads the one below it, which works only while the keys stay 0
	 * to size-1.
	 */
	static Map<Integer, String> strSelectedId;// 存放参数的集合
	/**
	 * The id most recently passed to bindSource. It is written on the worker thread.
	 */
	static String saveId = "0";// ID
	UiHandler uiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organ);
		organAdapter = new OrganAdapter(this);
		pro = ProgressDialog.show(this, "", "正在加载数据,请稍后...", true, true);
		uiHandler = new UiHandler();
		btn_return = (Button) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(this);
		btn_selected = (Button) findViewById(R.id.btn_selected);
		btn_selected.setOnClickListener(this);
		headBar = (HeadBar) findViewById(R.id.HeadBar);
		headBar.getBtnRight().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);
		strSelectedId = new HashMap<Integer, String>();
		intent = getIntent();
		// The caller stores a Bundle under the key "typeNo" that holds the string under the same
		// key, as HistoryEventActivity does.
		typeNo = intent.getBundleExtra("typeNo").getString("typeNo");
		strSelectedId.put(0, typeNo);
		if (typeNo.equals("0") || typeNo.equals("10")) {
			headBar.getTvTitle().setText("活动类型");
			btn_return.setVisibility(View.GONE);
			// eventTypeList is still null here. The loaded list is set later in UiHandler.
			organAdapter.setEventTypeList(eventTypeList);// 更新适配器
		} else if (typeNo.equals("1")) {
			headBar.getTvTitle().setText("党组织");
			organAdapter.setList(list);
		} else {
			btn_return.setVisibility(View.GONE);
		}
		lv = (ListView) findViewById(R.id.lv_Organ);
		// bindSource reads this value back to choose between the organization request and the type
		// request.
		organAdapter.setStrNum(typeNo);
		activity = this;
		bindSource(typeNo);
	}

	/**
	 * 绑定数据源
	 */
	public void bindSource(final String strId) {
		new Thread() {
			public void run() {
				super.run();
				saveId = strId;
				String stridd = "";
				// Both "0" and "10" end up requesting EventApi.getList("1"): "10" becomes "0"
				// here, and "0" becomes "1" in the type branch.
				if (strId.equals("10")) {
					stridd = "0";
				} else {
					stridd = strId;
				}
				Message msg = new Message();
				// The branch follows the adapter's mode, not strId, so loading another level keeps
				// the same kind of list.
				if (organAdapter.getStrNum().equals("1")) {
					list = EventApi.getOrganList(stridd);
					msg.obj = list;
					msg.what = 1;
					uiHandler.sendMessage(msg);
				} else {
					if (stridd.equals("0")) {
						stridd = "1";
					}
					eventTypeList = EventApi.getList(stridd);
					msg.obj = eventTypeList;
					msg.what = 0;
					uiHandler.sendMessage(msg);
				}
			}
		}.start();
		Log.i("error", "3");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.organ, menu);
		return true;
	}

	/**
	 * Code 0 carries activity types and code 1 carries organizations. The adapter is bound again
	 * each time, and the dialog is dismissed for any code.
	 */
	class UiHandler extends Handler {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			int what = msg.what;
			switch (what) {
			case 0:
				Log.i("error", "2");
				eventTypeList = (List<EventTypeModel>) msg.obj;
				organAdapter.setEventTypeList(eventTypeList);// 更新数据源
				organAdapter.setIntent(intent);
				lv.setAdapter(organAdapter);// 使用适配器绑定整个列表菜单项
				break;
			case 1:
				Log.i("error", "1");
				list = (List<OrganModel>) msg.obj;
				organAdapter.setList(list);// 更新数据源
				organAdapter.setIntent(intent);
				lv.setAdapter(organAdapter);// 使用适配器绑定整个列表菜单项
				break;
			}
			pro.dismiss();
		}
	}

	/**
	 * 选择不同的活动，返回到不同的页面功能
	 */
	@Override
	public void onClick(View v) {
		int Id = v.getId();
		switch (Id) {
		case R.id.btn_return:
			// A size of 1 means only the starting id is left.
			if (strSelectedId.size() == 1) {
				Toast.makeText(this, "已经是最顶级了!", Toast.LENGTH_LONG).show();
			} else {
				pro = ProgressDialog.show(this, "", "正在加载数据,请稍后...", true, true);
				// With keys 0, 1 and 2, this removes key 2 and reloads the id under key 1.
				strSelectedId.remove(strSelectedId.size() - 1);// 移除最后的一个选项
				bindSource(strSelectedId.get(strSelectedId.size() - 1));
			}
			break;
		case R.id.btn_Back:
			finish();

			break;
		case R.id.btn_selected:
			if (typeNo.equals("0")) {
				// Only the first entry the HashMap yields is shown, with the count of entries.
				// Three selected types give that type's name followed by "(3)", and an empty map
				// leaves the label unchanged.
				for (EventTypeModel tm : EventInfoActivity.eventMap.values()) {
					EventInfoActivity.tvEventType.setText(tm.getActTypeName() + "(" + EventInfoActivity.eventMap.size() + ")");
					break;
				}
			} else if (typeNo.equals("1")) {
				// getOrganName comes from CommActivity. The count is the size of
				// EventInfoActivity.orgMap.
				EventInfoActivity.tvSelectParty.setText(getOrganName() + "(" + EventInfoActivity.orgMap.size() + ")");
			} else {
				// Any other typeNo, including "10" from HistoryEventActivity, labels
				// HistoryEventActivity's type field, using the default text when its map is null.
				if (HistoryEventActivity.eventMap != null) {
					for (EventTypeModel tm : HistoryEventActivity.eventMap.values()) {
						HistoryEventActivity.tvEventType.setText(tm.getActTypeName() + "(" + HistoryEventActivity.eventMap.size() + ")");
						break;
					}
				} else {
					HistoryEventActivity.tvEventType.setText("活动类型");
				}
			}
			finish();
			break;
		default:
			break;
		}
	}
}
