/*
 * Holds one shared post with its author, community, title, text, image and where the item was
 * bought, as plain fields with accessors. Each id travels with its display name (community_id with
 * community_name, user_id with user_name), and nothing here checks that a pair matches. Strings
 * start as null and ints as 0 until set.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 热门分享 (Json_find_community.getHotShareDate).
 */
@SuppressWarnings("serial")
public class Bean_hot_share extends HTTP_Bean_base {

	private int id;
	private int community_id;
	private int user_id;
	private String user_name;
	private String community_name;
	private String topic_title;
	/**
	 * Spelled topic_context, not topic_content; its accessors use the same spelling.
	 */
	private String topic_context;
	private String topic_img;
	private String buy_from; // 购买的商家
	/**
	 * Stored as given next to buy_from. Nothing checks its form, so code opening it must cope with
	 * empty or malformed text.
	 */
	private String buy_url;
	private String address_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(int community_id) {
		this.community_id = community_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

	public String getTopic_context() {
		return topic_context;
	}

	public void setTopic_context(String topic_context) {
		this.topic_context = topic_context;
	}

	public String getTopic_img() {
		return topic_img;
	}

	public void setTopic_img(String topic_img) {
		this.topic_img = topic_img;
	}

	public String getBuy_from() {
		return buy_from;
	}

	public void setBuy_from(String buy_from) {
		this.buy_from = buy_from;
	}

	public String getBuy_url() {
		return buy_url;
	}

	public void setBuy_url(String buy_url) {
		this.buy_url = buy_url;
	}

	public String getAddress_name() {
		return address_name;
	}

	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}

}
