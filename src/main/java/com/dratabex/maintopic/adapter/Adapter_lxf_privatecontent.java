/*
 * Adapts a list of private letter records into chat rows, placing messages sent by the current
 * user on the right and all others on the left. The current user id is read from preferences once
 * in the constructor and compared with each record's sender id in getView. Each row's content area
 * is rebuilt on every bind from the record's share type: a share card linking to an activity page,
 * a user card linking to a profile, or plain text. MyClick opens the sender's user page from the
 * avatar or name.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_letter;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_privatecontent<T> extends BaseAdapter {
	private Context context;
	private Drawable draw_big;

	private List<T> list;
	private AQuery aqList;
	private boolean isLetter = false;
	StringBuilder content=new StringBuilder();

	public void setLetter(boolean isLetter) {
		this.isLetter = isLetter;
	}

	/**
	 * Current user's id, loaded in the constructor; messages with this sender id go on the
	 * right-hand side.
	 */
	int myid=0;
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Adapter_lxf_privatecontent.this.notifyDataSetChanged();
		}
	};

	public Adapter_lxf_privatecontent(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		aqList = new AQuery(context);
		myid=PreferencesUtils.getUserid(context);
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

	class Bean {
		TextView time;
		LinearLayout chat_left;
		LinearLayout chat_right;
	}

	Bean bean=null;

	@Override
	public View getView(int position, View _view, ViewGroup viewGroup) {
		View view;
		if (_view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.i_letter, null);

			bean.time = (TextView) view.findViewById(R.id.time);
			bean.chat_left = (LinearLayout) view.findViewById(R.id.chat_left);
			bean.chat_right = (LinearLayout) view.findViewById(R.id.chat_right);
			view.setTag(bean);
		} else {
			view = _view;
			bean = (Bean) view.getTag();
		}

		T t = list.get(position);
		final Bean_lxf_letter b = (Bean_lxf_letter) t;

		String usename_value;
		String image_value;
		View v;

		// 自己发的消息显示在右侧，其他显示在左侧
		if (b.getFrom_id() == myid) {
			bean.chat_left.setVisibility(View.GONE);
			bean.chat_right.setVisibility(View.VISIBLE);
			v = bean.chat_right;
			usename_value = b.getFrom_name();
			image_value = b.getFrom_avatar();
		} else {
			bean.chat_left.setVisibility(View.VISIBLE);
			bean.chat_right.setVisibility(View.GONE);
			v = bean.chat_left;
			usename_value = b.getFrom_name();
			image_value = b.getFrom_avatar();
		}
		

		// 头像
		// 显示姓名
		TextView username = (TextView) v.findViewById(R.id.username);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		// Avatar and name both open the sender's profile through MyClick.
		image.setOnClickListener(new MyClick(b.getFrom_id()));
		username.setClickable(true);
		username.setOnClickListener(new MyClick(b.getFrom_id()));
		username.setText(usename_value);

		bean.time.setText(TimeUtils.getShowTime(b.getAdd_time()));

		/*
		 * 加载基本图
		 */
		AQuery aq = aqList.recycle(view);
		aq = aq.id(image);
		aq.image(image_value, MyImageOptions.getImageOptions(false));

		//现在加载内容
		int mtype=b.getShare_mtype();
		LinearLayout content_layout=(LinearLayout) v.findViewById(R.id.content_layout);
		content_layout.findViewById(R.id.content);
		// Clears children left by an earlier bind of a recycled row, so each row shows exactly one
		// content child.
		content_layout.removeAllViews();
		// Types 1 and 2 show the share card only with a positive share id; for example, type 1
		// with share id 0 falls through to the plain-text case.
		if((mtype==1||mtype==2)&&b.getShare_id()>0){
			LinearLayout child=(LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.i_letter_type_2, null);
			TextView child_content=(TextView) child.findViewById(R.id.content);
			TextView child_title=(TextView) child.findViewById(R.id.title);
			ImageView child_imageview=(ImageView) child.findViewById(R.id.imageview);
			
			child_content.setText(b.getShare_content());
			child_title.setText(b.getShare_title());
			AQuery child_aq = aqList.recycle(view);
			child_aq = child_aq.id(child_imageview);
			child_aq.image(b.getShare_image().getImage_imgsamll(), MyImageOptions.getImageOptions(false));
			
			content_layout.addView(child);
			content_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//展示动态详情界面
					Intent intent = new Intent(context,
							ActivityContentActivity.class);
					intent.putExtra("id", b.getShare_id());
					BaseActivity.startActivity(
							v, intent, context, 1);
				}
			});
			
		}else if(mtype==3&&b.getShare_uid()>0){
			LinearLayout child=(LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.i_letter_type_3, null);
			TextView child_content=(TextView) child.findViewById(R.id.content);
			TextView child_title=(TextView) child.findViewById(R.id.title);
			ImageView child_imageview=(ImageView) child.findViewById(R.id.imageview);
			
			child_title.setText(b.getShare_username());
			child_content.setText(b.getShare_comname());
			AQuery child_aq = aqList.recycle(view);
			child_aq = child_aq.id(child_imageview);
			child_aq.image(b.getShare_icon().getImage_imgsamll(), MyImageOptions.getImageOptions(false));
			
			content_layout.addView(child);
			content_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//展示用户主页
					Intent intent=new Intent(context, UserActivity.class);
					intent.putExtra("uid", b.getShare_uid());
					
					BaseActivity.startActivity(
							v, intent, context, 1);
				}
			});
			
		}else{
			//处理文本内容
			TextView child=(TextView) LayoutInflater.from(context).inflate(
					R.layout.i_letter_type_1, null);
			child.setText(b.getInfo());
			content_layout.addView(child);
			// Removing the listener stops a recycled row from keeping a link set by an earlier
			// share or user card.
			content_layout.setOnClickListener(null);
		}

		return view;
	}

	private void showSelect(View view, int position) {
	}

	/**
	 * Opens the user page for the uid captured when the row was bound, passing it as the uid
	 * extra.
	 */
	class MyClick implements View.OnClickListener {
		int uid;
		public MyClick(int uid) {
			this.uid = uid;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, UserActivity.class);
			intent.putExtra("uid", uid);
			BaseActivity.startActivity(v, intent, context,1);
		}

	}

	class MyClickLong implements View.OnLongClickListener {
		int uid;
		public MyClickLong(int uid) {
			this.uid = uid;
		}
		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed, so other handling of it can
			// proceed.
			return false;
		}

	}

}
