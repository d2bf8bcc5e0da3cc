/*
 * Binds topic items to rows that show a type label, a name, a title, a creation time and a count.
 * The type value 0, 1 or 2 chooses the label text and its colour. The type, id and uid are stored
 * as tags on views, so any code holding those views can read them without the list.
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

/**
 * 话题类adapter
 */
public class Adapter_lxf_topic<T> extends BaseAdapter {
	private Context context;
	public List<T> list; 
	private Resources resource;
	
	// ===========================================================
	// Methods
	// ===========================================================
	public Adapter_lxf_topic(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list; 
		resource = context.getResources();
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




	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		Bean bean = null;
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(R.layout.i_topic, null);
			bean.type = (TextView) view.findViewById(R.id.type);	
			bean.title= (TextView) view.findViewById(R.id.title);
			bean.name = (TextView) view.findViewById(R.id.foodname);	
			bean.createtime = (TextView) view.findViewById(R.id.createtime);	
			bean.count = (TextView) view.findViewById(R.id.count);
			
			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}
		Bean_lxf_topic blt = (Bean_lxf_topic)list.get(position);
		// Types other than 0, 1 and 2 set neither text nor colour, so a recycled row keeps
		// whatever label it last showed.
		switch(blt.getType()){
		case 0: 
			bean.type.setText(R.string.value_huati);
			// A colour state list lets the label's colour follow the view's state, such as
			// pressed.
			bean.type.setTextColor(resource.getColorStateList(R.color.topic_type_huaticolor));
			break;  
		case 1: 
			bean.type.setText(R.string.value_huodong);
			bean.type.setTextColor(resource.getColorStateList(R.color.topic_type_huodongcolor));
			break;  
		case 2:
			bean.type.setText(R.string.value_hemai);
			bean.type.setTextColor(resource.getColorStateList(R.color.topic_type_hemaicolor));
			break;

		}
		// Tags on the views: the type sits on the type label, the id on the name, and the uid on
		// the title.
		bean.type.setTag(blt.getType());  
		bean.name.setTag(blt.getId());
		bean.name.setText(blt.getName());
		bean.createtime.setText(TimeUtils.getShowTime(blt.getCreatetime()));
		// Appending "" selects the CharSequence setText rather than the resource-id overload.
		bean.count.setText(blt.getCounts() +"");;
		bean.title.setText(blt.getTitle());
		bean.title.setTag(blt.getUid());
		return view;
	}
	
	
	/**
	 * Row holder kept as the view tag.
	 */
	class Bean {
		TextView  type;
		TextView  name;
		TextView  createtime;
		TextView  count;
		TextView title;		
	}
 
	
}
