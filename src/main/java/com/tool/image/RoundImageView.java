/*
 * Draws its image as a circle whose diameter is the shorter content side. The bitmap is
 * centre-cropped through a shader matrix and painted with drawCircle in place of ImageView's own
 * drawing. onDraw gets a bitmap from the drawable, rendering non-bitmap drawables into a new one,
 * and falls back to ImageView drawing only when no bitmap is obtained.
 */
package com.tool.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像等）：图片按中心裁剪后画在以短边为直径的圆内
 */
public class RoundImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn without a drawable or when padding leaves no content area.
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable, w, h);
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		float radius = Math.min(w, h) / 2f;
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;

		// 按中心裁剪：把图片缩放到刚好铺满圆的外接正方形
		float size = radius * 2;
		// The larger ratio fills the circle's square on both axes: a 200x100 bitmap in a 100 px
		// circle scales by max(0.5, 1.0) = 1.0, so the left and right ends are cropped.
		float scale = Math.max(size / bitmap.getWidth(), size
				/ bitmap.getHeight());
		shaderMatrix.reset();
		shaderMatrix.setScale(scale, scale);
		// The translation comes after the scale so the scaled bitmap's centre lands on the
		// circle's centre; in the example the bitmap starts at cx - 100.
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy
				- bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
	}

	/**
	 * 取出图片，非位图的 Drawable（如颜色、形状）画到一张新位图上
	 */
	private Bitmap getBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size, such as plain colours, are rendered at the view's
		// content size.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(c);
		return bitmap;
	}
}
