/*
 * Pairs a street id with its display name. The two are set independently, so a bean may carry one
 * without the other until both setters run.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 街道 (Json_find_community.getStreetList).
 */
@SuppressWarnings("serial")
public class Bean_street_list extends HTTP_Bean_base {

	private int id;
	private String street_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStreet_name() {
		return street_name;
	}

	public void setStreet_name(String street_name) {
		this.street_name = street_name;
	}

}
