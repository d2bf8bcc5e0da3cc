package com.elletor;

import java.io.Serializable;
import java.util.List;

/**
 * What a parser makes of one reply: the items read (merged into the caller's list by
 * AbsHTTP_Send) and t, the value handed on to the caller's Handler through HTTP_MESSAGE.
 */
public class HTTP_DATA<T> implements Serializable {

	private List list;
	private T t;

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public T getT() {
		return t;
	}

	public void setT(T t) {
		this.t = t;
	}

}
