/*
 * Plays a reveal animation on a view: it fades in while sliding up into place over 300 ms.
 */
package com.tool.anim.views;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 内容显示动画
 */
public class ZDAnimation {

	/**
	 * 内容加载完成后显示：渐现，同时从稍下方移到原位
	 * 
	 * @param context
	 * @param view
	 *            要显示的内容
	 */
	public static void show3(Context context, View view) {
		if (view == null)
			return;
		view.setVisibility(View.VISIBLE);
		// Passing true makes the child animations share the set's decelerating interpolator, so
		// both slow down toward the end.
		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new DecelerateInterpolator());
		set.addAnimation(new AlphaAnimation(0f, 1f));
		// Starts 0.05 of the view's own height lower; a 200 px tall view rises 10 px.
		set.addAnimation(new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.05f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f));
		set.setDuration(300);
		view.startAnimation(set);
	}
}
