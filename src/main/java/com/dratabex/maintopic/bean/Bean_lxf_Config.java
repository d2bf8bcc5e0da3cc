/*
 * Holds site-wide settings, each as a String read and written through getters and setters. clone
 * returns a copy made by super.clone. moveData copies only the two attachment settings from
 * another instance and leaves the other thirty-six fields as they were. Every setting is kept as
 * text, including ones whose names suggest counts, sizes or switches. Any caller that needs a
 * number or a flag must parse it.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

public class Bean_lxf_Config extends HTTP_Bean_base {

	/**
	 * None of the 38 fields has an initial value, so each one reads as null until its setter runs
	 * or the base class fills it in.
	 */
	private String                              pin_site_name;

	private String                              pin_site_title;

	private String                              pin_site_keyword;

	private String                              pin_site_description;

	private String                              pin_site_status;

	private String                              pin_closed_reason;

	private String                              pin_site_icp;

	private String                              pin_statistics_code;

	private String                              pin_reg_verify;

	private String                              pin_statics_url;

	private String                              pin_item_check;

	private String                              pin_album_cover_items;

	private String                              pin_integrate_code;

	private String                              pin_integrate_config;

	/**
	 * One of the two fields that moveData copies, together with pin_attach_path.
	 */
	private String                              pin_attach_storage;

	private String                              pin_hot_tags;

	/**
	 * Kept as a String like every field here. A caller that uses it as a page count must parse it
	 * and deal with null or text that is not a number.
	 */
	private String                              pin_wall_spage_max;

	private String                              pin_wall_spage_size;

	private String                              pin_book_page_max;

	private String                              pin_default_keyword;

	private String                              pin_album_default_title;

	private String                              pin_avatar_size;

	private String                              pin_attr_allow_exts;

	private String                              pin_attr_allow_size;

	private String                              pin_reg_protocol;

	private String                              pin_item_cover_comments;

	private String                              pin_user_intro_default;

	private String                              pin_ipban_switch;

	/**
	 * The second of the two fields that moveData copies.
	 */
	private String                              pin_attach_path;

	private String                              pin_wall_distance;

	private String                              pin_reg_status;

	private String                              pin_reg_closed_reason;

	private String                              pin_index_wall;

	private String                              pin_home_classify;

	private String                              pin_home_classify_size;

	private String                              pin_tbk_pid;

	// 淘宝开放平台帐号appkey
	private String pin_tb_top_appkey;

	// 淘宝开放平台帐号appsecret
	private String pin_tb_top_appsecret;

	/**
	 * Makes a copy through the superclass's clone. If that throws CloneNotSupportedException, the
	 * stack trace is printed and null is returned, so callers must check for null before they cast
	 * or use the result.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Overwrites just pin_attach_path and pin_attach_storage with the source's values, even when
	 * those are null. For example, if the source has path set and storage unset, this object ends
	 * with that path and a null storage, and all its other settings stay as they were. A null
	 * source throws NullPointerException.
	 */
	public void moveData(Bean_lxf_Config blt) {
		pin_attach_path = blt.getPin_attach_path();
		pin_attach_storage = blt.getPin_attach_storage();
	}

	public String getPin_site_name() {
		return pin_site_name;
	}

	/**
	 * Each setter stores the reference it is given. Nothing is trimmed or checked, so null or
	 * empty strings are kept as they are.
	 */
	public void setPin_site_name(String pin_site_name) {
		this.pin_site_name = pin_site_name;
	}

	public String getPin_site_title() {
		return pin_site_title;
	}

	public void setPin_site_title(String pin_site_title) {
		this.pin_site_title = pin_site_title;
	}

	public String getPin_site_keyword() {
		return pin_site_keyword;
	}

	public void setPin_site_keyword(String pin_site_keyword) {
		this.pin_site_keyword = pin_site_keyword;
	}

	public String getPin_site_description() {
		return pin_site_description;
	}

	public void setPin_site_description(String pin_site_description) {
		this.pin_site_description = pin_site_description;
	}

	public String getPin_site_status() {
		return pin_site_status;
	}

	public void setPin_site_status(String pin_site_status) {
		this.pin_site_status = pin_site_status;
	}

	public String getPin_closed_reason() {
		return pin_closed_reason;
	}

	public void setPin_closed_reason(String pin_closed_reason) {
		this.pin_closed_reason = pin_closed_reason;
	}

	public String getPin_site_icp() {
		return pin_site_icp;
	}

	public void setPin_site_icp(String pin_site_icp) {
		this.pin_site_icp = pin_site_icp;
	}

	public String getPin_statistics_code() {
		return pin_statistics_code;
	}

	public void setPin_statistics_code(String pin_statistics_code) {
		this.pin_statistics_code = pin_statistics_code;
	}

	public String getPin_reg_verify() {
		return pin_reg_verify;
	}

	public void setPin_reg_verify(String pin_reg_verify) {
		this.pin_reg_verify = pin_reg_verify;
	}

	public String getPin_statics_url() {
		return pin_statics_url;
	}

	public void setPin_statics_url(String pin_statics_url) {
		this.pin_statics_url = pin_statics_url;
	}

	public String getPin_item_check() {
		return pin_item_check;
	}

	public void setPin_item_check(String pin_item_check) {
		this.pin_item_check = pin_item_check;
	}

	public String getPin_album_cover_items() {
		return pin_album_cover_items;
	}

	public void setPin_album_cover_items(String pin_album_cover_items) {
		this.pin_album_cover_items = pin_album_cover_items;
	}

	public String getPin_integrate_code() {
		return pin_integrate_code;
	}

	public void setPin_integrate_code(String pin_integrate_code) {
		this.pin_integrate_code = pin_integrate_code;
	}

	public String getPin_integrate_config() {
		return pin_integrate_config;
	}

	public void setPin_integrate_config(String pin_integrate_config) {
		this.pin_integrate_config = pin_integrate_config;
	}

	/**
	 * Read by moveData on the source object, so changing what this returns changes what moveData
	 * copies.
	 */
	public String getPin_attach_storage() {
		return pin_attach_storage;
	}

	public void setPin_attach_storage(String pin_attach_storage) {
		this.pin_attach_storage = pin_attach_storage;
	}

	public String getPin_hot_tags() {
		return pin_hot_tags;
	}

	public void setPin_hot_tags(String pin_hot_tags) {
		this.pin_hot_tags = pin_hot_tags;
	}

	public String getPin_wall_spage_max() {
		return pin_wall_spage_max;
	}

	public void setPin_wall_spage_max(String pin_wall_spage_max) {
		this.pin_wall_spage_max = pin_wall_spage_max;
	}

	public String getPin_wall_spage_size() {
		return pin_wall_spage_size;
	}

	public void setPin_wall_spage_size(String pin_wall_spage_size) {
		this.pin_wall_spage_size = pin_wall_spage_size;
	}

	public String getPin_book_page_max() {
		return pin_book_page_max;
	}

	public void setPin_book_page_max(String pin_book_page_max) {
		this.pin_book_page_max = pin_book_page_max;
	}

	public String getPin_default_keyword() {
		return pin_default_keyword;
	}

	public void setPin_default_keyword(String pin_default_keyword) {
		this.pin_default_keyword = pin_default_keyword;
	}

	public String getPin_album_default_title() {
		return pin_album_default_title;
	}

	public void setPin_album_default_title(String pin_album_default_title) {
		this.pin_album_default_title = pin_album_default_title;
	}

	public String getPin_avatar_size() {
		return pin_avatar_size;
	}

	public void setPin_avatar_size(String pin_avatar_size) {
		this.pin_avatar_size = pin_avatar_size;
	}

	public String getPin_attr_allow_exts() {
		return pin_attr_allow_exts;
	}

	public void setPin_attr_allow_exts(String pin_attr_allow_exts) {
		this.pin_attr_allow_exts = pin_attr_allow_exts;
	}

	public String getPin_attr_allow_size() {
		return pin_attr_allow_size;
	}

	public void setPin_attr_allow_size(String pin_attr_allow_size) {
		this.pin_attr_allow_size = pin_attr_allow_size;
	}

	public String getPin_reg_protocol() {
		return pin_reg_protocol;
	}

	public void setPin_reg_protocol(String pin_reg_protocol) {
		this.pin_reg_protocol = pin_reg_protocol;
	}

	public String getPin_item_cover_comments() {
		return pin_item_cover_comments;
	}

	public void setPin_item_cover_comments(String pin_item_cover_comments) {
		this.pin_item_cover_comments = pin_item_cover_comments;
	}

	public String getPin_user_intro_default() {
		return pin_user_intro_default;
	}

	public void setPin_user_intro_default(String pin_user_intro_default) {
		this.pin_user_intro_default = pin_user_intro_default;
	}

	public String getPin_ipban_switch() {
		return pin_ipban_switch;
	}

	public void setPin_ipban_switch(String pin_ipban_switch) {
		this.pin_ipban_switch = pin_ipban_switch;
	}

	/**
	 * Read by moveData on the source object, together with getPin_attach_storage.
	 */
	public String getPin_attach_path() {
		return pin_attach_path;
	}

	public void setPin_attach_path(String pin_attach_path) {
		this.pin_attach_path = pin_attach_path;
	}

	public String getPin_wall_distance() {
		return pin_wall_distance;
	}

	public void setPin_wall_distance(String pin_wall_distance) {
		this.pin_wall_distance = pin_wall_distance;
	}

	public String getPin_reg_status() {
		return pin_reg_status;
	}

	public void setPin_reg_status(String pin_reg_status) {
		this.pin_reg_status = pin_reg_status;
	}

	public String getPin_reg_closed_reason() {
		return pin_reg_closed_reason;
	}

	public void setPin_reg_closed_reason(String pin_reg_closed_reason) {
		this.pin_reg_closed_reason = pin_reg_closed_reason;
	}

	public String getPin_index_wall() {
		return pin_index_wall;
	}

	public void setPin_index_wall(String pin_index_wall) {
		this.pin_index_wall = pin_index_wall;
	}

	public String getPin_home_classify() {
		return pin_home_classify;
	}

	public void setPin_home_classify(String pin_home_classify) {
		this.pin_home_classify = pin_home_classify;
	}

	public String getPin_home_classify_size() {
		return pin_home_classify_size;
	}

	public void setPin_home_classify_size(String pin_home_classify_size) {
		this.pin_home_classify_size = pin_home_classify_size;
	}

	public String getPin_tbk_pid() {
		return pin_tbk_pid;
	}

	public void setPin_tbk_pid(String pin_tbk_pid) {
		this.pin_tbk_pid = pin_tbk_pid;
	}

	/**
	 * Returns the stored key as given, with no masking. Anyone holding this object can read it.
	 */
	public String getPin_tb_top_appkey() {
		return pin_tb_top_appkey;
	}

	public void setPin_tb_top_appkey(String pin_tb_top_appkey) {
		this.pin_tb_top_appkey = pin_tb_top_appkey;
	}

	/**
	 * Returns the stored secret as given, with no masking or encoding. Anyone holding this object
	 * can read it.
	 */
	public String getPin_tb_top_appsecret() {
		return pin_tb_top_appsecret;
	}

	public void setPin_tb_top_appsecret(String pin_tb_top_appsecret) {
		this.pin_tb_top_appsecret = pin_tb_top_appsecret;
	}

}
