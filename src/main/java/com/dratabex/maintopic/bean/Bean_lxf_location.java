/*
 * Holds one area as a numeric areaid and a display name, set and read through plain accessors. An
 * unset areaid reads 0.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 区域 of a city (FindDistrictActivity, SelectDistrictActivity).
 */
@SuppressWarnings("serial")
public class Bean_lxf_location extends HTTP_Bean_base {

	private int areaid;
	private String name;

	public int getAreaid() {
		return areaid;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
