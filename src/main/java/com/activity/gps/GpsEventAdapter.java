/*
 * Binds EventInfoModel rows to list items and registers the user for an event when the row's state
 * label is tapped. getView fills either a reused row or a newly inflated one through a ViewHolder
 * kept in the row's tag. It shortens the title and picks the state label from the model's state.
 * The label's click handler calls EventApi.userRegister with GpsEventActivity.userId, writes state
 * "2" into the list on success, and invalidates the list so the rows are drawn again.
 */
package com.activity.gps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.risencn_gsq.R;
import com.model.ChannelModel;
import com.model.EventInfoModel;
import com.norratec.EventApi;

import java.util.List;

public class GpsEventAdapter extends BaseAdapter {
	Context context; // указываем конекст приложения
	LayoutInflater layoutInflater;
	List<ChannelModel> listChannel;
	private List<EventInfoModel> eventList;
	ViewHolder vHolder;
	public List<ChannelModel> getListChannel() {
		return listChannel;
	}

	public void setListChannel(List<ChannelModel> listChannel) {
		this.listChannel = listChannel;
	}

	public List<EventInfoModel> getEventList() {
		return eventList;
	}

	public void setEventList(List<EventInfoModel> eventList) {
		this.eventList=eventList;
	}

	//конструктор адаптера
	public GpsEventAdapter(Context context) {
		//получаем контекст для доступа к сервисам сисетмы
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the activity can pass a null list and the list view asks
		// for no rows.
		return eventList==null?0:eventList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		// создание Контейнера в памяти
		final EventInfoModel model=eventList.get(index);
		vHolder = new ViewHolder();
		// Only a newly inflated row has its child views looked up; a recycled row already carries
		// a holder in its tag, which the next step reads back.
		if (convertView == null) {
			convertView=layoutInflater.inflate(R.layout.layout_hisroty_event, null);
			vHolder.tvHisrotyDate=(TextView) convertView.findViewById(R.id.tv_HisrotyDate);
			vHolder.tvHisrotyTitle=(TextView) convertView.findViewById(R.id.tv_HisrotyTitle);
			vHolder.tvHisrotyContent=(TextView)convertView.findViewById(R.id.tv_HisrotyContent);
			vHolder.tv_EventState=(TextView)convertView.findViewById(R.id.tv_EventState);
			//  записываем View в Тэг
			convertView.setTag(vHolder);
		}
		//получаем View из Тэга
		vHolder = (ViewHolder) convertView.getTag();
		if (model !=null) {
			vHolder.tvHisrotyDate.setText(model.getStartTime());
			String strName=model.getName();
			// Names longer than 10 characters are cut: a 12-character name shows its first 10
			// characters followed by three dots.
			if (strName.length()>10) {
				vHolder.tvHisrotyTitle.setText(strName.substring(0,10)+"...");
			}else{
				vHolder.tvHisrotyTitle.setText(model.getName());
			}
			vHolder.tvHisrotyContent.setText(model.getDes());
			vHolder.tv_EventState.setVisibility(View.VISIBLE);
			vHolder.tv_EventState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap does nothing when the state is "1"; any other state tries to register,
					// and an activity id of "0" stops with an error toast before any call is made.
					if (!model.getState().equals("1")) {
						if (model.getActId().equals("0")) {
							Toast.makeText(context, "活动信息获取出错!", Toast.LENGTH_LONG).show();
							return;
						}
						if (EventApi.userRegister("2", "1", model.getActId(), GpsEventActivity.userId, "")) {
							vHolder.tv_EventState.setText("已申请");
							eventList.get(index).setState("2");
							Toast.makeText(context, "操作成功!", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, "操作失败!", Toast.LENGTH_LONG).show();
						}
						// This runs after both success and failure, so the rows are bound again
						// from the list, where a success has already set state "2" and so selects
						// the third label.
						notifyDataSetInvalidated();//更新列表
					}
				}
			});

			if (model.getState().equals("0")) {
				vHolder.tv_EventState.setText("未签到");
			} else if (model.getState().equals("1")) {
				vHolder.tv_EventState.setText("已签到");
			} else{
				vHolder.tv_EventState.setText("已申请");
			}
		}
		return convertView;
	}	
	public class ViewHolder{
		TextView tvHisrotyDate;
		TextView tvHisrotyTitle;
		TextView tvHisrotyContent;
		TextView tv_EventState;
		
	}
}
