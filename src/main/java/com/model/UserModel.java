/*
 * Serializable bean for one member shown around an act, holding every value, the x and y position
 * included, as a plain string with no parsing or checks. The user id and organisation name can
 * only be set, while the name, state and position can be read back.
 */
package com.model;

import java.io.Serializable;

/**
 * A member near an act, with its position and its state for the act.
 */
public class UserModel implements Serializable {
	private String userId;
	private String userName;
	private String organName;
	private String state;
	private String x;
	private String y;
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setOrganName(String organName) {
		this.organName = organName;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}

}
