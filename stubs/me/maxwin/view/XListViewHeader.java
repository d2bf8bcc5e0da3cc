/*
 * Stands in for me.maxwin.view.XListViewHeader of the XListView library (maxwin), which no
 * registry serves: the pull-to-refresh header that XListView and XListView2 put above their
 * items. Built in code (no app resources): a pull area whose height follows the finger, showing a
 * hint and, while refreshing, a progress wheel; above it an optional fixed space
 * (XListView2.setHeadOtherHeight).
 */
package me.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	/** Fixed space above the pull area. */
	private View mOtherView;
	/** The pull area; its height is the visible height. */
	private LinearLayout mContainer;
	private LinearLayout mContent;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	private int mContentHeight;
	private int mState = -1;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		float density = getResources().getDisplayMetrics().density;
		mContentHeight = (int) (60 * density + 0.5f);

		mOtherView = new View(context);
		addView(mOtherView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mContainer = new LinearLayout(context);
		mContainer.setOrientation(VERTICAL);
		mContainer.setGravity(Gravity.BOTTOM);
		addView(mContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mContent = new LinearLayout(context);
		mContent.setOrientation(HORIZONTAL);
		mContent.setGravity(Gravity.CENTER);
		mContainer.addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				mContentHeight));

		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) (8 * density);
		mContent.addView(mProgressBar, lp);

		mHintView = new TextView(context);
		mHintView.setTextColor(Color.GRAY);
		mHintView.setTextSize(14);
		mContent.addView(mHintView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		switch (state) {
		case STATE_READY:
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText("正在加载...");
			break;
		default:
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText("下拉刷新");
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

	void setOtherHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mOtherView.getLayoutParams();
		lp.height = height < 0 ? 0 : height;
		mOtherView.setLayoutParams(lp);
	}
}
