/*
 * Serializable holder for an act's name, time and content, all strings, set and read through plain
 * accessors with no checks.
 */
package com.model;

import java.io.Serializable;

/**
 * An act as the act lookup gives it.
 */
public class ActQuery implements Serializable {
	private String actName;
	private String actTime;
	private String actContent;
	public String getActName() {
		return actName;
	}
	public void setActName(String actName) {
		this.actName = actName;
	}
	public String getActTime() {
		return actTime;
	}
	public void setActTime(String actTime) {
		this.actTime = actTime;
	}
	public String getActContent() {
		return actContent;
	}
	public void setActContent(String actContent) {
		this.actContent = actContent;
	}

}
