/*
 * Serializable bean holding three strings (type, actTypeName and actTypeId), each read and written
 * through an unchecked getter and setter; unset fields stay null.
 */
package com.model;

import java.io.Serializable;

public class EventTypeModel implements Serializable {
	private String type;
	private String actTypeName;
	private String actTypeId;
	public String getActTypeName() {
		return actTypeName;
	}
	public void setActTypeName(String actTypeName) {
		this.actTypeName = actTypeName;
	}
	public String getActTypeId() {
		return actTypeId;
	}
	public void setActTypeId(String actTypeId) {
		this.actTypeId = actTypeId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
