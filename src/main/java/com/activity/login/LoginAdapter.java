/*
 * Backs a drop-down of stored login strings. getView inflates the row layout, treats its root as a
 * TextView and shows the part of the entry before the first comma.
 */
package com.activity.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.risencn_gsq.R;

import java.util.List;

/**
 * 登录名下拉列表，每项为“用户名,密码的MD5”，只显示用户名
 */
public class LoginAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<String> array;

	public LoginAdapter(Context context) {
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setArray(List<String> array) {
		this.array = array;
	}

	@Override
	public int getCount() {
		return array == null ? 0 : array.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole stored entry, including the text after the comma.
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.layout_login_item, null);
		}
		// Each entry must contain a comma; "user1,abc" shows "user1", cut at the first comma.
		String str = array.get(position);
		((TextView) convertView).setText(str.substring(0, str.indexOf(",")));
		return convertView;
	}

}
