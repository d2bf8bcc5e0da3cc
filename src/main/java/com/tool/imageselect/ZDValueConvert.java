/*
 * Converts density-independent pixels to device pixels.
 */
package com.tool.imageselect;

import android.content.Context;

public class ZDValueConvert {
	public static int dip2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds the result: 3 dp at density 1.5 is 4.5 + 0.5, truncated to 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
