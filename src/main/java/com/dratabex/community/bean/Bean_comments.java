/*
 * Holds one comment row as three strings (author name, comment text and time) behind plain getters
 * and setters. Nothing here parses, checks or formats them, so any time conversion happens in the
 * code that reads the bean.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 二级评论 (Adapter_Second_Comments_list). time is the raw seconds.
 */
@SuppressWarnings("serial")
public class Bean_comments extends HTTP_Bean_base {

	private String username;
	private String comments;
	private String time;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
