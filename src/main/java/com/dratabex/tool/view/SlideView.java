/*
 * Keeps the row's scrollX between 0 and the holder width. The content is measured to the row's
 * full width, and the delete holder is laid out just past its right edge, so scrolling left by
 * mHolderWidth pixels brings the holder into view. Drags set scrollX directly, while release,
 * cancel, tap and shrink animate it through the Scroller, which computeScroll steps on each
 * redraw. Every animated move reports OFF or ON to the slide listener when it starts.
 */
package com.dratabex.tool.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dratabex.R;

/**
 * 可左滑出删除按钮的列表行。内容放在左边（setContentView），右边是删除区域
 * （id 为 holder，内含 id 为 delete 的“删除”按钮）。触摸事件由列表行的 OnTouchListener
 * 交给 onRequireTouchEvent：横向拖动时滑动，松手时滑过一半则打开，否则收回；
 * 没有拖动的单击交给 ClickListen（已打开时单击只收回）。
 */
public class SlideView extends LinearLayout {

	/** 收起 */
	public static final int SLIDE_STATUS_OFF = 0;
	/** 开始滑动 */
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	/** 已打开 */
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		/**
		 * @param view
		 *            滑动的 SlideView
		 * @param status
		 *            SLIDE_STATUS_OFF、SLIDE_STATUS_START_SCROLL 或 SLIDE_STATUS_ON
		 */
		public void onSlide(View view, int status);
	}

	public interface ClickListen {
		public void onClick();
	}

	/**
	 * 120 dp, turned into pixels in initView; this is also the furthest the row can scroll.
	 */
	private static final int HOLDER_WIDTH_DP = 120;
	private static final int SCROLL_DURATION = 300;

	private FrameLayout mViewContent;
	private RelativeLayout mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private ClickListen clickListen;

	private int mHolderWidth;
	private int mTouchSlop;
	/**
	 * mDownX and mDownY measure the whole gesture against the touch slop; mLastX gives the step
	 * since the previous move.
	 */
	private float mDownX, mDownY;
	private float mLastX;
	/** 本次触摸是否已开始横向滑动 */
	private boolean mSliding;
	/** 本次触摸移动过（超过 touchSlop），不再当作单击 */
	private boolean mMoved;

	public SlideView(Context context) {
		super(context);
		initView(context);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHolderWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, HOLDER_WIDTH_DP, getResources()
						.getDisplayMetrics());

		mViewContent = new FrameLayout(context);
		addView(mViewContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mHolder = new RelativeLayout(context);
		mHolder.setId(R.id.holder);
		TextView delete = new TextView(context);
		delete.setId(R.id.delete);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setBackgroundColor(Color.parseColor("#ff3b30"));
		delete.setGravity(Gravity.CENTER);
		mHolder.addView(delete, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 删除区域在内容右侧，开始时在屏幕外
		addView(mHolder, new LinearLayout.LayoutParams(mHolderWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 内容占满本控件的宽，删除区域与内容同高，排在内容右侧
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mViewContent.measure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				getChildMeasureSpec(heightMeasureSpec, getPaddingTop()
						+ getPaddingBottom(), ViewGroup.LayoutParams.WRAP_CONTENT));
		int height = mViewContent.getMeasuredHeight();
		mHolder.measure(
				MeasureSpec.makeMeasureSpec(mHolderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The row's own width is the content's alone, so the holder lies outside its bounds until
		// scrolled in.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = mViewContent.getMeasuredWidth();
		int h = mViewContent.getMeasuredHeight();
		mViewContent.layout(0, 0, w, h);
		// Placed from x = w, just beyond the right edge.
		mHolder.layout(w, 0, w + mHolder.getMeasuredWidth(), h);
	}

	public void setContentView(View view) {
		mViewContent.removeAllViews();
		// Replaces any earlier content; the measure pass stretches it to the row's full width.
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	public void setClickListen(ClickListen clickListen) {
		this.clickListen = clickListen;
	}

	/**
	 * 收起删除区域
	 */
	public void shrink() {
		// Does nothing when already closed, so no extra OFF is reported.
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * 处理列表行交过来的触摸事件
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running open or close where it is, and the drag carries on from
			// there.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = x;
			mDownY = y;
			mLastX = x;
			mSliding = false;
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - mDownX;
			float dy = y - mDownY;
			// Decided once per gesture, at the first move past the slop: a mostly horizontal move
			// becomes a slide; otherwise the row does not slide for the rest of the gesture, and
			// the touch is no longer a tap.
			if (!mMoved
					&& (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
				mMoved = true;
				// 横向为主才滑动
				if (Math.abs(dx) > Math.abs(dy)) {
					mSliding = true;
					if (getParent() != null) {
						// Stops the parent list from taking the rest of the gesture as its own
						// scroll.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					if (mOnSlideListener != null) {
						mOnSlideListener.onSlide(this,
								SLIDE_STATUS_START_SCROLL);
					}
				}
			}
			if (mSliding) {
				// Moving left opens: with mLastX 200 and x 170, scrollX grows by 30, then it is
				// clamped to 0..mHolderWidth.
				int newScrollX = getScrollX() + (int) (mLastX - x);
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > mHolderWidth) {
					newScrollX = mHolderWidth;
				}
				scrollTo(newScrollX, 0);
			}
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
			if (mSliding) {
				// 滑过一半则打开
				int newScrollX = getScrollX() > mHolderWidth / 2 ? mHolderWidth
						: 0;
				// Example with a 360 px holder (120 dp at density 3): scrollX 200 is past 180, so
				// the row snaps open to 360, while 150 snaps shut to 0.
				smoothScrollTo(newScrollX);
			} else if (!mMoved) {
				// A tap on an open row only closes it; the click reaches clickListen only when the
				// row is shut.
				if (getScrollX() != 0) {
					smoothScrollTo(0);
				} else if (clickListen != null) {
					clickListen.onClick();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled slide snaps the same way as a release, but a cancel never counts as a
			// click.
			if (mSliding) {
				smoothScrollTo(getScrollX() > mHolderWidth / 2 ? mHolderWidth
						: 0);
			}
			break;
		default:
			break;
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The listener hears OFF or ON as the animation starts, not when it ends.
		mScroller.startScroll(scrollX, 0, delta, 0, SCROLL_DURATION);
		invalidate();
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, destX == 0 ? SLIDE_STATUS_OFF
					: SLIDE_STATUS_ON);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame scrolls to the Scroller's current point and asks for another redraw until the
		// animation finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
