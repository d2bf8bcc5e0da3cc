/*
 * Stands in for me.maxwin.view.XListViewHeader of the XListView library (maxwin), which no
 * registry serves: the pull-to-refresh header that XListView and XListView2 put above their
 * items. Built in code (no app resources, see XListViewBar): a pull area whose height follows the
 * finger, showing a hint and, while refreshing, a progress wheel; above it an optional fixed space
 * (XListView2.setHeadOtherHeight).
 */
package me.maxwin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class XListViewHeader extends XListViewBar {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	/** The pull area; its height is the visible height. */
	private LinearLayout mContainer;
	private int mState = -1;

	public XListViewHeader(Context context) {
		super(context, 60);
		addView(mOtherView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mContainer = new LinearLayout(context);
		mContainer.setOrientation(VERTICAL);
		mContainer.setGravity(Gravity.BOTTOM);
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mContainer.addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				mContentHeight));

		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		switch (state) {
		case STATE_READY:
			setHint("松开刷新数据", false);
			break;
		case STATE_REFRESHING:
			setHint("正在加载...", true);
			break;
		default:
			setHint("下拉刷新", false);
			break;
		}
	}

	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return mContainer.getLayoutParams().height;
	}

	/** Height the pull area must pass before letting go starts a refresh. */
	public int getContentHeight() {
		return mContentHeight;
	}

	/** Shows or hides the hint while refresh is switched on or off. */
	void setContentVisible(boolean visible) {
		mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
