/*
 * Groups activity beans into three separate lists. Each list starts empty, and each can be
 * replaced through its setter. No method moves items between the lists or merges two instances.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

public class Bean_lxf_sort_activity_all extends HTTP_Bean_base {

	/**
	 * Each of the three lists starts as a new ArrayList, so a fresh object returns empty lists,
	 * not null. A setter call can still store null, and after that, code that reads the list must
	 * check for it.
	 */
	private List<Bean_lxf_sort_activity>    exclusive_activity = new ArrayList<Bean_lxf_sort_activity>();

	private List<Bean_lxf_sort_activity> magical_activity           = new ArrayList<Bean_lxf_sort_activity>();

	private List<Bean_lxf_sort_activity> routine_activity = new ArrayList<Bean_lxf_sort_activity>();

	public List<Bean_lxf_sort_activity> getExclusive_activity() {
		return exclusive_activity;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show through the
	 * getter.
	 */
	public void setExclusive_activity(
		List<Bean_lxf_sort_activity> exclusive_activity) {
		this.exclusive_activity = exclusive_activity;
	}

	public List<Bean_lxf_sort_activity> getMagical_activity() {
		return magical_activity;
	}

	public void setMagical_activity(
		List<Bean_lxf_sort_activity> magical_activity) {
		this.magical_activity = magical_activity;
	}

	public List<Bean_lxf_sort_activity> getRoutine_activity() {
		return routine_activity;
	}

	public void setRoutine_activity(
		List<Bean_lxf_sort_activity> routine_activity) {
		this.routine_activity = routine_activity;
	}
}
