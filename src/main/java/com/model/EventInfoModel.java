/*
 * Serializable bean for an act with its place, coordinates, times, state and owning user, plus two
 * maps of related organisations and types. Every value is stored and returned as given. With no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding or removing a
 * field changes it.
 */
package com.model;

import java.util.Map;
import java.io.Serializable;

/**
 * An act (event) with its types and organisations, keyed by their ids.
 */
public class EventInfoModel implements Serializable {
	private String actId;
	private String actOrgId;
	private String actType;
	private String des;
	/**
	 * startTime and endTime are strings; nothing here parses or compares them.
	 */
	private String startTime;
	private String endTime;
	private String name;
	private String organId;
	private String orgName;
	private String place;
	/**
	 * siteX and siteY are kept as strings; a caller converts them if it needs numbers.
	 */
	private String siteX;
	private String siteY;
	private String state;
	private String tpName;
	private String unit;
	private String userId;
	/**
	 * Serializing this object also serializes both maps, so the map instances and their OrganModel
	 * and EventTypeModel values must be Serializable, or ObjectOutputStream throws
	 * NotSerializableException.
	 */
	private Map<String, OrganModel> organModel;
	private Map<String, EventTypeModel> tyMap;
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getActOrgId() {
		return actOrgId;
	}
	public void setActOrgId(String actOrgId) {
		this.actOrgId = actOrgId;
	}
	public String getActType() {
		return actType;
	}
	public void setActType(String actType) {
		this.actType = actType;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrganId() {
		return organId;
	}
	public void setOrganId(String organId) {
		this.organId = organId;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getSiteX() {
		return siteX;
	}
	public void setSiteX(String siteX) {
		this.siteX = siteX;
	}
	public String getSiteY() {
		return siteY;
	}
	public void setSiteY(String siteY) {
		this.siteY = siteY;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTpName() {
		return tpName;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * Returns the stored map itself, so a caller's changes to it also change this object.
	 */
	public Map<String, OrganModel> getOrganModel() {
		return organModel;
	}
	public void setOrganModel(Map<String, OrganModel> organModel) {
		this.organModel = organModel;
	}
	public Map<String, EventTypeModel> getTyMap() {
		return tyMap;
	}
	public void setTyMap(Map<String, EventTypeModel> tyMap) {
		this.tyMap = tyMap;
	}

}
