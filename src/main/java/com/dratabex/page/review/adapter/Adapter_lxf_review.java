/*
 * Binds a list of reviews to recycled rows, each showing the creation time, the author's avatar
 * and name, and the content. When a review refers to another user, the content is prefixed with
 * "回复 name：", and that name becomes "我" when its id equals the logged-in user's id read at
 * construction. The showLine and singleLine flags control the divider and the content line mode,
 * and row taps are passed with position and item to the inherited listener.
 */
package com.dratabex.page.review.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_review;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;

import java.util.List;

/**
 * 评论列表数据适配器
 */
@SuppressLint("NewApi")
public class Adapter_lxf_review<T> extends BaseAdapter_me {
	private Context context;
	private boolean showLine=true;
	/**
	 * Stays -1 when no stored user is found, so a reply target is shown as "我" only when its id
	 * matches this value.
	 */
	private int uid=-1;
	private boolean singleLine=false;

	public Adapter_lxf_review(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		// The logged-in user is read once, so a later login or logout is not reflected until a new
		// adapter is created.
		Bean_lxf_user user=ZD_Preferences.getInstance().getUserInfo(context);
		if(user!=null){
			uid= user.getId();
		}
	}
	public void setShowLine(boolean showLine){
		this.showLine=showLine;
	}
	public void setSingleLine(boolean singleLine){
		this.singleLine=singleLine;
	}

	/**
	 * Holds the caller's list reference without copying, and getCount and getView read it on every
	 * call, so changes made by the caller appear after notifyDataSetChanged.
	 */
	public List<T> list;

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
	 * View holder stored in each row's tag, so recycled rows skip the findViewById lookups.
	 */
	class Bean {
		View line;
		TextView time;
		TextView content;
		ImageView usericon;
		TextView username;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Bean bean;
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_review_item, null);
			bean.line= convertView.findViewById(R.id.line);
			bean.time=(TextView)convertView.findViewById(R.id.time);
			bean.content=(TextView)convertView.findViewById(R.id.content);
			// Applied only when a row is inflated, so calling setSingleLine after rows exist
			// affects only rows inflated later.
			bean.content.setSingleLine(singleLine);
			bean.username=(TextView)convertView.findViewById(R.id.username);
			bean.usericon=(ImageView) convertView.findViewById(R.id.usericon);
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}
		// Every element is cast to Bean_lxf_review whatever T is, so any other element type throws
		// ClassCastException here.
		final Bean_lxf_review blt = (Bean_lxf_review) list.get(position);
		if (showLine){
			// Hides the divider under the last row only: with 5 items, position 4 gets GONE and
			// positions 0–3 get VISIBLE. Both branches set visibility because recycled rows keep
			// their previous state.
			bean.line.setVisibility(list.size() - 1 == position ? View.GONE : View.VISIBLE);
		}else {
			bean.line.setVisibility(View.GONE);
		}
		bean.time.setText(blt.getCreatetime());

		AQuery aq=new AQuery(context);
		if(blt.getUser()!=null) {
			aq.id(bean.usericon).image(blt.getUser().getAvatar().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
			bean.username.setText(blt.getUser().getUsername());
		}else{
			// Resets the avatar and name so a recycled row does not keep the previous author.
			aq.id(bean.usericon).image(null, MyImageOptions.getImageOptions(false, R.drawable.img_usericon_default));
			bean.username.setText("");
		}
		if(blt.getUser_refer()!=null) {
			// For example, with uid 7 and a referred user of id 7, the content reads "回复 我：text";
			// with id 9 it shows that user's name.
			String s=uid== blt.getUser_refer().getId()?"我":blt.getUser_refer().getUsername();
			bean.content.setText("回复 "+s+"："+blt.getContent());
		}else{
			bean.content.setText(blt.getContent());
		}

		// A new listener is set on each bind so that it captures this row's position and item
		// rather than those of the row's earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null)listener.onItemClick(position,blt);
			}
		});
		return convertView;
	}
}
