/*
 * Holds one shop review as plain getters and setters with no logic: the text, three separate
 * scores and a list of image strings.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家点评 (AddFoodReviewActivity, Adapter_foodreview_list).
 */
@SuppressWarnings("serial")
public class Bean_lxf_foodreview extends HTTP_Bean_base {

	private int id;
	private int uid;
	private String username;
	private int shop_id;
	private String name;
	private String content;
	private String createtime;
	/**
	 * code and unlimited are kept as text and are not interpreted here.
	 */
	private String code;
	private String unlimited;
	/**
	 * The three scores are independent ints with no range check and a default of 0. Nothing here
	 * computes an overall score; a caller that needs one combines them itself, for example (4 + 3
	 * + 5) / 3 = 4 in integer division.
	 */
	private int fresh_score;
	private int price_score;
	private int server_score;
	/**
	 * Starts empty, so getFood_img is non-null until setFood_img is given null. The getter hands
	 * out this same list, so images added through it stay in the bean.
	 */
	private List<String> food_img = new ArrayList<String>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUnlimited() {
		return unlimited;
	}

	public void setUnlimited(String unlimited) {
		this.unlimited = unlimited;
	}

	public int getFresh_score() {
		return fresh_score;
	}

	public void setFresh_score(int fresh_score) {
		this.fresh_score = fresh_score;
	}

	public int getPrice_score() {
		return price_score;
	}

	public void setPrice_score(int price_score) {
		this.price_score = price_score;
	}

	public int getServer_score() {
		return server_score;
	}

	public void setServer_score(int server_score) {
		this.server_score = server_score;
	}

	public List<String> getFood_img() {
		return food_img;
	}

	public void setFood_img(List<String> food_img) {
		this.food_img = food_img;
	}

}
