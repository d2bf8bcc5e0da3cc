package com.evsalix;

/**
 * Per-request cache setting. When must is true, must_refresh alone decides whether the request
 * goes to the network (true) or may be answered from the cache (false).
 */
public class HTTP_Config {

	public boolean must = false;
	public boolean must_refresh = false;

}
