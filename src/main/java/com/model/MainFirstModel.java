/*
 * Mutable holder for one content entry and the paging position it came from, with a plain getter
 * and setter for each field and no validation.
 */
package com.model;

public class MainFirstModel {
	String title;
	/**
	 * Stored as an int, unlike the text fields around it; an unset value reads as 0.
	 */
	int description;
	String titleImg;
	int contentId;
	int count;
	String contentUrl;
	/**
	 * pageNo and pageSize read as 0 until set, and nextContentListUrl as null, so callers cannot
	 * tell an unset field from a real zero.
	 */
	int pageNo;
	int pageSize;
	String nextContentListUrl;
	public String getTitle() {
		return title;
	}
	public int getDescription() {
		return description;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public int getContentId() {
		return contentId;
	}
	public int getCount() {
		return count;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public int getPageNo() {
		return pageNo;
	}
	public int getPageSize() {
		return pageSize;
	}
	public String getNextContentListUrl() {
		return nextContentListUrl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDescription(int description) {
		this.description = description;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setNextContentListUrl(String nextContentListUrl) {
		this.nextContentListUrl = nextContentListUrl;
	}

}
