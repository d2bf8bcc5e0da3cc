/*
 * Binds a list of LocationBean items, or a subtype, to list rows that each show a title, an
 * address and a distance. Each row's ViewHolder is stored in the row's tag, so a recycled row
 * skips inflating and the findViewById lookups. The adapter reads the list it was given and keeps
 * no copy, so the list must not be null.
 */
package com.brivono.myetc_location_baidu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotra.R;

import java.util.List;

/**
 * 地点列表
 * 每行显示名称、地址和距离
 */
public class LocationAdapter<T extends LocationBean> extends BaseAdapter {
	private Context context;
	/**
	 * The list passed in is used as is; any change to it shows in the next getView after
	 * notifyDataSetChanged.
	 */
	private List<T> list;

	public LocationAdapter(Context context, List<T> list) {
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
		// The row position serves as the id, so ids are only stable while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mui_location_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			// The holder is attached here so the else branch can get it back from a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The distance is in metres. A negative value (the fix itself is stored as -1) shows an
		// empty text. For example, 850 becomes "850米", and 1234 gives Math.round(12.34)=12, then
		// 12/10.0, shown as "1.2公里".
		T lb = list.get(position);
		holder.title.setText(lb.getTitle());
		holder.address.setText(lb.getAddress());
		/*定位点本身不显示距离*/
		holder.distance.setText(lb.getDistance() < 0 ? "" : LocationDistance.FormattingDistance(lb.getDistance()));
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView address;
		TextView distance;
	}
}
