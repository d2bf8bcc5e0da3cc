/*
 * Holds a studio page: the applied-state flag, the agreement text and a list of content sections.
 * initBean_team in HTTP_JSON_DRATABEX fills these from "state", "contact" and "contents".
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作室 (TeamContentActivity, TeamXieYiContentActivity). contact is the 合作协议 text.
 */
@SuppressWarnings("serial")
public class Bean_lxf_team extends HTTP_Bean_base {

	private int state; // 1 已申请加入
	private String contact;
	/**
	 * Starts empty, so a team without "contents" still yields a usable list.
	 */
	private List<Bean_lxf_team_content> bean_lxf_team_contents = new ArrayList<Bean_lxf_team_content>();

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public List<Bean_lxf_team_content> getBean_lxf_team_contents() {
		return bean_lxf_team_contents;
	}

	public void setBean_lxf_team_contents(List<Bean_lxf_team_content> bean_lxf_team_contents) {
		this.bean_lxf_team_contents = bean_lxf_team_contents;
	}

}
