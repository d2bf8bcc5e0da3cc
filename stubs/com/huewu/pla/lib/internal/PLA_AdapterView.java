/*
 * Stands in for com.huewu.pla.lib.internal.PLA_AdapterView of the PLA multi-column list library
 * (huewu), which no registry serves. Written from the app's callers: they only hand the list a
 * PLA_AdapterView.OnItemClickListener and get the list back as the "parent" of a click. This
 * replacement is built on android.widget.ListView (see PLA_AbsListView for the columns); T only
 * names the adapter type, as in the library.
 */
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

public class PLA_AdapterView<T extends Adapter> extends ListView {

	/**
	 * Called when an item of the list is clicked. position counts the header views first, as in
	 * ListView, so with one header the first item is at position 1.
	 */
	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Item clicks go through ListView's own click handling (performItemClick), which hands them to
	 * this listener.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(PLA_AdapterView.this, view, position, id);
				}
			}
		});
	}
}
