/*
 * Reports screen size from the default display's metrics and the status bar height from the
 * platform's internal dimension resource. The singleton keeps no state, and each call reads fresh
 * values through the given context.
 */
package com.tool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 屏幕尺寸工具：屏幕宽、高（像素）和状态栏高度
 */
public class Tool_Screen {

	private static Tool_Screen tool_Screen = null;

	private Tool_Screen() {
	}

	/**
	 * Created on first use; the instance holds no data, so every call gives the same results for
	 * the same context.
	 */
	public static Tool_Screen getInstance() {
		if (tool_Screen == null) {
			tool_Screen = new Tool_Screen();
		}
		return tool_Screen;
	}

	private DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 屏幕宽（像素，如：480px）
	 */
	public int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	/**
	 * 屏幕高（像素，如：800px），含状态栏
	 */
	public int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	/**
	 * 获取状态栏的高度，读取失败时返回0
	 */
	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		try {
			// The internal R$dimen class is reached by reflection to read the resource id of
			// status_bar_height, which is then turned into pixels for this context.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			// Any failure in the reflection or lookup leaves the height at 0.
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
}
