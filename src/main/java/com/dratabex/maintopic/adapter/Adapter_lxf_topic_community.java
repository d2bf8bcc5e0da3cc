/*
 * Binds topic rows into list items and reuses each row's views through a holder stored as the
 * view's tag. The first headshownum positions show the row with its main content hidden and bind
 * no data. Every later position is cast to Bean_lxf_topic and fills in the title, count, username
 * and formatted create time, plus an icon when the topic has a small image URL. Callers may change
 * the public list or headshownum, then call notifyDataSetChanged to redraw.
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
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.tool.TimeUtils;

import java.util.List;

public class Adapter_lxf_topic_community<T> extends BaseAdapter
{
	private Context context;
	private Resources resource;
	/**
	 * Number of leading positions whose content is hidden. The setter does not refresh the list,
	 * so a change shows only after notifyDataSetChanged.
	 */
	private int headshownum;
	/**
	 * Read directly by getCount and getView with no copy, so edits made by callers show on the
	 * next refresh.
	 */
	public List<T> list;
	public Adapter_lxf_topic_community(Context context, List<T> list,int headshownum)
	{
		this.context = context;
		this.list=list;
		this.headshownum=headshownum;
		resource=context.getResources();
	}
	@Override
	public int getCount()
	{
		return list.size();
	}
	@Override
	public T getItem(int position)
	{
		return list.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// The id is the position, so it changes whenever items are inserted or removed before a
		// row.
		return position;
	}
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}
	public int getHeadshownum() {
		return headshownum;
	}
	public void setHeadshownum(int headshownum) {
		this.headshownum = headshownum;
	}
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup)
	{
		Beana bean=null;
		if (view == null)
		{
			bean = new Beana();
			view = LayoutInflater.from(context).inflate(R.layout.i_activity_item_topic, null);
			
			bean.maincontent = view.findViewById(R.id.maincontent);
			bean.head_title = (TextView)view.findViewById(R.id.head_title);
	        bean.head_username = (TextView)view.findViewById(R.id.head_username);
	        bean.head_createtime= (TextView)view.findViewById(R.id.head_createtime);
	        bean.head_count = (TextView)view.findViewById(R.id.head_count);
			view.setTag(bean);
		}else{
			bean=(Beana)view.getTag();
		}
		// With headshownum 2, positions 0 and 1 are hidden and position 2 is the first one bound;
		// hidden items are never cast, so they need not be topics.
		if(position<headshownum){
			bean.maincontent.setVisibility(View.GONE);
		}else{
			bean.maincontent.setVisibility(View.VISIBLE);
			// Every item from headshownum onward must be a Bean_lxf_topic, or this cast throws.
			final Bean_lxf_topic blt = (Bean_lxf_topic)list.get(position);
			// The topic id rides on the title view as its tag.
			bean.head_title.setTag(blt.getId());
			bean.head_title.setText(blt.getTitle());
			System.out.println("bean.blt:"+blt);
			System.out.println("bean.head_count:"+bean.head_count);
			bean.head_count.setText(blt.getCounts()+"");
			bean.head_username.setText(blt.getUsername());
			bean.head_createtime.setText(TimeUtils.getShowTime(blt.getCreatetime()));
			// getImage() must return an object for every bound topic, since its result is used
			// directly.
			String url = blt.getImage().getImage_imgsamll();
			// An "http" prefix also matches "https"; the other branch clears the drawable so a
			// recycled row does not keep the previous row's icon.
			if(url!=null&&url.startsWith("http"))
			{
				bean.head_title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.image_icon), null);
			}else{
				bean.head_title.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
			}
		}
		return view;
	}
	class Beana{
		View maincontent;
		TextView head_title;
		TextView head_username;
		TextView head_count;
		TextView head_createtime;
	}
}
