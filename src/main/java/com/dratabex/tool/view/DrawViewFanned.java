/*
 * Draws a filled pie inside the largest square centered in the view. A sector of angle degrees in
 * color_up starts at 0 degrees, the positive x axis, and sweeps clockwise. The remaining 360 minus
 * angle degrees follow in color_bg. The setters only store values, so changes appear on the next
 * draw.
 */
package com.dratabex.tool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DrawViewFanned extends View {
	private int color_up = Color.parseColor("#35b374");
	private int color_bg = Color.parseColor("#adb1b4");;
	private float angle = 120;

	public DrawViewFanned(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawViewFanned(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawViewFanned(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint p = new Paint();
		p.setColor(color_up);
		float start_r = 0;
		float end_r = angle;

		// For a 300x200 view, w is 200 and left is 150 - 100 = 50, giving the square 50,0 to
		// 250,200; a square view keeps both offsets at 0.
		int w = Math.min(getWidth(), getHeight());
		int left = 0;
		int top = 0;
		if (getWidth() > getHeight()) {
			left = getWidth() / 2 - w / 2;
		} else if (getHeight() > getWidth()) {
			top = getHeight() / 2 - w / 2;
		}
		RectF oval2 = new RectF(left, top, w + left, w + top);// 设置个新的长方形
		canvas.drawArc(oval2, start_r, end_r, true, p);// 画弧，第二个参数是角度，第三个参数是多少度，第四个参数是是否连接到圆心，如果为ture，则到圆心
		p.setColor(color_bg);

		end_r = 360 - angle;
		// The second sector starts where the first ends, so together they close the circle.
		canvas.drawArc(oval2, angle, end_r, true, p);
	}

	public int getColor_up() {
		return color_up;
	}

	public void setColor_up(int color_up) {
		this.color_up = color_up;
	}

	public int getColor_bg() {
		return color_bg;
	}

	public void setColor_bg(int color_bg) {
		this.color_bg = color_bg;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

}
