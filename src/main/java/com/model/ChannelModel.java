/*
 * Serializable holder for a channel's id, name, display type, last-node flag and levelNum, set and
 * read through plain accessors with no checks.
 */
package com.model;

import java.io.Serializable;

/**
 * A news channel as the channel service lists it.
 */
public class ChannelModel implements Serializable {
	/**
	 * An int, so it is 0 until set.
	 */
	private int channelId;
	private String channelName;
	private int displayType;
	private int isLastNode;
	private String levelNum;
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}
	public void setIsLastNode(int isLastNode) {
		this.isLastNode = isLastNode;
	}
	public String getLevelNum() {
		return levelNum;
	}
	public void setLevelNum(String levelNum) {
		this.levelNum = levelNum;
	}

}
