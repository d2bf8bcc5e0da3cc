/*
 * Stands in for me.maxwin.view.XListView of the XListView library (maxwin, the PLA multi-column
 * variant), which no registry serves. Written from the app's callers: the PLA multi-column list
 * (setColumnNumber, PLA OnItemClickListener) with a pull-to-refresh header (XListViewHeader, the
 * first header view, so the first item is at position 1) and a load-more footer.
 *
 * Pulling the header down past its height and letting go calls onRefresh(); pulling the list up
 * at its end, clicking the footer's "load more" or calling startLoadMore() calls onLoadMore().
 * The caller ends them with stopRefresh() / stopLoadMore(). Both pulls can be switched off; load
 * more starts switched off.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class XListView extends PLA_AbsListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Told before the list marks itself refreshing / loading, so ismPullRefreshing() and
	 * ismPullLoading() still tell whether one was already running. state is true when the user
	 * asked for more (pull or footer click), false when startLoadMore() was called.
	 */
	public interface IXListViewListener2 {
		void onRefresh();

		void onLoadMore(boolean state);
	}

	XListViewPull mPull;
	private IXListViewListener mListViewListener;
	private IXListViewListener2 mListViewListener2;
	private boolean mIsFooterReady;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	/** Adds the header. Runs once; a subclass calling it again changes nothing. */
	protected void initWithContext(Context context) {
		if (mPull != null) {
			return;
		}
		mPull = new XListViewPull(this, new XListViewPull.Callback() {
			@Override
			public void onPullRefresh() {
				startRefresh();
			}

			@Override
			public void onPullLoad() {
				startLoadMore(true);
			}
		});
		addHeaderView(mPull.mHeaderView, null, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any footer the caller added before.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mPull.mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mPull.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	public boolean ismEnablePullRefresh() {
		return mPull.mEnablePullRefresh;
	}

	/** Sets the flag alone, leaving the header as it is shown. */
	public void setmEnablePullRefresh(boolean mEnablePullRefresh) {
		mPull.mEnablePullRefresh = mEnablePullRefresh;
	}

	public boolean ismEnablePullLoad() {
		return mPull.mEnablePullLoad;
	}

	public boolean ismPullRefreshing() {
		return mPull.mPullRefreshing;
	}

	public boolean ismPullLoading() {
		return mPull.mPullLoading;
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	/** Loads more now, as a pull would, whether or not pull load is switched on. */
	public void startLoadMore() {
		startLoadMore(false);
	}

	private void startLoadMore(boolean byUser) {
		if (mListViewListener2 != null) {
			mListViewListener2.onLoadMore(byUser);
		}
		mPull.loading();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void startRefresh() {
		if (mListViewListener2 != null) {
			mListViewListener2.onRefresh();
		}
		mPull.refreshing();
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setXListViewListener2(IXListViewListener2 l) {
		mListViewListener2 = l;
	}
}
