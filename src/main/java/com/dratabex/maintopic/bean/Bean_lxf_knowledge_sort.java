/*
 * Holds one knowledge category as an id, a title and an image reference. Each is set and read
 * through its own accessor pair with no checks, and an unset field reads as 0 or null.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 知识分类 (KnowledgeSortListActivity).
 */
@SuppressWarnings("serial")
public class Bean_lxf_knowledge_sort extends HTTP_Bean_base {

	private int id;
	private String title;
	private Bean_lxf_ImageUrl image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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
