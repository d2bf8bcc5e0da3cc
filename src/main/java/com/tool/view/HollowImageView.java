/*
 * Draws a translucent mask over its own area with a clear circle punched at another view's
 * position, outlined by a one-dp line. Each setter stores a value and invalidates. onDraw
 * recomputes the target's position from window coordinates on every pass, so the hole follows the
 * target whenever the mask is redrawn.
 */
package com.tool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 镂空遮罩：在自身范围内铺满背景色，只在目标控件所在处挖出一个透明的圆洞，
 * 洞边画一圈线。目标控件由 refresh(View) 指定（需与本控件在同一窗口中）。
 */
public class HollowImageView extends ImageView {

	private View target;
	private int colorBackground = Color.parseColor("#7f000000");
	private int colorLine = Color.WHITE;
	/** true：圆洞包住整个目标（外接圆）；false：圆洞在目标内（内切圆） */
	private boolean contain = true;
	private float lineWidth;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PorterDuffXfermode clear = new PorterDuffXfermode(
			PorterDuff.Mode.CLEAR);
	private final int[] locSelf = new int[2];
	private final int[] locTarget = new int[2];

	public HollowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// A stroke of one density unit, for example 3 px at density 3.0.
		lineWidth = context.getResources().getDisplayMetrics().density;
		// CLEAR 需要软件绘制
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 指定镂空位置所对应的控件并重画
	 */
	public void refresh(View target) {
		this.target = target;
		invalidate();
	}

	public void setColorBackground(int colorBackground) {
		this.colorBackground = colorBackground;
		invalidate();
	}

	public void setColorLine(int colorLine) {
		this.colorLine = colorLine;
		invalidate();
	}

	public void setContain(boolean contain) {
		this.contain = contain;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0)
			return;
		// Drawing into a separate layer lets CLEAR erase only the mask just drawn, not the image
		// drawn below it, and the layer is composited back on restore.
		int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
		paint.setXfermode(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colorBackground);
		canvas.drawRect(0, 0, w, h, paint);

		if (target != null && target.getWidth() > 0 && target.getHeight() > 0) {
			// 目标在本控件中的位置
			getLocationInWindow(locSelf);
			target.getLocationInWindow(locTarget);
			float tw = target.getWidth();
			float th = target.getHeight();
			// Subtracting the window offsets gives the target's centre in this view's coordinates:
			// a 100x60 target at 300,500 and a mask at 0,100 give 350,430.
			float cx = locTarget[0] - locSelf[0] + tw / 2f;
			float cy = locTarget[1] - locSelf[1] + th / 2f;
			// Containing mode uses half the diagonal, about 58.3 for 100x60; the inner mode uses
			// half the shorter side, 30.
			float radius = contain ? (float) Math.sqrt(tw * tw + th * th) / 2f
					: Math.min(tw, th) / 2f;

			// CLEAR makes the circle's pixels in the layer transparent, whatever the paint colour.
			paint.setXfermode(clear);
			canvas.drawCircle(cx, cy, radius, paint);

			// The outline is drawn normally on top, centred on the edge of the hole.
			paint.setXfermode(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(lineWidth);
			paint.setColor(colorLine);
			canvas.drawCircle(cx, cy, radius, paint);
		}
		canvas.restoreToCount(sc);
	}
}
