/*
 * Serializable bean for a news item; RCGZFragment reads contentId, title and titleImg from it, and
 * ContentAdapter is given lists of it.
 */
package com.model;

import java.io.Serializable;

/**
 * A news item, as a content list or the content service gives it.
 */
public class ContentModel implements Serializable {
	/**
	 * An int, so it is 0 until set; onListItemClick turns it into a string with + "".
	 */
	private int contentId;
	private String title;
	private String description;
	/**
	 * RCGZFragment appends this to WebSURL.SERVERSURL to form the banner image address.
	 */
	private String titleImg;
	/**
	 * Kept as the string received; nothing here parses it.
	 */
	private String date;
	private int count;
	private String contentUrl;
	private String author;
	private String content;
	public int getContentId() {
		return contentId;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
