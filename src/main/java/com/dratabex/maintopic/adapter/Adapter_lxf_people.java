/*
 * Binds a list of people; each row shows a username, a community name, an optional address, an
 * avatar and a divider, plus an optional message block with the last time and a count. Elements
 * are cast to Bean_lxf_people. The message block appears only when setLetter(true) has been called
 * and the person's all_nums is above zero. Any message sent to handler triggers
 * notifyDataSetChanged, so other code can ask for a redraw by posting to it.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_people<T> extends BaseAdapter {
	/**
	 * Read on each bind; setLetter does not redraw rows by itself, so the change shows only at the
	 * next getView or data-set refresh.
	 */
	private boolean isLetter = false;

	public void setLetter(boolean isLetter) {
		this.isLetter = isLetter;
	}

	private Context context;

	private List<T> list;

	private AQuery aqList;

	public Adapter_lxf_people(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		aqList = new AQuery(context);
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
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}

	StringBuilder content = new StringBuilder();
	/**
	 * A Handler made with no Looper argument uses the Looper of the thread that creates the
	 * adapter, so the refresh runs there whichever thread sends the message.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	};

	private Drawable draw_big;

	class Bean {
		View big;
		TextView username1;
		TextView webview2;
		TextView cname;
		TextView address;
		ImageView icon;
		View line;

		View letter_layout;
		TextView letter_time;
		TextView letter_count;
	}

	/**
	 * Shared instance field that each getView call overwrites with the holder of the row being
	 * bound.
	 */
	Bean b = null;

	@Override
	public View getView(int position, View convertView, ViewGroup v) {
		if (convertView == null) {
			b = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_people_item_see, null);

			b.address = (TextView) convertView.findViewById(R.id.address);
			b.username1 = (TextView) convertView.findViewById(R.id.username);
			b.cname = (TextView) convertView.findViewById(R.id.cname);

			b.icon = (ImageView) convertView.findViewById(R.id.icon);
			b.line = convertView.findViewById(R.id.line);

			b.letter_layout = convertView.findViewById(R.id.letter_layout);
			b.letter_time = (TextView) convertView.findViewById(R.id.time);
			b.letter_count = (TextView) convertView.findViewById(R.id.lettercount);
			convertView.setTag(b);
		} else {
			b = (Bean) convertView.getTag();
		}
		final T t = list.get(position);

		final Bean_lxf_people b2 = (Bean_lxf_people) t;
		b.username1.setTag(b2.getUserid());
		b.username1.setText(b2.getUsername1() + "");
		b.cname.setText(b2.getCommunity_name() + "");
		String address = b2.getAddress();
		// Shown only for text of two or more characters: null, empty and one-character addresses
		// hide the view, so "A" is hidden and "AB" is shown.
		if (address != null && address.length() > 1) {
			b.address.setVisibility(View.VISIBLE);
			b.address.setText(address + "");
		} else
			b.address.setVisibility(View.GONE);

		AQuery aq = aqList.recycle(convertView);
		aq.id(b.icon).image(b2.getIcon(), MyImageOptions.getImageOptions(false));

		// The last row's divider is made invisible but keeps its space; with 4 items, only
		// position 3 hides it.
		if (position == list.size() - 1) {
			b.line.setVisibility(View.INVISIBLE);
		} else {
			b.line.setVisibility(View.VISIBLE);
		}

		// Visibility is set in both branches so a recycled row never keeps the block from an
		// earlier person.
		if (isLetter && b2.getAll_nums() > 0) {
			b.letter_layout.setVisibility(View.VISIBLE);
			b.letter_time.setText(TimeUtils.getShowTime(b2.getLast_time()));
			b.letter_count.setText(b2.getAll_nums() + "");
		} else {
			b.letter_layout.setVisibility(View.GONE);
		}
		return convertView;
	}
}
