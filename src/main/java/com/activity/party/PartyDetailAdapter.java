/*
 * Binds a list of PartyQuery records to layout_party rows, showing a 1-based row number, the
 * activity time and the activity name. The list is supplied through setlistParty and read directly
 * by getCount and bindView. getView reuses convertView when one is given and leaves all filling to
 * bindView.
 */
package com.activity.party;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.CommActivity;
import com.example.risencn_gsq.R;
import com.model.PartyQuery;

import java.util.List;

public class PartyDetailAdapter extends BaseAdapter {

	List<PartyQuery> listdetail;
	CommActivity comm = new CommActivity();
	LayoutInflater layoutInflater;
	int colorRedId, colorGreenId;

	public PartyDetailAdapter(Context context) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	Context context;

	public List<PartyQuery> getlistParty() {
		return listdetail;
	}

	public void setlistParty(List<PartyQuery> listdetail) {
		this.listdetail = listdetail;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so bindView is never reached without a list.
		return listdetail != null ? listdetail.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so code that needs a row's record must
		// index getlistParty itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled view is passed in.
			convertView = layoutInflater.inflate(R.layout.layout_party, null);
		}
		bindView(convertView, position);
		return convertView;
	}

	public void bindView(View convertView, int position) {
		PartyQuery party = listdetail.get(position);
		// For a null element the row is left unchanged, so a recycled view keeps the previous
		// row's text.
		if (party != null) {
			TextView tv_partyname = (TextView) convertView
					.findViewById(R.id.partyname);
			TextView tvActTime = (TextView) convertView
					.findViewById(R.id.tv_ActTime);

			TextView tv_ActNo = (TextView) convertView.findViewById(R.id.tv_ActNo);
			// Position 0 shows "1", position 4 shows "5".
			tv_ActNo.setText((position + 1) + "");

			// Null fields are written as empty text so that a recycled row does not show the
			// values of the row it last held.
			if (party.getActTime() != null) {
				tvActTime.setText(party.getActTime());
			} else {
				tvActTime.setText("");
			}
			if (party.getActName() != null) {
				tv_partyname.setText(party.getActName());
			} else {
				tv_partyname.setText("");
			}
			TextView view = (TextView) convertView.findViewById(R.id.partystate);

		}
	}

	public class ViewHolder {
		public TextView partyname, partystate;

	}

	public int getColorRedId() {
		return colorRedId;
	}

	public int getColorGreenId() {
		return colorGreenId;
	}

	public void setColorRedId(int colorRedId) {
		this.colorRedId = colorRedId;
	}

	public void setColorGreenId(int colorGreenId) {
		this.colorGreenId = colorGreenId;
	}
}
