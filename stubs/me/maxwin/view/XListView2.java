/*
 * Stands in for me.maxwin.view.XListView2 of the XListView library (maxwin), which no registry
 * serves. Written from the app's callers: the same list as XListView (screens sharing a layout
 * cast it to either), used as a plain android ListView (android OnItemClickListener and
 * OnScrollListener) with the same pull-to-refresh header and load-more footer, plus fixed extra
 * space above the header and below the footer (setHeadOtherHeight / setFootOtherHeight) for a
 * page header drawn over the list.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

public class XListView2 extends XListView {

	/** Its callers name the listener by this list; it is XListView's. */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}

	public XListView2(Context context) {
		super(context);
	}

	public XListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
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
}
