/*
 * Drives a checkbox list that shows either organizations or event types, switched by strNum. Each
 * row's tick is read from a static selection map kept on another activity and keyed by id. Ticking
 * a row adds the model to that map and also makes it the hosting activity's result through the
 * shared intent. setStrNum, the matching list and setIntent must all be called before the list
 * draws or is tapped, because getCount, getView and setResult read them without checks.
 */
package com.activity.eventInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.EventTypeModel;
import com.model.OrganModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 活动类型、党组织选择适配器。strNum "0"、"10" 列出活动类型，"1" 列出党组织。
 */
public class OrganAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	Context context;
	List<EventTypeModel> eventTypeList;
	List<OrganModel> list;
	String strNum;
	Intent intent;

	public OrganAdapter(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setEventTypeList(List<EventTypeModel> eventTypeList) {
		this.eventTypeList = eventTypeList;
	}

	public void setList(List<OrganModel> list) {
		this.list = list;
	}

	public String getStrNum() {
		return strNum;
	}

	public void setStrNum(String strNum) {
		this.strNum = strNum;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	@Override
	public int getCount() {
		// Every value other than "1" counts eventTypeList, so "0" and "10" both size the list from
		// event types.
		if (strNum.equals("1")) {
			return null == list ? 0 : list.size();
		}
		return null == eventTypeList ? 0 : eventTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.layout_organ_item, null);
		}
		CheckBox cbOrgan = (CheckBox) convertView.findViewById(R.id.cb_Organ);
		TextView tvOrganName = (TextView) convertView.findViewById(R.id.tv_OrganName);
		if (strNum.equals("1")) {
			final OrganModel model = list.get(position);
			tvOrganName.setText(model.getOrganName());
			// The tick is recomputed from orgMap on every bind, so a recycled row does not keep
			// the previous row's state.
			cbOrgan.setChecked(EventInfoActivity.orgMap.containsKey(model.getOrganId()));
			cbOrgan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						EventInfoActivity.orgMap.put(model.getOrganId(), model);
						setResult(model);
					} else {
						// Unticking only removes the entry; the activity result set by an earlier
						// tick is left in place.
						EventInfoActivity.orgMap.remove(model.getOrganId());
					}
				}
			});
			// 有下级组织时点击名称进入下一级，btn_return 再返回上一级
			tvOrganName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (model.getHasChild().equals("true")) {
						// The new id is stored under strSelectedId.size(), so with two levels
						// already recorded it goes under key 2. The adapter's context must be an
						// OrganActivity for the cast that follows.
						OrganActivity.strSelectedId.put(OrganActivity.strSelectedId.size(), model.getOrganId());
						((OrganActivity) context).bindSource(model.getOrganId());
					}
				}
			});
		} else {
			final EventTypeModel model = eventTypeList.get(position);
			// "0" 选择结果给添加活动页面，"10" 给活动列表的查询条件
			final Map<String, EventTypeModel> map = strNum.equals("0") ? EventInfoActivity.eventMap : HistoryEventActivity.eventMap;
			tvOrganName.setText(model.getActTypeName());
			cbOrgan.setChecked(map.containsKey(model.getActTypeId()));
			cbOrgan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (((CheckBox) v).isChecked()) {
						map.put(model.getActTypeId(), model);
						setResult(model);
					} else {
						map.remove(model.getActTypeId());
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * 所选项作为结果返回给调用页面
	 */
	private void setResult(Serializable model) {
		// The same Intent is reused for every tick, so each one overwrites the "model" extra and
		// the caller receives the most recently ticked model.
		intent.putExtra("model", model);
		((Activity) context).setResult(Activity.RESULT_OK, intent);
	}
}
