/*
 * A ViewPager whose two touch entry points catch IllegalArgumentException from the superclass,
 * print it and answer false instead of letting it escape.
 */
package com.tool.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放缩放图片（PhotoView）的 ViewPager。多点触控缩放时 ViewPager 可能抛出
 * IllegalArgumentException（pointerIndex out of range），在此吞掉该异常。
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		// Reached only after the superclass threw; the event is reported as not consumed.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		// After a throw, the pager does not take this event from its children.
		return false;
	}
}
