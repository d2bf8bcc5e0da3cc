/*
 * Subclass of XListView whose three constructors each call initWithContext after the superclass
 * constructor, and whose initWithContext and setColumnNumber overrides only delegate to XListView,
 * so that extra call is its only added behavior.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

public class XListView_col extends XListView {

	public XListView_col(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView_col(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView_col(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	@Override
	protected void initWithContext(Context context) {
		super.initWithContext(context); 
	}

	@Override
	public void setColumnNumber(int colNum) {
		super.setColumnNumber(colNum);
	}
 
}
