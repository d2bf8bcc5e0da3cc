/*
 * Carries one advertisement's fields. moveData lets an existing instance take over another's
 * values, so code already holding a reference to this object sees the new data without getting a
 * new object.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 广告 (Json_lxf.getContent_ad). extval: 1 活动 2 知识, extval_id is the id it opens.
 */
@SuppressWarnings("serial")
public class Bean_lxf_ad extends HTTP_Bean_base {

	private int id;
	private int ordid;
	private String name;
	private String url;
	private String content;
	private String desc;
	private String start_time;
	private String end_time;
	private Bean_lxf_ImageUrl image;
	/**
	 * The stored value is not checked. Anything other than the two kinds listed above passes
	 * through unchanged, and the default 0 matches neither of them.
	 */
	private int extval;
	private int extval_id;

	/**
	 * Overwrites every field with the other bean's values.
	 */
	public void moveData(Bean_lxf_ad blt) {
		// blt must not be null, because the first getter call would then throw
		// NullPointerException before any field changes. The image reference is taken as it is, so
		// afterwards both beans share one Bean_lxf_ImageUrl object and a change made through
		// either one shows in both.
		id = blt.getId();
		ordid = blt.getOrdid();
		name = blt.getName();
		url = blt.getUrl();
		content = blt.getContent();
		desc = blt.getDesc();
		start_time = blt.getStart_time();
		end_time = blt.getEnd_time();
		image = blt.getImage();
		extval = blt.getExtval();
		extval_id = blt.getExtval_id();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrdid() {
		return ordid;
	}

	public void setOrdid(int ordid) {
		this.ordid = ordid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public Bean_lxf_ImageUrl getImage() {
		return image;
	}

	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	}

	public int getExtval() {
		return extval;
	}

	public void setExtval(int extval) {
		this.extval = extval;
	}

	public int getExtval_id() {
		return extval_id;
	}

	public void setExtval_id(int extval_id) {
		this.extval_id = extval_id;
	}

}
