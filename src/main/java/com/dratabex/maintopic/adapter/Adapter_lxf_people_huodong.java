/*
 * Binds the users taking part in an activity as rows of a name and a round-cornered avatar.
 * Elements are cast to Bean_lxf_people, and the name view's tag carries the user id. Images load
 * through a single ImageOptions built in the constructor, and any message sent to handler redraws
 * the list. Row views are reused through a holder stored in the tag.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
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
import com.androidquery.callback.ImageOptions;
import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_people;

import java.util.List;

/***
 * 参加活动的用户列表
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class Adapter_lxf_people_huodong<T> extends BaseAdapter {

	private TextView address;
	private View body;
	private TextView count;
	private Drawable draw_big;
	private ImageView icon;
	private TextView name;
	private TextView title;

	private Context context;

	private List<T> list;

	private AQuery aqList;
	private Resources resource;
	// Built once and shared by every row's image load.
	private ImageOptions options;

	public Adapter_lxf_people_huodong(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		aqList = new AQuery(context);
		options = new ImageOptions();
		// A corner radius far larger than any avatar, so corners are rounded as far as the image
		// size allows; the fallback and animation set below also apply to every load.
		options.round = 100000;
		options.fallback = R.drawable.myimage_default;
		options.animation = R.anim.showimage_anim;
		resource = context.getResources();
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
	// Bound to the Looper of the thread that creates the adapter; each message it receives
	// refreshes the list.
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	};

	class Bean {
		TextView username;
		ImageView icon;
	}

	// Instance field that each getView call overwrites with the holder of the row being bound.
	Bean b = null;

	private int k;

	public void setK(int k) {
		this.k = k;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup v) {
		if (convertView == null) {
			b = new Bean();
			convertView = LayoutInflater.from(context).inflate(R.layout.c_people_huodong_item_see_item, null);
			b.username = (TextView) convertView.findViewById(R.id.username);
			b.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(b);
		} else {
			b = (Bean) convertView.getTag();
		}
		T t = list.get(position);
		Bean_lxf_people b2 = (Bean_lxf_people) t;
		// Tagged with getId(), while Adapter_lxf_people tags the same kind of view with
		// getUserid().
		b.username.setTag(b2.getId());
		b.username.setText(b2.getUsername1() + "");
		// recycle ties the shared AQuery to this row view before the avatar load starts.
		AQuery aq = aqList.recycle(convertView);
		aq.id(b.icon).image(b2.getIcon(), options);
		return convertView;
	}

}
