/*
 * Adds group-purchase fields to a topic bean: times, prices as text, counts, a join flag and a
 * product list. moveData first lets the parent copy its own data and then copies every field here.
 * toString shows the product count instead of the products themselves.
 */
package com.dratabex.maintopic.bean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Bean_lxf_topic_hemai extends Bean_lxf_topic {

	String start_time;

	String orgprice;

	String price;

	String end_time;

	int buy_num;

	int type;

	int user_count;

	int is_join;

	/**
	 * Starts empty. After moveData it is the source's list object, not a copy.
	 */
	List<Bean_lxf_Products> productsList = new ArrayList<>();

	/**
	 * Prints productsList.size(), so a null list makes toString throw NullPointerException.
	 */
	@Override
	public String toString() {
		return "Bean_lxf_topic_hemai [start_time=" + start_time + ", end_time="
			+ end_time + ", buy_num=" + buy_num + ", type=" + type
			+ ", productsList=" + productsList.size() + ", user_count="
			+ user_count + ", is_join=" + is_join + ", orgprice=" + orgprice
			+ ", price=" + price + "]";
	}

	/**
	 * The parent's moveData runs first, then every field here is overwritten with no merging.
	 * productsList takes the source's list reference, so afterwards both objects share one list,
	 * and adding a product through either one changes both.
	 */
	public void moveData(Bean_lxf_topic_hemai blt) {
		super.moveData(blt);
		start_time = blt.getStart_time();
		orgprice = blt.getOrgprice();
		price = blt.getPrice();
		end_time = blt.getEnd_time();
		buy_num = blt.getBuy_num();
		type = blt.getType();
		user_count = blt.getUser_count();
		is_join = blt.getIs_join();
		productsList = blt.getProductsList();
	}

	public String getOrgprice() {
		return orgprice;
	}

	public void setOrgprice(String orgprice) {
		this.orgprice = orgprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public int getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}

	/**
	 * Overrides the parent's method, so every call, even through a Bean_lxf_topic reference, reads
	 * this class's type field.
	 */
	@Override
	public int getType() {
		return type;
	}

	/**
	 * Overrides the parent's setter, so writes go to this class's type field wherever they are
	 * called from.
	 */
	@Override
	public void setType(int type) {
		this.type = type;
	}

	public List< Bean_lxf_Products > getProductsList() {
		return productsList;
	}

	public void setProductsList(List< Bean_lxf_Products > productsList) {
		this.productsList = productsList;
	}

	public int getUser_count() {
		return user_count;
	}

	public void setUser_count(int user_count) {
		this.user_count = user_count;
	}

	public int getIs_join() {
		return is_join;
	}

	public void setIs_join(int is_join) {
		this.is_join = is_join;
	}

}
