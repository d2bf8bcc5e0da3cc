/*
 * Binds a list of Bean_lxf_coursesort items to rows of activity_coursesort_item. Each row shows
 * the item's name and its center image, and a row click is passed to the listener inherited from
 * BaseAdapter_me. Rows reuse a Bean view holder stored as the view's tag. The list is kept by
 * reference, so callers change it and then call notifyDataSetChanged.
 */
package com.dratabex.page.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_coursesort;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_coursesort<T> extends BaseAdapter_me {
	private Context context;

	public List<T> list;

	public Adapter_lxf_coursesort(Context context, List<T> list) {
		this.context = context;
		this.list = list;

	}
	private int uid = -1;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Bean b;
		// A holder is built only for a freshly inflated row; a recycled row brings its holder back
		// through getTag.
		if (convertView == null) {
			b = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_coursesort_item, null);
			b.line = convertView.findViewById(R.id.line);
			b.title = (TextView) convertView.findViewById(R.id.title);
			b.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(b);
		} else {
			b = (Bean) convertView.getTag();
		}
		// This cast means every element must really be a Bean_lxf_coursesort whatever T is; any
		// other element type throws ClassCastException here.
		final Bean_lxf_coursesort blt = (Bean_lxf_coursesort) list
				.get(position);
		// The divider shows only on even positions: positions 0 and 2 show it, while 1 and 3 hide
		// it.
		b.line.setVisibility((position % 2) != 0 ? View.GONE : View.VISIBLE);
		b.title.setText(blt.getName());

		// A new AQuery is made on every bind, and the image is loaded with the options from
		// MyImageOptions.getImageOptions(false).
		AQuery aq = new AQuery(context);
		aq.id(b.imageView).image(blt.getImage().getImage_imgcenter(),
				MyImageOptions.getImageOptions(false));

		// The click listener is replaced on every bind, so a recycled row reports its current
		// position and item rather than stale ones.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null){
				listener.onItemClick(position, blt);
				}
		}
		});
		return convertView;
	}

	class Bean {
		TextView title;
		ImageView imageView;
		View line;
	}

}
