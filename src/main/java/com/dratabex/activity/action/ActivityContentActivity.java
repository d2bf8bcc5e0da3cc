/*
 * Shows one activity's detail page: a header built from the fetched detail bean, with a paged
 * review list below it in an XListView. onCreate reads the "id" and "isopensort" extras, binds the
 * views, then builds the adapter and header and wires the pull listeners. init calls loadOne,
 * whose callback hands the first parsed item to loadOneData; that fills the header, stores the
 * bean and restarts review paging into the shared list, and every review result passes through
 * handler. Results from child screens arrive in onActivityResult, which either redraws the header
 * in place or reloads everything through load_D.
 */
package com.dratabex.activity.action;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Seldetro.AssemblyActionImageLayout;
import com.Seldetro.AssemblyActionViewLayout;
import com.Seldetro.AssemblyBaoMingButtonAll;
import com.Seldetro.AssemblyFoodShareContent;
import com.Seldetro.AssemblyShouCangButton;
import com.Seldetro.AssemblySignActivityButton;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.ImagesActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.share.ShareLayerActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_activity_content;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_activity_reviewall;
import com.dratabex.maintopic.bean.Bean_lxf_images;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_JSON_Format;
import com.tool.MyImageOptions;
import com.tool.image.HText;
import com.tool.image.TextViewFixTouchConsume;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

