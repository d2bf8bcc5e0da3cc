/*
 * Shows knowledge categories as rows with a title and an image, and opens KnowledgeListActivity
 * for the tapped category, passing its id and title. Elements of the generic list are cast to
 * Bean_lxf_knowledge_sort, and row views are reused through a holder stored in the tag.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.knowledge.KnowledgeListActivity;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge_sort;
import com.tool.MyImageOptions;

import java.util.List;

public class Adapter_lxf_knowledge_sort<T> extends BaseAdapter{
	private Context context;
	public List<T> list;
	private AQuery aqlist;

	public Adapter_lxf_knowledge_sort(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		aqlist = new AQuery(context);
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
	/**
	 * Child views found once per inflated row and kept in its tag.
	 */
	class Bean{
		ImageView imageview;
		TextView title;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		Bean b;
		if(convertView==null){
			b=new Bean();
			convertView=LayoutInflater.from(context).inflate(R.layout.i_knowledgey_sort, null);
			b.title=(TextView)convertView.findViewById(R.id.title);
			b.imageview=(ImageView)convertView.findViewById(R.id.imageview);
			convertView.setTag(b);
			}
		else{
			b=(Bean) convertView.getTag();
			}
		// Final so the click listener reads the item bound to this row; every element must be a
		// Bean_lxf_knowledge_sort.
		final Bean_lxf_knowledge_sort blt = (Bean_lxf_knowledge_sort)list.get(position);
		b.title.setText(blt.getTitle());
		AQuery aq = aqlist.recycle(convertView);
		// The image URL is read from the item's getImage() object, so that object must be present.
		aq.id(b.imageview).image(blt.getImage().getImage_imgcenter(),MyImageOptions.getImageOptions(false));		
        // Replaced on every bind, so a reused row opens the category it currently shows rather
        // than an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
		 	Intent intent=new Intent();
	      	intent.setClass(context, KnowledgeListActivity.class);
	    	intent.putExtra("id", blt.getId());
	    	intent.putExtra("title", blt.getTitle());
	    	BaseActivity.startActivity(v, intent, context, 1);
        }
        	});

		return convertView;
	}
	
}
