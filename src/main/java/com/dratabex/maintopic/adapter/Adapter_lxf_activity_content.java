/*
 * Builds the rows of an activity detail list, where each item is a Bean_lxf_activity_reviewall and
 * its bean type and api type select one of four row layouts: a review with like, pin and image
 * grid; a sign-up row with an avatar grid; a lecturer or volunteer card; or a start/end time line.
 * All layouts share one inflated item view whose cached child views live in a Bean holder. Each
 * branch sets the visibility of nearly every child, so a recycled row does not keep another
 * layout's state. The activity passed to setBean_t supplies ids for click intents, the owner check
 * for pinning and the sign-up count. Pin changes are reported through ButtonListenAdapter together
 * with the row position.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionImageLayout;
import com.Seldetro.AssemblyLikeButtonForActivityReview;
import com.Seldetro.AssemblyTopButton;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.action.ActionCommentActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.activity.user.UserListActivity;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_activity_review;
import com.dratabex.maintopic.bean.Bean_lxf_activity_reviewall;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 活动详情页面的适配器
 *
 * @param <T>
 */
@SuppressLint("NewApi")
public class Adapter_lxf_activity_content<T> extends BaseAdapter {
	/**
	 * Items in display order; getView casts each one to Bean_lxf_activity_reviewall, so any other
	 * element type throws ClassCastException.
	 */
	private List<T> list;
	private Context context;
	/**
	 * Holder of the row currently being bound; it is reassigned on every getView call, so it only
	 * stays valid within one call.
	 */
	Bean bean = null;

