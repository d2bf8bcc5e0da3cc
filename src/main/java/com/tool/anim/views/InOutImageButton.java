/*
 * An ImageButton that keeps the last animation passed to startAnimation. When that animation is an
 * InOutAnimation, the button shows itself as it starts and ends GONE after an OUT or VISIBLE after
 * an IN, so visibility follows the animation without extra calls.
 */
package com.tool.anim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.tool.anim.views.animation.InOutAnimation;

public class InOutImageButton extends ImageButton {

	public InOutImageButton(Context context) {
		super(context);
	}

	public InOutImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Animation animation;

		@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (animation instanceof InOutAnimation) {
			if (((InOutAnimation) animation).direction == InOutAnimation.Direction.OUT) {
				this.setVisibility(View.GONE);

			} else {
				this.setVisibility(View.VISIBLE);
			}
		}
	}

		@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (animation instanceof InOutAnimation) {
			this.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public void startAnimation(Animation animation) {
		super.startAnimation(animation);
		this.animation = animation;
		// Asks for a redraw of the whole view hierarchy so the new animation gets drawn.
		getRootView().postInvalidate();
	}
}
