/*
 * Turns the shared list of EventInfoModel into history rows. For each position, getView inflates
 * layout_hisroty_event, fills in the start date, a title numbered from one and the description,
 * and then compares the start date with today. It shows a blue sign-in label when the two dates
 * match and a red make-up label otherwise. HistoryEventActivity sets the list and reads it back to
 * open a tapped row, and getCount treats a null list as empty.
 */
package com.activity.eventInfo;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.EventInfoModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 历史活动适配器
 */
public class HistoryEventAdapter extends BaseAdapter {
	LayoutInflater layoutInflater;
	/**
	 * The same object that HistoryEventActivity appends pages to. It is null until the first page
	 * arrives.
	 */
	List<EventInfoModel> list;

	public List<EventInfoModel> getList() {
		return this.list;
	}

	public void setList(List<EventInfoModel> list) {
		this.list = list;
	}

	public HistoryEventAdapter(Context context) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * View类型的holder
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount is zero while list is null, so the list view only asks for positions inside
		// list here.
		EventInfoModel model = list.get(position);
		// On a recycled row, the holder stored as the view's tag replaces this new one a few lines
		// down.
		ViewHolder holder = new ViewHolder();
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.layout_hisroty_event, null);
			holder.tvHisrotyDate = (TextView) convertView.findViewById(R.id.tv_HisrotyDate);
			holder.tvHisrotyTitle = (TextView) convertView.findViewById(R.id.tv_HisrotyTitle);
			holder.tvHisrotyContent = (TextView) convertView.findViewById(R.id.tv_HisrotyContent);
			holder.tvEventState = (TextView) convertView.findViewById(R.id.tv_EventState);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		if (model != null) {
			holder.tvHisrotyDate.setText(model.getStartTime());// 更新历史时间
			// Numbers rows from one: position 0 shows "1" before the name.
			holder.tvHisrotyTitle.setText(position + 1 + "　" + model.getName());
			holder.tvHisrotyContent.setText(model.getDes());
			if (model.getStartTime() != null) {
				// 判断补签，比较当前日期与活动日期

				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
				Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
				String strCur = formatter.format(curDate);

				String actTime = model.getStartTime().replace("-", "");

				int cur = Integer.parseInt(strCur);
				int act = Integer.parseInt(actTime);
				int cut = cur - act;
				if (cut != 0) {
					holder.tvEventState.setText(Html.fromHtml("<font color=red>补签</font>"));
				} else {
					holder.tvEventState.setText(Html.fromHtml("<font color=Blue>签到</font>"));
				}
			}
		}
		return convertView;
	}

	/**
	 * 内部类ViewHolder
	 */
	public class ViewHolder {
		TextView tvEventState;
		TextView tvHisrotyDate;
		TextView tvHisrotyTitle;
		TextView tvHisrotyContent;
	}
}
