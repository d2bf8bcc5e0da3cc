/*
 * Part of the stand-in for the XListView library (maxwin), which no registry serves: what the
 * pull-to-refresh header (XListViewHeader) and the load-more footer (XListViewFooter) share. Built
 * in code (no app resources): a bar with a progress wheel and a hint, and an optional fixed space
 * beside it (XListView2.setHeadOtherHeight / setFootOtherHeight); each places the two itself.
 */
package me.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

abstract class XListViewBar extends LinearLayout {

	/** The bar: a progress wheel and a hint, mContentHeight high. */
	LinearLayout mContent;
	int mContentHeight;
	/** Fixed space beside the bar. */
	View mOtherView;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	XListViewBar(Context context, int heightDp) {
		super(context);
		setOrientation(VERTICAL);
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		float density = getResources().getDisplayMetrics().density;
		mContentHeight = (int) (heightDp * density + 0.5f);

		mOtherView = new View(context);

		mContent = new LinearLayout(context);
		mContent.setOrientation(HORIZONTAL);
		mContent.setGravity(Gravity.CENTER);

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
	}

	/** Shows the hint, with the progress wheel while loading. */
	void setHint(String hint, boolean loading) {
		mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		mHintView.setText(hint);
	}

	void setOtherHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mOtherView.getLayoutParams();
		lp.height = height < 0 ? 0 : height;
		mOtherView.setLayoutParams(lp);
	}
}
