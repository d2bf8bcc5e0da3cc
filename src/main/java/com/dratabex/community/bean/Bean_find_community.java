/*
 * Holds one community entry for the discovery list. Json_find_community.getDate creates one
 * instance per element of the response's data array and fills it through the setters. The static
 * TYPE_ codes and their getters are class-wide constants that no instance state depends on.
 */
package com.dratabex.community.bean;

public class Bean_find_community {
	private int id;// communityID
	private String community_img;// communityIMG
	private String community_name;// 社区名
	/**
	 * Kept as text: getDate copies the count_user field as a string, so no number parsing or range
	 * check happens here.
	 */
	private String adduser_no;// 用户数
	private String address_text;// 地址
	private String intro_text;// 简介

	public String toString() {
		return "Bean_find_community [id=" + id + ", community_img="
				+ community_img + ", community_name=" + community_name
				+ ", adduser_no=" + adduser_no + ", address_text="
				+ address_text + ", intro_text=" + intro_text + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCommunity_img() {
		return community_img;
	}

	public void setCommunity_img(String community_img) {
		this.community_img = community_img;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getAdduser_no() {
		return adduser_no;
	}

	public void setAdduser_no(String adduser_no) {
		this.adduser_no = adduser_no;
	}

	public String getAddress_text() {
		return address_text;
	}

	public void setAddress_text(String address_text) {
		this.address_text = address_text;
	}

	public String getIntro_text() {
		return intro_text;
	}

	public void setIntro_text(String intro_text) {
		this.intro_text = intro_text;
	}

	public static int getTypeTopic() {
		return TYPE_topic;
	}

	public static int getTypeTogetherbuy() {
		return TYPE_togetherbuy;
	}

	public static int getTypeActivity() {
		return TYPE_activity;
	}

	/**
	 * Fixed codes 1, 2 and 3, returned unchanged by the three static getters above.
	 */
	public final static int TYPE_topic = 1;
	public final static int TYPE_togetherbuy = 2;
	public final static int TYPE_activity = 3;

}
