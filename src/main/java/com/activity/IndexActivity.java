/*
 * Home screen that reads the stored profile, sizes its top banner to the screen width, and
 * relabels its tiles by user type before any tap. All tiles and the header bar share one onClick
 * that switches on the view id. For most tiles it picks a target screen by whether the user type
 * is "1". The back key is swallowed, so leaving goes through the header's right button, which
 * clears the saved user name and password, shows the home screen and kills the process.
 */
package com.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.creatwchat.QRCodeGenerateActivity;
import com.activity.eventInfo.EventInfoActivity;
import com.activity.eventInfo.HistoryEventActivity;
import com.activity.gps.GpsEventActivity;
import com.activity.gps.LocationOverlayDemo;
import com.activity.party.MyQueryParty;
import com.activity.partyquiry.PartyQueryActivity;
import com.activity.partyquiry.PeoDetailActivity;
import com.activity.userinfo.IntegrationActivity;
import com.activity.wechatzing.MipcaActivityCapture;
import com.example.risencn_gsq.R;
import com.model.MainFirstModel;
import com.model.PartyPeopleDetail;
import com.view.HeadBar;
import com.norratec.MainFirst;
import com.norratec.Queryparty;

import java.util.List;

/**
 * 此类为主界面的activity类
 */

public class IndexActivity extends CommActivity implements OnClickListener {
	
