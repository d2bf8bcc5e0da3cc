/*
 * Gathers a lecturer application: nick and real name, an int type, address, email, speciality,
 * phone, image and a list of type entries. Every field is mutable and none is checked here.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 讲师申请 (AddTeacherActivity). image is the local path of the avatar to upload, or the url
 * from the server; list holds the lecturer types.
 */
@SuppressWarnings("serial")
public class Bean_teacher extends HTTP_Bean_base {

	private String nick;
	private String real_name;
	private int type;
	private String address;
	private String email;
	private String love; // 特长
	private String phone;
	private String image;
	/**
	 * Holds untyped maps, so keys and values are read by cast. The list starts empty, and setList
	 * stores the given list itself.
	 */
	private List<Map<Object, Object>> list = new ArrayList<Map<Object, Object>>();

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLove() {
		return love;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<Map<Object, Object>> getList() {
		return list;
	}

	public void setList(List<Map<Object, Object>> list) {
		this.list = list;
	}

}
