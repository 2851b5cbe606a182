/*
 * Binds a list of party members to rows of layout_querylist for a list view, caching each row's
 * text views in a ViewHolder stored as the row's tag. The list comes through setlistParty and may
 * be null, in which case the adapter reports no rows.
 */
package com.activity.partyquiry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.PartyPeopleDetail;

import java.util.List;

public class QueryPatryAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	List<PartyPeopleDetail> listParty;

	public QueryPatryAdapter(Context context) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<PartyPeopleDetail> getlistParty() {
		return listParty;
	}

	/**
	 * Only replaces the reference; a bound list view shows the new data after notifyDataSetChanged
	 * is called.
	 */
	public void setlistParty(List<PartyPeopleDetail> lis) {
		this.listParty = lis;

	}

	@Override
	public int getCount() {
		return listParty != null ? listParty.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, and getItemId below always returns 0, so row data is reached only
		// through getView or getlistParty.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The model is fetched before the row is inflated or reused, so the position must be below
		// getCount.
		PartyPeopleDetail model = listParty.get(position);
		ViewHolder vHolder;		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.layout_querylist,
					null);
			vHolder = new ViewHolder();
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			vHolder.tv_organName = (TextView) convertView.findViewById(R.id.tv_partyname);
			vHolder.tv_gender = (TextView) convertView.findViewById(R.id.tv_patrysex);
			vHolder.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(vHolder);
		} else {
			// 复用的行需要重新绑定当前位置的数据
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.tv_name.setText(model.getName());
		vHolder.tv_age.setText(model.getAge()+"");
		vHolder.tv_organName.setText(model.getOrganName());
		// Gender code "0" shows female and any other code male, matching the detail screen.
		if (model.getGender().equals("0")) {
			vHolder.tv_gender.setText("女");
		} else {
			vHolder.tv_gender.setText("男");
		}
		vHolder.tv_state.setText(model.getState()+"");
		
		return convertView;

	}

	/**
	 * Holds the five text views found once for each inflated row.
	 */
	public class ViewHolder {
		public TextView tv_name;
		public TextView tv_age;
		public TextView tv_gender;
		public TextView tv_state;
		public TextView tv_organName;
		

	}

}
