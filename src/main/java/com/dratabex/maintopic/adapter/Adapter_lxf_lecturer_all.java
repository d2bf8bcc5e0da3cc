/*
 * Lists lecturer categories; each row shows the category name, a more link and a strip of user
 * cards built by AssemblyActionViewLayout. The more link opens UserListActivity for that category
 * with is_lecturer set to 1. Each card opens LecturerActivity or UserActivity depending on that
 * user's own flag. Cards are created through a callback that the layout helper calls with an index
 * into the category's user list. Row views are reused through a holder kept in the tag.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionViewLayout;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.lecturer.LecturerActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.activity.user.UserListActivity;
import com.dratabex.maintopic.bean.Bean_lxf_lecturer;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_lecturer_all<T> extends BaseAdapter{
	private View body;
	private Context context;
	private List<T> list;
	private AQuery aqList;

	public Adapter_lxf_lecturer_all(Context context,List<T> list){	
		this.context=context;
		this.list=list;
		aqList = new AQuery(context);
		// getDimension returns pixels as a float, truncated here; this runs after the field
		// initializer of leftandright, so this value is the one kept.
		leftandright=(int) context.getResources().getDimension(R.dimen.dp15);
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
	/**
	 * Left and right margin in pixels, handed to the card layout helper on each row bind.
	 */
	int leftandright=0;
	class Bean{
		LinearLayout view_layout;
		TextView sort_name;
		TextView more;
	}
	/**
	 * An instance field, not a local: every getView call overwrites it with the holder of the row
	 * being bound.
	 */
	Bean b=null;
	@Override
	public View getView(int position, View convertView, ViewGroup v) {
		if(convertView==null){
			b=new Bean();
			convertView=LayoutInflater.from(context).inflate(R.layout.i_lecturer_all, null);
			
			b.sort_name=(TextView)convertView.findViewById(R.id.sort_name);
			b.more=(TextView)convertView.findViewById(R.id.more);
			b.more.setClickable(true);
			b.view_layout=(LinearLayout) convertView.findViewById(R.id.view_layout);
			convertView.setTag(b);
		}else{
			b=(Bean) convertView.getTag();
		}
		final T t = list.get(position);
		// Every element must be a Bean_lxf_lecturer, or the cast fails.
		final Bean_lxf_lecturer b2=(Bean_lxf_lecturer) t;
		b.sort_name.setText(b2.getSortname());
		b.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	           
				Intent intent=new Intent();
				intent.setClass(context, UserListActivity.class);
				intent.putExtra("id", b2.getId());
				intent.putExtra("title", b2.getSortname());
				intent.putExtra("is_lecturer", 1);
				BaseActivity.startActivity(arg0,intent,context,1);
			}
		});
		// Cards are rebuilt from this category's user list on each bind.
		loadUserLyaout(b.view_layout,b2.getUser_list());
		return convertView;
	}
	/**
	 * Gets the helper from getSelf(), configures it and asks it to build cards for the given
	 * users. Every setting is applied on each call, so nothing carries over from an earlier use of
	 * that instance.
	 */
	private void loadUserLyaout(LinearLayout view_layout,
			final List<Bean_lxf_user> list) {		
		AssemblyActionViewLayout aavl=AssemblyActionViewLayout.getSelf();
		AssemblyActionViewLayout.ViewListen viewListen=new AssemblyActionViewLayout.ViewListen() {			
			@Override
			public void getView(LinearLayout parent, final int i) {
				final Bean_lxf_user bean=list.get(i);
				// A null entry in the user list produces no card at that index.
				if(bean!=null){
					View view_head=LayoutInflater.from(context).inflate(R.layout.i_lecturer_all_item, null);				
					parent.addView(view_head);				
					// Full size with weight 1, so cards added to the same parent share its space
					// equally along its orientation.
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
					view_head.setLayoutParams(params);
					ImageView usericon=(ImageView) view_head.findViewById(R.id.usericon);
					TextView username=(TextView) view_head.findViewById(R.id.username);
					TextView comname=(TextView) view_head.findViewById(R.id.comname);
					TextView userspecialty=(TextView) view_head.findViewById(R.id.userspecialty);
					username.setText(bean.getUsername());
					comname.setText(bean.getCommunityName());
					userspecialty.setText(bean.getSpeciality());
					AQuery aq = new AQuery(context);
					aq.id(usericon).image(bean.getAvatar(), MyImageOptions.getImageOptions());
					view_head.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							Intent intent=new Intent();
							// A flag of exactly 1 opens the lecturer page and any other value
							// opens the ordinary user page; both pass the id under uid.
							if(bean.getIs_lecturer()==1){
								intent.setClass(context, LecturerActivity.class);
								intent.putExtra("uid", bean.getId());
							}else{
								intent.setClass(context, UserActivity.class);
								intent.putExtra("uid", bean.getId());
							} 
							BaseActivity.startActivity(v, intent, context, 1);
						}
					});
				}
			}
		};
		aavl.setViewListen(viewListen);
		aavl.setMarleft(leftandright);
		aavl.setMarright(leftandright);
		aavl.setSpacingRight(0);
		aavl.setSpacingTop(0);
		aavl.setSpacingBottom(0);
		aavl.setSign(false);
		aavl.setRelativeRatio(-2);
		// One empty string per user, so the list handed to init has the same length as the user
		// list; the strings carry no data.
		List<String> views=new ArrayList<String>();
		for (Bean_lxf_user bean_lxf_user : list) {
			views.add("");
		}
		aavl.init(context, view_layout, views, 2);
	}


}
