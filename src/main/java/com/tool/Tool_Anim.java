/*
 * Starts an endless rotation of an ImageView about its own centre at constant speed, with one turn
 * taking the given time.
 */
package com.tool;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 动画工具
 */
public class Tool_Anim {

	/**
	 * 让图片绕自身中心不停地匀速旋转（加载中图标）。停止时调用 view.clearAnimation()
	 * 
	 * @param view
	 *            旋转的图片
	 * @param time
	 *            转一圈的时间（毫秒）
	 * @param clockwise
	 *            true 顺时针，false 逆时针
	 */
	public static void rotateAnimation(ImageView view, int time,
			boolean clockwise) {
		// A null view is ignored instead of throwing.
		if (view == null)
			return;
		// Pivots of 0.5 relative to the view itself put the axis at its centre, and the sign of
		// the end angle sets the direction.
		RotateAnimation animation = new RotateAnimation(0, clockwise ? 360
				: -360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(time);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		// Linear timing keeps the speed even through each restart, so the spin shows no pause
		// where one turn ends.
		animation.setInterpolator(new LinearInterpolator());
		view.startAnimation(animation);
	}
}
