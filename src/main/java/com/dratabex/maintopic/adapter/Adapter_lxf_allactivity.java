/*
 * Renders a list of activity items as rows in a list view, filling the title, time, place,
 * contributor label, logo and a cover image whose size is worked out once from the screen width.
 * Two switches change how each row looks and acts, and both must be set before rows are inflated:
 * bottom-action mode adds edit, teacher and volunteer buttons, and favorites mode adds an
 * unfavorite button for deleted items. Each getView call binds one item and wires click handlers
 * that capture that item. In favorites mode, the unfavorite callback removes the item from the
 * same list the caller passed in and refreshes the view.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyFoodShareContent;
import com.Seldetro.AssemblyShouCangButton;
import com.Seldetro.AssemblyShouCangButton.ButtonListen;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.action.AddActionActivity;
import com.dratabex.activity.action.RecruitActivity;
import com.dratabex.activity.action.RecruitMangerActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.tool.MyImageOptions;
import com.tool.image.TextViewFixTouchConsume;

import java.util.List;

/**
 * The list elements are cast to Bean_lxf_activity in getView, so T must be that type, or a subtype
 * of it, even though the class is generic.
 */
public class Adapter_lxf_allactivity<T> extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's list itself, not a copy, so the unfavorite callback's remove is visible
	 * to the code that owns the list.
	 */
	public List<T> list;
	/**
	 * Both flags are only read in getView; the matching views are looked up only when a row is
	 * first inflated, so the flags must be set before any rows exist.
	 */
	private boolean isBottomAction = false;
	private boolean isBottomShoucang = false;
	int left1 = R.string.value_activity_foot_left1;
	int right1 = R.string.value_activity_foot_right1;
	int left2 = R.string.value_activity_foot_left2;
	int right2 = R.string.value_activity_foot_right2;
     private float imageW;
     private float imageH;
	public Adapter_lxf_allactivity(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int defaultmargin = (int) context.getResources().getDimension(
				R.dimen.dp15);
		int space = (int) context.getResources().getDimension(R.dimen.dp10);
	 // With int arithmetic, if the width is 1080 px and dp15 resolves to 45 px, this gives (1080 -
	 // 90) / 2 = 495, and the height becomes 495 / (5/3) = 297, a 5:3 cover.
	 imageW	  = (width-(defaultmargin*2))/2;
	 imageH	  = (float) (imageW/(5/3.0));
		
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
		// The position doubles as the id, so ids shift when an item is removed from the list.
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
	
		super.notifyDataSetChanged();
	}

