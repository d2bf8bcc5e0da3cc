/*
 * Stands in for com.huewu.pla.lib.internal.PLA_AbsListView of the PLA multi-column list library
 * (huewu), which no registry serves. Written from the app's callers: a list whose items lay out in
 * setColumnNumber(n) columns, with header and footer views across the full width, a PLA
 * OnScrollListener and LayoutParams that are ListView layout params.
 *
 * Built on android.widget.ListView: with one column the adapter is used as it is; with more, each
 * list row holds n items side by side (item i goes to row i / n, column i % n). A click on an
 * item reaches the OnItemClickListener with the item's own position (header views first, then
 * item i at getHeaderViewsCount() + i), as with one column.
 */
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	public interface OnScrollListener {
		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);
	}

	/** Layout params of the list's children (header views included). */
	public static class LayoutParams extends AbsListView.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private int mColumnNumber = 1;
	/** The adapter the caller set, before it is grouped into rows. */
	private ListAdapter mItemAdapter;

	public PLA_AbsListView(Context context) {
		super(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Number of columns; values below 1 count as 1. Takes effect at once if an adapter is set. */
	public void setColumnNumber(int columnNumber) {
		if (columnNumber < 1) {
			columnNumber = 1;
		}
		if (columnNumber == mColumnNumber) {
			return;
		}
		mColumnNumber = columnNumber;
		if (mItemAdapter != null) {
			setAdapter(mItemAdapter);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mItemAdapter = adapter;
		if (adapter != null && mColumnNumber > 1) {
			super.setAdapter(new ColumnAdapter(adapter, mColumnNumber));
		} else {
			super.setAdapter(adapter);
		}
	}

	public void setOnScrollListener(final OnScrollListener listener) {
		if (listener == null) {
			super.setOnScrollListener(null);
			return;
		}
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				listener.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		});
	}

	/** One list row of the multi-column layout: one cell per column. */
	private static class ColumnRow extends LinearLayout {
		ColumnRow(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
		}
	}

	/**
	 * Groups the items of the caller's adapter into rows of columns. Rows themselves are not
	 * clickable; each filled cell passes its click to performItemClick with the item's position.
	 */
	private class ColumnAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;
		private final int mColumns;

		ColumnAdapter(ListAdapter adapter, int columns) {
			mAdapter = adapter;
			mColumns = columns;
		}

		@Override
		public int getCount() {
			int n = mAdapter.getCount();
			return (n + mColumns - 1) / mColumns;
		}

		@Override
		public Object getItem(int row) {
			return mAdapter.getItem(row * mColumns);
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int row) {
			return false;
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		// The caller's notifyDataSetChanged() reaches the list directly.
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			ColumnRow rowView;
			if (convertView instanceof ColumnRow && ((ColumnRow) convertView).getChildCount() == mColumns) {
				rowView = (ColumnRow) convertView;
			} else {
				rowView = new ColumnRow(getContext());
				for (int c = 0; c < mColumns; c++) {
					FrameLayout cell = new FrameLayout(getContext());
					rowView.addView(cell, new LinearLayout.LayoutParams(0,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				}
			}
			int count = mAdapter.getCount();
			for (int c = 0; c < mColumns; c++) {
				final FrameLayout cell = (FrameLayout) rowView.getChildAt(c);
				final int index = row * mColumns + c;
				if (index >= count) {
					cell.setVisibility(View.INVISIBLE);
					cell.setOnClickListener(null);
					cell.setClickable(false);
					continue;
				}
				View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
				Integer type = Integer.valueOf(mAdapter.getItemViewType(index));
				View item = mAdapter.getView(index, type.equals(cell.getTag()) ? old : null, cell);
				if (item != old) {
					cell.removeAllViews();
					if (item.getParent() instanceof ViewGroup) {
						((ViewGroup) item.getParent()).removeView(item);
					}
					cell.addView(item);
				}
				cell.setTag(type);
				cell.setVisibility(View.VISIBLE);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						View itemView = cell.getChildCount() > 0 ? cell.getChildAt(0) : cell;
						performItemClick(itemView, getHeaderViewsCount() + index,
								mAdapter.getItemId(index));
					}
				});
			}
			return rowView;
		}
	}
}
