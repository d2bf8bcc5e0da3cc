/*
 * Converts a dp value to whole pixels using the screen density, rounding to nearest.
 */
package com.tool;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Tool_ValueConvert {

	/**
	 * dp 转为像素，四舍五入
	 */
	public static int dip2px(Context context, int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