@SuppressWarnings("deprecation")
@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bean bean = null;
		// The view holder is built and cached in the tag only on first inflation; recycled rows
		// reuse it, so action and favorite fields stay null for rows inflated while their flag was
		// false.
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(R.layout.i_activity, null);
			bean.activity_title = (TextView) convertView.findViewById(R.id.activity_title);
			bean.activity_createtime = (TextView) convertView.findViewById(R.id.activity_createtime);
			bean.activity_address = (TextView) convertView.findViewById(R.id.activity_address);
			bean.activity_cname = (TextView) convertView.findViewById(R.id.activity_cname);
			bean.activity_logo = (ImageView) convertView.findViewById(R.id.activity_logo);
			bean.activity_loading=convertView.findViewById(R.id.activity_loading);
			bean.activity_image = (ImageView) convertView.findViewById(R.id.activity_image);
			
			
			bean.content_layout=convertView.findViewById(R.id.content_layout);
			/**
			 * 底部操作按钮
			 */
			if(isBottomAction){
			bean.bootom_action_layout=convertView.findViewById(R.id.bootom_action_layout);
			bean.bootom_action_edit=(Button) convertView.findViewById(R.id.bootom_action_edit1);
			bean.bootom_action_jiangshi=(Button) convertView.findViewById(R.id.bootom_action_jiangshi1);
			bean.bootom_action_yigong=(Button) convertView.findViewById(R.id.bootom_action_yigong1);
			}
			if(isBottomShoucang){
				bean.bootom_shoucang_layout=convertView.findViewById(R.id.bootom_shoucang_layout);
				bean.bootom_exit_shoucang=(Button) convertView.findViewById(R.id.bootom_exit_shoucang);
			}
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}
		final Bean_lxf_activity blt = (Bean_lxf_activity) list.get(position);
		// A new listener is set on every bind, so a recycled row always opens the item now shown,
		// not the one it held before.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In favorites mode, an item whose is_live is 0 only shows a "deleted" toast
				// instead of opening its detail screen.
				if(isBottomShoucang&&blt.getIs_live()==0){
					Toast.makeText(context, "活动已删除", Toast.LENGTH_SHORT).show();
				}else{
				Intent intent = new Intent(context, ActivityContentActivity.class);
				intent.putExtra("id", blt.getId());
				BaseActivity.startActivity(v, intent, context, 1,true);
				}
			}
		});
		
		bean.activity_image.setLayoutParams(new LinearLayout.LayoutParams((int)imageW,(int)imageH));
		bean.activity_title.setText(blt.getTitle());
		bean.activity_createtime.setText(blt.getCreatetime());
		bean.activity_address.setText(blt.getLocation());
		
		Intent intent=new Intent();
		String name;
		String prefix;
		String behind="";
		// A positive cid means the activity came from a community, so the label names the
		// community and links to its intro page; otherwise it names the user and links to their
		// profile.
		if (blt.getCid() > 0) {
			 name=blt.getName();
			 prefix="";
			 behind     ="小区邻居贡献的活动";
			intent.putExtra("cid", blt.getCid());
			
			intent.setClass(context, CommunityIntroActivity.class);
		} else {
			 name=blt.getUsername();
			 prefix="邻居";
			 behind     ="贡献的活动";
			intent.putExtra("uid", blt.getUid());
			
			intent.setClass(context, UserActivity.class);
		}
		
		AssemblyFoodShareContent.getSelf().init(context, (TextViewFixTouchConsume)bean.activity_cname, name, intent,prefix, behind);
		
		AQuery aq = new AQuery(context);
		// Sets a blank 1x1 bitmap first, so a recycled row does not keep showing the previous
		// item's cover while the new image loads or when there is none.
		bean.activity_image.setImageBitmap(Bitmap.createBitmap(1, 1, Config.ARGB_8888));
		if (blt.getImage() != null) {
			aq.id(bean.activity_image).progress(bean.activity_loading).image(blt.getImage().getImage_imgcenter(),
					MyImageOptions.getImageOptions(false));
		} else {
			aq.id(bean.activity_image).image(null, MyImageOptions.getImageOptions(false));
		}
		// The logo is shown only for a non-null logo with a non-empty small-image URL; in every
		// other case it is hidden.
		if(blt.getLogo()!=null){
			String url=blt.getLogo().getImage_imgsamll();
			if(url!=null&&url.length()>0){
				aq.id(bean.activity_logo).image(url, MyImageOptions.getImageOptions(false));
				bean.activity_logo.setVisibility(View.VISIBLE);
			}else{
				bean.activity_logo.setVisibility(View.GONE);
			}
		}else{
			bean.activity_logo.setVisibility(View.GONE);
		}
		if(isBottomAction){
		bean.bootom_action_layout.setVisibility(View.VISIBLE);
		// A first-flag of 1 shows the "recruit" prompt; otherwise the button shows how many people
		// have signed up, e.g. "3人报名讲师".
		if (blt.getTeacher_start_first() == 1) {
			bean.bootom_action_jiangshi.setText(context.getString(R.string.value_zhaomujiangshi));
		} else {
			bean.bootom_action_jiangshi.setText(blt.getTeacher_nums() + "人报名讲师");
		}
		if (blt.getVolunteer_start_first() == 1) {
			bean.bootom_action_yigong.setText(context.getString(R.string.value_zhaomuyigong));
		} else {
			bean.bootom_action_yigong.setText(blt.getVolunteer_nums() + "人报名义工");
		}
		// The activity counts as ended when either the teacher or the volunteer state equals 2;
		// the same test drives the edit label, its color and the click handlers below.
		if (blt.getTeacher_start() == 2 || blt.getVolunteer_start() == 2) {
			bean.bootom_action_edit.setText("已结束");
		} else {
			bean.bootom_action_edit.setText("编辑");
		}

		int color1 = 0;
		if (blt.getTeacher_start() == 2 || blt.getVolunteer_start() == 2) {
			color1 = R.color.grey5;
		} else {
			color1 = R.color.grey6;
		}
		bean.bootom_action_edit.setTextColor(context.getResources().getColorStateList(color1));

		// Taken together, these branches make the teacher button grey5 only when the activity has
		// ended and teacher_start_first is 1; every other case gives grey6.
		if ((blt.getTeacher_start() == 2 || blt.getVolunteer_start() == 2) && blt.getTeacher_start_first() == 0) {
			color1 = R.color.grey6;
		} else if ((blt.getTeacher_start() == 2 || blt.getVolunteer_start() == 2) && blt.getTeacher_start_first() == 1) {
			color1 = R.color.grey5;
		} else if ((blt.getTeacher_start() != 2 || blt.getVolunteer_start() != 2) && blt.getTeacher_start_first() == 0) {
			color1 = R.color.grey6;
		} else if ((blt.getTeacher_start() != 2 || blt.getVolunteer_start() != 2) && blt.getTeacher_start_first() == 1) {
			color1 = R.color.grey6;
		} else {
			color1 = R.color.grey6;
		}
		bean.bootom_action_jiangshi.setTextColor(context.getResources().getColorStateList(color1));

		// Same outcome for the volunteer button: grey5 only when the activity has ended and
		// volunteer_start_first is 1, otherwise grey6.
		if ((blt.getTeacher_start() == 2 || blt.getVolunteer_start() == 2) && blt.getVolunteer_start_first() == 0) {
			color1 = R.color.grey6;
		} else if ((blt.getTeacher_start() == 2 || blt.getVolunteer_start() == 2) && blt.getVolunteer_start_first() == 1) {
			color1 = R.color.grey5;
		} else if ((blt.getTeacher_start() != 2 || blt.getVolunteer_start() != 2) && blt.getVolunteer_start_first() == 0) {
			color1 = R.color.grey6;
		} else if ((blt.getTeacher_start() != 2 || blt.getVolunteer_start() != 2) && blt.getVolunteer_start_first() == 1) {
			color1 = R.color.grey6;
		} else {
			color1 = R.color.grey6;
		}
		bean.bootom_action_yigong.setTextColor(context.getResources().getColorStateList(color1));
		bean.bootom_action_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An ended activity cannot be edited; otherwise the add-activity screen opens in
				// edit mode (add_type 1) for this id.
				if(blt.getTeacher_start()==2||blt.getVolunteer_start()==2){
					Toast.makeText(context, "活动已结束", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent();
					intent.setClass(context, AddActionActivity.class);
					intent.putExtra("add_type", 1);
					intent.putExtra("aid", blt.getId());
					BaseActivity.startActivity(v, intent, context, 1);
				}
			}
		});
		bean.bootom_action_jiangshi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent();
				// On an ended activity, "see" is set to 1, and if recruiting was never started
				// (first flag 1), the click stops with a toast. If it has not ended, see=1 is
				// added only when teacher_start is 0.
				if(blt.getTeacher_start()==2||blt.getVolunteer_start()==2){
					intent.putExtra("see", 1);
				if(blt.getTeacher_start_first()==1){
					Toast.makeText(context, "活动已结束", Toast.LENGTH_SHORT).show();
					return;
				}
				}else if(blt.getTeacher_start()==0){
					intent.putExtra("see", 1);
				}
				
				// A first-flag of 0 opens the recruit-management screen, and 1 opens the recruit
				// screen; type 1 marks the teacher track.
				if(blt.getTeacher_start_first()==0){
					intent.setClass(context, RecruitMangerActivity.class);
				}else{
					intent.setClass(context, RecruitActivity.class);
				}
				intent.putExtra("type",1);
				intent.putExtra("id",blt.getId());
			BaseActivity.startActivity(arg0, intent, context, 1);
			}
		});
		bean.bootom_action_yigong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent();
				// This mirrors the teacher handler but reads the volunteer flags and passes type
				// 0.
				if(blt.getTeacher_start()==2||blt.getVolunteer_start()==2){
					intent.putExtra("see", 1);
					if(blt.getVolunteer_start_first()==1){
					Toast.makeText(context, "活动已结束", Toast.LENGTH_SHORT).show();
					return;}
				}else if(blt.getVolunteer_start()==0){
					intent.putExtra("see", 1);
				}
				
				if(blt.getVolunteer_start_first()==0){
					intent.setClass(context, RecruitMangerActivity.class);
				}else{
					intent.setClass(context, RecruitActivity.class);
				}
				intent.putExtra("type",0);
				intent.putExtra("id",blt.getId());
				BaseActivity.startActivity(arg0, intent, context, 1);
			}
		});
		}
		if(isBottomShoucang){
			// The unfavorite bar appears only for items whose is_live is 0; live items hide it.
			if(blt.getIs_live()==0){
			bean.bootom_shoucang_layout.setVisibility(View.VISIBLE);
		bean.bootom_exit_shoucang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AssemblyShouCangButton ass = new AssemblyShouCangButton();
				ass.setContext(context);
				ass.exe(blt.getId(),1);
				ass.setButtonListen(new ButtonListen() {
					
					@Override
					public void getSatte(int page, int likenum) {
						if(page==0&&likenum>0){
							list.remove(blt);
							notifyDataSetChanged();
						}
					}
				});
			}
		});
		
			}else{
				bean.bootom_shoucang_layout.setVisibility(View.GONE);
				// Clears the handler so a recycled row showing a live item cannot unfavorite the
				// item it showed before.
				bean.bootom_exit_shoucang.setOnClickListener(null);
			}
		}
		return convertView;
	}

	/**
	 * This holder keeps the row's child views so that findViewById runs only once per inflated
	 * row.
	 */
	class Bean{
		TextView activity_title;
		TextView activity_createtime;
		TextView activity_address;
		TextView activity_cname;
		ImageView activity_logo;
		View activity_loading;
		ImageView activity_image;
		View content_layout;
		View bootom_action_layout;
		Button bootom_action_edit;
		Button bootom_action_jiangshi;
		Button bootom_action_yigong;
		
		View bootom_shoucang_layout;
		Button bootom_exit_shoucang;
	}
	public void setBottomAction(boolean isBottomAction) {
		this.isBottomAction = isBottomAction;
	}
	public void setBottomShoucang(boolean isBottomShoucang) {
		this.isBottomShoucang = isBottomShoucang;
	}
	public void chnageBar(int bar, int left, int right) {
		if (bar == 1) {
			left1 = left;
			right1 = right;
		} else if (bar == 2) {
			left2 = left;
			right2 = right;
		}
	}
	class MyClick implements View.OnClickListener {
		int type;
		int position;
		
		public MyClick(int type, int position) {
			super();
			this.type = type;
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			if (HttpListen != null) {
				HttpListen.getType(type, position);
			}
		}
	}
	HttpListen HttpListen;
	public void setHttpListen(HttpListen httpListen) {
		HttpListen = httpListen;
	}

	public interface HttpListen{
		void getType(int type,int position);
	}
}
