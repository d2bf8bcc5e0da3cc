/*
 * Draws the 27 entries of b as equal-height rows and maps a touch's y position to a row index.
 * choose holds the highlighted index, or -1 when no finger is down; dispatchTouchEvent changes it
 * and onDraw reads it after invalidate. The listener fires only when the touched index changes to
 * a valid one.
 */
package com.dratabex.activity.user.find;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条（A-Z、#）。手指按住或滑过某个字母时回调
 * OnTouchingLetterChangedListener，并在 setTextView 指定的 TextView 中显示该字母。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;// 选中的字母
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 触摸时显示当前字母的控件，松开后隐藏
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a 540 px bar gives 20 px rows; below 27 px the result is 0 and nothing
		// is drawn.
		int singleHeight = height / b.length;// 每个字母的高度
		if (singleHeight <= 0)
			return;
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < b.length; i++) {
			if (i == choose) {
				paint.setColor(Color.parseColor("#35b374"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(Color.parseColor("#666666"));
				paint.setTypeface(Typeface.DEFAULT);
			}
			// 字母在自己的格子里水平、垂直居中
			float x = width / 2f;
			Paint.FontMetrics fm = paint.getFontMetrics();
			// ascent is negative, so subtracting the average of ascent and descent moves the
			// baseline down until the glyph's middle sits at the row's middle.
			float y = singleHeight * i + singleHeight / 2f
					- (fm.ascent + fm.descent) / 2f;
			canvas.drawText(b[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// 按点击位置的高度比例算出字母
		final int c = (int) (y / getHeight() * b.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(Color.parseColor("#20000000"));
			// Repeated moves inside one row do nothing; y = 110 on a 540 px bar gives 110 / 540 *
			// 27 = 5.5, truncated to 5, letter F.
			if (oldChoose != c && c >= 0 && c < b.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(b[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returning true consumes every event, so the bar keeps receiving the moves and the final
		// UP of each gesture.
		return true;
	}
}
