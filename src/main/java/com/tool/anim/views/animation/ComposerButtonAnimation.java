/*
 * Moves menu buttons between their laid-out positions and the origin at zero margins, staggering
 * the start of each button in a container. startAnimations builds one instance per
 * InOutImageButton child. The in and out hooks derive translation distances from each button's
 * margins, so every button needs MarginLayoutParams.
 */
package com.tool.anim.views.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.tool.anim.views.InOutImageButton;

/**
 * 弹出菜单按钮的进出动画。按钮在布局中以边距摆好最终位置，
 * 收起时移回左下角的开关按钮处（边距为0的位置），展开时从那里弹出。
 */
public class ComposerButtonAnimation extends InOutAnimation {

	public static final int DURATION = 500;
	private static final int STAGGER = 50;

	public ComposerButtonAnimation(int direction, long duration, View view) {
		super(direction, duration, new View[] { view });
	}

	/**
	 * 对容器中所有 InOutImageButton 执行动画，后面的按钮依次延迟开始
	 * 
	 * @param viewgroup
	 *            按钮容器
	 * @param direction
	 *            InOutAnimation.Direction.IN(0) 展开，OUT(1) 收起
	 */
	public static void startAnimations(ViewGroup viewgroup, int direction) {
		int count = viewgroup.getChildCount();
		int n = 0;
		for (int i = 0; i < count; i++) {
			View child = viewgroup.getChildAt(i);
			if (child instanceof InOutImageButton) {
				ComposerButtonAnimation animation = new ComposerButtonAnimation(
						direction, DURATION, child);
				// Only InOutImageButton children advance n, so the third button starts 100 ms late
				// whatever other children lie between them.
				animation.setStartOffset(n * STAGGER);
				// 结束后保持在终点，InOutImageButton 在结束时设置显示/隐藏
				animation.setFillAfter(direction == Direction.OUT);
				child.startAnimation(animation);
				n++;
			}
		}
	}

	@Override
	protected void addInAnimation(View[] views) {
		// 动画集合共用插值器：展开时越过终点再回弹
		setInterpolator(new OvershootInterpolator(2f));
		for (View view : views) {
			// This cast throws if the layout params lack margins. A negative x and a positive y
			// offset to the left and down: with leftMargin 120 and bottomMargin 80, the button
			// starts 120 px left of and 80 px below its place.
			MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
			// 从开关按钮处（左下角）移到布局中的位置
			TranslateAnimation anim = new TranslateAnimation(-mlp.leftMargin,
					0f, mlp.bottomMargin, 0f);
			addAnimation(anim);
		}
	}

	@Override
	protected void addOutAnimation(View[] views) {
		// 收起时先稍微后拉再收回
		setInterpolator(new AnticipateInterpolator(2f));
		for (View view : views) {
			MarginLayoutParams mlp = (MarginLayoutParams) view.getLayoutParams();
			// 从布局中的位置收回到开关按钮处
			TranslateAnimation anim = new TranslateAnimation(0f,
					-mlp.leftMargin, 0f, mlp.bottomMargin);
			// Mirror of the in path: it ends at the offset the in path starts from.
			addAnimation(anim);
		}
	}
}