	public Adapter_lxf_activity_content(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		// Left margin for the image grids: the sum of two dimension resources, converted to whole
		// pixels one at a time.
		dpleft=(int)context.getResources().getDimension(R.dimen.dp56)
		+(int)context.getResources().getDimension(R.dimen.dp15);
		// Right margin for the image grids, built the same way from two dimension resources.
		dpright=(int)context.getResources().getDimension(R.dimen.dp15)
		+(int)context.getResources().getDimension(R.dimen.dp15);
		// Read here but not passed to any grid in this adapter.
		dp_default = (int) context.getResources().getDimension(R.dimen.dp10);
		WindowManager wm = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
				int view_w222 = wm.getDefaultDisplay().getWidth();
		 WindowManager wm2 = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        int sceennwidth = wm2.getDefaultDisplay().getWidth();
		System.out.println("show size === sceennwidth:"+sceennwidth);
		System.out.println("show size === view_w:"+view_w222);
	}
	/**
	 * Activity shown on this page; it stays null until setBean_t is called, and the click
	 * handlers, the owner check and the sign-up count read it.
	 */
	private Bean_lxf_activity bean_t;
	public void setBean_t(Bean_lxf_activity bean) {
		this.bean_t = bean;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Adds a log line on each refresh on top of the base notification.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.d("info output", "Adapter_name_actionorother is refresh");
	}
	/**
	 * Receiver for pin-state changes; null means changes are only written into the review.
	 */
	private ButtonListenAdapter ButtonListenAdapter;
	private int dpleft;
	private int dpright;
	private int dp_default;
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available: inflate the layout once and cache
		// its children in a Bean tag.
		if (convertView==null) {
			bean=new Bean();
			convertView=LayoutInflater.from(context).inflate(R.layout.i_activity_content_item, null);
			bean.activity_content_line_bottom=convertView.findViewById(R.id.activity_content_line_bottom);
			bean.activity_content_top_other_layout=convertView.findViewById(R.id.activity_content_top_other_layout);
			bean.activity_content_top_review_layout=convertView.findViewById(R.id.activity_content_top_review_layout);
			bean.activity_content_center_layout=convertView.findViewById(R.id.activity_content_center_layout);
			bean.activity_content_review_layout=convertView.findViewById(R.id.activity_content_review_layout);
			
			bean.activity_content_like=convertView.findViewById(R.id.activity_content_like);
			bean.activity_content_reviewTop=convertView.findViewById(R.id.activity_content_reviewTop);
			bean.activity_content_top_icon=convertView.findViewById(R.id.activity_content_top_icon);
			
			bean.activity_content_review=(TextView)convertView.findViewById(R.id.activity_content_review);
			bean.activity_content_startorendtime=(TextView)convertView.findViewById(R.id.activity_content_startorendtime);
			bean.activity_content_username=(TextView)convertView.findViewById(R.id.activity_content_username);
			bean.activity_content_username.setClickable(true);
			bean.activity_content_all_user=(TextView)convertView.findViewById(R.id.activity_content_all_user);
			bean.activity_content_last_username=(TextView)convertView.findViewById(R.id.activity_content_last_username);
			bean.activity_content_other_title=(TextView)convertView.findViewById(R.id.activity_content_other_title);
			bean.activity_content_content=(TextView)convertView.findViewById(R.id.activity_content_content);
			bean.activity_content_createtime=(TextView)convertView.findViewById(R.id.activity_content_createtime);
			
			bean.activity_content_image_big=(ImageView)convertView.findViewById(R.id.activity_content_image_big);
			bean.activity_content_image_small=(ImageView)convertView.findViewById(R.id.activity_content_image_small);
			bean.activity_content_images_layout=(LinearLayout)convertView.findViewById(R.id.activity_content_images_layout);
			convertView.setTag(bean);
		}else {
			  // A recycled row reuses its cached children; every branch below must reset whatever
			  // an earlier binding may have changed.
			  bean=(Bean)convertView.getTag();
		}
		// The divider is hidden on the last row only; INVISIBLE keeps the row height the same as
		// the other rows.
		bean.activity_content_line_bottom.setVisibility(position==list.size()-1?View.INVISIBLE:View.VISIBLE);
		T t=list.get(position);
		final Bean_lxf_activity_reviewall blt=(Bean_lxf_activity_reviewall)t;
		// The bean type is compared by class identity (==), so a subclass of a listed type falls
		// through to the unknown-type branch.
		Class bean_type=blt.getBean_type();
		String api_type=blt.getApi_type();
		// A null api type becomes empty so the startsWith tests cannot throw; an empty type
		// matches none of the prefixes, so a user row without one ends in the unknown-type branch.
		if (api_type==null) {
			api_type="";
		}
		if (bean_type==Bean_lxf_activity_review.class) {
			bean.activity_content_startorendtime.setVisibility(View.GONE);
			//普通回复
			
			bean.activity_content_center_layout.setVisibility(View.VISIBLE);
			bean.activity_content_top_review_layout.setVisibility(View.VISIBLE);
			bean.activity_content_top_other_layout.setVisibility(View.GONE);
			bean.activity_content_image_big.setVisibility(View.VISIBLE);
			bean.activity_content_image_small.setVisibility(View.GONE);
			bean.activity_content_last_username.setVisibility(View.GONE);
			bean.activity_content_other_title.setVisibility(View.GONE);
			bean.activity_content_all_user.setVisibility(View.GONE);
			
			bean.activity_content_content.setVisibility(View.VISIBLE);
			bean.activity_content_images_layout.setVisibility(View.VISIBLE);
			bean.activity_content_createtime.setVisibility(View.VISIBLE);
			
			bean.activity_content_review_layout.setVisibility(View.VISIBLE);
			bean.activity_content_like.setVisibility(View.VISIBLE);
			
			// All review content is filled only for a non-null review; the show/hide steps above
			// run either way.
			final Bean_lxf_activity_review review=blt.getBean_lxf_activity_review();
			if (review!=null){
				AssemblyLikeButtonForActivityReview aa=AssemblyLikeButtonForActivityReview.getSelf();
				// The listener writes the new like count and state back into the review, so
				// rebinding this position after recycling shows the updated values. It is set
				// before init.
				aa.setButtonListen(new AssemblyLikeButtonForActivityReview.ButtonListen(){

					@Override
					public void getSatte(int count, int is) {
						review.setLike_num(count);
						review.setIs_like(is);
					}});
				
				
				aa.init(bean.activity_content_like, context, review.getId(), review.getLike_num(), review.getIs_like()); 
				bean.activity_content_content.setText(review.getContent());
				AQuery aq=new AQuery(context);
				aq.id(bean.activity_content_image_big).image(review.getUsericon().getImage_imgsamll(), MyImageOptions.getImageOptions());
				// Converts the reply count to a string before showing it.
				bean.activity_content_review.setText(new StringBuilder().append(review.getCounts()).toString());
				bean.activity_content_review_layout.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Tapping the reply area opens the comment screen with isreview set to
						// true; the center-area click below sends the same two ids without that
						// flag.
						Intent intent=new Intent(context,ActionCommentActivity.class);
						intent.putExtra("aid",bean_t.getId());
						intent.putExtra("id",review.getId());
						intent.putExtra("isreview", true);
						BaseActivity.startActivity(v, intent, context, 1);

					}});
				bean.activity_content_username.setText(review.getUsername());
				bean.activity_content_username.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(context, UserActivity.class);
						intent.putExtra("uid", review.getUid());
						BaseActivity.startActivity(v, intent, context, 1);

					}});

				bean.activity_content_image_big.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						Intent intent=new Intent();
						intent.setClass(context, UserActivity.class);
						intent.putExtra("uid", review.getUid());
						BaseActivity.startActivity(v, intent, context, 1);

					}});

				// Only the activity's owner, matched by user id, gets the pin toggle; everyone
				// else sees at most a static pin icon.
				if (bean_t!=null && PreferencesUtils.getUserid(context)==bean_t.getUid()) {
					bean.activity_content_reviewTop.setVisibility(View.VISIBLE);
					bean.activity_content_top_icon.setVisibility(View.GONE);
					AssemblyTopButton afb=AssemblyTopButton.getSelf();
					afb.init(bean.activity_content_reviewTop, context, review.getId());
					afb.change(review.getIs_top());
					afb.setButtonListen(new AssemblyTopButton.ButtonListen() {

						@Override
						public void getSatte(int state) {
							// Only states 0 and 1 are accepted; any other value leaves the review
							// and the outside listener untouched.
							if (state==0
									||state==1) {
								// Stores the state on the review so a rebind keeps it, then
								// forwards it with this row's position.
								review.setIs_top(state==0?0:1);
								if (ButtonListenAdapter!=null) {
									ButtonListenAdapter.getSatte(state,position);
								}
							}
						}

					});

				}else {
					bean.activity_content_reviewTop.setVisibility(View.GONE);
					// Non-owners see the pin icon only when is_top is 1.
					bean.activity_content_top_icon.setVisibility(review.getIs_top()==1?View.VISIBLE:View.GONE);
				}
				bean.activity_content_createtime.setText(TimeUtils.getShowTime(review.getCreatetime()));
				final AssemblyActionImageLayout aaa=AssemblyActionImageLayout.getSelf();
				aaa.setMarleft(dpleft);
				aaa.setMarright(dpright);
				int col;
				// Grid columns follow the image count: 1 image gives 1 column with ratio -1; 2 or
				// 4 give 2 columns, so 4 images form a 2 by 2 grid; every other count, 0 and 3
				// included, gives 3 columns.
				if(review.getImages().size()==1){
					col=1;
					aaa.setRelativeRatio(-1f);
				}else if(review.getImages().size()==2||review.getImages().size()==4){//配图是2或者4张
					col=2;
					aaa.setRelativeRatio(1f);
				}else {
					col=3;
					aaa.setRelativeRatio(1f);
				}
				System.out.println("show size === dpleft:"+dpleft);
				System.out.println("show size === dpright:"+dpright);
				aaa.init(context, bean.activity_content_images_layout, review.getImages(), col);
			}
			// Tapping the body of a review row opens the comment screen for that review.
			bean.activity_content_center_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ActionCommentActivity.class);
					intent.putExtra("aid",bean_t.getId());
					intent.putExtra("id",review.getId());
					BaseActivity.startActivity(v, intent, context, 1);
				}});


		} else if(bean_type==Bean_lxf_user.class && api_type.startsWith("-1")){
			//活动报名人,同时是活动头像，是活动图片
			bean.activity_content_startorendtime.setVisibility(View.GONE);
			bean.activity_content_center_layout.setVisibility(View.VISIBLE);
			bean.activity_content_top_review_layout.setVisibility(View.GONE);
			bean.activity_content_top_other_layout.setVisibility(View.INVISIBLE);

			bean.activity_content_image_big.setVisibility(View.GONE);
			bean.activity_content_image_small.setVisibility(View.VISIBLE);
			bean.activity_content_last_username.setVisibility(View.VISIBLE);
			bean.activity_content_other_title.setVisibility(View.VISIBLE);
			bean.activity_content_all_user.setVisibility(View.VISIBLE);

			bean.activity_content_top_icon.setVisibility(View.GONE);
			bean.activity_content_content.setVisibility(View.GONE);

			bean.activity_content_review_layout.setVisibility(View.GONE);
			bean.activity_content_like.setVisibility(View.GONE);

			bean.activity_content_images_layout.setVisibility(View.VISIBLE);
			bean.activity_content_createtime.setVisibility(View.VISIBLE);
			if (bean_t!=null) {
				// Appends the activity's total sign-up count to a fixed label; it is skipped while
				// bean_t is null.
				bean.activity_content_all_user.setText(new StringBuilder().append(bean_t.getSigncount()).append(context.getResources().getString(R.string.value_activity_sign_people)).toString());
			}
			// Only a non-empty sign-up list fills the name, times, avatar grid and click handler
			// of this row; an empty list clears them.
			if (blt.getBean_lxf_user_list().size()>0) {
				// The first user in the sign-up list supplies the name and time shown in the row.
				bean.activity_content_last_username.setText(blt.getBean_lxf_user_list().get(0).getUsername());
				bean.activity_content_createtime.setText(TimeUtils.getShowTime(blt.getBean_lxf_user_list().get(0).getCreatetime()));
				bean.activity_content_other_title.setText(TimeUtils.getShowTime(blt.getActivity_begintime())+context.getResources().getString(R.string.value_activity_sign));
				final List<Bean_lxf_user> list=blt.getBean_lxf_user_list();
				
				// Avatars are added in the same order as the users, so the index the grid reports
				// on a tap selects the matching user at the same index.
				List<String> list_image=new ArrayList<String>();
				list_image.clear();
				for (Bean_lxf_user bean_lxf_user : list) {
					list_image.add(bean_lxf_user.getAvatar());
				}
				AssemblyActionImageLayout aaa=AssemblyActionImageLayout.getSelf();
				aaa.setMarleft(dpleft);
                aaa.setMarright(dpright);
				aaa.setRelativeRatio(1f);
				// The grid options are set on the getSelf() instance before init, which receives
				// the avatar list.
				aaa.setFirstDiff(true);
				aaa.setImageType(2);
				aaa.setBig(false);
				aaa.setImageListen(new AssemblyActionImageLayout.ImageListen() {

					@Override
					public void getOnClick(View v, int position) {
						Intent intent=new Intent();
						intent.setClass(context, UserActivity.class);
						intent.putExtra("uid", list.get(position).getId());
						BaseActivity.startActivity(v, intent, context, 1);
					}
				});
				// Sign-up avatars are always laid out in five columns, whatever the list size.
				int col=5;
				System.out.println("show size === dpleft:"+dpleft);
				System.out.println("show size === dpright:"+dpright);
				aaa.init(context, bean.activity_content_images_layout, list_image, col);
				bean.activity_content_center_layout.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Tapping the row opens the full sign-up list for the activity, but only
						// once bean_t has been set.
						if (bean_t!=null) {
							Intent intent=new Intent();
							intent.setClass(context, UserListActivity.class);
							intent.putExtra("id", bean_t.getId());
							BaseActivity.startActivity(v, intent, context, 1);
						}
					}});


			} else {
				bean.activity_content_last_username.setText("");
				bean.activity_content_createtime.setText("");
				bean.activity_content_other_title.setText("");
				bean.activity_content_images_layout.removeAllViews();
				bean.activity_content_center_layout.setOnClickListener(null);
			}
		}
		//活动的讲师和嘉宾
		else if(bean_type==Bean_lxf_user.class && api_type.startsWith("-2")){
			bean.activity_content_startorendtime.setVisibility(View.GONE);
			bean.activity_content_center_layout.setVisibility(View.VISIBLE);
			bean.activity_content_top_review_layout.setVisibility(View.GONE);
			bean.activity_content_top_other_layout.setVisibility(View.INVISIBLE);

			bean.activity_content_image_big.setVisibility(View.GONE);
			bean.activity_content_image_small.setVisibility(View.VISIBLE);
			bean.activity_content_last_username.setVisibility(View.VISIBLE);
			bean.activity_content_other_title.setVisibility(View.VISIBLE);
			bean.activity_content_all_user.setVisibility(View.GONE);

			bean.activity_content_top_icon.setVisibility(View.GONE);
			bean.activity_content_content.setVisibility(View.GONE);

			bean.activity_content_review_layout.setVisibility(View.GONE);
			bean.activity_content_like.setVisibility(View.GONE);

			bean.activity_content_images_layout.setVisibility(View.VISIBLE);
			bean.activity_content_createtime.setVisibility(View.VISIBLE);
			// This branch shows a single user taken from getBean_lxf_user, not from the user list.
			final Bean_lxf_user user=blt.getBean_lxf_user();
			bean.activity_content_last_username.setText(user.getUsername());
			bean.activity_content_createtime.setText(TimeUtils.getShowTime(user.getCreatetime()));
			// Type 2 gives the volunteer title; every other type gives the lecturer title.
			bean.activity_content_other_title.setText("成为本活动"+(user.getType()==2?"义工":"讲师"));
			// The grid is emptied before the card is added, because a recycled row may still hold
			// an avatar grid or an earlier card; without it the views would pile up.
			bean.activity_content_images_layout.removeAllViews();
			View headImageView=LayoutInflater.from(context).inflate( R.layout.a_activity_content_head_jiangshi_item, null);
			TextView activity_content_user_title_1=(TextView) headImageView.findViewById(R.id.activity_content_user_title_1);
			TextView activity_content_user_title_2=(TextView) headImageView.findViewById(R.id.activity_content_user_title_2);
			ImageView activity_content_user_icon=(ImageView) headImageView.findViewById(R.id.activity_content_user_icon);
			AQuery aq=new AQuery(context);
			aq.id(activity_content_user_icon).image(user.getAvatar(),MyImageOptions.getImageOptions(false));
			// Volunteers (type 2) show how many times they have volunteered, built from add_nums;
			// other types show their speciality.
			activity_content_user_title_1.setText(user.getType()==2?"做过 "+user.getAdd_nums()+" 次义工":user.getSpeciality());
			activity_content_user_title_2.setText(user.getCommunityName());
			bean.activity_content_images_layout.addView(headImageView);
			bean.activity_content_center_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The tap opens the user's own page, but only once bean_t is set.
					if (bean_t!=null) {
						Intent intent=new Intent();
						intent.setClass(context, UserActivity.class);
						intent.putExtra("uid", user.getId());
						BaseActivity.startActivity(v, intent, context, 1);
					}
				}});


		} else if(bean_type==String.class ){
			//活动开始或结束时间
			bean.activity_content_startorendtime.setVisibility(View.VISIBLE);
			bean.activity_content_center_layout.setVisibility(View.GONE);
			bean.activity_content_top_review_layout.setVisibility(View.GONE);
			bean.activity_content_top_other_layout.setVisibility(View.GONE);

			bean.activity_content_image_big.setVisibility(View.GONE);
			bean.activity_content_image_small.setVisibility(View.VISIBLE);
			bean.activity_content_last_username.setVisibility(View.GONE);
			bean.activity_content_other_title.setVisibility(View.VISIBLE);
			bean.activity_content_all_user.setVisibility(View.GONE);

			bean.activity_content_top_icon.setVisibility(View.GONE);
			bean.activity_content_content.setVisibility(View.GONE);

			bean.activity_content_review_layout.setVisibility(View.GONE);
			bean.activity_content_like.setVisibility(View.GONE);

			bean.activity_content_images_layout.setVisibility(View.GONE);
			// Clears any grid or card left from a recycled row, since this layout shows only the
			// time line.
			bean.activity_content_images_layout.removeAllViews();
			bean.activity_content_createtime.setVisibility(View.GONE);
			// An api type starting with -4 shows the end time with the end label; every other api
			// type shows the begin time with the begin label.
			if (api_type.startsWith("-4")) {
				bean.activity_content_startorendtime.setText(new StringBuilder().append(TimeUtils.getShowTime(blt.getActivity_endtime())).append(context.getResources().getString(R.string.value_activity_time_end)));
			} else {
				bean.activity_content_startorendtime.setText(new StringBuilder().append(TimeUtils.getShowTime(blt.getActivity_begintime())).append(context.getResources().getString(R.string.value_activity_time_begin)));
			}
			
			// Removes any click handler left from a recycled row so the time line does nothing
			// when tapped.
			bean.activity_content_center_layout.setOnClickListener(null);


		} else {
			//未知类型
			bean.activity_content_startorendtime.setVisibility(View.VISIBLE);
			bean.activity_content_center_layout.setVisibility(View.GONE);
			bean.activity_content_top_review_layout.setVisibility(View.GONE);
			bean.activity_content_top_other_layout.setVisibility(View.GONE);

			bean.activity_content_image_big.setVisibility(View.GONE);
			bean.activity_content_image_small.setVisibility(View.VISIBLE);
			bean.activity_content_last_username.setVisibility(View.GONE);
			bean.activity_content_other_title.setVisibility(View.VISIBLE);
			bean.activity_content_all_user.setVisibility(View.GONE);

			bean.activity_content_top_icon.setVisibility(View.GONE);
			bean.activity_content_content.setVisibility(View.GONE);

			bean.activity_content_review_layout.setVisibility(View.GONE);
			bean.activity_content_like.setVisibility(View.GONE);

			bean.activity_content_images_layout.setVisibility(View.GONE);
			bean.activity_content_images_layout.removeAllViews();
			bean.activity_content_createtime.setVisibility(View.GONE);
			
				// The fallback text is set but then made INVISIBLE, so an unknown row keeps the
				// height of one text line and shows nothing.
				bean.activity_content_startorendtime.setText("this is error,sorry!");
				bean.activity_content_startorendtime.setVisibility(View.INVISIBLE);
			// Clears any click handler left on the recycled row.
			bean.activity_content_center_layout.setOnClickListener(null);


		}

		return convertView;
	}

	/**
	 * View holder stored as the row's tag; its fields are looked up once when the row is inflated
	 * and reused on every later bind.
	 */
	class Bean {
		View activity_content_review_layout;

		View activity_content_like;
		View activity_content_line_bottom;
		View activity_content_top_other_layout;
		View activity_content_top_review_layout;
		View activity_content_center_layout;

		View activity_content_reviewTop;
		View activity_content_top_icon;
		TextView activity_content_review;
		TextView activity_content_startorendtime;
		TextView activity_content_username;
		TextView activity_content_all_user;
		TextView activity_content_last_username;
		TextView activity_content_other_title;
		TextView activity_content_content;
		TextView activity_content_createtime;
		ImageView activity_content_image_big;
		ImageView activity_content_image_small;

		LinearLayout activity_content_images_layout;  
	}

	/**
	 * Only one listener is kept: each call replaces the last, and null turns the forwarding off,
	 * since the callback checks for null.
	 */
	public void setButtonListen(ButtonListenAdapter ButtonListenAdapter){
		this.ButtonListenAdapter=ButtonListenAdapter;
	}


	/**
	 * Receives a pin state of 0 or 1 together with the position of the review row whose state
	 * changed.
	 */
	public interface ButtonListenAdapter {
		public void getSatte(int state,int position);
	}


	/**
	 * Puts the trimmed text on the clipboard through the text-only clipboard call and shows a
	 * short toast; content must be non-null because trim is called on it.
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
		Toast.makeText(context, "已经复制到剪贴板", Toast.LENGTH_SHORT).show();
	}

}
