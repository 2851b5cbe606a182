/*
 * Base activity that loads the signed-in user's profile from the private "Setting" preferences on
 * every onCreate and offers helpers to read and write those preferences. User id, user type,
 * location and paging values are static, so one write is seen by every screen that extends this
 * class. Name, organisation and real name are per instance and are only filled by getUserModel.
 * Subclasses must call super.onCreate before using the getters, since that is where getUserModel
 * runs. setSharedp writes the login record and keeps a set of past account entries without
 * duplicates.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 此类是activity的公共类，继承它的activity类可以使用SharedPreferences
 */

public class CommActivity extends Activity {
	public static final String SETTING = "Setting";
	SharedPreferences userInfo;

	/**
	 * Static, so the last activity that ran getUserModel or setUserId decides the id every other
	 * screen sees.
	 */
	private static String userId;
	private static String userType;
	private String userName;
	public  ImageLoader imageLoader = ImageLoader.getInstance();
	public  DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(). displayer(new RoundedBitmapDisplayer(0)).build();
	/**
	 * Static coordinates shared by all subclasses; they stay 0.0 until setLatitude and
	 * setLongitude are called.
	 */
	static double latitude;
	static double longitude;
	private String organId;
	private String organName;
	private String realName;


	/**
	 * These paging and score values are static strings with no default, so their getters return
	 * null until a setter has run.
	 */
	private  static String isFirstPage;//判断是否为第一页 
	private static String actsNumber;//得分数
	private static String actsFoul;//处罚分数
	private static String isLastPage;//判断是否为最后一页
	private static String sum;//查询总条数
	private Context context;    

	public static String getIsFirstPage() {
		return isFirstPage;
	}
	
	public static void setIsFirstPage(String isFirstPage) {
		CommActivity.isFirstPage = isFirstPage;
	}
	public static String getActsNumber() {
		return actsNumber;
	}
	
	public static void setActsNumber(String actsNumber) {
		CommActivity.actsNumber = actsNumber;
	}
	public static String getActsFoul() {
		return actsFoul;
	}
	public static void setActsFoul(String actsFoul) {
		CommActivity.actsFoul = actsFoul;
	}

	public static String getIsLastPage() {
		return isLastPage;
	}
	
	public static void setIsLastPage(String isLastPage) {
		CommActivity.isLastPage = isLastPage;
	}
	public static String getSum() {
		return sum;
	}
	
	public static void setSum(String sum) {
		CommActivity.sum = sum;
	}
	
	
	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public static String getUserType() {
		return userType;
	}

	public static String getCurrentUserId() {
		return userId;
	}

	/**
	 * Instance method that writes the static field, so calling it on any one activity changes the
	 * id for all of them.
	 */
	public void setUserId(String userId) {
		CommActivity.userId = userId;
	}

	public void setUserType(String userType) {
		CommActivity.userType = userType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.options = new DisplayImageOptions.Builder().cacheOnDisc(). displayer(new RoundedBitmapDisplayer(0)).build();
		getUserModel();
	}

	/**
	 * 向sharedPreferences中存入自己定义的一些默认值。
	 */
	public void putValue(String key, int value) {
		// commit saves the change synchronously before this method returns.
		SharedPreferences.Editor sp = getSharedPreferences(SETTING, MODE_PRIVATE).edit();
		sp.putInt(key, value);
		sp.commit();
	}

	public static double getLatitude() {
		return latitude;
	}

	public static void setLatitude(double latitude) {
		CommActivity.latitude = latitude;
	}

	public static double getLongitude() {
		return longitude;
	}

	public static void setLongitude(double longitude) {
		CommActivity.longitude = longitude;
	}

	/**
	 * 把user对象内容写入xml
	 */
	@SuppressLint("NewApi")
	public void setSharedp(Map<String, String> map) {
		SharedPreferences.Editor sp = getSharedPreferences(SETTING, MODE_PRIVATE).edit();
		SharedPreferences shared =getSharedPreferences(SETTING,MODE_PRIVATE);
		sp.putString("userId", map.get("userId"));
		sp.putString("userType", map.get("userType"));
		sp.putString("userName", map.get("userName"));
		sp.putString("organName", map.get("organName"));
		sp.putString("passWord", map.get("passWord"));
		sp.putString("realName", map.get("realName"));
		sp.putString("organId", map.get("organId"));
		// Starts empty so the first saved account creates the set; if the preferences already hold
		// one, a copy of it replaces this.
		Set<String> savedAccounts = new HashSet<String>();
		Boolean found=false;
		if(shared!=null){
		    if(shared.getStringSet("hisUserInfo", null)!=null){
			       // 复制一份，SharedPreferences返回的集合不可直接修改
			       savedAccounts = new HashSet<String>(shared.getStringSet("hisUserInfo", null));
		    }	
		     // Scans every stored entry, and a match sets found so the same account string is
		     // never added twice. Example: with stored {a, b} and incoming b, the set stays {a, b}
		     // and hisUserInfo is not rewritten.
		     for(String savedAccount:savedAccounts){
		    	 if(savedAccount.equals(map.get("hisUserInfo"))){
		    		found=true;   
		    	 } 
		     }
		    if(!found){
		     savedAccounts.add(map.get("hisUserInfo"));
		     sp.putStringSet("hisUserInfo",savedAccounts);
		    }
	    }	
			// One commit saves the profile fields and, when it changed, the history set together.
			sp.commit();
	}

	/**
	 * 获取xml中的user对象各属性
	 */
	public void getUserModel() {
		SharedPreferences sp = getSharedPreferences(SETTING, MODE_PRIVATE);
		// Each missing key yields an empty string, so before any login has been saved the getters
		// return "" rather than null.
		setUserId(sp.getString("userId", ""));
		setUserName(sp.getString("userName", ""));
		setUserType(sp.getString("userType", ""));
		setOrganName(sp.getString("organName", ""));
		setOrganId(sp.getString("organId", ""));
		setRealName(sp.getString("realName", ""));
		
	}

	/**
	 * 从sharedPreferences中获取相应参数值。
	 */
	public String getValue(String key, String defValue) {
		SharedPreferences sp = getSharedPreferences(SETTING, MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
	
	    
};
