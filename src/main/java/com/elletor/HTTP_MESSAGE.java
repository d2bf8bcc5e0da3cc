/*
 * Carries one Serializable payload in an Android Message: ToMessage stores it under a fixed key
 * and FormatMessage reads it back, or returns null.
 */
package com.elletor;

import android.os.Bundle;
import android.os.Message;

import java.io.Serializable;

public class HTTP_MESSAGE {
	
	private static String HTTP_DATA_KEY = "HTTP_DATA_KEY";

	@SuppressWarnings("unchecked")
	public static <T> T FormatMessage(Message msg) {
		T t = null;
		if (msg != null) {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				T tt = (T) bundle.getSerializable(HTTP_DATA_KEY);
				if (tt != null) {
					t = tt;
				}
			}
		}
		return t;
	}

	public static <T> void ToMessage(Message msg, T t) {
		if (msg != null && t != null) {
			// A new Bundle replaces whatever data the message already carried.
			Bundle bundle = new Bundle();
			bundle.putSerializable(HTTP_DATA_KEY, (Serializable) t);
			msg.setData(bundle);
		}
	}
}
