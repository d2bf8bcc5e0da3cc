/*
 * Holds one letter between two users, plus a group of share_* fields describing the item the
 * letter carries. Every field is a private value with a plain accessor pair. Nothing here checks
 * that the share_* fields fit share_mtype or each other, so a caller reading them must branch on
 * share_mtype itself. Unset ints read 0 and unset Strings and images read null.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 私信 (PrivateletterContentActivity). The share_* fields describe what the letter shares:
 * share_mtype 1 and 2 an activity, 3 a user.
 */
@SuppressWarnings("serial")
public class Bean_lxf_letter extends HTTP_Bean_base {

	private int id;
	/**
	 * from_id and to_id are separate ints with no ordering rule. A letter from a user to themself,
	 * or one with either id left at 0, is stored as is.
	 */
	private int from_id;
	private int to_id;
	private String from_name;
	/**
	 * The sender avatar is a plain String, while share_image and share_icon below are
	 * Bean_lxf_ImageUrl objects. Code showing both must handle the two image forms differently.
	 */
	private String from_avatar;
	private String info;
	private String add_time;
	/**
	 * Any int is accepted. A share_mtype outside the values the readers expect leaves the letter
	 * with share fields that no branch uses.
	 */
	private int share_mtype;
	private int share_id;
	/**
	 * share_uid is kept apart from share_id. Which one a reader uses depends on share_mtype, and
	 * the bean keeps both whatever the type.
	 */
	private int share_uid;
	private String share_title;
	private String share_content;
	private String share_username;
	private String share_comname;
	/**
	 * Both image fields are stored by reference, so mutating the passed object later changes what
	 * this letter reports.
	 */
	private Bean_lxf_ImageUrl share_image;
	private Bean_lxf_ImageUrl share_icon;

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

	public String getFrom_name() {
		return from_name;
	}

	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}

	public String getFrom_avatar() {
		return from_avatar;
	}

	public void setFrom_avatar(String from_avatar) {
		this.from_avatar = from_avatar;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public int getShare_mtype() {
		return share_mtype;
	}

	public void setShare_mtype(int share_mtype) {
		this.share_mtype = share_mtype;
	}

	public int getShare_id() {
		return share_id;
	}

	public void setShare_id(int share_id) {
		this.share_id = share_id;
	}

	public int getShare_uid() {
		return share_uid;
	}

	public void setShare_uid(int share_uid) {
		this.share_uid = share_uid;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_username() {
		return share_username;
	}

	public void setShare_username(String share_username) {
		this.share_username = share_username;
	}

	public String getShare_comname() {
		return share_comname;
	}

	public void setShare_comname(String share_comname) {
		this.share_comname = share_comname;
	}

	public Bean_lxf_ImageUrl getShare_image() {
		return share_image;
	}

	public void setShare_image(Bean_lxf_ImageUrl share_image) {
		this.share_image = share_image;
	}

	public Bean_lxf_ImageUrl getShare_icon() {
		return share_icon;
	}

	public void setShare_icon(Bean_lxf_ImageUrl share_icon) {
		this.share_icon = share_icon;
	}

}
