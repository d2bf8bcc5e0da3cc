/*
 * Holds one skill item: id, owner uid, title, text, a Bean_lxf_ImageUrl with three image sizes, a
 * like flag and a like count. Like state is split across is_like and like_num, so code toggling a
 * like updates both to keep them consistent.
 */
package com.dratabex.community.bean;

import com.dratabex.maintopic.bean.Bean_lxf_ImageUrl;
import com.evsalix.HTTP_Bean_base;

/**
 * 技能详情 (SkillDetailActivity).
 */
@SuppressWarnings("serial")
public class Bean_skill extends HTTP_Bean_base {

	private int id;
	private int uid;
	private String title;
	private String content;
	/**
	 * Null until set, so getImage returns null rather than an empty image set.
	 */
	private Bean_lxf_ImageUrl image;
	private int is_like;
	private int like_num;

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

	public Bean_lxf_ImageUrl getImage() {
		return image;
	}

	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public int getLike_num() {
		return like_num;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

}
