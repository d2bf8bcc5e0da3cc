package com.dratabex.bean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject that is also Serializable; it adds no fields. JSONObject itself is not
 * Serializable, so its pairs are written and read back as JSON text.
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

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            JSONObject json = new JSONObject((String) in.readObject());
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(key, json.get(key));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
