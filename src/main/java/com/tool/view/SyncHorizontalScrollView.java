/*
 * Keeps up to two other horizontal scroll views at this one's horizontal offset. It also watches
 * each touch gesture that starts at the left edge and reports once which way the finger moved past
 * the touch slop.
 */
package com.tool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * 联动的横向滚动：滚动时让 setScrollView 指定的其它两个控件滚到同一位置。
 * 已滚到最左端（头部）时继续向右拉，通过 HeadListen.getState(true) 通知（用于拉出左侧抽屉）；
 * 向左拉时通知 getState(false)。每次手势只通知一次。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	public interface HeadListen {
		/**
		 * @param state
		 *            true 在头部继续向右拉，false 在头部向左拉
		 */
		public void getState(boolean state);
	}

	/**
	 * A peer mirrors scrolls back to this view only when its own peers include this view, and the
	 * equality checks below then end the exchange.
	 */
	private SyncHorizontalScrollView view1, view2;
	private HeadListen headListen;
	private float downX;
	private boolean atHead;
	private boolean notified;
	private int touchSlop;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置需要同步滚动的两个控件（可为null）
	 */
	public void setScrollView(SyncHorizontalScrollView view1,
			SyncHorizontalScrollView view2) {
		this.view1 = view1;
		this.view2 = view2;
	}

	public void setHeadListen(HeadListen headListen) {
		this.headListen = headListen;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 位置相同时不再滚动，避免互相触发
		if (view1 != null && view1.getScrollX() != l) {
			view1.scrollTo(l, view1.getScrollY());
		}
		if (view2 != null && view2.getScrollX() != l) {
			view2.scrollTo(l, view2.getScrollY());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both the intercept and touch handlers feed checkHead, so a move seen by both is still
		// reported only once because of notified.
		checkHead(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		checkHead(ev);
		return super.onTouchEvent(ev);
	}

	private void checkHead(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// Whether the gesture counts as starting at the head is fixed here at ACTION_DOWN;
			// scrolling during the move does not change it.
			atHead = getScrollX() == 0;
			notified = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (headListen != null && atHead && !notified) {
				float dx = ev.getX() - downX;
				// With a slop of 16 px, a finger 20 px right of downX gives dx 20 and
				// getState(true); 20 px left gives getState(false).
				if (Math.abs(dx) > touchSlop) {
					notified = true;
					headListen.getState(dx > 0);
				}
			}
			break;
		default:
			break;
		}
	}
}
