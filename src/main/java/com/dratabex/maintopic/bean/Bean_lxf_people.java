/*
 * Holds one person row as it comes from a list of sign-ups or neighbours. Every member is a
 * private field with a plain getter and setter, and no method ties one field to another. Ints read
 * 0 and Strings read null until set, so a caller cannot tell an unset count from a real zero.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 报名 / 合买的用户 (Json_lxf.getDate_people) and 邻居 rows. id is the sign-up record, userid the user.
 */
@SuppressWarnings("serial")
public class Bean_lxf_people extends HTTP_Bean_base {

	private int id;
	private int userid;
	private String username1;
	private String realname;
	/**
	 * icon is a plain String here, unlike beans that hold Bean_lxf_ImageUrl, so image loading code
	 * must take the string form.
	 */
	private String icon;
	private String phone;
	private String address;
	private String community_name;
	/**
	 * createtime and last_time are kept as raw Strings. Nothing parses or orders them here, so
	 * sorting by time needs parsing by the caller.
	 */
	private String createtime;
	private String last_time;
	private String message;
	private int cid;
	/**
	 * status, verify, is_pay and is_take are independent ints. Setters accept any value, and
	 * nothing checks them against each other, so a row can report paid and not verified at once.
	 */
	private int status;
	private int ship; // 关注状态
	/**
	 * quantity, all_nums and activityCount start at 0 and are only changed by their setters. No
	 * method keeps all_nums in step with quantity.
	 */
	private int quantity;
	private int verify;
	private int is_pay;
	private int is_take;
	private int all_nums;
	private int activityCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername1() {
		return username1;
	}

	public void setUsername1(String username1) {
		this.username1 = username1;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getLast_time() {
		return last_time;
	}

	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getShip() {
		return ship;
	}

	public void setShip(int ship) {
		this.ship = ship;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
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

	public int getAll_nums() {
		return all_nums;
	}

	public void setAll_nums(int all_nums) {
		this.all_nums = all_nums;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

}
