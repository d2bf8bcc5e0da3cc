/*
 * Holds the editable profile: nick, avatar, hobby and signature text, address, sex, phone, and the
 * birth date both as shown text and as three ints. Setting one form of the birth date does not
 * update the other, so an editor that changes year, month or day also has to rewrite birth.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 用户资料 (UpdateUserMainActivity). birth is the text shown, year, month and day its parts.
 */
@SuppressWarnings("serial")
public class Bean_user_main extends HTTP_Bean_base {

	private String nick;
	private String image;
	private String lovetext;
	private String signtext;
	private String address;
	private String sex;
	private String birth;
	/**
	 * Plain ints with no range check. They are 0 before any setter runs, and month carries
	 * whatever numbering the caller uses.
	 */
	private int year;
	private int month;
	private int day;
	private String phone;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLovetext() {
		return lovetext;
	}

	public void setLovetext(String lovetext) {
		this.lovetext = lovetext;
	}

	public String getSigntext() {
		return signtext;
	}

	public void setSigntext(String signtext) {
		this.signtext = signtext;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
