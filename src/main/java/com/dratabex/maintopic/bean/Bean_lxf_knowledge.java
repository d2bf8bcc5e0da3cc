/*
 * Holds one knowledge entry as plain mutable state. Each field is private and reached only through
 * its own getter and setter, and no method reads or combines another field. Values arrive only
 * through setters, so an instance that was built but never filled reads 0 for each int and null
 * for each String and image reference.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 知识 (KnowledgeListActivity, KnowledgeContentActivity). counts is the number of comments.
 */
@SuppressWarnings("serial")
public class Bean_lxf_knowledge extends HTTP_Bean_base {

	private int id;
	private int uid;
	private String username;
	private Bean_lxf_ImageUrl usericon;
	private String speciality;
	private String title;
	private String content;
	/**
	 * usericon and image are kept by reference. The setter stores the very object passed in, so
	 * later changes to that object show through getUsericon and getImage.
	 */
	private Bean_lxf_ImageUrl image;
	private String createtime;
	private int counts;
	/**
	 * is_like and like_num have no link in code. setIs_like leaves like_num as it was, so a caller
	 * that toggles one must set the other itself to keep them in step.
	 */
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

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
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

}
