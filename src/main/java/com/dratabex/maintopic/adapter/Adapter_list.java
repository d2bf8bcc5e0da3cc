/*
 * Adapts a list to rows that each show String.valueOf of their item in a plain TextView.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A plain list: each row is a TextView showing its item as text.
 */
public class Adapter_list<T> extends BaseAdapter {
	private Context context;
	public List<T> list;

	public Adapter_list(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is, so any view passed back here must be a TextView made by
		// this adapter. A null item shows the text "null".
		if (view == null) {
			view = new TextView(context);
		}
		((TextView) view).setText(String.valueOf(list.get(position)));
		return view;
	}
}
