package com.tool;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

/**
 * 手机震动工具（需要 android.permission.VIBRATE 权限）
 */
public class Tool_VibratorUtil {

	/**
	 * 震动指定的时长
	 * 
	 * @param context
	 * @param milliseconds
	 *            震动时长（毫秒）
	 */
	public static void Vibrate(Context context, long milliseconds) {
		Vibrator vib = (Vibrator) context
				.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	/**
	 * 按节奏震动
	 * 
	 * @param context
	 * @param pattern
	 *            节奏数组：等待时长、震动时长、等待时长、震动时长……（毫秒）
	 * @param isRepeat
	 *            true 从头反复震动，直到 cancel；false 只震一遍
	 */
	public static void Vibrate(Context context, long[] pattern,
			boolean isRepeat) {
		Vibrator vib = (Vibrator) context
				.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(pattern, isRepeat ? 0 : -1);
	}

	/**
	 * 停止震动
	 */
	public static void cancel(Context context) {
		Vibrator vib = (Vibrator) context
				.getSystemService(Service.VIBRATOR_SERVICE);
		vib.cancel();
	}
}
