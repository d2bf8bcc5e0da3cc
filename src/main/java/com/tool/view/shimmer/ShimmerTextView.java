/*
 * While shimmering, draws its text through a horizontal LinearGradient that is built once per
 * width and colour pair and shifted each frame to gradientX by a translation matrix. Otherwise it
 * draws plain text.
 */
package com.tool.view.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * 闪光文字：文字上有一道反光（reflectionColor）从一侧扫到另一侧，由 Shimmer 驱动
 */
public class ShimmerTextView extends TextView {

	private int reflectionColor = Color.WHITE;
	/** 反光中心的横坐标 */
	private float gradientX;
	private boolean shimmering;

	private LinearGradient gradient;
	/**
	 * -1 is never a real width, so the first shimmering draw builds the gradient; after that,
	 * these three cached values decide when to rebuild it.
	 */
	private int gradientWidth = -1;
	private int gradientTextColor;
	private int gradientReflectionColor;
	private final Matrix gradientMatrix = new Matrix();

	public ShimmerTextView(Context context) {
		super(context);
	}

	public void setReflectionColor(int reflectionColor) {
		this.reflectionColor = reflectionColor;
		invalidate();
	}

	void setGradientX(float gradientX) {
		this.gradientX = gradientX;
		invalidate();
	}

	void setShimmering(boolean shimmering) {
		this.shimmering = shimmering;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shimmering && getWidth() > 0) {
			int textColor = getCurrentTextColor();
			// 宽度或颜色变化时重建渐变：文字色 - 反光色 - 文字色，宽度与控件相同
			if (gradient == null || gradientWidth != getWidth()
					|| gradientTextColor != textColor
					|| gradientReflectionColor != reflectionColor) {
				gradientWidth = getWidth();
				gradientTextColor = textColor;
				gradientReflectionColor = reflectionColor;
				// The gradient spans -w/2 to w/2 with the reflection at 0, so the translation puts
				// the reflection at gradientX; CLAMP paints text colour past both ends.
				gradient = new LinearGradient(-gradientWidth / 2f, 0,
						gradientWidth / 2f, 0, new int[] { textColor,
								reflectionColor, textColor }, new float[] { 0f,
								0.5f, 1f }, Shader.TileMode.CLAMP);
			}
			gradientMatrix.setTranslate(gradientX, 0);
			gradient.setLocalMatrix(gradientMatrix);
			getPaint().setShader(gradient);
		} else {
			// Removing the shader restores the plain text colour once shimmering stops.
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
