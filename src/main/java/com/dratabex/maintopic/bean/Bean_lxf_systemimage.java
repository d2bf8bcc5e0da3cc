/*
 * Pairs an int id with one image URL bean. The image stays null until its setter runs.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

@SuppressWarnings("serial")
public class Bean_lxf_systemimage extends HTTP_Bean_base {
	private int id;
	private Bean_lxf_ImageUrl image;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Bean_lxf_ImageUrl getImage() {
		return image;
	}
	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	} 
}
