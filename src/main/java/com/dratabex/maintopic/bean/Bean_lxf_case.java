/*
 * Holds one case's fields, including a nested knowledge bean and a list of activities, as plain
 * getters and setters with no logic. Each getter returns exactly what was last set.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例 (CaseListActivity, CaseContentActivity). started and complexity are star counts.
 */
@SuppressWarnings("serial")
public class Bean_lxf_case extends HTTP_Bean_base {

	private int id;
	private String title;
	private String username;
	private String url;
	private Bean_lxf_ImageUrl image;
	private String desc;
	private String process;
	private String tips;
	private String activity_type;
	private String person_type;
	/**
	 * There is no range check on these values. Something like -1 or 99 is stored unchanged, so any
	 * bounding for star display has to happen where the values are read.
	 */
	private int started;
	private int complexity;
	private int is_collect;
	/**
	 * Stays null until setBean_lxf_knowledge is called, unlike activityList, so readers must check
	 * it for null before use.
	 */
	private Bean_lxf_knowledge bean_lxf_knowledge;
	/**
	 * Starts as an empty list, so getActivityList is non-null until the setter is given null. The
	 * getter returns this same list, which lets callers fill it in place.
	 */
	private List<Bean_lxf_activity> activityList = new ArrayList<Bean_lxf_activity>();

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bean_lxf_ImageUrl getImage() {
		return image;
	}

	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getPerson_type() {
		return person_type;
	}

	public void setPerson_type(String person_type) {
		this.person_type = person_type;
	}

	public int getStarted() {
		return started;
	}

	public void setStarted(int started) {
		this.started = started;
	}

	public int getComplexity() {
		return complexity;
	}

	public void setComplexity(int complexity) {
		this.complexity = complexity;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public Bean_lxf_knowledge getBean_lxf_knowledge() {
		return bean_lxf_knowledge;
	}

	public void setBean_lxf_knowledge(Bean_lxf_knowledge bean_lxf_knowledge) {
		this.bean_lxf_knowledge = bean_lxf_knowledge;
	}

	public List<Bean_lxf_activity> getActivityList() {
		return activityList;
	}

	/**
	 * Stores the given list itself rather than a copy, so later edits to the caller's list show up
	 * here.
	 */
	public void setActivityList(List<Bean_lxf_activity> activityList) {
		this.activityList = activityList;
	}

}
