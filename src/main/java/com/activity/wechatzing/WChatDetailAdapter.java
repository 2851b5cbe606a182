/*
 * Binds a list of WChatCheckModel sign-in records to layout_wchatdetail rows showing number, time,
 * user name, organisation name and points. The list is supplied through setlistParty and read
 * directly by getView. Rows are recycled, with a ViewHolder kept as each view's tag.
 */
package com.activity.wechatzing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.WChatCheckModel;

import java.util.List;

public class WChatDetailAdapter extends BaseAdapter {
	List<WChatCheckModel> listdetail;
	LayoutInflater layoutInflater;
	public List<WChatCheckModel> getlistParty() {
		return listdetail;
	}
	/**
	 * Does not notify the list view; the caller must reset the adapter or call
	 * notifyDataSetChanged to show a new list.
	 */
	public void setlistParty(List<WChatCheckModel> listdetail) {
		this.listdetail = listdetail;
	}
	Context context;
	/**
	 * Only the inflater is kept from the context.
	 */
	public WChatDetailAdapter(Context context){
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never called on it.
		return listdetail != null ? listdetail.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items are reached only through the list inside getView, not through getItem or
		// getItemId.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WChatCheckModel model = listdetail.get(position);
		ViewHolder vHolder;
		// A recycled view already carries its holder in its tag, which saves repeating the
		// findViewById lookups.
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.layout_wchatdetail,null);
			vHolder = new ViewHolder();
			vHolder.tv_numb = (TextView) convertView.findViewById(R.id.tv_numb);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			vHolder.tv_party = (TextView) convertView.findViewById(R.id.tv_party);
			vHolder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv_numb.setText(model.getNumb()+"");
		vHolder.tv_time.setText(model.getTime()+"");
		vHolder.tv_username.setText(model.getUsername());
		vHolder.tv_party.setText(model.getOrgaName()+"");
		// A missing score is shown as zero points.
		if(model.getJifen()==null){
			vHolder.tv_point.setText("0分");
		}else{
		vHolder.tv_point.setText(model.getJifen()+"分");
				}
		
		return convertView;
	}
	
	public class ViewHolder {
		public TextView tv_numb;
		public TextView tv_time;
		public TextView tv_username;
		public TextView tv_party;
		public TextView tv_point;
		
	}


}
