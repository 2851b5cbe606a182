/*
 * Adapter that shows points records as rows of points, organisation name and time. It reads from a
 * list set through setIntegList and counts zero rows until one is given. A row is inflated only
 * when the list view offers no view to reuse.
 */
package com.activity.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.risencn_gsq.R;
import com.model.Integration;

import java.util.List;

/**
 * 积分控制界面
 * 	 
 */
public class IntegrationAdapter extends BaseAdapter {
	
	LayoutInflater layoutInflater;// 布局的配置文件对象
	/**
	 * Held by reference; IntegrationActivity passes its own integList, so rows it appends show
	 * after notifyDataSetChanged.
	 */
	List<Integration> integList;

	public IntegrationAdapter(Context context) {
		// 在自定义适配器中, 实例化布局配置文件对象 布局创建者(布局填充器)
		this.layoutInflater = (LayoutInflater) context.	
		getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// getSystemService:在手机系统中,会为应用程序搭建一个中央的系统服务框架
		// (服务的集合, 众多管理器的集合)
		// Context.LAYOUT_INFLATER_SERVICE===="layout_inflater"
	}
	
	public List<Integration> getIntegList() {
		return integList;
	}
	public void setIntegList(List<Integration> integList) {
		this.integList = integList;
	}

	@Override
	public int getCount() {
		return integList == null ? 0 : integList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return no per-row data; rows are reached only through getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {

			// 将布局文件对象 --》 inflate --》 view对象
			convertView = layoutInflater.inflate(R.layout.layout_integration, null);
		}

		// 使用convertView[它其实就是一个view]， 找view对象的控件(TextView)
		// 使用view对象的时突发findViewById(R.id.tv_UserIntegToal)
		bindView(convertView, position);

		return convertView; // 要把view对象返回
	}

	/**
	 * Finds the three text views again on every bind, since no holder is kept on the row.
	 */
	private void bindView(View convertView, int position) {
		TextView tv_UserIntegToal = (TextView) convertView
				.findViewById(R.id.tv_UserIntegToal);
		TextView tv_UserOrganName = (TextView) convertView
				.findViewById(R.id.tv_UserOrganName);
		TextView tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
		if (this.getCount() > 0) {
			tv_UserIntegToal.setText(integList.get(position).getInteger());
			tv_UserOrganName.setText(integList.get(position).getOrgName());

			
			tv_Time.setText(integList.get(position).getTime());
		}

	}
}
