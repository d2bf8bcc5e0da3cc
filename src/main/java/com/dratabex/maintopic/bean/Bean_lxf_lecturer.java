/*
 * Pairs one category id and name with the list of users filed under it. The list is the only
 * structured member.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 讲师分类 with its lecturers (LecturerListActivity).
 */
@SuppressWarnings("serial")
public class Bean_lxf_lecturer extends HTTP_Bean_base {

	private int id;
	private String sortname;
	/**
	 * Starts as an empty ArrayList, so getUser_list returns null only after setUser_list(null).
	 * The getter hands back the live list, so adding to it changes this bean.
	 */
	private List<Bean_lxf_user> user_list = new ArrayList<Bean_lxf_user>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSortname() {
		return sortname;
	}

	public void setSortname(String sortname) {
		this.sortname = sortname;
	}

	public List<Bean_lxf_user> getUser_list() {
		return user_list;
	}

	public void setUser_list(List<Bean_lxf_user> user_list) {
		this.user_list = user_list;
	}

}
