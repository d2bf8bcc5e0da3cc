/*
 * Holds one meeting request between two users, with the other party's name, icon and speciality,
 * the request text, a message and a time String. All are plain fields behind accessor pairs with
 * no checks.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 约见 (MyYueJianListActivity).
 */
@SuppressWarnings("serial")
public class Bean_lxf_yuejian extends HTTP_Bean_base {

	private int id;
	/**
	 * from_id and to_id are separate ints with no rule tying them. A row shows the sender or
	 * receiver only by comparing these ids against the current user.
	 */
	private int from_id;
	private int to_id;
	private String username;
	private String icon;
	private String speciality;
	/**
	 * content and message are two distinct Strings with no link. Setting one never fills or clears
	 * the other.
	 */
	private String content;
	private String message;
	private String createtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFrom_id() {
		return from_id;
	}

	public void setFrom_id(int from_id) {
		this.from_id = from_id;
	}

	public int getTo_id() {
		return to_id;
	}

	public void setTo_id(int to_id) {
		this.to_id = to_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
