/*
 * Writes messages to the error log and, after showError(true), also shows them as a short toast
 * when a context is given.
 */
package com.tool.imageselect;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ZDLogError {
	static String TAG = "LogError";
	private static boolean show = false;
	private static Activity activity = null;

	public static void showError(boolean show) {
		ZDLogError.show = show;
	}

	public static void logError(Context context, String content) {
		Log.e(TAG, "" + content);
		if (show && context != null)
			Toast.makeText(context, "" + content, Toast.LENGTH_SHORT).show();
	}

	public static void logError(String content) {
		// activity is private and never set here, so this form only logs.
		logError(activity, content);
	}
}
