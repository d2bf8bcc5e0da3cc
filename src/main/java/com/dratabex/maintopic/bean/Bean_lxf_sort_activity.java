/*
 * Holds one activity category entry with its id, a type, a second id (filcate_id), a title and an
 * image reference. All are plain fields behind accessor pairs.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 活动分类 (the three lists of Bean_lxf_sort_activity_all).
 */
@SuppressWarnings("serial")
public class Bean_lxf_sort_activity extends HTTP_Bean_base {

	private int id;
	/**
	 * type and filcate_id are stored as given with no range check. An unset value reads 0.
	 */
	private int type;
	private int filcate_id;
	private String title;
	private Bean_lxf_ImageUrl image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFilcate_id() {
		return filcate_id;
	}

	public void setFilcate_id(int filcate_id) {
		this.filcate_id = filcate_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Bean_lxf_ImageUrl getImage() {
		return image;
	}

	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	}

}
