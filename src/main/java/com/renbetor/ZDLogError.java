/*
 * Static error logger: each message goes to Logcat under the "LogError" tag and, after
 * showError(true) and with a context given, also appears as a short Toast.
 */
package com.renbetor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志输出，用于测试程序的bug^_^
 */
public class ZDLogError {
	static String TAG="LogError";
	private static boolean show=false;
	private static Activity activity=null;
	/**
	 * 测试时，是否显示错误提示。平时置为false。 
	 * @param show
	 */
	public static void showError(boolean show)
	{
		ZDLogError.show=show;
	}

    /**
     * 输出错误日志,开启显示时同时弹出Toast
     * @param activity
     * @param content
     */
	public static void logError(Context activity,String content)
	{
		Log.e(TAG,""+content);
		if(show&&activity!=null)
			Toast.makeText(activity,""+content,Toast.LENGTH_SHORT).show();;
	}
	public static void logError(String content)
	{
		// activity is private and never assigned here, so this overload only logs.
		logError(activity,content);
	}
}
