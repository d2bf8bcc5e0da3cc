/*
 * Renders Bean_lxf_task rows with a done/total count, a done mark and connector lines above and
 * below. It holds the caller's list reference rather than its own copy, so rows follow whatever
 * the caller puts in that list.
 */
package com.dratabex.page.life.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_task;
import com.dratabex.page.BaseAdapter_me;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_task<T> extends BaseAdapter_me {
	private Context context;
	/**
	 * This is the same instance the caller passed in. The caller's changes show after
	 * notifyDataSetChanged.
	 */
	public List<T> list;
	
	public Adapter_lxf_task(Context context, List<T> list) {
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
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Inflates a row only when rowView is null and caches its children in a Bean stored as the
	 * tag; recycled rows reuse that holder. Each element is cast to Bean_lxf_task whatever T is.
	 */
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		Bean bean = null;
		if (rowView == null) {
			bean = new Bean();
			rowView = LayoutInflater.from(context).inflate(R.layout.activity_life_task_item, null);

			bean.content = (TextView) rowView.findViewById(R.id.content);
			bean.count = (TextView) rowView.findViewById(R.id.count);
			bean.ok = rowView.findViewById(R.id.ok);
			bean.line_bottom = rowView.findViewById(R.id.line_bottom);
			bean.line_top = rowView.findViewById(R.id.line_top);

			rowView.setTag(bean);
		} else {
			bean = (Bean) rowView.getTag();
		}

		Bean_lxf_task blt = (Bean_lxf_task) list.get(position);
		bean.content.setText(blt.getContent());
		bean.count.setText(blt.getCount() + "/" + blt.getAllcount());
		// A task is done once count reaches allcount. For 3/3, the ok mark shows and the count
		// hides; for 2/3, the text "2/3" shows. Both branches set both views because recycled rows
		// keep their old state.
		if (blt.getCount() >= blt.getAllcount()) {
			bean.ok.setVisibility(View.VISIBLE);
			bean.count.setVisibility(View.GONE);
		} else {
			bean.ok.setVisibility(View.GONE);
			bean.count.setVisibility(View.VISIBLE);
		}

		// The first row hides the upper line and the last row hides the lower one, so a single-row
		// list hides both. INVISIBLE keeps the space.
		if (position == 0) {
			bean.line_top.setVisibility(View.INVISIBLE);
		} else {
			bean.line_top.setVisibility(View.VISIBLE);
		}
		if (position == getCount() - 1) {
			bean.line_bottom.setVisibility(View.INVISIBLE);
		} else {
			bean.line_bottom.setVisibility(View.VISIBLE);
		}

		return rowView;
	}

	/**
	 * Holds one row's child views so getView skips findViewById on reuse.
	 */
	class Bean {
		TextView content, count;
		View ok;
		View line_top, line_bottom;
	}
}
