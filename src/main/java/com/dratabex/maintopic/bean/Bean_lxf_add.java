package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * Reply of the "do" requests of the older generation: data is the value the server returned,
 * obj its message, status the id or state it gave back.
 */
@SuppressWarnings("serial")
public class Bean_lxf_add extends HTTP_Bean_base {

	private String data;
	private String obj;
	private int status;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getObj() {
		return obj;
	}

	public void setObj(String obj) {
		this.obj = obj;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
