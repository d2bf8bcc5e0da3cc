/*
 * Binds Bean_lxf_com search results to rows with the community name, its count and a join tag, and
 * reports a tag tap to the listener set through BaseAdapter_me. Rows already joined show the
 * joined text with the tag disabled, so only unjoined rows can trigger a join.
 */
package com.dratabex.page.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_com;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.BaseAdapter_me;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_user_searchcom<T> extends BaseAdapter_me {

	/**
	 * Read from the saved login user but never used in getView.
	 */
	private int uid = -1;

	private Context context;
	public List<T> list;

	public Adapter_lxf_user_searchcom(Context context, List<T> list) {
		this.context = context;
		this.list = list;

		/* 当前用户信息 */
		Bean_lxf_user userInfo = ZD_Preferences.getInstance().getUserInfo(context);
		if (userInfo != null) {
			uid = userInfo.getId();
		}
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

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		Bean bean = null;
		if (convertView==null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_user_searchcom_item, null);
			bean.line = convertView.findViewById(R.id.line);
			bean.line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			bean.comname = (TextView) convertView.findViewById(R.id.comname);
			bean.comcount = (TextView) convertView.findViewById(R.id.comcount);
			bean.tag = (TextView) convertView.findViewById(R.id.tag);
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		final Bean_lxf_com blt = (Bean_lxf_com) list.get(position);
		// The divider is hidden only under the last row.
		bean.line.setVisibility(list.size()-1==position?View.GONE:View.VISIBLE);
		bean.comname.setText(blt.getName());
		// Appending an empty string turns the count into text, because setText with a bare int
		// would treat it as a string resource id.
		bean.comcount.setText(blt.getCount()+"");
		// getIs_join 1 means joined: joined text and a disabled tag; any other value shows the
		// join text and keeps the tag tappable.
		bean.tag.setText(blt.getIs_join()==1?R.string.v_joincom_yes:R.string.v_joincom_no);
		bean.tag.setEnabled(blt.getIs_join()==1?false:true);
		// listener comes from BaseAdapter_me, and with none set a tap does nothing; position and
		// blt are captured fresh on each bind.
		bean.tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener!=null) {
					listener.onItemClick(position, blt);
				}
			}
		});

		return convertView;
	}

	class Bean {
		TextView comname;
		TextView comcount;
		TextView tag;
		View line;
	}
}
