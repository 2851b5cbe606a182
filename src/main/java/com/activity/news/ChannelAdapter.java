/*
 * Adapts a list of channels for a list widget, with one row per channel showing its name. getView
 * inflates the layout_channel row only when no recycled view is given. bindView then writes the
 * channel name into that row's tv_channel_name text view. The list can be swapped through the
 * setter.
 */
package com.activity.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.ChannelModel;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<ChannelModel> listChannelModels;

	public List<ChannelModel> getListChannelModels() {
		return listChannelModels;
	}

	public void setListChannelModels(List<ChannelModel> listChannelModels) {
		this.listChannelModels = listChannelModels;
	}

	public ChannelAdapter() {
	}

	public ChannelAdapter(Context context, List<ChannelModel> listChannelModels) {
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.listChannelModels = listChannelModels;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows instead of failing.
		return listChannelModels == null ? 0 : listChannelModels.size();
	}

	@Override
	public Object getItem(int position) {
		return listChannelModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.layout_channel, null);
		}
		bindView(convertView, position);
		return convertView;
	}

	public class ViewHolder {
		public TextView name;
	}

	private void bindView(View convertView, int position) {
		ChannelModel obj = listChannelModels.get(position);
		// A null entry or null name leaves the row as it was, so a recycled view keeps the
		// previous channel's text.
		if (obj != null) {
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_channel_name);
			if (obj.getChannelName() != null) {
				tv_name.setText(obj.getChannelName());
			}
		}
	}

}
