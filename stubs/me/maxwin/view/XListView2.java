/*
 * Stands in for me.maxwin.view.XListView2 of the XListView library (maxwin), which no registry
 * serves. Written from the app's callers: a plain android ListView (android OnItemClickListener
 * and OnScrollListener) with the same pull-to-refresh header (XListViewHeader, the first header
 * view) and load-more footer as XListView, plus fixed extra space above the header and below the
 * footer (setHeadOtherHeight / setFootOtherHeight) for a page header drawn over the list.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class XListView2 extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private XListViewPull mPull;
	private IXListViewListener mListViewListener;
	private boolean mIsFooterReady;

	public XListView2(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	protected void initWithContext(Context context) {
		if (mPull != null) {
			return;
		}
		mPull = new XListViewPull(this, new XListViewPull.Callback() {
			@Override
			public void onPullRefresh() {
				mPull.refreshing();
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			}

			@Override
			public void onPullLoad() {
				startLoadMore();
			}
		});
		addHeaderView(mPull.mHeaderView, null, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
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

	/** Fixed space at the top of the header, above the pull area. */
	public void setHeadOtherHeight(int height) {
		mPull.mHeaderView.setOtherHeight(height);
	}

	/** Fixed space at the bottom of the footer; it stays when load more is off. */
	public void setFootOtherHeight(int height) {
		mPull.mFooterView.setOtherHeight(height);
	}

	public int getFirstVisiblePosition2() {
		return getFirstVisiblePosition();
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

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	/** Loads more now, as a pull would, whether or not pull load is switched on. */
	public void startLoadMore() {
		mPull.loading();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}
}
