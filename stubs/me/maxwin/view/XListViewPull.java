/*
 * Part of the stand-in for the XListView library (maxwin), which no registry serves: the
 * pull-to-refresh / load-more behaviour of XListView (and so of XListView2, its subclass). Holds
 * the header, the footer and the four flags; the list feeds it its touch events and is told when a
 * pull was let go far enough.
 */
package me.maxwin.view;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

class XListViewPull {

	interface Callback {
		/** The header was pulled past its content height and let go. */
		void onPullRefresh();

		/** The footer was pulled up far enough and let go, or "load more" was clicked. */
		void onPullLoad();
	}

	/** The header and footer move by the finger's distance divided by this. */
	private final static float OFFSET_RADIO = 1.8f;
	private final static int SCROLL_DURATION = 400;

	final XListViewHeader mHeaderView;
	final XListViewFooter mFooterView;
	private final ListView mList;
	private final Callback mCallback;

	boolean mEnablePullRefresh = true;
	boolean mEnablePullLoad;
	boolean mPullRefreshing;
	boolean mPullLoading;

	private float mLastY = -1;
	/** How far the footer must be pulled up before letting go loads more. */
	private final int mPullLoadDelta;
	private ValueAnimator mHeaderAnimator;
	private ValueAnimator mFooterAnimator;

	XListViewPull(ListView list, Callback callback) {
		mList = list;
		mCallback = callback;
		mHeaderView = new XListViewHeader(list.getContext());
		mFooterView = new XListViewFooter(list.getContext());
		mPullLoadDelta = (int) (50 * list.getResources().getDisplayMetrics().density);
		mFooterView.setOnLoadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && !mPullLoading) {
					mCallback.onPullLoad();
				}
			}
		});
		mFooterView.hide();
	}

	void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setContentVisible(enable);
	}

	void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		} else {
			mFooterView.hide();
		}
	}

	/** A refresh has started: the header stays open showing it until stopRefresh(). */
	void refreshing() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		resetHeaderHeight();
	}

	void loading() {
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
	}

	void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** Called with every touch event the list gets, before the list handles it. */
	void onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && atTop()
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading && atBottom()
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mHeaderView.getVisiableHeight() > 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
					mCallback.onPullRefresh();
				}
				resetHeaderHeight();
			}
			if (mFooterView.getBottomMargin() > 0) {
				if (mEnablePullLoad && !mPullLoading
						&& mFooterView.getBottomMargin() > mPullLoadDelta) {
					mCallback.onPullLoad();
				}
				resetFooterHeight();
			}
			break;
		}
	}

	/** The list shows its first row from the top (the header's top edge is in view). */
	private boolean atTop() {
		if (mList.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = mList.getChildAt(0);
		return first == null || first.getTop() >= mList.getPaddingTop();
	}

	private boolean atBottom() {
		int count = mList.getCount();
		return count > 0 && mList.getLastVisiblePosition() == count - 1;
	}

	private void updateHeaderHeight(float delta) {
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (!mPullRefreshing) {
			if (mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		mList.setSelection(0);
	}

	/** Lets the header slide back: open to its content height while refreshing, else shut. */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int target = mPullRefreshing ? mHeaderView.getContentHeight() : 0;
		if (height == target) {
			return;
		}
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		mHeaderAnimator = ValueAnimator.ofInt(height, target);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mHeaderView.setVisiableHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	private void updateFooterHeight(float delta) {
		if (mFooterAnimator != null) {
			mFooterAnimator.cancel();
		}
		int height = mFooterView.getBottomMargin() + (int) delta;
		mFooterView.setState(height > mPullLoadDelta ? XListViewFooter.STATE_READY
				: XListViewFooter.STATE_NORMAL);
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin <= 0) {
			return;
		}
		if (mFooterAnimator != null) {
			mFooterAnimator.cancel();
		}
		mFooterAnimator = ValueAnimator.ofInt(bottomMargin, 0);
		mFooterAnimator.setDuration(SCROLL_DURATION);
		mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFooterView.setBottomMargin((Integer) animation.getAnimatedValue());
			}
		});
		mFooterAnimator.start();
	}
}
