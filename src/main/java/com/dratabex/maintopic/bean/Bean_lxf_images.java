/*
 * Holds one image record as plain getters and setters with no logic: its owner, text, counts and
 * the comment it belongs to.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 图片 (Json_lxf.initBean_image). comment_id is the comment the image belongs to.
 */
@SuppressWarnings("serial")
public class Bean_lxf_images extends HTTP_Bean_base {

	private int id;
	/**
	 * type is stored as given, with no check of allowed values.
	 */
	private int type;
	/**
	 * The picture is a Bean_lxf_ImageUrl reference, while icon below is a plain string. The two
	 * are stored in different forms, and neither is derived from the other.
	 */
	private Bean_lxf_ImageUrl image;
	private String content;
	private int sid;
	private String sname;
	private String createtime;
	/**
	 * like_num, is_like, share, recommend and comment_num are independent ints that default to 0.
	 * No setter changes another field, so toggling is_like leaves like_num as it was.
	 */
	private int like_num;
	private int is_like;
	private int share;
	private int recommend;
	private String address;
	/**
	 * uid, username and icon describe the owner together but are set one by one, so after a
	 * partial update they can disagree.
	 */
	private int uid;
	private String username;
	private String icon;
	/**
	 * Stays 0 until set, and an unset bean cannot be told apart from one explicitly given 0.
	 */
	private int comment_id;
	private int comment_num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Bean_lxf_ImageUrl getImage() {
		return image;
	}

	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getComment_id() {
		return comment_id;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

}
