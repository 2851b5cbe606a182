/*
 * Serializable bean of ten string fields for one person, filled with setters and read with
 * getters; no field is checked or converted, and a field that is never set stays null.
 */
package com.model;

import java.io.Serializable;

/**
 * A party member as the member search gives it.
 */
public class PartyPeopleDetail implements Serializable {
	private String userId;
	private String name;
	private String gender;
	/**
	 * age is a string, not a number; a caller parses it if it needs arithmetic.
	 */
	private String age;
	private String state;
	private String shenfen;
	/**
	 * Kept as the string given; no date parsing happens here.
	 */
	private String joinpartydate;
	/**
	 * organId and organName are stored separately, and nothing here keeps them consistent.
	 */
	private String organId;
	private String organName;
	private String mttype;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getShenfen() {
		return shenfen;
	}
	public void setShenfen(String shenfen) {
		this.shenfen = shenfen;
	}
	public String getJoinpartydate() {
		return joinpartydate;
	}
	public void setJoinpartydate(String joinpartydate) {
		this.joinpartydate = joinpartydate;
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
	public String getMttype() {
		return mttype;
	}
	public void setMttype(String mttype) {
		this.mttype = mttype;
	}

}
