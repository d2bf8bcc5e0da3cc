package com.evsalix;

import org.json.JSONObject;

/**
 * Reads a server reply of the given operation. The returned Type carries the code (above zero
 * is success), the message and, as its other value, the list of parsed beans.
 */
public interface IHTTP_JSON {

	public HTTP_Listen.Type getJson(JSONObject json, HTTP_TYPE type);

}
