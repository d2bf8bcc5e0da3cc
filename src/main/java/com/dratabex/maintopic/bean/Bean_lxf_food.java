/*
 * Holds one dish's fields as plain getters and setters with no logic.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 菜 (Json_lxf.getDateFood).
 */
@SuppressWarnings("serial")
public class Bean_lxf_food extends HTTP_Bean_base {

	private int id;
	private int userid;
	private String username;
	private String name;
	/**
	 * Plain text here, unlike the beans that use Bean_lxf_ImageUrl, so it holds whatever string
	 * was set.
	 */
	private String image;
	private String content;
	private String createtime;
	private String address;
	private int is_admit;
	/**
	 * Starts as null, not 0. getIscreate returns null until a value is set, and comparing or
	 * unboxing it then throws NullPointerException, so a sort must not run before every item has
	 * had setIscreate called.
	 */
	private Integer iscreate; // 1 is my own; boxed so the list can be sorted with compareTo

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIs_admit() {
		return is_admit;
	}

	public void setIs_admit(int is_admit) {
		this.is_admit = is_admit;
	}

	public Integer getIscreate() {
		return iscreate;
	}

	/**
	 * Accepts null, which puts the bean back into the unset state described above.
	 */
	public void setIscreate(Integer iscreate) {
		this.iscreate = iscreate;
	}

}
