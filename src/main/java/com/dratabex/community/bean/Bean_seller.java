/*
 * Plain data holder for one seller: name, picture, address, three rating strings, a comment count,
 * three average scores and a list of image addresses. All of these are set and read through paired
 * accessors with no validation or conversion. It extends HTTP_Bean_base, so anything that class
 * defines is inherited alongside these fields.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

public class Bean_seller extends HTTP_Bean_base {
	private int id;
	private String seller_name;// 商家称
	private String seller_pic;// 商家头像
	private String seller_address;// 商家地址
	/**
	 * These four counts are stored as strings exactly as assigned; callers must parse them if they
	 * need numbers.
	 */
	private String fresh_num;// 新鲜率
	private String price_num;
	private String service_num;
	private String comment_num;

	/**
	 * Boxed Double, so each average stays null until its setter runs; unboxing an unset value into
	 * a double throws a NullPointerException.
	 */
	private Double total_fresh_avg;
	private Double total_price_avg;
	private Double total_server_avg;


	/**
	 * Starts as an empty list so getImages returns a usable list before any setImages call;
	 * setImages keeps the caller's list reference rather than copying it.
	 */
	private List<String> images = new ArrayList<String>();

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public Double getTotal_fresh_avg() {
		return total_fresh_avg;
	}

	public void setTotal_fresh_avg(Double total_fresh_avg) {
		this.total_fresh_avg = total_fresh_avg;
	}

	public Double getTotal_price_avg() {
		return total_price_avg;
	}

	public void setTotal_price_avg(Double total_price_avg) {
		this.total_price_avg = total_price_avg;
	}

	public Double getTotal_server_avg() {
		return total_server_avg;
	}

	public void setTotal_server_avg(Double total_server_avg) {
		this.total_server_avg = total_server_avg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public String getSeller_pic() {
		return seller_pic;
	}

	public void setSeller_pic(String seller_pic) {
		this.seller_pic = seller_pic;
	}

	public String getSeller_address() {
		return seller_address;
	}

	public void setSeller_address(String seller_address) {
		this.seller_address = seller_address;
	}

	public String getFresh_num() {
		return fresh_num;
	}

	public void setFresh_num(String fresh_num) {
		this.fresh_num = fresh_num;
	}

	public String getPrice_num() {
		return price_num;
	}

	public void setPrice_num(String price_num) {
		this.price_num = price_num;
	}

	public String getService_num() {
		return service_num;
	}

	public void setService_num(String service_num) {
		this.service_num = service_num;
	}

	@Override
	public String toString() {
		return "Bean_seller [" +
				"id=" + id +
				", seller_name=" + seller_name +
				", seller_pic=" + seller_pic +
				", seller_address=" + seller_address +
				", fresh_num=" + fresh_num +
				", price_num=" + price_num +
				", service_num=" + service_num +
				", comment_num=" + comment_num +
				", total_fresh_avg=" + total_fresh_avg +
				", total_price_avg=" + total_price_avg +
				", total_server_avg=" + total_server_avg +
				"]";
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}
}