	LinearLayout people_point_View,party_point_View, about_View,
			party_sign_View, wchat_query_View, partypeople_query_View,
			party_chat_view, party_query_view;
    ImageView ima,party_sign_pic,party_chat_pic,wchat_query_pic,mypoint_pic;
	TextView mypoint_info,login_party,sign_info,
			 party_chat_info, chat_info,partypeopleinfo,tv_Myparty,login_name;
	ImageView iv_Event, iv_Organ;
	 ImageButton my_info,my_point,my_party;
	 RelativeLayout top;
	// 弹出框控件
	AlertDialog alertDialog;
	LayoutInflater inflater;
	List<MainFirstModel> list;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_main);
		getUserModel();
		WindowManager wm = this.getWindowManager();
		double width = wm.getDefaultDisplay().getWidth();
		top = (RelativeLayout) findViewById(R.id.top);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) top.getLayoutParams(); // 取控件当前的布局参数
		linearParams = (RelativeLayout.LayoutParams) top.getLayoutParams(); // 取控件当前的布局参数
		// Height follows width at a fixed ratio: on a 490-pixel-wide display, 980.0 / 490 = 2.0,
		// and 606 / 2.0 gives a height of 303.
		linearParams.height = (int) (606 / (980.0 / width)); // 按屏幕宽度等比例设置控件的高
		top.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件

		// 登陆后显示信息内容信息
		login_name = (TextView) findViewById(R.id.login_name);
		// 登陆后显示党员内容信息
		login_party = (TextView) findViewById(R.id.login_party);
		// 党员信息查询内容
		partypeopleinfo = (TextView) findViewById(R.id.partypeople_query_info);
		// 积分查询内容
		mypoint_info = (TextView) findViewById(R.id.mypoint_info);
		// 二维码查看内容
		chat_info = (TextView) findViewById(R.id.chat_info);
		// 党员签到情况内容
		sign_info = (TextView) findViewById(R.id.sign_info);
		// 党员活动内容
		party_chat_info = (TextView) findViewById(R.id.party_chat_info);

		// 二维码
		wchat_query_pic = (ImageView) findViewById(R.id.wchat_query_pic);
		// 积分查询图片
		mypoint_pic = (ImageView) findViewById(R.id.point_pic);
	
		// 党员签到图片
		party_sign_pic = (ImageView) findViewById(R.id.party_sign_pic);

		party_chat_pic = (ImageView) findViewById(R.id.party_chat_pic);

		// 党员签到
		party_sign_View = (LinearLayout) findViewById(R.id.party_sign);
		party_sign_View.setOnClickListener(this);
		// 二维码查询
		wchat_query_View = (LinearLayout) findViewById(R.id.wchat_query);
		wchat_query_View.setOnClickListener(this);
		// 党员信息查询
		partypeople_query_View = (LinearLayout) findViewById(R.id.partypeople_query);
		partypeople_query_View.setOnClickListener(this);
		// 党组织信息查询
		party_query_view = (LinearLayout) findViewById(R.id.party_query);
		party_query_view.setOnClickListener(this);
		// 个人权限查询
		people_point_View = (LinearLayout) findViewById(R.id.point_query);
		people_point_View.setOnClickListener(this);
		// 党员信息交流
		party_chat_view = (LinearLayout) findViewById(R.id.party_chat);
		party_chat_view.setOnClickListener(this);
		// 关于我们
		about_View = (LinearLayout) findViewById(R.id.about);
		about_View.setOnClickListener(this);
		// 积分信息
		party_point_View = (LinearLayout) findViewById(R.id.party_point);
		HeadBar headBar = (HeadBar) findViewById(R.id.headBar);
		headBar.getTvTitle().setText("首页");
		headBar.getBtnRight().setBackgroundResource(R.drawable.bg_index_right);
		headBar.getBtnBack().setVisibility(View.GONE);
		headBar.setWidgetClickListener(this);

		// isidentity must come after the lookups above, since it writes text and images into those
		// views.
		queryMainData();
		isidentity();
	}

	/**
	 * 查询主界面数据
	 */
	private void queryMainData() {
		// Asks MainFirst for rows with the arguments "006", 1 and 4 and keeps the returned list in
		// the list field.
		list=MainFirst.query("006",1,4);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true marks the back press as handled, so it never closes this activity; other
		// keys go to the superclass.
		case KeyEvent.KEYCODE_BACK:
			// 屏蔽返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void isidentity() {
		// Needs the stored type to be a number: the empty default from getUserModel would make
		// parseInt throw NumberFormatException. Type 2 gets the member layout. Every other number
		// gets the organisation layout, which swaps icons and labels on four tiles and hides the
		// about tile.
		if (Integer.parseInt(getUserType()) == 2) {
			login_party.setText("党员");
			partypeopleinfo.setText("我的信息");
			login_name.setText(getRealName());
			party_point_View.setVisibility(View.INVISIBLE);
		} else {
			// 设置登录名
			login_party.setText("党组织");
			login_name.setText(getUserName());
			// 设置查询内容
			// 二维码查询图片
			wchat_query_pic.setBackgroundResource(R.drawable.ico_111);
			chat_info.setText("活动签到");
			// 积分查询图片
			mypoint_pic.setBackgroundResource(R.drawable.news);
			mypoint_info.setText("党建资讯");
			// 党员签到图片
			party_sign_pic.setBackgroundResource(R.drawable.about);
			sign_info.setText("组织积分");
			// 党员活动图片
			party_chat_pic.setBackgroundResource(R.drawable.about);
			party_chat_info.setText("关于我们");

			// The sign tile ends with this point image, replacing the one set a few lines above.
			party_sign_pic.setBackgroundResource(R.drawable.point);
			sign_info.setText("组织积分");
			
			// 党员活动图片
			party_chat_pic.setBackgroundResource(R.drawable.about);
			party_chat_info.setText("关于我们");
			about_View.setVisibility(View.INVISIBLE);
			party_point_View.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		getUserType();
		switch (v.getId()) {
		// 党员信息查询
		case R.id.partypeople_query:
			// Type "1" opens the general member search; any other type looks up the signed-in user
			// by user name and shows the first match.
			if (getUserType().equals("1")) {
				i.setClass(IndexActivity.this, PartyQueryActivity.class);
				startActivity(i);
			} else {				
				List<PartyPeopleDetail> listmodel = Queryparty.query("", getUserName(), "");
				// A null or empty result shows a system-error toast instead of opening the detail
				// screen.
				if (listmodel != null && listmodel.size() > 0) {
					Intent its = new Intent();
					Bundle bundle = new Bundle();
					PartyPeopleDetail infoModel = listmodel.get(0);
					bundle.putString("userId", infoModel.getUserId());
					bundle.putString("name", infoModel.getName());
					bundle.putString("sex", infoModel.getGender());
					bundle.putString("age", infoModel.getAge());
					bundle.putString("state", infoModel.getState());
					bundle.putString("shenfen", infoModel.getShenfen());
					bundle.putString("joinpartydate", infoModel.getJoinpartydate());
					bundle.putString("organId", infoModel.getOrganId());
					bundle.putString("organName", infoModel.getOrganName());
					bundle.putString("mttype",infoModel.getMttype());
					// PeoDetailActivity receives every field inside one bundle under the key
					// "detail", not as separate extras.
					its.putExtra("detail", bundle);
					its.setClass(IndexActivity.this, PeoDetailActivity.class);
					startActivity(its);
				} else {
					Toast.makeText(this, "系统异常！", Toast.LENGTH_LONG).show();
				}
			}
			break;
		// 党组织信息查询
		case R.id.party_query:
			if (getUserType().equals("1")) {
				i.setClass(IndexActivity.this, HistoryEventActivity.class);
				startActivity(i);
			} else {
				// MyQueryParty gets the static current user id as the extra "userId".
				i.putExtra("userId", getCurrentUserId());
				i.setClass(IndexActivity.this, MyQueryParty.class);
				startActivity(i);
			}
			break;
		// 二维码查询
		case R.id.wchat_query:
			if (getUserType().equals("1")) {
				// Resets EventInfoActivity's static model to null before that screen starts.
				EventInfoActivity.setEventModel(null);
				i.setClass(IndexActivity.this, EventInfoActivity.class);
				startActivity(i);
			} else {
				i.setClass(IndexActivity.this, QRCodeGenerateActivity.class);
				startActivity(i);
			}

			break;
		// 党员积分查询
		case R.id.point_query:

			if (getUserType().equals("1")) {
				i.setClass(IndexActivity.this, PartyInfoActivity.class);
				Bundle bundle = new Bundle();
				// In this class only this path sets num to "1", which makes PartyInfoActivity's
				// back button return to IndexActivity rather than LoginActivity.
				bundle.putString("url",
						"http://203.0.113.10/jquerymobile/djxx.html#page1");
				bundle.putString("title", "党建资讯");
				bundle.putString("num", "1");
				i.putExtra("url", bundle);
				startActivity(i);
			} else {

				i.setClass(IndexActivity.this, IntegrationActivity.class);
				startActivity(i);
			}

			break;
		// 党员签到
		case R.id.party_sign:
			if (getUserType().equals("1")) {
				i.setClass(IndexActivity.this, IntegrationActivity.class);
				startActivity(i);
			} else {
				// For users whose type is not "1", the sign tile offers two routes in a dialog;
				// the GPS event list is reset to null before either opens.
				GpsEventActivity.setEventList(null);
				// Kept in a field so the anonymous button listeners below can dismiss it.
				alertDialog = new AlertDialog.Builder(this).create();
				View view = View.inflate(this, R.layout.dialog, null);
				alertDialog.setView(view);
				final Button button_wchat = (Button) view
						.findViewById(R.id.dialog_button_wchat);
				final Button button_gps = (Button) view
						.findViewById(R.id.dialog_button_gps);
				// 点击事件
				button_wchat.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						Intent it = new Intent();
						GpsEventActivity.setEventList(null);
						it.setClass(IndexActivity.this, LocationOverlayDemo.class);
						startActivity(it);

					}
				});
				// The button with id dialog_button_gps opens MipcaActivityCapture.
				button_gps.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						Intent it = new Intent();
						it.setClass(IndexActivity.this, MipcaActivityCapture.class);
						startActivity(it);

					}
				});
				// 显示对话框
				alertDialog.show();
			}
			break;
		// 参展交流
		case R.id.party_chat:
			if (getUserType().equals("1")) {
				i.setClass(IndexActivity.this, AboutMySelf.class);
				startActivity(i);
			} else {
				i.setClass(IndexActivity.this, PartyInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url",
						"http://party.example/jquerymobile/djxx.html#page1");
				bundle.putString("title", "党建资讯");
				// No num is passed here, so PartyInfoActivity keeps its default "0" and its back
				// button leads to LoginActivity.
				i.putExtra("url", bundle);
				startActivity(i);
			}

			break;
		// about
		case R.id.about:
			i.setClass(IndexActivity.this, AboutMySelf.class);
			startActivity(i);
			break;
		// 导航栏
		case R.id.btn_Right:
			// This local dialog hides the alertDialog field inside this case only.
			Dialog alertDialog = null;
			alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(
					"确定退出吗？").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences settings = getSharedPreferences(SETTING,
									MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							// 注销数据
							editor.remove("userName");
							editor.remove("passWord");
							editor.commit();
							// 退出应用
							Intent startMain = new Intent(Intent.ACTION_MAIN);
							startMain.addCategory(Intent.CATEGORY_HOME);
							startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(startMain);
							android.os.Process
									.killProcess(android.os.Process.myPid());
						}
					})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}

							}).create();
			alertDialog.show();
			break;
		default:
			break;
		}
	}

}
