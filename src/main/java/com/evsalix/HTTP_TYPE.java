package com.evsalix;

/**
 * One server operation of the older generation: its name (the name of the factory that builds
 * it, e.g. HTTP_TYPE_DRATABEX.GET_ACTIVITY_LIST()) and its full URL. HTTP_Controller requests
 * getUrl(); the IHTTP_JSON parser is handed the same type and picks the reader by it.
 */
public class HTTP_TYPE {

	private String name;
	private String url;

	public HTTP_TYPE(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

}
