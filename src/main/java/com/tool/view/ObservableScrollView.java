/*
 * A ScrollView made from a Context alone that declares a listener type receiving the view with its
 * new and old scroll offsets.
 */
package com.tool.view;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 联动滚动的 ScrollView 及其滚动监听接口 ScrollViewListener（BuyInfoActivity 实现它，让两个列表联动滚动）
 */
public class ObservableScrollView extends ScrollView {

	public interface ScrollViewListener {
		void onScrollChanged(ObservableScrollView scrollView, int x, int y,
				int oldx, int oldy);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}
}
