/*
 * Serializable record of four strings (integer, intrgerToal, orgName and time), set and read
 * through accessors that do no parsing.
 */
package com.model;

import java.io.Serializable;

/**
 * One point record of a member, with the member's points sum.
 */
public class Integration implements Serializable {
	/**
	 * Held as strings, so any numeric use needs parsing by the caller, and null means never set.
	 */
	private String integer;
	private String intrgerToal;
	private String orgName;
	private String time;
	public String getInteger() {
		return integer;
	}
	public void setInteger(String integer) {
		this.integer = integer;
	}
	public String getIntrgerToal() {
		return intrgerToal;
	}
	public void setIntrgerToal(String intrgerToal) {
		this.intrgerToal = intrgerToal;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

}
