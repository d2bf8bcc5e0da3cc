/*
 * Binds a list of comment items to rows inflated from item_action_comments, each showing a user
 * name, a time and the comment text. getView reuses a recycled row when the list view offers one
 * and reads its cached TextViews from the view tag, so findViewById runs only when a row is first
 * inflated; the list is held by reference, so callers change it and then call
 * notifyDataSetChanged.
 */
package com.dratabex.community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.community.bean.Bean_comments;

import java.util.List;

/**
 * this is list's adapter of second page
 */
@SuppressLint("NewApi")
public class Adapter_Second_Comments_list<T> extends BaseAdapter {
	private Context context;
	private Resources resource;
	public List<T> list;
	private AQuery aqList;
	/**
	 * Screen width in pixels, read once from the default display when the adapter is built.
	 */
	private int sceennwidth;
	StringBuilder content = new StringBuilder();

	public Adapter_Second_Comments_list(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.resource = context.getResources();
		aqList = new AQuery(context);

		WindowManager wm = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		sceennwidth = wm.getDefaultDisplay().getWidth();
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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bean bean = null;
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_action_comments, null);
			bean.username = (TextView) convertView.findViewById(R.id.username);
			bean.createtime = (TextView) convertView
					.findViewById(R.id.createtime);
			bean.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		// Each element is cast to Bean_comments whatever T is, so the list must hold only that
		// type.
		Bean_comments blt = (Bean_comments) list.get(position);

		// Concatenating with an empty string turns a null name into the text "null" instead of
		// passing null to setText.
		bean.username.setText(blt.getUsername() + "");
		bean.createtime.setText(blt.getTime());
		bean.title.setText(blt.getComments());

		return convertView;
	}

	class Bean {
		TextView username;
		TextView createtime;
		TextView title;
	}
}
