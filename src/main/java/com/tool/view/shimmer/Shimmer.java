/*
 * Builds one ValueAnimator per run that moves the view's reflection centre across it, feeds each
 * frame to setGradientX, and switches setShimmering on at start and off at end. Values from the
 * setters apply only to runs started afterwards. start postpones the run through a layout listener
 * while the view has no width, and cancel stops the latest animator.
 */
package com.tool.view.shimmer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 驱动 ShimmerTextView 的反光动画。反光从控件外的一侧移到另一侧，
 * 控件尚未布局（宽度为0）时等到布局后再开始。
 */
public class Shimmer {

	/** 从左到右 */
	public static final int ANIMATION_DIRECTION_LTR = 0;
	/** 从右到左 */
	public static final int ANIMATION_DIRECTION_RTL = 1;

	private int repeatCount = ValueAnimator.INFINITE;
	private long duration = 1000;
	private long startDelay = 0;
	private int direction = ANIMATION_DIRECTION_LTR;

	/**
	 * Null until the first run; isAnimating and cancel act on the most recent one.
	 */
	private ValueAnimator animator;

	public Shimmer setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
		return this;
	}

	public Shimmer setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public Shimmer setStartDelay(long startDelay) {
		this.startDelay = startDelay;
		return this;
	}

	/**
	 * @param direction
	 *            ANIMATION_DIRECTION_LTR(0) 或 ANIMATION_DIRECTION_RTL(1)
	 */
	public Shimmer setDirection(int direction) {
		this.direction = direction;
		return this;
	}

	public boolean isAnimating() {
		return animator != null && animator.isStarted();
	}

	public void cancel() {
		if (animator != null) {
			animator.cancel();
		}
	}

	public void start(final ShimmerTextView view) {
		if (isAnimating()) {
			return;
		}
		if (view.getWidth() > 0) {
			startAnim(view);
		} else {
			view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					// Zero-width layouts leave the listener waiting. If start is called twice
					// before layout, two listeners are added, and the second one's startAnim
					// returns at its isAnimating check.
					if (view.getWidth() > 0) {
						view.removeOnLayoutChangeListener(this);
						startAnim(view);
					}
				}
			});
		}
	}

	private void startAnim(final ShimmerTextView view) {
		if (isAnimating()) {
			return;
		}
		float width = view.getWidth();
		// 渐变宽度与控件相同，中心从 -width/2 移到 width*3/2 时反光完整地扫过文字
		float from = -width / 2f;
		float to = width * 3 / 2f;
		if (direction == ANIMATION_DIRECTION_RTL) {
			float t = from;
			from = to;
			to = t;
		}
		animator = ValueAnimator.ofFloat(from, to);
		animator.setRepeatCount(repeatCount);
		animator.setDuration(duration);
		animator.setStartDelay(startDelay);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setGradientX((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				view.setShimmering(true);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// ValueAnimator.cancel also ends the animation, so cancel turns shimmering off
				// too.
				view.setShimmering(false);
			}
		});
		// The first position is set before start, so a drawn frame never uses an older centre.
		view.setGradientX(from);
		animator.start();
	}
}
