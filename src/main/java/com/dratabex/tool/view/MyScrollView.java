/*
 * Scroll view with a stretchable header: its only child must be a ViewGroup with exactly two
 * children, the header and the content. After the first layout, the header's measured height
 * becomes the minimum head_he, and content that is too short is stretched to keep the view
 * scrollable. Dragging down grows the header by a third of the drag through handler messages that
 * carry the target height. On release, a background thread shrinks the header back one pixel per
 * message, and animationFinish blocks touch handling until it ends. Other vertical drags scroll
 * normally, and listeners hear of scroll changes and of the first layout.
 */
package com.dratabex.tool.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

@SuppressLint("NewApi")
public class MyScrollView extends ScrollView {

	private FinshListener FinshListener;
	private float oldy_demp;
	private Rect normal = new Rect();
	/**
	 * Written by the animation thread and read on the UI thread, hence volatile; false while the
	 * header is shrinking back.
	 */
	private volatile boolean animationFinish = true;
	private int head_he = 100;
	private View body_head;
	private View body_content;
	private View inner;
	protected int down;
	private GestureDetector mGestureDetector;
	private Context context;
	private String tag = "com.dratabex.tool.view.MyScrollView";
	private SrollChangedListen srollChangedListen;

	public int getHead_he() {
		return head_he;
	}

	/**
	 * Message 0 is clamped up to head_he by the handler, so the header is set to exactly the new
	 * minimum.
	 */
	public void setHead_he(int head_he) {
		this.head_he = head_he;
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onFinishInflate() {
		// 得到第一个即可
		if (this.getChildCount() < 1) {
			Log.e(tag, "MyScrollView must have one view");
		} else {
			inner = this.getChildAt(0);
			if (inner instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) inner;
				if (vg.getChildCount() != 2) {
					Log.e(tag, "ViewGroup layout must have two view");
				} else {
					body_head = vg.getChildAt(0);
					body_content = vg.getChildAt(1);
					
					// Waits for a layout with a positive header height, stores it as the minimum,
					// computes down as the view height left below the header, then removes itself
					// so this runs once.
					body_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
		                public void onGlobalLayout() {
		                	int mHeaderViewHeight = body_head.getHeight();
		                	if (mHeaderViewHeight > 0) {
		                		setHead_he(mHeaderViewHeight);
		                		down = getHeight()-mHeaderViewHeight;
								refresh();
								if(FinshListener!=null){
									FinshListener.action();
								}
								body_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		                	}
		                }
		            });
				}
			} else {
				Log.e(tag, "add one ViewGroup layout");
			}
		}
	}

	public void refresh() {
		if (body_content != null) {
			// Short content is stretched so header plus content exceed the view by 10 px, which
			// keeps it scrollable.
			if (body_content.getHeight() < down) {
				body_content.getLayoutParams().height = down + 10;
			} else {
				body_content.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			body_content.requestLayout();
		}
	}

	private void init() {
		this.context = getContext();
		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	public MyScrollView(Context context) {
		super(context);
		init();

	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// At the top of the content, vertical overscroll is turned off; anywhere else it may reach
		// 200 px.
		int y_ = 200;
		if (scrollY < 1) {
			y_ = 0;
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, y_, isTouchEvent);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (srollChangedListen != null) {
			srollChangedListen.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void setSrollChangedListen(SrollChangedListen srollChangedListen) {
		this.srollChangedListen = srollChangedListen;
	}

	public interface SrollChangedListen {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private boolean isHead = false;

	public boolean onTouchEvent(MotionEvent ev) {
		if (inner == null || body_head == null) {
			return super.onTouchEvent(ev);
		} else {
			commOnTouchEvent(ev);
			if (animationFinish) {
				return super.onTouchEvent(ev);
			} else {
				return false;
			}

		}
	}

	public void commOnTouchEvent(MotionEvent ev) {
		if (animationFinish) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				oldy_demp = ev.getY();
				super.onTouchEvent(ev);
				break;
			}
			case MotionEvent.ACTION_UP:
				oldy_demp = 0;
				animation();
				super.onTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:

				// A move arriving with oldy_demp at 0 becomes the starting point; the value is not
				// updated afterwards, so deltaY is measured from the start of the gesture.
				oldy_demp = oldy_demp == 0 ? ev.getY() : oldy_demp;
				float nowY = ev.getY();
				int deltaY = (int) (oldy_demp - nowY);
				if (deltaY > 0) {
					super.onTouchEvent(ev);
					isHead = false;
				} else {
					isHead = true;
					// Dragging down gives a negative deltaY; with head_he 100 and a 60 px drag,
					// the target is 100 + 20 = 120 px.
					handler.sendEmptyMessage(head_he - deltaY / 3);
				}
				break;
			}
		}
	}

	public void animation() {
		// v is how far the header is stretched: for height 160 and head_he 100, the thread sends
		// 159 down to 100, sixty messages about 1 ms apart, since si is time / v = 1.
		final int v = body_head.getHeight() - head_he;
		if (v > 0) {
			final long time = v;
			animationFinish = false;
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						int v_h = v + head_he;
						int si = (int) (time / v);
						for (int i = 0; i < v; i++) {
							handler.sendEmptyMessage(--v_h);
							try {
								Thread.sleep(si);
							} catch (Exception e) {
							}
						}
						animationFinish = true;
					}
				}).start();
			} catch (Exception e) {
			}
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The what field carries the target header height, raised to head_he if below it.
			body_head.getLayoutParams().height = msg.what < head_he ? head_he : msg.what;
			body_head.requestLayout();
		}
	};

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean state1 = super.onInterceptTouchEvent(ev);
		boolean state2 = mGestureDetector.onTouchEvent(ev);
		// Intercepts only when ScrollView would and the gesture detector reports a mainly vertical
		// scroll.
		return state1 && state2;
	}

	public void setFinshListener(FinshListener finshListener) {
		FinshListener = finshListener;
	}

	public interface FinshListener {
		public void action();
	}
}
