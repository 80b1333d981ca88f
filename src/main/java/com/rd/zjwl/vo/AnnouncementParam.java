/*
 * Holds one item. The four-argument constructor sets id, title, addtime and content and leaves
 * status and sentUsername null. The no-argument constructor leaves every field for a reply parser
 * to fill.
 */
package com.rd.zjwl.vo;

/**
 * A notice, help article or letter (notice_list, msgList, help and disclosure lists).
 * status "1" is read; sentUsername names a letter's sender.
 */
public class AnnouncementParam {
	private int id;
	private String title;
	private String addtime;
	private String content;
	private String status;
	private String sentUsername;

	/**
	 * Needed because declaring the four-argument constructor removes Java's implicit no-argument
	 * one.
	 */
	public AnnouncementParam() {
	}

	public AnnouncementParam(int id, String title, String addtime, String content) {
		this.id = id;
		this.title = title;
		this.addtime = addtime;
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}

	public String getStatus() {
		return status;
	}

	public String getSentUsername() {
		return sentUsername;
	}
}
