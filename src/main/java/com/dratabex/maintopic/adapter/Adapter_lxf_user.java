/*
 * Shows user rows in one of three modes chosen by select_type. Each mode sets the name texts and
 * initialises a button helper obtained from getSelf() on the row. Each helper's listener writes
 * the new state back into the row's Bean_lxf_user, so a later rebind starts from that state. Every
 * row also loads its avatar through AQuery and opens a lecturer or user page when tapped. It lists
 * the user's activities as clickable titles under the row. setSelect_type, setActivity_id and
 * setHelper_type affect only the rows bound after the call.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyFollowButton;
import com.Seldetro.AssemblyYaoQingButton;
import com.Seldetro.AssemblyYes_NoButton;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.lecturer.LecturerActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.tool.MyImageOptions;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_user<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	/**
	 * These are the accepted select_type values. Any other value skips all three branches, so the
	 * texts and action views keep whatever a recycled view last showed.
	 */
	public static final int select_type_user = 1;
	public static final int select_type_recruit = 2;
	public static final int select_type_recruit_tuijian = 3;
	private int select_type = 1;
	/**
	 * activity_id and helper_type are used only in the recruit and invite modes, where they are
	 * passed to the button helpers.
	 */
	private int activity_id;
	private int helper_type;

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public void setHelper_type(int helper_type) {
		this.helper_type = helper_type;
	}

	public void setSelect_type(int select_type) {
		this.select_type = select_type;
	}

	private AQuery aqList;
	private int top;
	private int bottom;
	private int textsize;

	public Adapter_lxf_user(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		aqList = new AQuery(context);

		// Vertical padding for each activity title is half the dp10 dimension; if dp10 resolves to
		// 30 px, top and bottom are 15 px each.
		top = (int) (context.getResources().getDimension(R.dimen.dp10) / 2f);
		bottom = top;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scale = dm.scaledDensity; // 当前设备的显示比例
		// setTextSize with no unit reads the number as sp, so pixels are divided by scaledDensity:
		// 42 px at a scale of 3 gives 14.
		textsize = (int) (context.getResources().getDimension(R.dimen.dp_h2) / scale);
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
	 * Holds only the holder of the row bound last; getView sets it on every call before reading
	 * it.
	 */
	Bean bean = null;

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.i_user_activity, null);
			bean.username1 = (TextView) view.findViewById(R.id.username);
			bean.cname = (TextView) view.findViewById(R.id.cname);
			bean.cphone = (TextView) view.findViewById(R.id.cphone);
			bean.icon = (ImageView) view.findViewById(R.id.icon);
			
			bean.user_activity_layout = view
					.findViewById(R.id.user_activity_layout);
			bean.user_activity_layout_content = (LinearLayout) view
					.findViewById(R.id.user_activity_layout_content);
			bean.ccount_layout = view.findViewById(R.id.ccount_layout);
			// Hidden once when the row is inflated and never shown again by this adapter.
			bean.ccount_layout.setVisibility(View.GONE);
			bean.actioin_all = view.findViewById(R.id.actioin_all);
			bean.yes_no_actioin_all = view.findViewById(R.id.yes_no_actioin_all);
			bean.line = view.findViewById(R.id.line);
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					ViewGroup.MarginLayoutParams.MATCH_PARENT, 1);
			margin.setMargins(0, 0, 0, 0);
			bean.line.setLayoutParams(new LinearLayout.LayoutParams(margin));
			
			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}
		final T t = list.get(position);
		// Every list item must be a Bean_lxf_user, or this cast throws.
		final Bean_lxf_user b = (Bean_lxf_user) t;

		if (select_type == select_type_user) {
			bean.actioin_all.setVisibility(View.VISIBLE);
			bean.yes_no_actioin_all.setVisibility(View.GONE);
			bean.cphone.setVisibility(View.GONE);
			bean.username1.setText(b.getUsername() + "");
			bean.cname.setText(b.getCommunityName() + "");
			// The helper is initialised on every bind with this row's view and user id, then set
			// to the follow state stored in the item.
			AssemblyFollowButton afb = AssemblyFollowButton.getSelf();
			afb.init(bean.actioin_all, context, b.getId());
			AssemblyFollowButton.FollowButtonListen followButtonListen = new AssemblyFollowButton.FollowButtonListen() {

				@Override
				public void getSatte(int state) {
					// Storing the new state in the item lets the next bind restore it through
					// change(b.getShip()).
					b.setShip(state);
				}
			};
			afb.setFollowButtonListen(followButtonListen);
			afb.change(b.getShip());
		} else if (select_type == select_type_recruit) {// 活动录用
			bean.actioin_all.setVisibility(View.GONE);
			bean.yes_no_actioin_all.setVisibility(View.VISIBLE);
			bean.cphone.setVisibility(View.VISIBLE);
			bean.username1.setText(b.getRealname() + "");
			bean.cname.setText(b.getStreetname() + "");
			bean.cphone.setText(b.getPhone() + "");

			// 该控件,处理逻辑
			AssemblyYes_NoButton afb = AssemblyYes_NoButton.getSelf();
			afb.init(bean.yes_no_actioin_all, context, activity_id, b.getId(),
					b.getIs_agree(), helper_type);

			AssemblyYes_NoButton.ButtonListen ButtonListen = new AssemblyYes_NoButton.ButtonListen() {

				@Override
				public void getSatte(int state, int likenum) {
					// The agree state is kept in the item and passed back into init on the next
					// bind.
					b.setIs_agree(state);
				}
			};
			afb.setButtonListen(ButtonListen);
		} else if (select_type == select_type_recruit_tuijian) {// 活动邀请
			bean.actioin_all.setVisibility(View.VISIBLE);
			bean.yes_no_actioin_all.setVisibility(View.GONE);
			bean.username1.setText(b.getUsername() + "");
			bean.cphone.setVisibility(View.VISIBLE);
			bean.cname.setVisibility(View.VISIBLE);
			bean.cphone.setText(b.getCommunityName() + "");
			// helper_type 1 selects the first role label; any other value selects the second.
			bean.cname.setText("曾担任" + b.getAdd_nums() + "场活动的"
					+ (helper_type == 1 ? "讲师" : "义工"));
			// 该控件,处理逻辑
			AssemblyYaoQingButton afb = AssemblyYaoQingButton.getSelf();
			afb.init(bean.actioin_all, context, activity_id, b.getId(),
					b.getIs_invite(), helper_type);

			AssemblyYaoQingButton.ButtonListen ButtonListen = new AssemblyYaoQingButton.ButtonListen() {

				@Override
				public void getSatte(int state, int likenum) {
					// The invite state is kept in the item and passed back into init on the next
					// bind.
					b.setIs_invite(state);
				}
			};
			afb.setButtonListen(ButtonListen);
		}

		AQuery aq = aqList.recycle(view);
		// The AQuery recycled for this row view loads the avatar into the icon.
		aq.id(bean.icon).image(b.getAvatar(), MyImageOptions.getImageOptions(false));

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toUser(arg0, b);
			}
		});
		
		//初始化层条目
		loadUser_activity_layout_content(bean.user_activity_layout_content,b.getList_activity(),bean.line,bean.user_activity_layout);
		return view;
	}

	/**
	 * Users with is_lecturer equal to 1 open LecturerActivity; everyone else opens UserActivity.
	 * Both receive the id under "userid".
	 */
	private void toUser(View view, Bean_lxf_user b) {
		Intent intent = new Intent();
		if (b.getIs_lecturer() == 1) {// 讲师
			intent.setClass(context, LecturerActivity.class);
			intent.putExtra("userid", b.getId());
		} else {// 用户
			intent.setClass(context, UserActivity.class);
			intent.putExtra("userid", b.getId());
		}
		BaseActivity.startActivity(view, intent, context, 1, true);
	}
	
	/**
	 * Fills the activity titles under a user. A null vg leaves line, layout and vg untouched, and a
	 * null list is treated as empty.
	 */
	private void loadUser_activity_layout_content(final ViewGroup vg,List<Bean_lxf_activity> list, View line, View layout){
		if(vg!=null){
			int num = list == null ? 0 : list.size();
			if(num<1){
				// With no activities, the divider keeps its space but goes invisible, and the
				// whole activity area is removed from layout.
				line.setVisibility(View.INVISIBLE);
				layout.setVisibility(View.GONE);
			}else{
				line.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				// Old titles are cleared only when new ones follow; in the empty case the hidden
				// layout keeps its old children.
				vg.removeAllViews();
				for (int i = 0; i < num; i++) {
					final Bean_lxf_activity bean_lxf_activity = list.get(i);
					TextView tv = new TextView(context);
					tv.setClickable(true);  
					tv.setLines(1);
					// valueOf("END") resolves to TruncateAt.END, so a long title is cut to one
					// line ending in an ellipsis.
					tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					tv.setTextSize(textsize);
					tv.setText("‧ "+bean_lxf_activity.getTitle());
					tv.setTextColor(context.getResources().getColor(R.color.app_black_2));
					ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
							ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
					tv.setPadding(0, top, 0, bottom);
					tv.setLayoutParams(new LinearLayout.LayoutParams(margin));
					// Each title opens ActivityContentActivity with that activity's id.
					tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(context, ActivityContentActivity.class);
							intent.putExtra("id", bean_lxf_activity.getId());
							BaseActivity.startActivity(arg0, intent, context, 1);
						}
					});
					vg.addView(tv);
				}
			}
		}
	}

	/**
	 * Child views looked up once per inflated row and cached as the view's tag.
	 */
	class Bean {
		TextView username1;
		TextView cname;
		TextView cphone;

		TextView webview2;
		ImageView icon;
		
		View user_activity_layout;
		/**
		 * 该条目里面的内容view集
		 */
		LinearLayout user_activity_layout_content;

		View ccount_layout;
		View actioin_all;
		View yes_no_actioin_all;
		View big;
		View line;
	}
}
