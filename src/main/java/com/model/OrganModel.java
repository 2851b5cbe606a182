/*
 * Serializable bean for one organ entry: its id, name, organPid and hasChild, all kept as strings
 * and passed through plain accessors.
 */
package com.model;

import java.io.Serializable;

public class OrganModel implements Serializable {
	private String organId;
	private String organName;
	private String organPid;
	/**
	 * Kept as text rather than a boolean, so callers must compare string values; nothing here
	 * parses it.
	 */
	private String hasChild;
	public String getHasChild() {
		return hasChild;
	}

	public void setHasChild(String hasChild) {
		this.hasChild = hasChild;
	}

	public String getOrganName() {
		return organName;
	}

	public String getOrganId() {
		return organId;
	}

	public String getOrganPid() {
		return organPid;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setOrganPid(String organPid) {
		this.organPid = organPid;
	}

}
