/*
 * Plain holder for one query row: actName, actId, state, actTime and an overdue flag.
 */
package com.model;

public class PartyQuery {
	/**
	 * These three fields are package-private, so other com.model classes can read them directly,
	 * bypassing the accessors.
	 */
	String actName;
	String actId;
	String state;
	/**
	 * A boxed Boolean, so it stays null until set, and unboxing it then throws
	 * NullPointerException.
	 */
	private Boolean isOverdue;
	private String actTime;
	public String getActTime() {
		return actTime;
	}

	public void setActTime(String actTime) {
		this.actTime = actTime;
	}

	public Boolean getIsOverdue() {
		return isOverdue;
	}

	public void setIsOverdue(Boolean isOverdue) {
		this.isOverdue = isOverdue;
	}

	public String getState() {
		return state;
	}

	public String getActName() {
		return actName;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

}
