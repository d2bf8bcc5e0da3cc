/*
 * Holds one food share post: its author, text, price, like and comment counts, place and distance,
 * and lists of videos and image strings. The class has no logic, and every field is set from
 * outside. Both lists start empty, so getters on an untouched bean return empty lists rather than
 * null. Strings start as null and numbers as 0.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食分享 (Json_lxf.getDate_foodshare). addres is the location without the current province
 * and city, distance the formatted distance from here.
 */
@SuppressWarnings("serial")
public class Bean_lxf_foodshare extends HTTP_Bean_base {

	private int id;
	private int taobao_id;
	private String taobao_url;
	private int uid;
	private String username;
	private String usericon;
	private int share_type;
	private int cid;
	private String cname;
	private String title;
	private String content;
	/**
	 * The price is text and is never parsed here, so formatting such as a currency sign or
	 * decimals passes through unchanged.
	 */
	private String price;
	private String createtime;
	/**
	 * comment_num and like_num are stored counts. Changing is_like does not touch like_num, so a
	 * screen that flips is_like has to adjust like_num itself as well, for example from 5 to 6.
	 */
	private int comment_num;
	private int like_num;
	private int is_like;
	/**
	 * addres, location and location_name are separate strings, and setting one does not update the
	 * others.
	 */
	private String addres;
	private String location;
	private String location_name;
	/**
	 * The coordinates default to 0.0, which is also a real point, so these fields alone cannot
	 * distinguish an unset position from one at 0,0. distance is a separate string and is not
	 * recomputed when the coordinates change.
	 */
	private double longitude;
	private double latitude;
	private String distance;
	/**
	 * Both lists are live. The getters return them directly, and the setters replace them with the
	 * caller's list rather than copying it.
	 */
	private List<Bean_lxf_video> share_video = new ArrayList<Bean_lxf_video>();
	private List<String> share_img = new ArrayList<String>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTaobao_id() {
		return taobao_id;
	}

	public void setTaobao_id(int taobao_id) {
		this.taobao_id = taobao_id;
	}

	public String getTaobao_url() {
		return taobao_url;
	}

	public void setTaobao_url(String taobao_url) {
		this.taobao_url = taobao_url;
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

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public int getShare_type() {
		return share_type;
	}

	public void setShare_type(int share_type) {
		this.share_type = share_type;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public int getLike_num() {
		return like_num;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public String getAddres() {
		return addres;
	}

	public void setAddres(String addres) {
		this.addres = addres;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public List<Bean_lxf_video> getShare_video() {
		return share_video;
	}

	public void setShare_video(List<Bean_lxf_video> share_video) {
		this.share_video = share_video;
	}

	public List<String> getShare_img() {
		return share_img;
	}

	public void setShare_img(List<String> share_img) {
		this.share_img = share_img;
	}

}
