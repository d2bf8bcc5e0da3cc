/*
 * Holds one group-buy entry: its ids, names, prices and payment text, address, quantity, owner,
 * time strings, contact phone and a list of picture addresses, with plain accessors. Prices and
 * payment numbers are kept as strings, so no arithmetic or rounding happens here, and callers that
 * sum or compare them must parse first. pic_list is the only field that starts non-null.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 合买 (Json_find_community.getHemaiList). data holds TimeUtils.getDifferDate of start and end.
 */
@SuppressWarnings("serial")
public class Bean_hemai_list extends HTTP_Bean_base {

	private int buy_id;
	private String buy_name;
	private int cid;
	private String cname;
	private int is_together; // togetherbuytype
	/**
	 * Kept as text rather than a number. Parse it before comparing or adding it to all_price; a
	 * non-numeric value from the server fails at that point, not here.
	 */
	private String pay_price;
	private String all_price;
	private String address;
	private String pay_way;
	private String pay_no;
	/**
	 * An int quantity, unlike pay_no next to it, which is a string.
	 */
	private int buy_no; // 商品数量
	private int uid;
	private String data;
	private String start_time;
	private String end_time;
	private String phone;
	/**
	 * Starts as an empty list, so getPic_list returns a usable list on a fresh bean. setPic_list
	 * stores the caller's list itself, so later changes to that list show up here, and passing
	 * null makes the getter return null.
	 */
	private List<String> pic_list = new ArrayList<String>();

	public int getBuy_id() {
		return buy_id;
	}

	public void setBuy_id(int buy_id) {
		this.buy_id = buy_id;
	}

	public String getBuy_name() {
		return buy_name;
	}

	public void setBuy_name(String buy_name) {
		this.buy_name = buy_name;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public int getIs_together() {
		return is_together;
	}

	public void setIs_together(int is_together) {
		this.is_together = is_together;
	}

	public String getPay_price() {
		return pay_price;
	}

	public void setPay_price(String pay_price) {
		this.pay_price = pay_price;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public String getPay_no() {
		return pay_no;
	}

	public void setPay_no(String pay_no) {
		this.pay_no = pay_no;
	}

	public int getBuy_no() {
		return buy_no;
	}

	public void setBuy_no(int buy_no) {
		this.buy_no = buy_no;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public List<String> getPic_list() {
		return pic_list;
	}

	public void setPic_list(List<String> pic_list) {
		this.pic_list = pic_list;
	}

}
