/*
 * Fills compact activity rows but keeps the first headshownum positions as blank placeholder rows.
 * Those rows hide their maincontent view and bind no data, while later rows are filled from the
 * Bean_lxf_topic_huodong at the same position. getCount still returns the full list size, so the
 * list must also hold entries for the placeholder positions. For example, with headshownum 2 and
 * five entries, rows 0 and 1 stay empty and rows 2 to 4 show entries 2 to 4. Views are recycled
 * through a Bean holder in the row tag.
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
 * 活动列表适配器，前 headshownum 项为占位项
 */
public class Adapter_lxf_activity_community<T> extends BaseAdapter {
	private Context context;
	private AQuery aq;
	/**
	 * Held by reference; only elements at or after headshownum are cast to Bean_lxf_topic_huodong,
	 * so earlier entries may be of any type.
	 */
	public List<T> list;
	private Resources resource;
	/**
	 * Number of leading placeholder rows. A value of zero or below makes every row a content row,
	 * and one at or above the list size blanks every row.
	 */
	private int headshownum;

	public Adapter_lxf_activity_community(Context context, List<T> list,
			int headshownum) {
		this.context = context;
		this.list = list;
		this.headshownum = headshownum;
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
		// Ids are positions, placeholder rows included.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}

	public int getHeadshownum() {
		return headshownum;
	}

	/**
	 * A new value applies only to rows bound afterwards. Rows already on screen keep their state
	 * until they are bound again, for example after notifyDataSetChanged.
	 */
	public void setHeadshownum(int headshownum) {
		this.headshownum = headshownum;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		Bean bean;
		// Inflation and child lookup happen once per new row; a reused row returns its Bean from
		// the tag.
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.i_activity_item_new2, null);
			view.setTag(bean);

			bean.image = (ImageView) view.findViewById(R.id.image);
			bean.maincontent = view.findViewById(R.id.maincontent);
			bean.head_title = (TextView) view.findViewById(R.id.head_title);
			bean.head_content = (TextView) view.findViewById(R.id.head_content);

			bean.main_img = view.findViewById(R.id.main_img);

		} else {
			bean = (Bean) view.getTag();
		}

		// Placeholder positions return early in effect, since they read nothing from the list and
		// leave the other child views untouched.
		if (position < headshownum) {
			// 头部占位项不显示内容
			bean.maincontent.setVisibility(View.GONE);
		} else {
			// Restored on each content bind because a recycled placeholder row arrives with
			// maincontent hidden.
			bean.maincontent.setVisibility(View.VISIBLE);
			Bean_lxf_topic_huodong removeImage = (Bean_lxf_topic_huodong) this.list
					.get(position);
			bean.head_title.setTag(removeImage.getId());
			aq.id(bean.image).image(
					removeImage.getImage().getImage_imgsamll(),
					MyImageOptions.getImageOptions());
			bean.head_title.setText(removeImage.getTitle());

			// Same summary format as the compact adapter: count with "人报名", start and end times
			// joined by " 至 ", then the location, with the parts separated by "/".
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

			// Set in both branches so a reused row does not keep an earlier item's badge.
			if (cid == 22 && uid == 500) {// 仅特定分类和发布者显示标签
				bean.main_img.setVisibility(View.VISIBLE);
			} else {
				bean.main_img.setVisibility(View.GONE);
			}

			// The fire drawable depends on TimeUtils.getTimeAfterNow for the end datetime and is
			// cleared otherwise, because rows are reused.
			if (TimeUtils.getTimeAfterNow(removeImage.getEnddatetime())) {
				bean.head_title
						.setCompoundDrawablesWithIntrinsicBounds(
								null,
								null,
								context.getResources().getDrawable(
										R.drawable.fire), null);
			} else {
				bean.head_title.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
		}

		return view;
	}

	/**
	 * Row view holder, including maincontent, which getView hides for placeholder positions.
	 */
	class Bean {
		ImageView image;
		TextView head_title;
		View maincontent;
		TextView head_content;
		View main_img;
	}

}
