/*
 * Holds two lists for one community detail, one of image beans and one of user beans. moveData
 * merges another instance into this one by appending both of its lists, so a holder can collect
 * several loaded results in one place.
 */
package com.dratabex.maintopic.bean;

import java.util.ArrayList;
import java.util.List;

public class Bean_lxf_Communitydetail2 {

	/**
	 * Starts as an empty list, so moveData and the getter work on a new object. A setter call can
	 * replace it with another list, or with null.
	 */
	List<Bean_lxf_images> highlightsList = new ArrayList<>();

	List<Bean_lxf_user> enlivenList = new ArrayList<>();

	/**
	 * Appends rather than replaces, so calling it twice with the same source adds the same items
	 * twice. If either list on either side is null, addAll throws NullPointerException.
	 */
	public void moveData(Bean_lxf_Communitydetail2 blt) {
		highlightsList.addAll(blt.getHighlightsList());
		enlivenList.addAll(blt.getEnlivenList());
	}

	public List<Bean_lxf_images> getHighlightsList() {
		return highlightsList;
	}

	public void setHighlightsList(List<Bean_lxf_images> highlightsList) {
		this.highlightsList = highlightsList;
	}

	public List<Bean_lxf_user> getEnlivenList() {
		return enlivenList;
	}

	public void setEnlivenList(List<Bean_lxf_user> enlivenList) {
		this.enlivenList = enlivenList;
	}

}
