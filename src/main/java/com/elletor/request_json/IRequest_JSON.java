/*
 * Contract for turning a JSON request's URL, parameters and AjaxStatus into an HTTP_DATA result.
 */
package com.elletor.request_json;

import com.androidquery.callback.AjaxStatus;
import com.elletor.HTTP_DATA;

import org.json.JSONObject;

public interface IRequest_JSON {

	public HTTP_DATA getJson(String url, JSONObject params,AjaxStatus status); 
	
}
