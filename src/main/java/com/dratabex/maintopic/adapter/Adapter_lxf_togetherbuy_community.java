/*
 * Binds Bean_lxf_topic_hemai items to rows that show a title, a username, a count and a relative
 * creation time. The first headshownum positions hide their content area and bind no data.
 * setHeadshownum changes that threshold, and rows already on screen pick up the change only after
 * notifyDataSetChanged.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_topic_hemai;
import com.tool.TimeUtils;

import java.util.List;

/**
 *  打折支持适配器
 */
public class Adapter_lxf_togetherbuy_community<T> extends BaseAdapter {
	private Context context;
	public List<T> list;
	private Resources resource;
	/**
	 * Number of leading positions whose content is hidden. A value of 0 or less hides none.
	 */
	private int headshownum ; 
	// ===========================================================
	// Methods
	// ===========================================================
	public Adapter_lxf_togetherbuy_community(Context context, List<T> list, int headshownum) {
		super();
		this.context = context;
		this.list = list;
		resource = context.getResources();
		this.headshownum=headshownum ;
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

	public int getHeadshownum() {
		return headshownum;
	}


	public void setHeadshownum(int headshownum) {
		this.headshownum = headshownum;
	}


	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		Bean bean = null;
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(R.layout.i_activity_item_togetherbuy, null);
			bean.maincontent= view.findViewById(R.id.maincontent);	
			bean.head_title = (TextView) view.findViewById(R.id.head_title);
			bean.head_username = (TextView) view.findViewById(R.id.head_username);
			bean.head_createtime = (TextView) view.findViewById(R.id.head_createtime);
			bean.head_count= (TextView) view.findViewById(R.id.head_count);
			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}
		// With headshownum 2, positions 0 and 1 are GONE and position 2 onward are shown. VISIBLE
		// is set again in the else branch because a recycled view may come from a hidden row.
		if( position < headshownum	){
			bean.maincontent.setVisibility(View.GONE);
		}else{
		bean.maincontent.setVisibility(View.VISIBLE);	
		// This cast and bind run only for shown positions, so leading items may be of any type.
		Bean_lxf_topic_hemai blt = (Bean_lxf_topic_hemai)list.get(position);
		// The title view carries the item id as its tag.
		bean.head_title.setTag(blt.getId());
		bean.head_title.setText(blt.getTitle()) ;
		System.out.println("bean.blt:" +blt);
		System.out.println("bean.head_count:" +bean.head_count);
		// Appending "" selects the CharSequence setText rather than the resource-id overload.
		bean.head_count.setText(blt.getCounts() +"");
		bean.head_username.setText(blt.getUsername());;
		bean.head_createtime.setText(TimeUtils.getShowTime(blt.getCreatetime()));
		}
		return view;
	}
	
	
	/**
	 * Row holder kept as the view tag.
	 */
	class Bean {
		View   maincontent ; 
		TextView   head_createtime;
		TextView   head_count ; 
		TextView	head_username;
		TextView  	head_title ; 
	}
 
	
}
