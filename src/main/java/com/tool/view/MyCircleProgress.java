/*
 * Draws a ring progress indicator: a faint full circle, a round-capped arc running clockwise from
 * the top in proportion to progress over max, a dot at the arc's end, and optionally the
 * percentage in the middle. Each setter stores its value and calls postInvalidate, so it can be
 * called from any thread. onDraw derives all geometry from the current size on each pass.
 */
package com.tool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上画出进度弧，弧的末端有一个圆点，中间可显示百分比
 */
public class MyCircleProgress extends View {

	private int max = 100;
	private int progress = 0;
	/** 圆环宽度（像素） */
	private int strokeWidth;
	/** 进度弧和圆点的颜色 */
	private int pointColor = Color.WHITE;
	private int ringColor = Color.parseColor("#33000000");
	/** 是否在中间显示百分比 */
	private boolean showFont = true;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public MyCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The default ring width is 4 dp in pixels, for example 12 px at density 3.
		strokeWidth = (int) (4 * context.getResources().getDisplayMetrics().density);
	}

	public void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	/**
	 * 设置进度，超出 0~max 时取边界值
	 */
	public void setProgress(int progress) {
		// Clamped against the max in effect at call time; a later, smaller setMax does not clamp
		// the stored progress again.
		if (progress < 0)
			progress = 0;
		if (progress > max)
			progress = max;
		this.progress = progress;
		postInvalidate();
	}

	public void setPointColor(int pointColor) {
		this.pointColor = pointColor;
		postInvalidate();
	}

	public void setShowFont(boolean showFont) {
		this.showFont = showFont;
		postInvalidate();
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0)
			return;
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// 留出圆点的位置：圆点直径为圆环宽度的2倍
		float radius = Math.min(w, h) / 2f - strokeWidth;
		if (radius <= 0)
			return;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// 底环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(ringColor);
		canvas.drawCircle(cx, cy, radius, paint);

		// 进度弧，从12点钟方向顺时针
		float sweep = max > 0 ? 360f * progress / max : 0;
		paint.setColor(pointColor);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawArc(oval, -90, sweep, false, paint);

		// 弧末端的圆点
		double angle = Math.toRadians(sweep - 90);
		float px = (float) (cx + radius * Math.cos(angle));
		float py = (float) (cy + radius * Math.sin(angle));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(px, py, strokeWidth, paint);

		// 百分比
		if (showFont) {
			// The 100L long math keeps large progress values from overflowing int; integer
			// division rounds down, so 2 of 3 shows 66%.
			int percent = max > 0 ? (int) (100L * progress / max) : 0;
			String text = percent + "%";
			paint.setTextSize(radius / 2.5f);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Ascent is negative, so subtracting half of ascent plus descent centres the glyphs
			// vertically on cy.
			canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
		}
	}
}
