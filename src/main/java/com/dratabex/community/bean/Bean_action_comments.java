/*
 * Holds one comment: author name and image, address, text, time, like state and counts, and a list
 * of image strings. Each accessor reads or writes its field directly, with no derived values.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动评论详情 (ActionCommentActivity).
 */
@SuppressWarnings("serial")
public class Bean_action_comments extends HTTP_Bean_base {

	private String user_name;
	private String user_img;
	private String address;
	private String comments;
	private String create_time;
	/**
	 * like_count is an int but review_count is a String, so the two counts need different
	 * handling; setIs_like does not change like_count.
	 */
	private int like_count;
	private int is_like; // 1 已点赞
	private String review_count;
	/**
	 * The list starts empty, and getImages returns it live, so adding through the getter changes
	 * this comment.
	 */
	private List<String> images = new ArrayList<String>();

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_img() {
		return user_img;
	}

	public void setUser_img(String user_img) {
		this.user_img = user_img;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public String getReview_count() {
		return review_count;
	}

	public void setReview_count(String review_count) {
		this.review_count = review_count;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * Passing null replaces the empty list, after which getImages().size() throws
	 * NullPointerException.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

}
