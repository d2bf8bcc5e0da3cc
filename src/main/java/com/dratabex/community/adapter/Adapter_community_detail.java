/*
 * Fills rows of the i_topic layout from Bean_community_detail items: a coloured type label, title,
 * name, formatted creation time, a count and a marker view. Views are cached in a holder kept as
 * the row's tag, so a recycled row is rebound by overwriting each field; every visible property is
 * set on each call, except the type label for unknown types. Some item values are also stored as
 * tags on the type, name and title views.
 */
package com.dratabex.community.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.community.bean.Bean_community_detail;
import com.tool.TimeUtils;

import java.util.List;

public class Adapter_community_detail<T> extends BaseAdapter {
	private Context context;
	private Resources resource;
	public List<T> list;

	public Adapter_community_detail(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.resource = context.getResources();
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
		// Logs each refresh, then the base class tells the attached list view to redraw.
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bean bean = null;
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.i_topic, null);
			bean.type = (TextView) convertView.findViewById(R.id.type);
			bean.title = (TextView) convertView.findViewById(R.id.title);
			bean.name = (TextView) convertView.findViewById(R.id.foodname);
			bean.createtime = (TextView) convertView.findViewById(R.id.createtime);
			bean.mainImg = (TextView) convertView.findViewById(R.id.main_img);
			bean.count = (TextView) convertView.findViewById(R.id.count);
			bean.linear = (LinearLayout) convertView.findViewById(R.id.linear);
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		Bean_community_detail blt = (Bean_community_detail) list.get(position);
		
		Log.e("info output222222222", blt.toString());
		
		// An id of 0 hides the linear block and any other id shows it again, which matters because
		// a recycled row may have been hidden for an earlier item.
		if (blt.getId() == 0)
			bean.linear.setVisibility(View.GONE);
		else
			bean.linear.setVisibility(View.VISIBLE);

		// Only types 1, 2 and 3 set the label; any other value leaves the text and colour the
		// recycled row last had.
		switch (blt.getType()) {
		case 1:
			bean.type.setText(R.string.value_huati);
			bean.type.setTextColor(resource.getColorStateList(R.color.topic_type_huaticolor));
			break;
		case 2:
			bean.type.setText(R.string.value_huodong);
			bean.type.setTextColor(resource.getColorStateList(R.color.topic_type_huodongcolor));
			break;
		case 3:
			bean.type.setText(R.string.value_hemai);
			bean.type.setTextColor(resource.getColorStateList(R.color.topic_type_hemaicolor));
			break;
		}
		// The type, id and uid ride along as view tags, so they can be read back later from the
		// view alone.
		bean.type.setTag(blt.getType());
		bean.name.setTag(blt.getId());
		bean.name.setText(blt.getName());
		bean.createtime.setText(TimeUtils.getShowTime(blt.getCreatetime()));
		bean.count.setText(blt.getCounts() + "");
		bean.title.setText(blt.getTitle());
		bean.title.setTag(blt.getUid());
		
		// pinned marker only for the post of community 22 by user 500
		boolean isMainImg = true;
		int cid = blt.getCid();
		int uid = blt.getUid();
		// Both conditions must hold: for example cid 22 with uid 499 gives false and hides the
		// marker.
		if (cid ==22 && uid ==500) {
			isMainImg = true;
		}else{
			isMainImg = false;
		}
		if (isMainImg)
			bean.mainImg.setVisibility(View.VISIBLE);
		else
			bean.mainImg.setVisibility(View.GONE);

		return convertView;
	}

	class Bean {
		TextView type;
		LinearLayout linear;
		TextView title;
		TextView name;
		TextView createtime;
		TextView mainImg;
		TextView count;
	}
}
