/*
 * Builds one row for each WChatCheckModel in the list that AroundPPiminfoActivity's handler
 * supplies through setUserList. A row shows the user name, the organization name cut to 8
 * characters, the time, and a check-in button that depends on the state. A click on a state "0" or
 * "2" row sends EventApi.userRegister with the activity id from LocationOverlayDemo. On success
 * the row's button shows the check icon and AroundPPiminfoActivity.update reloads the tab from its
 * static strState.
 */
package com.activity.eventInfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CommActivity;
import com.activity.gps.LocationOverlayDemo;
import com.example.risencn_gsq.R;
import com.model.WChatCheckModel;
import com.norratec.EventApi;

import java.util.List;

public class AroundPPiminfoAdapter extends BaseAdapter {
	
	/**
	 * A separate CommActivity instance, used here only for the current user id and the two
	 * counters compared after a check-in.
	 */
	CommActivity comm=new CommActivity();
	LayoutInflater layoutInflater;
	List<WChatCheckModel> userList;
	String actId;
	int colorRedId;
	int colorGreenId;
	Context c;

	public AroundPPiminfoAdapter(Context context) {
		
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		c=context;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public int getColorRedId() {
		return colorRedId;
	}

	public void setColorRedId(int colorRedId) {
		this.colorRedId = colorRedId;
	}

	public int getColorGreenId() {
		return colorGreenId;
	}

	public void setColorGreenId(int colorGreenId) {
		this.colorGreenId = colorGreenId;
	}

	public List<WChatCheckModel> getUserList() {
		return userList;
	}

	public void setUserList(List<WChatCheckModel> userList) {
		this.userList = userList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the ListView never calls bindView before data arrives.
		return userList == null ? 0 : userList.size();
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
		if (convertView == null) {
			// A recycled view is reused as it is, so bindView has to reset every field that can
			// change from row to row.
			convertView = layoutInflater.inflate(R.layout.layout_aroundppiminfo, null);
		}
		
		bindView(convertView, position);
		return convertView;
	}

	@SuppressLint("ResourceAsColor")
	public void bindView(final View itemView, int position) {
		
		final WChatCheckModel user = userList.get(position);
		if (user != null) {
			TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
			// Gives a one-based number, e.g. position 0 shows "1"; the view is then hidden further
			// down.
			tv_num.setText(position + 1 + "");

			TextView tv_Date = (TextView) itemView.findViewById(R.id.tv_Date);
			tv_Date.setText(user.getTime());

			final Button btn = (Button) itemView.findViewById(R.id.btn_qd);
			
			TextView tv_UserName = (TextView) itemView.findViewById(R.id.tv_UserName);
			
			if (user.getUsername() != null) {
				tv_UserName.setText(user.getUsername());
			} else {
				tv_UserName.setText("");
			}

			TextView tv_OrganName = (TextView) itemView.findViewById(R.id.tv_OrganName);
			
			if (user.getOrgaName() != null) {
				// Names longer than 8 characters are cut, e.g. 10 characters become the first 8
				// plus "...". A null name leaves the text unchanged.
				if (user.getOrgaName().length() > 8) {
					tv_OrganName.setText(user.getOrgaName().substring(0, 8) + "...");
				} else {
					tv_OrganName.setText(user.getOrgaName());
				}
			}
			
			
			TextView tv_State = (TextView) itemView.findViewById(R.id.tv_State);
			// Starts from the user-name color so that a recycled row does not keep the state "2"
			// color.
			tv_State.setTextColor(tv_UserName.getTextColors());
			// getState must not be null. State "0" hides the button, "1" hides it with the check
			// icon, and "2" shows a "签到" button.
			if (user.getState().equals("0")) {
				
				btn.setText("未签到");
				btn.setVisibility(View.GONE);
			}

			if (user.getState().equals("1")) {
				
				btn.setText("");
				btn.setVisibility(View.GONE);
				btn.setBackgroundResource(R.drawable.btn_gou);
			}

			if (user.getState().equals("2")) {
				
				btn.setText("签到");
				btn.setVisibility(View.VISIBLE);
				btn.setBackgroundResource(android.R.drawable.btn_default);
				
				// Removes the first five characters of the time, e.g. a 16-character value shows
				// its last 11.
				tv_Date.setText(user.getTime().substring(5,user.getTime().length()));
				tv_State.setTextColor(this.getColorGreenId());
			}
			
			tv_num.setVisibility(View.GONE);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Clicks on state "1" rows do nothing.
					if (!user.getState().equals("1")) {

						// An activity id of "0" shows an error toast and sends no request.
						if (LocationOverlayDemo.getActId().equals("0")) {
							
							Toast.makeText(c, "活动信息获取出错!", Toast.LENGTH_LONG).show();
						} else {
							
							if (EventApi.userRegister("1", "1", LocationOverlayDemo.getActId(), user.getUserId(),comm.getCurrentUserId())) {
								
								// When the two counters are equal, a dialog opens whose button
								// goes to the home screen and kills the process. The success toast
								// and refresh below still run.
								if(comm.getActsFoul().equals(comm.getActsNumber())){
									
									Dialog dialog =new AlertDialog.Builder(c)
									.setTitle("提示")
									.setMessage("该帐号已冻结，请联系区委组织部解封\n联系电话：...")
					                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					                	
					                    public void onClick(DialogInterface dialog,int which) {

					                       // Account is frozen: go to the home screen and end the process
					                       Intent startMain = new Intent(Intent.ACTION_MAIN);
					                       startMain.addCategory(Intent.CATEGORY_HOME);
					                       startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					                       c.startActivity(startMain);
					                       android.os.Process.killProcess(android.os.Process.myPid());
					                    }
					                }).create();
					             dialog.setCanceledOnTouchOutside(true);
					             dialog.show();
								}

								Toast.makeText(c, "操作成功!", Toast.LENGTH_LONG).show();
								// Finds the same button as btn and shows the check icon right
								// away, before the reload replaces the list.
								Button btnqd = (Button) itemView
										.findViewById(R.id.btn_qd);
								btnqd.setText("");
								btnqd.setBackgroundResource(R.drawable.btn_gou);
								AroundPPiminfoActivity.update(AroundPPiminfoActivity.strState);
							} else {
								
								Toast.makeText(c, "操作失败!", Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			});
		}
	}
}
