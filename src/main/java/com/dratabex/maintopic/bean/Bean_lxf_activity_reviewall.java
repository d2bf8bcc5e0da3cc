/*
 * Holds the data for one activity review. It carries the activity and review beans, lists of user
 * and image beans, time strings, a count, text and one user. It also holds two nested instances of
 * this same class, each of which can carry its own nested instances. It also keeps an API type
 * string and a raw Class value. There is no method to merge one instance into another, so callers
 * fill it field by field through the setters.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Bean_lxf_activity_reviewall extends HTTP_Bean_base {

	/**
	 * Same type as the class itself, so an instance can nest others to any depth. It is null until
	 * setBlt_all_yigong runs, so any walk through it must check for null.
	 */
	Bean_lxf_activity_reviewall blt_all_yigong;

	/**
	 * Null until setBlt_all_jiangshi runs. It forms a second nested branch beside blt_all_yigong.
	 */
	Bean_lxf_activity_reviewall blt_all_jiangshi;

	private String api_type;

	/**
	 * A raw Class with no type parameter. Whatever is stored here, the getter returns it with no
	 * check.
	 */
	private Class bean_type;

	/**
	 * The field has the same name as its type. Inside this class a bare Bean_lxf_activity in an
	 * expression means the field, which is why the setter can assign to it without this.
	 */
	private Bean_lxf_activity      Bean_lxf_activity;

	private Bean_lxf_activity_review Bean_lxf_activity_review;

	/**
	 * Starts as an empty list. Its setter can replace it with another list or with null, and the
	 * getter returns the stored list, not a copy.
	 */
	private List<Bean_lxf_user>  Bean_lxf_user_list  = new ArrayList<Bean_lxf_user>();

	private List<Bean_lxf_images> Bean_lxf_images_list = new ArrayList<Bean_lxf_images>();

	private String activity_begintime;

	private String activity_endtime;

	private String addtime;

	/**
	 * A single user, kept apart from Bean_lxf_user_list. It has package access, unlike most fields
	 * here, so classes in the same package can read it directly.
	 */
	Bean_lxf_user bean_lxf_user;

	private int num;

	private String content;

	public Bean_lxf_user getBean_lxf_user() {
		return bean_lxf_user;
	}

	public void setBean_lxf_user(Bean_lxf_user bean_lxf_user) {
		this.bean_lxf_user = bean_lxf_user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public Bean_lxf_activity_reviewall getBlt_all_jiangshi() {
		return blt_all_jiangshi;
	}

	public void setBlt_all_jiangshi(Bean_lxf_activity_reviewall blt_all_jiangshi) {
		this.blt_all_jiangshi = blt_all_jiangshi;
	}

	public Bean_lxf_activity_reviewall getBlt_all_yigong() {
		return blt_all_yigong;
	}

	public void setBlt_all_yigong(Bean_lxf_activity_reviewall blt_all_yigong) {
		this.blt_all_yigong = blt_all_yigong;
	}

	public String getApi_type() {
		return api_type;
	}

	public void setApi_type(String api_type) {
		this.api_type = api_type;
	}

	public Class getBean_type() {
		return bean_type;
	}

	public void setBean_type(Class bean_type) {
		this.bean_type = bean_type;
	}

	public Bean_lxf_activity getBean_lxf_activity() {
		return Bean_lxf_activity;
	}

	/**
	 * The parameter name starts with a lower-case letter while the field starts with a capital, so
	 * the plain assignment writes the field. A parameter with the field's exact name would make
	 * this assign the parameter to itself.
	 */
	public void setBean_lxf_activity(Bean_lxf_activity bean_lxf_activity) {
		Bean_lxf_activity = bean_lxf_activity;
	}

	public Bean_lxf_activity_review getBean_lxf_activity_review() {
		return Bean_lxf_activity_review;
	}

	public void setBean_lxf_activity_review(
		Bean_lxf_activity_review bean_lxf_activity_review) {
		Bean_lxf_activity_review = bean_lxf_activity_review;
	}

	public List< Bean_lxf_user > getBean_lxf_user_list() {
		return Bean_lxf_user_list;
	}

	/**
	 * Replaces the list reference. The caller's list and this object then share the same list, so
	 * changes made through either one show in both.
	 */
	public void setBean_lxf_user_list(List< Bean_lxf_user > bean_lxf_user_list) {
		Bean_lxf_user_list = bean_lxf_user_list;
	}

	public List< Bean_lxf_images > getBean_lxf_images_list() {
		return Bean_lxf_images_list;
	}

	public void setBean_lxf_images_list(
		List< Bean_lxf_images > bean_lxf_images_list) {
		Bean_lxf_images_list = bean_lxf_images_list;
	}

	public String getActivity_begintime() {
		return activity_begintime;
	}

	public void setActivity_begintime(String activity_begintime) {
		this.activity_begintime = activity_begintime;
	}

	public String getActivity_endtime() {
		return activity_endtime;
	}

	public void setActivity_endtime(String activity_endtime) {
		this.activity_endtime = activity_endtime;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

}