@SuppressLint("NewApi")
public class ActivityContentActivity extends BaseActivity{
	private String TAG=ActivityContentActivity.this.getClass().getName();
	private ImageView tool_bar_right1;
	private TextView tool_bar_title;
	private XListView listview;
	/**
	 * Shared review list: the adapter renders it, HTTP_Controller.getList is handed it in load,
	 * and handler derives the next page from its size, so it must only be cleared right before a
	 * reload.
	 */
	private List<Bean_lxf_activity_reviewall> list= new ArrayList<Bean_lxf_activity_reviewall>();
	private Adapter_lxf_activity_content<Bean_lxf_activity_reviewall> adapter_n_a;
	//配置每页加载的项数,默认10项。
	protected int pageIndex=1,pageSize=10,id=14;
	private View review;
	/**
	 * The request codes 1, 2 and 3 are the values onActivityResult uses to pick
	 * getAddActionCommentActivity, getRecruity or getRecruityExit.
	 */
	int requestCodeForAddActionCommentActivity=1;
	int requestCode_recruit=2;
	/**
	 * These are set in loadOneData and passed as side margins to the photo strip and the avatar
	 * rows, so loadHead must run after they are computed.
	 */
	private int dpleft,dpright;
	int requestCode_recruit_exit=3;
	private View none_layout;
	/**
	 * Reacts to every message the same way, whether it comes from a review request or from this
	 * class with what -1 or -2: it ends both pull states and re-enables them (onRefresh and
	 * onLoadMore turn one off), then redraws the list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int nowtempListNum =list.size();
			//重置当前页
			pageIndex = (nowtempListNum + pageSize - 1) / pageSize + 1;
			switch (msg.what) {
			default:
				//通知listview 加载完毕
				listview.stopLoadMore();
				listview.stopRefresh();
				listview.setPullRefreshEnable(true);
				listview.setPullLoadEnable(true);
				// 刷新listview
				adapter_n_a.notifyDataSetChanged();
				// -1 is sent right after list.clear() by a posted comment or the adapter button,
				// so paging restarts from page 1. -2, from load_D, only resets the UI because
				// loadOne restarts loading later.
				if(msg.what==-1){
					listview.startLoadMore();
				}
				break;
			}
		};
	};

	/**
	 * Binds a fetched detail to the header and stores it in the bean field. Every other method
	 * that reads bean (toShare, loadActionView, the result handlers) depends on this having run
	 * first. It ends by emptying the reviews and starting load more, which fetches page 1.
	 */
	private void loadOneData(View view,Bean_lxf_activity bean_temp){
		bean=bean_temp;
		// dpleft is dp56+dp15 and dpright is dp15+dp15; both are used as pixel margins for the
		// image and user grids.
		dpleft=(int)context.getResources().getDimension(R.dimen.dp56)+
				(int)context.getResources().getDimension(R.dimen.dp15);
		dpright=(int)context.getResources().getDimension(R.dimen.dp15)+
				(int)context.getResources().getDimension(R.dimen.dp15);
		action_all_sign=view.findViewById(R.id.action_all_sign);
		action_all_sign_line=view.findViewById(R.id.action_all_sign_line);
		action_all_shoucang=view.findViewById(R.id.action_all_shoucang);
		bootom_action_fenxiang=view.findViewById(R.id.bootom_action_fenxiang);
		//起始默认为隐藏状态
		action_all_sign.setVisibility(View.GONE);
		action_all_sign_line.setVisibility(View.GONE);
		// The adapter gets the same bean object, so status or count changes made below are visible
		// to it.
		adapter_n_a.setBean_t(bean);

		TextView activity_content_head_title=(TextView) view.findViewById(R.id.activity_content_head_title);
		TextView activity_content_head_address=(TextView) view.findViewById(R.id.activity_content_head_address);
		TextView activity_content_head_sign_channel=(TextView) view.findViewById(R.id.activity_content_head_sign_channel);
		View activity_content_head_sign_channel_layout=view.findViewById(R.id.activity_content_head_sign_channel_layout);
		TextView activity_content_head_username=(TextView) view.findViewById(R.id.activity_content_head_username2);
		TextView activity_content_head_money_type=(TextView) view.findViewById(R.id.activity_content_head_money_type);
		TextView activity_content_head_sort_name=(TextView) view.findViewById(R.id.activity_content_head_sort_name);
		TextView activity_content_head_time=(TextView) view.findViewById(R.id.activity_content_head_time);
		ImageView activity_content_head_image=(ImageView) view.findViewById(R.id.activity_content_head_image);
		ImageView activity_content_head_image_fuzzy=(ImageView) view.findViewById(R.id.activity_content_head_image_fuzzy);

		activity_content_head_title.setText(bean.getTitle());
		activity_content_head_address.setText(bean.getLocation());

		AssemblyShouCangButton as_shoucang=new AssemblyShouCangButton();
		as_shoucang.init(action_all_shoucang, context,bean.getId(), bean.getIs_collect());
		// bean_temp is the object just stored in bean, so the new collect state stays on the
		// displayed detail.
		as_shoucang.setButtonListen(new AssemblyShouCangButton.ButtonListen() {

			@Override
			public void getSatte(int state, int likenum) {
				bean_temp.setIs_collect(state);
			}
		});

		activity_content_head_time.setText(bean.getCreatetime());
		// A cost_type of 0 shows "免费". Any other value joins cost_name, cost and "元"; for example,
		// name "A" with cost 30 gives "A30元".
		activity_content_head_money_type.setText(bean.getCost_type()==0?"免费":bean.getCost_name()+""+bean.getCost()+"元");
		activity_content_head_sort_name.setText(bean.getCate_name());
		activity_content_head_username.setText(bean.getUsername());
		activity_content_head_username.setClickable(true);
		activity_content_head_username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("uid", bean.getUid());
				startActivity(arg0, intent, context,1);
			}
		});

		// When sign_type is 1, the sign button is shown to everyone and the channel row is hidden.
		// Otherwise only the owner (uid equal to the stored user id) sees the button, and the
		// channel row appears only when its text is non-empty.
		if(bean.getSign_type()==1){
			activity_content_head_sign_channel_layout.setVisibility(View.GONE);
			action_all_sign.setVisibility(View.VISIBLE);
			action_all_sign_line.setVisibility(View.VISIBLE);
		}else{
			if(bean.getUid()==PreferencesUtils.getUserid(context)){
				action_all_sign.setVisibility(View.VISIBLE);
				action_all_sign_line.setVisibility(View.VISIBLE);
			}else{
				action_all_sign.setVisibility(View.GONE);
				action_all_sign_line.setVisibility(View.GONE);
			}
			activity_content_head_sign_channel.setText("");
			if(bean.getSign_channel()!=null&&bean.getSign_channel().length()>=1){
				activity_content_head_sign_channel_layout.setVisibility(View.VISIBLE);
				AssemblyFoodShareContent.getSelf().initPhone(context, (TextViewFixTouchConsume)activity_content_head_sign_channel, bean.getSign_channel());
				activity_content_head_sign_channel.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						AssemblyFoodShareContent.copy(bean.getSign_channel(), context);
						// Returning false leaves the long click unconsumed after the text is
						// copied.
						return false;
					}
				});
			}else{
				activity_content_head_sign_channel_layout.setVisibility(View.GONE);
			}

		}
		// The sign button is set up only when the rules above made it visible.
		if(action_all_sign.getVisibility()==View.VISIBLE){
			AssemblySignActivityButton aab = AssemblySignActivityButton.getSelf();
			int stateus=bean.getStatus();
			// For the owner, if teacher_start or volunteer_start is 2, the status handed to the
			// button becomes 3 instead of the server status.
			if((bean.getTeacher_start()==2||bean.getVolunteer_start()==2)
					&&bean.getUid()==PreferencesUtils.getUserid(context))
			{
				//此状态是可以操作，但状态就是true
				stateus=3;
			}
			// The activity id from the intent is passed here, not bean.getId().
			aab.init(action_all_sign, context,id,stateus , bean.getUid()==PreferencesUtils.getUserid(context));
			aab.setButtonListen(new AssemblySignActivityButton.ButtonListen() {

				@Override
				public void getSatte(int state, int arg1) {
					// A negative arg1 opens AddActionActivity with add_type 1 and aid. Otherwise
					// the status is stored, and state 1 adds one to signcount while state 2
					// subtracts one. Both of those cases then trigger a full reload through
					// load_D.
					if(arg1<0){
						Intent intent=new Intent();
						intent.setClass(context, AddActionActivity.class);
						intent.putExtra("add_type", 1);
						intent.putExtra("aid",bean.getId());
						BaseActivity.startActivity(action_all_sign, intent, context, 1);
					}else{
						bean.setStatus(state);
						if(state==1||state==2){
							if(state==1){
								bean.setSigncount(bean.getSigncount()+1);
							}else{
								bean.setSigncount(bean.getSigncount()-1);
							}
							load_D();
						}
					}
				}
			});
		}
		// The review bar stays hidden (initView) until a detail has been bound, because its click
		// needs bean.getId().
		review.setVisibility(View.VISIBLE);
		review.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(context, AddActionCommentActivity.class);
				intent.putExtra("id", bean.getId());
				// It is started with request code 1, so a posted comment returns through
				// onActivityResult to getAddActionCommentActivity.
				startActivity(arg0, intent, activity, requestCodeForAddActionCommentActivity,1, false);
			}
		});

		AQuery aq=new AQuery(context);
		String url_big =bean.getImage().getImage_imgbig();
		// The header shows a URL derived from the big image. The original big URL and the small
		// URL are kept for sharing.
		String image_url =HTTP_JSON_Format.getNewImagePath(url_big, Integer.MAX_VALUE, 7);

		aq.id(activity_content_head_image).image(image_url , MyImageOptions.getImageOptions());
		// Both the big and small images are fetched into throwaway ImageViews with memory and file
		// caching on and target width 600. The empty callbacks discard the bitmaps, so only the
		// caches are filled.
		aq.id(new ImageView(context)).image(url_big, true, true, 600, 0, new BitmapAjaxCallback(){
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm,AjaxStatus status) {
			}
		});

		final String url_small =bean.getImage().getImage_imgsamll();
		aq.id(new ImageView(context)).image(url_small, true, true, 600, 0, new BitmapAjaxCallback(){
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm,AjaxStatus status) {
			}
		});
		bootom_action_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				toShare(url_big, url_small);
			}
		});

		// The popup content must reflect the current bean before the toolbar menu below can open
		// it.
		loadActionView();
		boolean isUser=(bean.getUid()==PreferencesUtils.getUserid(context));
		// The menu button appears only for the owner while teacher_start is not 2. Otherwise it is
		// hidden, after loadOne had made it INVISIBLE.
		if(bean.getTeacher_start()!=2&&isUser){
			tool_bar_right1.setVisibility(View.VISIBLE);
			tool_bar_right1.setImageResource(R.drawable.bg_button_set_dian_yuan);
			tool_bar_right1.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View arg0) {
					// 下拉式 弹出 pop菜单 parent 右下角
					ActivityContentActivity.this.showAction(arg0,
							//设置第一项的点击事件
							new LayerShow.PopupListen() {
								@Override
								public void onClick(View view) {
									// Without the stored preference flag, LoginActivity opens
									// instead of the recruit screens.
									if(!PreferencesUtils.getPregnancy(context)){
										startActivity(view, new Intent(context,LoginActivity.class),context,1);
									}else{
										Intent intent=new Intent();
										// If volunteer recruiting is already started (1),
										// RecruitMangerActivity opens with code 3, so its result
										// goes to getRecruityExit. Otherwise RecruitActivity opens
										// with code 2, prefilled with the current volunteer text.
										// The "type" extra is 0 for volunteers and 1 for teachers.
										int requestCode=requestCode_recruit;
										if(bean.getVolunteer_start()==1){
											intent.setClass(context, RecruitMangerActivity.class);
											requestCode=requestCode_recruit_exit;
										}else{
											intent.setClass(context, RecruitActivity.class);
											if(bean.getBlt_all()!=null&&bean.getBlt_all().getBlt_all_yigong()!=null){
												intent.putExtra("key_recruit_content",bean.getBlt_all().getBlt_all_yigong().getContent());
											}
										}
										intent.putExtra("type", 0);
										intent.putExtra("id", bean.getId());
										startActivity(view, intent, activity, requestCode,1, false);
									}
								}
								@Override
								public int getViewId() {
									return R.id.action_yigong_layout;
								}
							},
							//设置第二项的点击事件
							new LayerShow.PopupListen() {
								@Override
								public void onClick(View view) {
									if(!PreferencesUtils.getPregnancy(context)){
										startActivity(view, new Intent(context,LoginActivity.class),context,1);
									}else{
										Intent intent=new Intent();
										int requestCode=requestCode_recruit;
										// This mirrors the first item for teachers, using
										// teacher_start, the teacher section text and type 1.
										if(bean.getTeacher_start()==1){
											intent.setClass(context, RecruitMangerActivity.class);
											requestCode=requestCode_recruit_exit;
										}else{
											intent.setClass(context, RecruitActivity.class);
											if(bean.getBlt_all()!=null&&bean.getBlt_all().getBlt_all_jiangshi()!=null){
												intent.putExtra("key_recruit_content",bean.getBlt_all().getBlt_all_jiangshi().getContent());
											}
										}
										intent.putExtra("type", 1);
										intent.putExtra("id", bean.getId());
										startActivity(view, intent, activity, requestCode,1, false);
									}
								}
								@Override
								public int getViewId() {
									return R.id.action_jiangshi_layout;
								}
							}
					);
				}
			});
		}else{
			tool_bar_right1.setVisibility(View.GONE);
		}
		// loadHead dereferences the value, so the detail must carry a non-null getBlt_all().
		loadHead(bean.getBlt_all(), view);
		// Emptying the reviews and calling startLoadMore runs onLoadMore, which requests pageIndex
		// from the server.
		list.clear();
		listview.startLoadMore();
	}
	/**
	 * Builds the share summary. For example, teacher_start 1 with volunteer_start 0 gives "活动 讲师
	 * 招募中", and teacher_start 2 with volunteer_start 0 gives "活动招募中". Only when both are 0 does
	 * the location replace it.
	 */
	private void toShare(String url_big,String url_small){
		String info="活动";
		if(bean.getTeacher_start()==1){
			info+=" 讲师 ";
		}
		if(bean.getVolunteer_start()==1){
			info+=" 义工 ";
		}
		info+="招募中";
		if(bean.getTeacher_start()==0&&bean.getVolunteer_start()==0){
			info=bean.getLocation();
		}
		Intent intent=new Intent();
		intent.setClass(context, ShareLayerActivity.class);
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("url", bean.getUrl());
		intent.putExtra("image", url_big);
		intent.putExtra("image_small", url_small);
		intent.putExtra("info", info);
		intent.putExtra("name", bean.getUsername());
		intent.putExtra("id", bean.getId());
		// This is started without a request code, so nothing comes back to onActivityResult.
		activity.startActivity(intent);

	}
	/**
	 * Fills the four header sections (details, teacher recruiting, volunteer recruiting, photos)
	 * and hides each one whose data is missing. The recruit result handlers call it again with
	 * layout_one to redraw in place.
	 */
	private void loadHead(Bean_lxf_activity_reviewall blt,View view){

		View a_activity_content_head_xiangqing=view.findViewById(R.id.a_activity_content_head_xiangqing);
		View a_activity_content_head_xiangce=view.findViewById(R.id.a_activity_content_head_xiangce);
		View a_activity_content_head_jiangshi=view.findViewById(R.id.a_activity_content_head_jiangshi);
		View a_activity_content_head_yigong=view.findViewById(R.id.a_activity_content_head_yigong);

		// In this method `activity` is the detail bean, shadowing the host-activity field used in
		// other methods.
		Bean_lxf_activity activity = blt.getBean_lxf_activity();
		if(activity!=null){
			a_activity_content_head_xiangqing.setVisibility(View.VISIBLE);
			TextView activity_content_content=(TextView)a_activity_content_head_xiangqing.findViewById(R.id.activity_content_content);
			String str =activity.getContent();
			// Null content becomes empty and is trimmed before HText renders it into the text
			// view.
			if(str==null){
				str="";
			}
			str=str.trim();
			StringBuilder content=new StringBuilder();
			content.delete(0, content.length());
			content.append(str);
			LinearLayout ll =new LinearLayout(context);
			HText ht =new HText(activity_content_content, context, ll, content, false);
			ht.exe();
		}else{
			a_activity_content_head_xiangqing.setVisibility(View.GONE);
		}
		//1 讲师  0 义工
		if(blt.getBlt_all_jiangshi()==null){
			a_activity_content_head_jiangshi.setVisibility(View.GONE);
		}else{
			//本活动招募讲师:
			loadHeadJiangShiOrYiGong(a_activity_content_head_jiangshi, 1, blt.getBlt_all_jiangshi().getBean_lxf_user_list(), blt.getBlt_all_jiangshi().getNum(),blt.getBlt_all_jiangshi().getContent());
		}
		if(blt.getBlt_all_yigong()==null){
			a_activity_content_head_yigong.setVisibility(View.GONE);
		}else{
			loadHeadJiangShiOrYiGong(a_activity_content_head_yigong,0, blt.getBlt_all_yigong().getBean_lxf_user_list(), blt.getBlt_all_yigong().getNum(),blt.getBlt_all_yigong().getContent());
		}
		//图片
		List<Bean_lxf_images>  list =blt.getBean_lxf_images_list();
		// The photo list is read directly, so it must be non-null; an empty list hides the album
		// section.
		if(list.size()>0){
			a_activity_content_head_xiangce.setVisibility(View.VISIBLE);
			LinearLayout activity_content_images_layout=(LinearLayout)a_activity_content_head_xiangce
					.findViewById(R.id.activity_content_images_layout);
			final View activity_content_center_layout=a_activity_content_head_xiangce
					.findViewById(R.id.activity_content_center_layout);
			// There are four thumbnails per row, built from each image's small URL in list order.
			int col=4;
			List<String> list_image=new ArrayList<String>();
			list_image.clear();
			for (Bean_lxf_images bean_lxf_images : list) {
				list_image.add(bean_lxf_images.getImage().getImage_imgsamll());
			}
			AssemblyActionImageLayout aaa=AssemblyActionImageLayout.getSelf();
			aaa.setMarleft(dpleft);
			aaa.setMarright(dpright);
			aaa.setRelativeRatio(1f);
			aaa.setBig(false);
			aaa.setImageListen(new AssemblyActionImageLayout.ImageListen() {
				@Override
				public void getOnClick(View arg0, int position) {
					// Tapping a thumbnail or the center layout opens the same ImagesActivity with
					// the activity id and title.
					if(bean!=null&&bean instanceof Bean_lxf_activity){
						Bean_lxf_activity activityBean=bean;
						Intent intent=new Intent();
						intent.putExtra("id", activityBean.getId());
						intent.putExtra("title", activityBean.getTitle());
						intent.setClass(context, ImagesActivity.class);
						BaseActivity.startActivity(arg0, intent, context, 1);
					}
				}
			});
			System.out.println("show size === dpleft:"+dpleft);
			System.out.println("show size === dpright:"+dpright);
			aaa.init(context, activity_content_images_layout, list_image,col);
			activity_content_center_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(bean!=null&&bean instanceof Bean_lxf_activity){
						Bean_lxf_activity activityBean=bean;
						Intent intent=new Intent();
						intent.putExtra("id", activityBean.getId());
						intent.putExtra("title", activityBean.getTitle());
						intent.setClass(context, ImagesActivity.class);
						BaseActivity.startActivity(arg0, intent, context, 1);
					}
				}
			});
		}else{
			a_activity_content_head_xiangce.setVisibility(View.GONE);
		}

	}
	/**
	 * Builds the avatar grid for one recruit section, four cells per row. init receives one
	 * placeholder string per user, so it creates one cell per user. The ViewListen callback then
	 * inflates and fills the cell at each position from the same list.
	 */
	private void loadUSERData(LinearLayout view_layout,final List<Bean_lxf_user> list){
		if(list!=null&&list.size()>0){
			AssemblyActionViewLayout aavl= AssemblyActionViewLayout.getSelf();
			AssemblyActionViewLayout.ViewListen viewListen=new AssemblyActionViewLayout.ViewListen() {
				//##### 用户类型
				@Override
				public void getView(LinearLayout arg0, int position) {
					final Bean_lxf_user bean = list.get(position);
					if(bean!=null){
						View  view_head= LayoutInflater.from(context).inflate( R.layout.a_activity_content_head_jiangshi_item2, null);
						//先添加进去，添加后view类型为ViewGroup，所以下面的lparam 指定为 MarginLayoutParams
						arg0.addView(view_head);
						// MATCH_PARENT both ways with weight 1 makes each cell match its parent and
						// share the row width equally.
						view_head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
						//填充控件
						TextView title=(TextView)view_head.findViewById(R.id.activity_content_user_title_1);
						ImageView icon=(ImageView)view_head.findViewById(R.id.activity_content_user_icon);
						title.setText(bean.getUsername());

						AQuery aq = new AQuery(context);
						String url_big =bean.getAvatar();
						aq.id(icon).image(url_big, MyImageOptions.getImageOptions(false));
						// 点击事件
						view_head.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent=new Intent();
								intent.setClass(context, UserActivity.class);
								// The listed user's getId() is sent as the "uid" extra, while the
								// header's name click sends bean.getUid().
								intent.putExtra("uid", bean.getId());
								BaseActivity.startActivity(arg0, intent, context, 1);
							}
						});
					}
				}
			};
			aavl.setViewListen(viewListen);
			aavl.setMarleft(dpleft);
			aavl.setMarright(dpright);
			aavl.setSpacingRight(0);
			aavl.setSpacingBottom(0);
			aavl.setSpacingTop(0);
			aavl.setSign(false);
			aavl.setRelativeRatio(1.2f);

			List<String> views = new ArrayList<String>();
			for (Bean_lxf_user bean_lxf_user : list) {
				views.add("");
			}
			aavl.init(context, view_layout, views,4);

		}
	}
	/**
	 * type 1 means teachers and 0 means volunteers. A null user list hides the section; an empty
	 * one still shows the title, text and button.
	 */
	private void loadHeadJiangShiOrYiGong(View view,int type,final List<Bean_lxf_user> list_jiangshi,int num,String content){
		if(list_jiangshi!=null){
			view.setVisibility(View.VISIBLE);
			LinearLayout activity_content_images_layout=(LinearLayout)view
					.findViewById(R.id.activity_content_images_layout);
			TextView activity_content_all_user=(TextView)view
					.findViewById(R.id.activity_content_all_user);
			TextView activity_content_other_title=(TextView)view
					.findViewById(R.id.activity_content_other_title);
			TextView activity_content_content=(TextView)view
					.findViewById(R.id.activity_content_content);
			View activity_content_line=view
					.findViewById(R.id.activity_content_line_2);
			//关联button
			View assembly_button=view.findViewById(R.id.assembly_button);


			activity_content_all_user.setText("已报名"+num);
			activity_content_other_title.setText(type==1?"本活动招募讲师":"本活动招募义工");
			activity_content_content.setText(content);
			//已加入布局
			if(list_jiangshi.size()>0&&num>0){
				activity_content_line.setVisibility(View.VISIBLE);
				activity_content_all_user.setVisibility(View.VISIBLE);
				activity_content_images_layout.setVisibility(View.VISIBLE);
				loadUSERData(activity_content_images_layout, list_jiangshi);
			}else{
				activity_content_line.setVisibility(View.GONE);
				activity_content_all_user.setVisibility(View.GONE);
				activity_content_images_layout.setVisibility(View.GONE);
			}
			AssemblyBaoMingButtonAll afb=AssemblyBaoMingButtonAll.getSelf();
			// A start value of 0 or 2 gives the button state 2. Otherwise the state is the
			// viewer's own is_teacher or is_volunteer; for example, teacher_start 1 with
			// is_teacher 0 gives state 0.
			int start =type==1?bean.getTeacher_start():bean.getVolunteer_start();
			int state;
			if(start==2||start==0){
				state=2;
			}else{
				state=type==1?bean.getIs_teacher():bean.getIs_volunteer();
			}
			// The button's helper_type is 2 for volunteers and 1 for teachers.
			int helper_type=type==0?2:1;
			afb.init(assembly_button, context, id, state, helper_type, bean.getUid()==
					PreferencesUtils.getUserid(context));
			AssemblyBaoMingButtonAll.ButtonListen adapter =new AssemblyBaoMingButtonAll.ButtonListen() {
				@Override
				public void getSatte(int state, int likenum) {
					// A likenum of -1 opens RecruitActivity with code 2, so the result goes to
					// getRecruity. Its "type" extra is 1 only when state is 1, and the matching
					// section text is prefilled. Otherwise a state of 1 is stored on is_teacher
					// (likenum 1) or is_volunteer, followed by a full reload.
					if(likenum==-1){
						Intent intent=new Intent();
						intent.setClass(context, RecruitActivity.class);
						int requestCode=requestCode_recruit;
						intent.putExtra("type", state==1?1:0);
						intent.putExtra("id", bean.getId());
						if(state==1){
							if(bean.getBlt_all().getBlt_all_jiangshi()!=null){
								intent.putExtra("key_recruit_content",bean.getBlt_all().getBlt_all_jiangshi().getContent());
							}
						}else{
							if(bean.getBlt_all().getBlt_all_yigong()!=null){
								intent.putExtra("key_recruit_content",bean.getBlt_all().getBlt_all_yigong().getContent());
							}
						}
						BaseActivity.startActivity(assembly_button, intent, activity, requestCode,1, false);
					}else{
						if(state==1){
							if(likenum==1){
								bean.setIs_teacher(state);
							}else{
								bean.setIs_volunteer(state);
							}
							load_D();
						}
					}

				}
			};
			afb.setButtonListen(adapter);
		}else{
			view.setVisibility(View.GONE);
		}
	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("aaaaaaadata:"+data);
		// Each request code maps to one result handler; results from other codes are ignored.
		if(requestCode==requestCodeForAddActionCommentActivity){
			getAddActionCommentActivity(data);
		}else if(requestCode==requestCode_recruit){
			getRecruity(data);
		}else if(requestCode==requestCode_recruit_exit){
			getRecruityExit(data);
		}

	}
	/**
	 * A "state" of 1 means a comment was posted. The list is emptied and -1 is sent, so handler
	 * computes (0+9)/10+1 = 1 and restarts paging from the first page. A null intent or any other
	 * state changes nothing.
	 */
	private void getAddActionCommentActivity(Intent data){
		if(data!=null){
			int state=data.getIntExtra("state", 0);
			System.out.println("requestCode state:"+state);
			//用户发布成功
			if(state==1){
				System.out.println("requestCode 用户发布成功:"+state);
				list.clear();
				handler.sendEmptyMessage(-1);
			}else{
				//用户其它操作
				System.out.println("requestCode 用户其它操作:"+state);
			}
		}
	}
	/**
	 * A true "key_recruit" marks the started flag for the returned type (1 teacher, otherwise
	 * volunteer) and stores the new text. If that section object does not exist locally, the page
	 * is refetched with load_D instead. Otherwise only the popup labels and header are rebuilt.
	 */
	private void getRecruity(Intent data){
		if(data!=null){
			boolean key_recruit=false;
			key_recruit=data.getBooleanExtra("key_recruit", key_recruit);
			int key_recruit_type=0;
			key_recruit_type=data.getIntExtra("key_recruit_type", key_recruit_type);
			System.out.println("requestCode key_recruit:"+key_recruit);
			//用户发布成功
			if(key_recruit){
				String key_recruit_content=data.getStringExtra("key_recruit_content");
				if(key_recruit_type==1){
					bean.setTeacher_start(1);
					if(bean.getBlt_all().getBlt_all_jiangshi()==null){
						load_D();
						return;
					}
					bean.getBlt_all().getBlt_all_jiangshi().setContent(key_recruit_content);
				}else{
					bean.setVolunteer_start(1);
					if(bean.getBlt_all().getBlt_all_yigong()==null){
						load_D();
						return;
					}
					bean.getBlt_all().getBlt_all_yigong().setContent(key_recruit_content);
				}
				loadActionView();
				loadHead(bean.getBlt_all(), layout_one);
			}
		}
	}
	/**
	 * A true "key_recruit_exit" resets the matching start flag to 0 and redraws locally. A section
	 * whose data still exists stays visible, but its button state becomes 2 because start is 0.
	 */
	private void getRecruityExit(Intent data){
		if(data!=null){
			boolean key_recruit=false;
			key_recruit=data.getBooleanExtra("key_recruit_exit", key_recruit);
			int key_recruit_type=0;
			key_recruit_type=data.getIntExtra("key_recruit_type_exit", key_recruit_type);
			System.out.println("requestCode key_recruit:"+key_recruit);
			if(key_recruit){
				if(key_recruit_type==1){
					bean.setTeacher_start(0);
				}else{
					bean.setVolunteer_start(0);
				}
				loadActionView();
				loadHead(bean.getBlt_all(), layout_one);
			}
		}
	}
	/**
	 * Returns the trimmed clipboard text, or "" when the clipboard holds no text.
	 */
	public static String paste(Context context) {
		//得到剪贴板管理器
	    ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
	    CharSequence text = cmb.getText();
	    return text == null ? "" : text.toString().trim();
	}
	@Override
	public void init() {
		// Failures while starting the detail request are printed and swallowed, so the isopensort
		// step below still runs.
		try {
			loadOne(layout_one,id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(isopensort){
			Intent intent =new Intent(context,AddActionTypeActivity.class);
			intent.putExtra("aid", id);
			BaseActivity.startActivity(null, intent, context, 2,true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The order matters: the layout must be set before initView looks up views, and initView
		// must assign listview before initAction uses it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_content);
		id=getIntent().getIntExtra("id", id);
		isopensort=getIntent().getBooleanExtra("isopensort", false);
		initView();
		initAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * bean stays null until loadOneData runs. Every path that reads it is reached only from views
	 * or results set up after that.
	 */
	private Bean_lxf_activity bean;
	private FrameLayout layout_one;
	private View action_all_shoucang,action_all_sign,action_all_sign_line;
	private View bootom_action_fenxiang;
	private boolean isopensort;
	/**
	 * Requests the detail by "activity_id" and hides the menu button until it arrives. LoadLayout
	 * parses into the local list. In the callback, a positive arg1 with at least one item binds
	 * the first item, and -100 shows none_layout; other values leave the page unchanged.
	 */
	private void loadOne(final FrameLayout layout_one,final int id){
		tool_bar_right1.setVisibility(View.INVISIBLE);
		final List<Bean_lxf_activity> list = new ArrayList<Bean_lxf_activity>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("activity_id", id);
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen=new LoadLayout.LoadLayoutForDataListen() {
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:"+msg.arg1);
				if(msg.arg1>0&&list.size()>0){
					System.out.println("one list:"+list.size());
					Bean_lxf_activity bean = list.get(0);
					System.out.println("Bean_lxf_activity:"+bean.toString());
					loadOneData(layout_one,bean);
				}else if(msg.arg1==-100){
					none_layout.setVisibility(View.VISIBLE);
				}
			}
		};
		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity,context, list,HTTP_TYPE_DRATABEX.GET_ACTIVITY_CONTENT(), true, params, layout_one, loadLayoutForDataListen);
	}
	private void initAction() {
		// The adapter's button callback empties the reviews and sends -1, so paging restarts from
		// page 1.
		adapter_n_a = new Adapter_lxf_activity_content<Bean_lxf_activity_reviewall>(context, list);
		Adapter_lxf_activity_content.ButtonListenAdapter ButtonListen=new Adapter_lxf_activity_content.ButtonListenAdapter() {
			@Override
			public void getSatte(int state, int position) {
				list.clear();
				handler.sendEmptyMessage(-1);
			}
		};
		adapter_n_a.setButtonListen(ButtonListen);
		View view_head=LayoutInflater.from(context).inflate(R.layout.a_activity_content_head,null);
		layout_one=(FrameLayout)view_head.findViewById(R.id.layout_one);
		listview.addHeaderView(view_head);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
					// Pull-load is turned off first, and the reload runs only once the flag reads
					// off, so a refresh and a load more cannot run together. handler turns both
					// back on.
					listview.setPullLoadEnable(false);
					if(!listview.ismEnablePullLoad()){
						load_D();
					}
			}
			private void load(){
				Map<String,Object> params =new HashMap<String,Object>();
				params.put("activity_id", id);
				// "p" is the 1-based page from handler's calculation and "pc" is the page size.
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				// getList is handed the shared list and handler; the list is read from handler
				// once results are in.
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,handler, list,HTTP_TYPE_DRATABEX.GET_ACTIVITY_CONTENT_REVIEW_LIST(), true, params);
			}
			@Override
			public void onLoadMore() {
				// This mirrors onRefresh: pull-refresh is blocked while a page is loading.
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()){
					load();
				}
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:"+position);
			}
		});
	}

	/**
	 * Hides the review bar, menu button and empty-state view until a detail arrives, and sets the
	 * list to a single column.
	 */
	private void initView() {
		tool_bar_title=(TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_activity_content);
		tool_bar_right1=(ImageView)findViewById(R.id.tool_bar_right1);
		tool_bar_right1.setVisibility(View.INVISIBLE);
		listview=(XListView)findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		listview.setColumnNumber(1);
		review=findViewById(R.id.review);
		review.setVisibility(View.GONE);
		none_layout=findViewById(R.id.none_layout);
		none_layout.setVisibility(View.GONE);
	}
	//菜单

	 View popView = null;
     PopupWindow PopupWindow = null ;
	/**
	 * Updates the shared popup content on every call. Both recruit items show only for the owner
	 * while teacher_start is not 2, and each label gets the value_guanli prefix when its start
	 * flag is 1. For example, teacher_start 1 and volunteer_start 0 gives
	 * value_guanli+value_zhaomujiangshi and a plain value_zhaomuyigong.
	 */
	private View  loadActionView(){
		if (popView == null) {
			popView = View.inflate(context, R.layout.tool_show_select, null);
		}
		boolean isUser=(bean.getUid()==PreferencesUtils.getUserid(context));
		if(bean.getTeacher_start()!=2&&isUser){
			 popView.findViewById(R.id.action_jiangshi_layout).setVisibility(View.VISIBLE);
			 popView.findViewById(R.id.action_yigong_layout).setVisibility(View.VISIBLE);
			 TextView action_jiangshi =(TextView) popView.findViewById(R.id.action_jiangshi);
			 TextView action_yigong =(TextView) popView.findViewById(R.id.action_yigong);
			 action_jiangshi.setText(
					 (bean.getTeacher_start()==1?context.getString(R.string.value_guanli):"")+
					 context.getString(R.string.value_zhaomujiangshi));
			 action_yigong.setText(
					 (bean.getVolunteer_start()==1?context.getString(R.string.value_guanli):"")+
					 context.getString(R.string.value_zhaomuyigong));
		}else{
			popView.findViewById(R.id.action_jiangshi_layout).setVisibility(View.GONE);
			popView.findViewById(R.id.action_yigong_layout).setVisibility(View.GONE);
		}
		return popView;

	}
	/**
	 * 展示弹窗列表
	 *
	 * @param view
	 */
	private void showAction(View view,LayerShow.PopupListen ...pl) {
		if (popView == null) {
			popView=loadActionView();
		}
		// The window is created once, so the listeners passed on the first call remain attached;
		// later calls only show it again below the tapped view.
		if (PopupWindow == null) {
			PopupWindow = LayerShow.createPopMenu(context, popView, -2, -2,pl);
		}

		PopupWindow.showAsDropDown(view);
	}


	/**
	 * Performs a full reload: it empties the reviews, sends -2 so handler resets page and pull
	 * state, sets pageIndex to 1 and refetches the detail. Review loading restarts from
	 * loadOneData once that detail arrives.
	 */
	private void load_D(){
		list.clear();
		handler.sendEmptyMessage(-2);
		pageIndex=1;
		loadOne(layout_one,id);
	}
}
