/*
 * Holds one activity comment as plain fields with paired getters and setters. No logic links them,
 * so a getter returns exactly what was last set, or the field default before that.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动评论 (Adapter_lxf_activity_content). counts is the number of replies.
 */
@SuppressWarnings("serial")
public class Bean_lxf_activity_review extends HTTP_Bean_base {

	private int id;
	private int uid;
	private String username;
	private Bean_lxf_ImageUrl usericon;
	private String content;
	private String createtime;
	/**
	 * counts, like_num and the other int fields start at 0. A bean whose setters were never called
	 * therefore reads as having no replies and no likes, and as not pinned, since 0 is not the
	 * pinned value 1.
	 */
	private int counts;
	private int is_like;
	private int like_num;
	private int is_top; // 1 已置顶
	/**
	 * Starts as an empty list, so getImages returns a non-null list until setImages is given null.
	 * The getter returns this same list, so images a caller adds through it stay in the bean.
	 */
	private List<String> images = new ArrayList<String>();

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

	public Bean_lxf_ImageUrl getUsericon() {
		return usericon;
	}

	public void setUsericon(Bean_lxf_ImageUrl usericon) {
		this.usericon = usericon;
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

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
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

	public int getIs_top() {
		return is_top;
	}

	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * Stores the caller's list itself, replacing the default one, so later changes the caller
	 * makes to that list show up here too.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

}
