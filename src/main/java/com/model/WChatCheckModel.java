/*
 * Serializable bean for one row of a sign-in list: row number, user id, user name, organisation
 * name, time, jifen and state. Each is a plain string with a getter and setter and no conversion
 * or validation.
 */
package com.model;

import java.io.Serializable;

/**
 * One registration in an act's sign-in list, numbered in list order.
 */
public class WChatCheckModel implements Serializable {
	/**
	 * The row number is a string supplied by the caller; the bean neither assigns nor checks it.
	 */
	private String numb;
	private String userId;
	private String username;
	private String orgaName;
	private String time;
	private String jifen;
	private String state;
	public String getNumb() {
		return numb;
	}
	public void setNumb(String numb) {
		this.numb = numb;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getOrgaName() {
		return orgaName;
	}
	public void setOrgaName(String orgaName) {
		this.orgaName = orgaName;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}

}
