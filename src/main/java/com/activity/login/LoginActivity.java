/*
 * Drives the login screen: on start it runs the update check and, if no update is pending, tries a
 * silent login with cached credentials, while the login button tries one with the typed ones. Each
 * attempt calls Login.login on a background thread and hands the result map to UiHandler on the
 * main thread, which checks the frozen-account counters and then opens IndexActivity or a blocking
 * dialog. Typed user names filter a list of earlier "user,hash" entries; picking one fills both
 * fields. The result map, the hashed password and the preferences handle are fields shared by the
 * thread, the handler and the listeners.
 */
package com.activity.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.CommActivity;
import com.activity.IndexActivity;
import com.activity.PartyInfoActivity;
import com.activity.UpdataVersion;
import com.example.risencn_gsq.R;
import com.util.Md5PwdEncoder;
import com.norratec.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 登陆类
 *
 */
public class LoginActivity extends CommActivity implements View.OnClickListener {
	String UserName;
	/**
	 * MD5 hash used in the current attempt; when a history entry is picked it already holds that
	 * entry's hash, so login(0) does not hash it again.
	 */
	String PassWord;
	Button btn_Login, btn_casual;
	TextView code;
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private SharedPreferences shared;
	Md5PwdEncoder md5 = new Md5PwdEncoder();
	/**
	 * Result of the last Login.login call, written on the worker thread and read by UiHandler; it
	 * starts as an empty map, so mode 1 with no cached credentials posts this empty map rather
	 * than null.
	 */
	Map<String, String> map = new HashMap<String, String>();
	UiHandler uiHandler;
	EditText edt_PassWord;
	AutoCompleteTextView edt_UserName;
	LoginAdapter loginAdapter;
	ListView lvLoginUserName;
	AutoCompleteTextView act_UserName;
	Dialog pro;
	/**
	 * History entries, read once in onCreate from the "hisUserInfo" string set.
	 */
	Set<String> set;
	List<String> array;
	String[] sortList;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		uiHandler = new UiHandler();
		loginAdapter = new LoginAdapter(LoginActivity.this);
		lvLoginUserName = (ListView) findViewById(R.id.lv_dail);
		lvLoginUserName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Entries are "user,hash", so splitting at the first comma of "alice,abc123" gives
				// user "alice" and password "abc123".
				String str = array.get(position);
				String userName = str.substring(0, str.indexOf(","));
				String passWord = str.substring(
						str.indexOf(",") + 1, str.length());
				edt_UserName.setText(userName);
				edt_PassWord.setText(passWord);
				PassWord = passWord;
				// Clearing the adapter and setting it again hides the suggestion list once a
				// choice is made.
				loginAdapter.setArray(null);
				lvLoginUserName.setAdapter(loginAdapter);
			}
		});
		edt_UserName = (AutoCompleteTextView) findViewById(R.id.edt_UserName);
		edt_UserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering runs only when a history set is stored, so getXMLArrays never iterates
				// a missing set.
				if (shared.getStringSet("hisUserInfo", null) != null)
					getXMLArrays(s);
			}
		});
		edt_PassWord = (EditText) findViewById(R.id.edt_PassWord);
		btn_Login = (Button) findViewById(R.id.btn_Login);
		btn_Login.setOnClickListener(this);
		btn_casual = (Button) findViewById(R.id.btn_casual);
		btn_casual.setOnClickListener(this);
		// The guest-entry button is hidden when there is no connected network.
		if (!networkStatusOK(this))
			btn_casual.setVisibility(View.INVISIBLE);
		code = (TextView) findViewById(R.id.btn_code);
		code.setOnClickListener(this);
		shared = getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		if (shared != null) {
			set = shared.getStringSet("hisUserInfo", null);
			// Mode 1 reuses credentials cached by an earlier successful login.
			checkUpdateAndLogin(1);
		}
	}

	private void getXMLArrays(CharSequence chars) {
		array = new ArrayList<String>();
		for (String strCh : set) {
			// Matches anywhere in "user,hash", including the hash part; an empty trimmed input
			// matches every entry, since contains("") is true.
			if (strCh.contains(chars.toString().trim())) {
				array.add(strCh);
			}
		}
		loginAdapter.setArray(array);
		lvLoginUserName.setAdapter(loginAdapter);
	}

	/**
	 * 检查更新
	 * 
	 * @param i
	 *            0=获取登录输入框，1=获取缓存的
	 */
	private void checkUpdateAndLogin(int i) {
		UpdataVersion update = new UpdataVersion();
		// The progress dialog and login run only when upDate returns false.
		if (!update.upDate(LoginActivity.this)) {
			pro = ProgressDialog.show(this, "", "正在登录,请稍后...", true, true);
			login(i);
		}
	}

	/**
	 * 登陆验证
	 * 
	 * @param i
	 *            0=获取登录输入框，1=获取缓存的
	 */
	private void login(final int i) {
		// The network call runs off the main thread; all UI work goes through uiHandler.
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (i == 0) {
					// 从下拉列表选中的帐号，密码框中已是密码的MD5
					if (!edt_PassWord.getText().toString().trim().equals(PassWord))
						PassWord = md5.encodePassword(edt_PassWord.getText()
							.toString().trim());
					// Login.login returning null means failure; a non-null map must carry
					// "actsFoul" and "actsNumber" for the handler.
					map = Login.login(edt_UserName.getText().toString().trim(), PassWord);
					if (map == null) {// 登录失败
						Message msg = new Message();
						msg.what = 0;
						msg.obj = "登录失败！";
						uiHandler.sendMessage(msg);
						return;
					}
					map.put("passWord", PassWord);
					map.put("userName", edt_UserName.getText().toString().trim());
					// Stores the untrimmed user name, so a name typed with spaces differs from the
					// trimmed "userName" value.
					map.put("hisUserInfo", edt_UserName.getText().toString() + "," + PassWord);
					setSharedp(map);// 保存用户密码到缓存
				} else if (i == 1) {
					if (!(shared.getString("userName", "").equals(""))
							&& !(shared.getString("passWord", "").equals(""))) {
						// Mode 1 calls the server only when both cached values are non-empty;
						// otherwise map keeps its earlier value.
						map = Login.login(shared.getString("userName", ""), shared.getString("passWord", ""));
					}
				}

				Message msg = new Message();
				// what is the mode, so UiHandler picks the manual or the cached branch.
				msg.what = i;
				msg.obj = map;
				uiHandler.sendMessage(msg);// 向UI发送消息
			}
		}.start();
	}

	public void Tdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setMessage("请联系示例区委组织部" + "\n" + "联系电话：0571-55500000").setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 判断网络状态
	 *
	 */
	public static boolean networkStatusOK(Context mContext) {
		// Stays false when no network is active, when it is not connected, or when any exception
		// is thrown.
		boolean netStatus = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected()) {
				netStatus = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return netStatus;
	}

	/**
	 * Created in onCreate on the main thread, so its messages are handled there and may touch
	 * views.
	 */
	class UiHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			// Handling is done after the default dispatch instead of in handleMessage.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				// A null result, the failure string or an empty cached user name or password all
				// count as failure, giving the error toast.
				if (msg.obj == null || msg.obj.equals("登录失败！")
						|| (shared.getString("userName", "").equals(""))
						|| (shared.getString("passWord", "").equals(""))) {
					Toast.makeText(LoginActivity.this, "用户名或密码错误！", Toast.LENGTH_LONG).show();
				} else {
					setActsFoul(map.get("actsFoul"));
					setActsNumber(map.get("actsNumber"));
					// Frozen when the fouls reach the limit: actsFoul 3 and actsNumber 3 freeze,
					// while 2 and 3 let the user in.
					int actsFoul = Integer.parseInt(map.get("actsFoul"));
					int actsNumber = Integer.parseInt(map.get("actsNumber"));
					if (actsFoul >= actsNumber) {
						Dialog dialog = new AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage("该帐号已冻结，请联系区委组织部解封，联系电话：0571-55500000").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SharedPreferences settings = getSharedPreferences(SETTING, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								// Clearing the cached credentials stops the next start from
								// logging in silently with a frozen account.
								editor.remove("userName");
								editor.remove("passWord");
								editor.commit();
								Intent startMain = new Intent(Intent.ACTION_MAIN);
								startMain.addCategory(Intent.CATEGORY_HOME);
								startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(startMain);
								// Sends the user to the home screen, then ends the whole process.
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).create();
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						pro.dismiss();
						// Leaves the switch so pro is dismissed only once.
						break;
					} else {
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, IndexActivity.class);
						startActivity(intent);
					}
				}
				pro.dismiss();
				break;

			// Same checks as manual login, but failure shows nothing and success also finishes
			// this screen.
			case 1://获取缓存数据
				if (msg.obj == null || msg.obj.equals("登录失败！")
						|| (shared.getString("userName", "").equals(""))
						|| (shared.getString("passWord", "").equals(""))) {
					// 自动登录失败时不提示
				} else {
					setActsFoul(map.get("actsFoul"));
					setActsNumber(map.get("actsNumber"));
					int actsFoul = Integer.parseInt(map.get("actsFoul"));
					int actsNumber = Integer.parseInt(map.get("actsNumber"));
					if (actsFoul >= actsNumber) {
						Dialog dialog = new AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage("该帐号已冻结，请联系区委组织部解封，联系电话：0571-55500000").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SharedPreferences settings = getSharedPreferences(SETTING, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								editor.remove("userName");
								editor.remove("passWord");
								editor.commit();
								Intent startMain = new Intent(Intent.ACTION_MAIN);
								startMain.addCategory(Intent.CATEGORY_HOME);
								startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(startMain);
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}).create();
						// Unlike the manual path, a touch outside cannot dismiss this dialog.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						pro.dismiss();
						break;
					} else {
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, IndexActivity.class);
						startActivity(intent);
						finish();
					}
				}
				pro.dismiss();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btn_Login:// 登录
			// Empty or blank user name and password are rejected before any network call.
			if (edt_UserName.getText().toString().trim().equals(""))
				Toast.makeText(LoginActivity.this, "请输入用户名！", Toast.LENGTH_LONG).show();
			else if (edt_PassWord.getText().toString().trim().equals(""))
				Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_LONG)
						.show();
			else {
				pro = ProgressDialog.show(this, "", "正在登录,请稍后...", true, true);
				login(0);
			}
			break;
		case R.id.btn_casual:// 临时登陆
			i = new Intent();
			i.setClass(this, PartyInfoActivity.class);
			Bundle bl = new Bundle();
			bl.putString("url", "http://203.0.113.10/jquerymobile/djxx.html#page1");
			bl.putString("title", "党建资讯");
			bl.putString("num", "0");
			i.putExtra("url", bl);
			// This screen is finished before the guest page starts, so Back does not return to the
			// login form.
			finish();
			startActivity(i);
			break;

		case R.id.btn_code:
			Tdialog();
			break;
		}
	}
}
