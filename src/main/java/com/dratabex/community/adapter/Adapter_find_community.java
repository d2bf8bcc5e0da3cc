/*
 * Shows search-result communities as rows from common_find_community: a loaded cover image, the
 * name, the adduser_no text, an optional address with its icon, and an intro. A holder cached as
 * the row tag limits findViewById to first inflation, and the AQuery built in the constructor is
 * pointed at each row before its image loads.
 */
package com.dratabex.community.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.dratabex.R;
import com.dratabex.community.bean.Bean_find_community;
import com.tool.MyImageOptions;

import java.util.List;

/**
 * 搜索发现的适配器
 *
 */
public class Adapter_find_community<T> extends BaseAdapter {
	private Context context;
	private Resources resource;
	public List<T> list;
	private AQuery aqList;
	private ImageOptions options;

	public Adapter_find_community(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.resource = context.getResources();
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
					R.layout.common_find_community, null);
			bean.community_img = (ImageView) convertView
					.findViewById(R.id.community_img);
			bean.community_name = (TextView) convertView
					.findViewById(R.id.community_name);
			bean.adduser_no = (TextView) convertView
					.findViewById(R.id.adduser_no);
			bean.address_text = (TextView) convertView
					.findViewById(R.id.address_text);
			bean.intro_text = (TextView) convertView
					.findViewById(R.id.intro_text);
			bean.address_pic = (ImageView) convertView
					.findViewById(R.id.address_pic);

			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		Bean_find_community blt = (Bean_find_community) list.get(position);

		// recycle points the shared AQuery at this row's view, so no new AQuery is made per row.
		AQuery aq = aqList.recycle(convertView);
		System.out.println("blt.getCommunity_img():" + blt.getCommunity_img());
		// AQuery fetches the image by URL and sets it on the ImageView, using settings from
		// MyImageOptions.
		aq.id(bean.community_img).image(blt.getCommunity_img(),MyImageOptions.getImageOptions());
		bean.community_name.setText(blt.getCommunity_name());
		bean.adduser_no.setText(blt.getAdduser_no());

		// 判断是否开启定位
		if (blt.getAddress_text() == null
				|| blt.getAddress_text().equals("null")) {
			// 未开启
			bean.address_text.setVisibility(View.GONE);
			bean.address_pic.setVisibility(View.GONE);
		} else {
			// Both views are made visible again because a recycled row may have hidden them for an
			// earlier item.
			bean.address_text.setText("" + blt.getAddress_text());
			bean.address_text.setVisibility(View.VISIBLE);
			bean.address_pic.setVisibility(View.VISIBLE);
		}

		bean.intro_text.setText(blt.getIntro_text());

		return convertView;
	}

	class Bean {
		ImageView community_img;
		TextView community_name;
		TextView adduser_no;
		TextView address_text;
		TextView intro_text;
		ImageView address_pic;

	}
}
