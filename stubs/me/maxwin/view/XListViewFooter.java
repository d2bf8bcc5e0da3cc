/*
 * Stands in for me.maxwin.view.XListViewFooter of the XListView library (maxwin), which no
 * registry serves: the load-more footer that XListView and XListView2 put below their items.
 * Built in code (no app resources, see XListViewBar): a "load more" bar, clickable, whose bottom
 * margin grows while the list is pulled up, and below it an optional fixed space
 * (XListView2.setFootOtherHeight).
 */
package me.maxwin.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class XListViewFooter extends XListViewBar {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	public XListViewFooter(Context context) {
		super(context, 50);
		addView(mContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				mContentHeight));
		setHint("查看更多", false);
		addView(mOtherView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setState(int state) {
		switch (state) {
		case STATE_READY:
			setHint("松开载入更多", false);
			break;
		case STATE_LOADING:
			setHint("正在加载...", true);
			break;
		default:
			setHint("查看更多", false);
			break;
		}
	}

	public void setBottomMargin(int height) {
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.bottomMargin = height;
		mContent.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LinearLayout.LayoutParams) mContent.getLayoutParams()).bottomMargin;
	}

	/** Collapses the bar (load more switched off); the fixed space below stays. */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.height = 0;
		mContent.setLayoutParams(lp);
		mContent.setVisibility(View.GONE);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		lp.height = mContentHeight;
		mContent.setLayoutParams(lp);
		mContent.setVisibility(View.VISIBLE);
	}

	/** The "load more" bar takes the clicks. */
	void setOnLoadClickListener(View.OnClickListener l) {
		mContent.setOnClickListener(l);
	}
}
