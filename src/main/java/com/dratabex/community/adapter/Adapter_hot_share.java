/*
 * Fills list rows from a list whose items are cast to Bean_hot_share. It inflates c_hot_share_item
 * only for new rows and otherwise reuses the view holder stored in the row's tag. Each bind resets
 * the picture, then either loads the topic image through AQuery or hides it when there is no URL.
 * It hides the shop row for blank values and fills the title, text, user, address and community.
 * Tapping the community text opens CommunityIntroActivity with that row's community id and name.
 */
package com.dratabex.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.community.bean.Bean_hot_share;

import java.util.List;

//热门列表
public class Adapter_hot_share<T> extends BaseAdapter {
	private Context context;
	/**
	 * Public and read directly by getCount and getItem, so callers that change it must call
	 * notifyDataSetChanged; every element must be a Bean_hot_share because getView casts it.
	 */
	public List<T> list;
	// 引入Resource资源
	private Resources resource;
	private AQuery aqList;
	private ImageOptions options;

	public Adapter_hot_share(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		resource = context.getResources();
		// This AQuery is bound to the context and is recycled onto each row view in getView.
		aqList = new AQuery(context);
		options = new ImageOptions();
		options.round = 1;
		options.fallback = R.drawable.myimage_default;
		options.animation = R.anim.showimage_anim;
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
		// The id is the position, so it changes when items are inserted or removed before it.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	int cid = 0;
	String cname = "";

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bean holder;
		if (convertView == null) {
			holder = new Bean();
			// 在此将要使用到的控件进行实例化
			convertView = LayoutInflater.from(context).inflate(
					R.layout.c_hot_share_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.image_linear = (LinearLayout) convertView
					.findViewById(R.id.image_linear);
			holder.hot_title = (TextView) convertView
					.findViewById(R.id.hot_title);
			holder.hot_context = (TextView) convertView
					.findViewById(R.id.hot_context);
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.shop_name_linear = (LinearLayout) convertView
					.findViewById(R.id.shop_name_linear);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.community = (TextView) convertView
					.findViewById(R.id.community);
			// Storing the holder in the tag lets the else branch reuse the looked-up views instead
			// of calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (Bean) convertView.getTag();
		}

		final Bean_hot_share blt = (Bean_hot_share) list.get(position);
		// Resetting to the default first keeps a recycled row from showing the previous item's
		// picture while the new one loads.
		holder.image.setImageResource(R.drawable.myimage_default);
		String imageUrl = blt.getTopic_img();
		if (imageUrl != null) {
			AQuery aq = aqList.recycle(convertView);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setTag(imageUrl);
			// The arguments are memory cache on, file cache on, target width 200, the default
			// drawable as fallback, no preset bitmap and the showimage_anim animation.
			aq.id(holder.image).image(imageUrl, true, true, 200,
					R.drawable.myimage_default, null, R.anim.showimage_anim);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		holder.hot_title.setText(blt.getTopic_title());
		holder.hot_context.setText(blt.getTopic_context());
		String shop_name = blt.getBuy_from();
		// Blank shop values, including the literal text "null", hide the whole shop row; for
		// example "" gives GONE while "abc" shows the row with that text.
		if (shop_name == null || shop_name.equals("")
				|| shop_name.equals("null")) {
			holder.shop_name_linear.setVisibility(View.GONE);
		} else {
			holder.shop_name_linear.setVisibility(View.VISIBLE);
			holder.shop_name.setText(shop_name);
		}
		// The user, address and community getters must not return null, since equals is called on
		// their result. A "null" value clears the text.
		if (!blt.getUser_name().equals("null")) {
			holder.user_name.setText(blt.getUser_name());
		} else {
			holder.user_name.setText("");
		}
		if (!blt.getAddress_name().equals("null")) {
			holder.address.setText(blt.getAddress_name());
		} else {
			holder.address.setText("");
		}
		if (!blt.getCommunity_name().equals("null")) {
			holder.community.setText(blt.getCommunity_name());
		} else {
			holder.community.setText("");
		}
		// These fields are overwritten on every bind, so they hold the most recently bound row,
		// not the row that is later tapped.
		cid = blt.getCommunity_id();
		cname = blt.getCommunity_name();
		// The listener reads the final blt captured for this position, and a recycled row has its
		// old listener replaced here, so a tap uses the row's current item.
		holder.community.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, CommunityIntroActivity.class);
				intent.putExtra("cid", blt.getCommunity_id());
				intent.putExtra("cname", blt.getCommunity_name());
				BaseActivity.startActivity(arg0, intent, context, 1, false);
			}
		});
		return convertView;
	}

	class Bean {
		ImageView image;
		LinearLayout image_linear;
		TextView hot_title;
		TextView hot_context;
		TextView shop_name;
		LinearLayout shop_name_linear;
		TextView user_name;
		TextView address;
		TextView community;
	}
}
