/*
 * Shows review rows, each with content text, raw create time and username, reusing views through a
 * holder kept in each view's tag. Every item is cast to Bean_lxf_review. Tapping a row's user area
 * opens UserActivity with that review's user id. The holder field is shared by all calls and is
 * reassigned on each one before it is used.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_review;

import java.util.List;

@SuppressLint("NewApi")
@SuppressWarnings("unchecked")
public class Adapter_lxf_topic_content<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public Adapter_lxf_topic_content(Context context, List<T> list) {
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
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}
	/**
	 * Holds only the holder of the row bound last; getView sets it on every call before reading
	 * it.
	 */
	Bean bean = null;
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(R.layout.i_review2,
					null);

			bean.createtime = (TextView) view.findViewById(R.id.createtime);
			bean.username1 = (TextView) view.findViewById(R.id.username1);
			bean.user_layout=view.findViewById(R.id.user_layout);
			bean.icon = (ImageView) view.findViewById(R.id.icon);
			bean.webview2 = (TextView) view.findViewById(R.id.webview2);
			bean.layout_html = (LinearLayout) view.findViewById(R.id.layout_html);
			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}
		final T t =list.get(position);
		// Every list item must be a Bean_lxf_review, or this cast throws.
		Bean_lxf_review b= (Bean_lxf_review)t;
		bean.webview2.setText(b.getContent());
		// The create time is shown as received, without formatting.
		bean.createtime.setText(b.getCreatetime());
		// The author's user id is kept as the tag of the time view, and the review id as the tag
		// of the name view.
		bean.createtime.setTag(b.getUserid());
		bean.username1.setTag(b.getId());

		// Concatenating with "" makes a null username display as the text null.
		bean.username1.setText(b.getUsername1()+"");
		final Bean_lxf_review b2= (Bean_lxf_review)t;
		// A new listener replaces the old one on every bind, so a recycled view opens this row's
		// user.
		bean.user_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("userid", b2.getUserid());
				BaseActivity.startActivity(arg0, intent, context, 1);
			}
		});
		return view;
	}

	/**
	 * Child views looked up once per inflated row and cached as the view's tag.
	 */
	class Bean {
		View user_layout;
		TextView username1;
		TextView createtime;
		ImageView icon;
		TextView webview2;
		LinearLayout layout_html;
		WebView webview;
	}
}
