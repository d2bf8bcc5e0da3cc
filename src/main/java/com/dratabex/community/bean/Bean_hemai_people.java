/*
 * Describes one participant of a group buy: identity, avatar, comment, phone, several int status
 * flags and a record id, plus a select flag the list screen toggles. Only select is a boolean; the
 * other flags are ints stored exactly as the caller passes them.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 合买的参与者 (Json_find_community.getHemaiPeopleList). select is the check state in the manage list.
 */
@SuppressWarnings("serial")
public class Bean_hemai_people extends HTTP_Bean_base {

	private int uid;
	private String user_name;
	private String user_img;
	private String comment;
	private int verify;
	private int is_pay;
	private int is_take;
	private String phone;
	/**
	 * Kept separately from uid, and nothing here ties the two together, so code building an entry
	 * sets both.
	 */
	private int togetherbuy_user_id;
	/**
	 * Defaults to false on a new bean and is not filled from server data by this class, so a
	 * rebuilt list starts with nothing selected.
	 */
	private boolean select;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getVerify() {
		return verify;
	}

	public void setVerify(int verify) {
		this.verify = verify;
	}

	public int getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

	public int getIs_take() {
		return is_take;
	}

	public void setIs_take(int is_take) {
		this.is_take = is_take;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getTogetherbuy_user_id() {
		return togetherbuy_user_id;
	}

	public void setTogetherbuy_user_id(int togetherbuy_user_id) {
		this.togetherbuy_user_id = togetherbuy_user_id;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
