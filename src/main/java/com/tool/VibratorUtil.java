package com.tool;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 手机震动工具（旧版页面用，需要 android.permission.VIBRATE 权限）
 */
public class VibratorUtil {

	/**
	 * 按节奏震动
	 * 
	 * @param activity
	 * @param pattern
	 *            节奏数组：等待时长、震动时长……（毫秒）
	 * @param isRepeat
	 *            true 从头反复震动，false 只震一遍
	 */
	public static void Vibrate(final Activity activity, long[] pattern,
			boolean isRepeat) {
		Vibrator vib = (Vibrator) activity
				.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(pattern, isRepeat ? 0 : -1);
	}
}
