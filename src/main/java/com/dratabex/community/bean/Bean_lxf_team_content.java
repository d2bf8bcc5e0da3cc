/*
 * Forms a tree of page sections. Each node has a title, text and a three-size image, plus child
 * sections and a list of image entries that are themselves nodes of the same type.
 * initBean_team_contents builds the tree recursively, reading "contents" and "images" at every
 * level, so the depth follows the nesting of the JSON.
 */
package com.dratabex.community.bean;

import com.dratabex.maintopic.bean.Bean_lxf_ImageUrl;
import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a Bean_lxf_team: a title, text and image with child sections and images.
 */
@SuppressWarnings("serial")
public class Bean_lxf_team_content extends HTTP_Bean_base {

	private String title;
	private String content;
	private Bean_lxf_ImageUrl image;
	private List<Bean_lxf_team_content> bean_lxf_team_contents = new ArrayList<Bean_lxf_team_content>();
	/**
	 * Same element type as the child list. initBean_team_contents parses each image entry as a
	 * full node, so an entry may carry a title or text as well as its image.
	 */
	private List<Bean_lxf_team_content> bean_lxf_team_images = new ArrayList<Bean_lxf_team_content>();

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

	public List<Bean_lxf_team_content> getBean_lxf_team_contents() {
		return bean_lxf_team_contents;
	}

	public void setBean_lxf_team_contents(List<Bean_lxf_team_content> bean_lxf_team_contents) {
		this.bean_lxf_team_contents = bean_lxf_team_contents;
	}

	public List<Bean_lxf_team_content> getBean_lxf_team_images() {
		return bean_lxf_team_images;
	}

	public void setBean_lxf_team_images(List<Bean_lxf_team_content> bean_lxf_team_images) {
		this.bean_lxf_team_images = bean_lxf_team_images;
	}

}
