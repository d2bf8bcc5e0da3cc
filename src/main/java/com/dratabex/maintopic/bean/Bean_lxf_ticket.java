/*
 * Holds one ticket with an id, title, text content and an image reference. All are plain fields
 * behind accessor pairs with no validation, and unset members read 0 or null.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 票券 (TicketListActivity, TicketContentActivity).
 */
@SuppressWarnings("serial")
public class Bean_lxf_ticket extends HTTP_Bean_base {

	private int id;
	private String title;
	private String content;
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

}
