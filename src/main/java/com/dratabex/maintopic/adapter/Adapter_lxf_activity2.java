/*
 * Shows the same Bean_lxf_topic_huodong records as a compact row from i_activity_item_new2, made
 * of an image, a title and one summary line. The summary joins the sign-up count, the start and
 * end times and the location. Rows are recycled through a Bean holder kept in the view tag, and
 * each getView call rewrites every bound field. The adapter keeps the caller's list object, so
 * changes made to it appear after notifyDataSetChanged.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.util.List;

/**
 * 活动列表适配器
 */
public class Adapter_lxf_activity2<T> extends BaseAdapter {
	private Context context;
	private AQuery aq;
	/**
	 * Elements must be Bean_lxf_topic_huodong, since getView casts each one before binding.
	 */
	public List<T> list;
	private Resources resource;

	public Adapter_lxf_activity2(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.resource = context.getResources();
		aq = new AQuery(context);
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
		// Ids equal positions, so they shift when the list changes.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		Bean bean;
		// Inflates and looks up the children only for a new row; a reused row brings its Bean back
		// through getTag.
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.i_activity_item_new2, null);
			view.setTag(bean);

			bean.image = (ImageView) view.findViewById(R.id.image);
			bean.head_title = (TextView) view.findViewById(R.id.head_title);
			bean.head_content = (TextView) view.findViewById(R.id.head_content);

			bean.main_img = view.findViewById(R.id.main_img);

		} else {
			bean = (Bean) view.getTag();
		}
		Bean_lxf_topic_huodong removeImage = (Bean_lxf_topic_huodong) this.list
				.get(position);
		// Reset on every bind so a recycled row carries the current item's id.
		bean.head_title.setTag(removeImage.getId());
		aq.id(bean.image).image(removeImage.getImage().getImage_imgsamll(),
				MyImageOptions.getImageOptions(-1, 100));
		bean.head_title.setText(removeImage.getTitle());

		// With signcount 12 and location "Hall", the text starts "12人报名/", then the start time and
		// " 至 " and the end time, and ends "/Hall". A null location would print "null".
		String s = removeImage.getSigncount() + "人报名"
				+ "/"
				+ TimeUtils.getTime2(removeImage.getDatetime()) + " "
				+ removeImage.getCreatetime_begin()+" 至 "
				+ TimeUtils.getTime2(removeImage
						.getEnddatetime())
				+ " "
				+ removeImage.getCreatetime_end()
				+ "/" + removeImage.getLocation();

		bean.head_content.setText(s);
		int cid = removeImage.getCid();
		int uid = removeImage.getUid();

		// Visibility is set in both branches so a reused row does not keep the previous item's
		// badge.
		if (cid == 22 && uid == 500) {// 仅特定分类和发布者显示标签
			bean.main_img.setVisibility(View.VISIBLE);
		} else {
			bean.main_img.setVisibility(View.GONE);
		}

		// Adds the fire drawable when TimeUtils.getTimeAfterNow is true for the end datetime, and
		// otherwise removes any drawable left from an earlier bind.
		if (TimeUtils.getTimeAfterNow(removeImage.getEnddatetime())) {
			bean.head_title
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							context.getResources().getDrawable(R.drawable.fire),
							null);
		} else {
			bean.head_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		}

		return view;
	}

	/**
	 * Holds only the four views this layout binds, stored in the row tag.
	 */
	class Bean {
		ImageView image;
		TextView head_title;
		TextView head_content;
		View main_img;
	}

}
