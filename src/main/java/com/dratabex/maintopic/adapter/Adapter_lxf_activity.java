/*
 * Binds a list of activity records to list rows, taking one Bean_lxf_topic_huodong per position
 * and using the view-holder pattern. getView inflates i_activity_item_new only when no row is
 * offered for reuse, caches its child views in a Bean stored as the row's tag, and then rewrites
 * every displayed field from the item at that position. The adapter keeps the caller's list object
 * itself, so getCount and getItem follow that list's current contents, and a change becomes
 * visible after notifyDataSetChanged. Images load through AQuery.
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
public class Adapter_lxf_activity<T> extends BaseAdapter {
	private Context context;
	private AQuery aq;
	/**
	 * Same list object the constructor received. Each element must be a Bean_lxf_topic_huodong,
	 * because getView casts it and a different type throws ClassCastException.
	 */
	public List<T> list;
	private Resources resource;

	public Adapter_lxf_activity(Context context, List<T> list) {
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
		// Ids are just positions, so an item's id changes when entries are inserted or removed
		// before it.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Only adds a debug log after the usual observer notification.
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		Bean bean;
		// A null view means no row is available for reuse, so the layout is inflated and its
		// children are looked up once; later calls read them back from the tag instead of calling
		// findViewById again.
		if (view == null) {
			bean = new Bean();
			// Inflating with a null parent drops the root element's layout params, which is the
			// case the SuppressLint annotation covers.
			view = LayoutInflater.from(context).inflate(
					R.layout.i_activity_item_new, null);
			view.setTag(bean);

			bean.image = (ImageView) view.findViewById(R.id.image);
			bean.head_title = (TextView) view.findViewById(R.id.head_title);
			bean.begintime = (TextView) view.findViewById(R.id.begintime);
			bean.endtime = (TextView) view.findViewById(R.id.endtime);
			bean.location = (TextView) view.findViewById(R.id.location);
			bean.cost = (TextView) view.findViewById(R.id.cost);
			bean.cate_name = (TextView) view.findViewById(R.id.cate_name);
			bean.signcount = (TextView) view.findViewById(R.id.signcount);
			bean.like = (TextView) view.findViewById(R.id.like);
			bean.action_like = view.findViewById(R.id.action_like);
			bean.action_sign = view.findViewById(R.id.action_sign);
			bean.main_img = view.findViewById(R.id.main_img);

		} else {
			bean = (Bean) view.getTag();
		}
		Bean_lxf_topic_huodong removeImage = (Bean_lxf_topic_huodong) this.list
				.get(position);
		// The tags are overwritten on every bind, so a recycled row never keeps the id, uid or
		// type of the item it showed before.
		bean.head_title.setTag(removeImage.getId());
		bean.location.setTag(removeImage.getUid());
		bean.begintime.setTag(removeImage.getType());
		aq.id(bean.image).image(removeImage.getImage().getImage_imgsamll(),
				MyImageOptions.getImageOptions());
		bean.head_title.setText(removeImage.getTitle());
		bean.location.setText("" + removeImage.getLocation());

		// Cost type 1 shows a price, for example cost 50 gives "50" followed by the value_rmb
		// string and "(cost_name)". Any other type shows the value_money_no string instead.
		if (1 == removeImage.getCost_type()) {
			bean.cost.setText(removeImage.getCost()
					+ context.getResources().getString(R.string.value_rmb)
					+ "(" + removeImage.getCost_name() + ")");
		} else {
			bean.cost.setText(context.getResources().getString(
					R.string.value_money_no));
		}

		// Joins TimeUtils.getTime2 of the start datetime, a space and createtime_begin; the end
		// text below follows the same pattern.
		bean.begintime.setText(TimeUtils
				.getTime2(removeImage.getDatetime())
				+ " "
				+ removeImage.getCreatetime_begin());

		bean.endtime.setText(TimeUtils.getTime2(removeImage
				.getEnddatetime())
				+ " "
				+ removeImage.getCreatetime_end());
		// Concatenating with "" turns numbers into text and turns a null into the text "null".
		bean.cate_name.setText("" + removeImage.getCate_name());
		bean.signcount.setText("" + removeImage.getSigncount());
		bean.like.setText("" + removeImage.getLike());

		int cid = removeImage.getCid();
		int uid = removeImage.getUid();

		// Both branches set the visibility because a recycled row would otherwise keep the badge
		// state of its previous item.
		if (cid == 22 && uid == 500) {// 仅特定分类和发布者显示标签
			bean.main_img.setVisibility(View.VISIBLE);
		} else {
			bean.main_img.setVisibility(View.GONE);
		}

		// The fire drawable goes to the right of the title when TimeUtils.getTimeAfterNow returns
		// true for the end datetime. The else branch clears it so a reused row drops it.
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
	 * Holder for one row's child views, created with the row and attached to it as its tag.
	 */
	class Bean {
		ImageView image;
		TextView head_title;
		TextView begintime, endtime;
		TextView location;
		TextView cost;
		TextView cate_name;
		TextView signcount;
		TextView like;
		View action_like;
		View action_sign;
		TextView seepeople;
		ImageView head_icon;
		TextView head_username;
		View main_img;
	}

}
