/*
 * Holds the service base address and the action strings derived from it. WebUtil passes these
 * strings as the SOAP action and builds its endpoint from SERVERSURL directly. All derived fields
 * are concatenated once, when the class initialises, so reassigning SERVERSURL later does not
 * change them.
 */
package com.norratec;

public class WebSURL {
	/** 接口地址 */
	public static String SERVERSURL = System.getProperty("appserver.url", "http://appserver.example/");// WebService地址
	public static String login = SERVERSURL + "login";// 作用：登录
	public static String actTypeList = SERVERSURL + "actTypeList";
	public static String orgList = SERVERSURL + "orgList";
	public static String addAct = SERVERSURL + "addAct";// 作用：发布活动
	public static String searchPpmin = SERVERSURL + "searchPpmin";
	public static String userRegister = SERVERSURL + "userRegister";
	public static String getUserRegisterList = SERVERSURL + "getUserRegisterList";// 作用：获取用户报名信息列表
	public static String updateAct = SERVERSURL + "updateAct";// 作用：更新活动
	public static String actList = SERVERSURL + "actList";// 作用：获取活动列表
	public static String aroundPPiminfo = SERVERSURL + "aroundPPiminfo";
	public static String aroundActs = SERVERSURL + "aroundActs";// 作用：获取周边活动列表
	public static String contentList = SERVERSURL + "contentList";
	public static String updateActState = SERVERSURL + "updateActState";
	public static String sendPosition = SERVERSURL + "sendPosition";
	public static String getUserIntegral = SERVERSURL + "getUserIntegral";// 作用：获取用户积分
	public static String userHandRegister = SERVERSURL + "userHandRegister";// 作用：手动签到
	public static String getAppVersion = SERVERSURL + "getAppVersion"; // 获取app版本信息
	public static String findAct = SERVERSURL + "findAct";// 作用：活动查询
	public static String channel = SERVERSURL + "channel";
	public static String content = SERVERSURL + "content";
	public static String  allChannelFirstPage  = SERVERSURL+ "allChannelFirstPage";
	/**
	 * channelList repeats the value of channel.
	 */
	public static String channelList= SERVERSURL + "channel";

}
