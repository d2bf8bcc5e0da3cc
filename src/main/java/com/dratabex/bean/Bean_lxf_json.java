package com.dratabex.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject that also declares Serializable; it adds no fields.
 */
public class Bean_lxf_json extends JSONObject implements Serializable {
    public Bean_lxf_json() throws JSONException {
        super();
    }

    /**
     * Throws JSONException if x is not valid JSON object text.
     */
    public Bean_lxf_json(String x) throws JSONException {
        super(x);
    }
}
