package com.dratabex.codetemp;

import com.evsalix.HTTP_Bean_base;

/**
 * Template bean of the codetemp sample (CodetempActivity, Adapter_name_actionorother).
 */
@SuppressWarnings("serial")
public class Bean_name_actionorother extends HTTP_Bean_base {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
