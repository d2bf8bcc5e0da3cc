/*
 * Shows a lecturer's profile: a collapsible header with cover, name and follow or message
 * controls, above a four-tab ViewPager of XListView2 lists. onCreate reads the user id, builds the
 * views and tabs, and loads the skill card; init loads the user detail, whose callback fills the
 * header and info views and then starts tab 0's paged load. Each tab's list, adapter, ConfigP and
 * two Handlers share one index, which is also that list view's id. Scroll callbacks move the
 * shared header and message the other lists so their offsets follow it. On one's own profile the
 * cover can be changed by uploading a picked image or choosing a system image.
 */
package com.dratabex.activity.lecturer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyFollowButton;
import com.Seldetro.AssemblyFollowButton.FollowButtonListen;
import com.Seldetro.AssemblyLikeButtonAll;
import com.Seldetro.AssemblyLikeButtonAll.ButtonListen;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.LoadLayout.LoadLayoutForDataListen;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.BuyListUserActivity;
import com.dratabex.activity.FansActivity;
import com.dratabex.activity.FoodShareContentActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.action.AddActionActivity;
import com.dratabex.activity.knowledge.KnowledgeContentActivity;
import com.dratabex.activity.message.ShowSelectComActivity;
import com.dratabex.activity.skill.AddSkillActivity;
import com.dratabex.activity.skill.SkillDetailActivity;
import com.dratabex.activity.skill.SkillListActivity;
import com.dratabex.activity.topic.AddTopicPicActivity;
import com.dratabex.activity.topic.TopicContentActivity;
import com.dratabex.activity.user.PrivateletterContentActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.image.ImageUp;
import com.dratabex.maintopic.adapter.Adapter_list;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.maintopic.adapter.Adapter_lxf_allactivity;
import com.dratabex.maintopic.adapter.Adapter_lxf_knowledge;
import com.dratabex.maintopic.adapter.Adapter_lxf_userinfo_all;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge;
import com.dratabex.maintopic.bean.Bean_lxf_skill;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.evsalix.HTTP_Bean_base;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;
import com.tool.anim.views.BarAnimTool;
import com.tool.imageselect.SelectImageLayerActivity;
import com.tool.imageselect.ZDShareValue;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.LayerShow.PopupListen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;
import me.maxwin.view.XListViewHeader;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Implements OnTouchListener so every tab list reports finger lifts here; onTouch finds the list's
 * slot by its view id, which getView sets to the tab index.
 */
@SuppressLint("NewApi")
public class LecturerActivity extends BaseActivity implements OnTouchListener{

	/**
	 * Its pages are the four XListView2s in mPageViews, so the page index equals the index used by
	 * all per-tab arrays.
	 */
	private ViewPager mViewPager;

	/**
	 * Shared header above the pager; MyOnScrollListener moves it with setTranslationY between 0
	 * and mMinHeaderTranslation.
	 */
	private View mHeader;

	/**
	 * True when the shown profile belongs to the signed-in user; it turns on the skill add prompt
	 * and cover change, and hides the follow button and yuejian.
	 */
	private boolean isuser;

	private int screen_height;
	// 视击时候的 头部高度
	private int hi_select;
	// 全部展开的 头部高度
	private int hi_all;

	// 限定滑动的最小距离
	private int mMinHeaderTranslation;
	// list数组   判断各个 list 是否 正在滑动
	private boolean[] lists_state;
	/**
	 * Set while a list is dragged (SCROLL_STATE_TOUCH_SCROLL) and cleared at idle; onScroll moves
	 * the header only for a list with this flag set, so only a list dragged since its last idle
	 * drives the header.
	 */
	private boolean[] lists_state_scroll;
	// handler 
	private Handler[] listHandlers;
	/**
	 * Per-tab load handlers: -1 asks for a load check, and getData's replies arrive here too; each
	 * run recomputes the page index and resets the pull states.
	 */
	private Handler[] Handlers;
	/**
	 * Per-tab paging settings, posted as p, pc and uid.
	 */
	private ConfigP[] ConfigPs;
	/**
	 * Per-tab data, passed to the adapters at construction and filled in place by the loads;
	 * refresh clears it in place.
	 */
	private List[] lists;

	private BaseAdapter[] baseAdapters;

	// 上方的LAYOUT
	private View[] view_heads;

	private ImageView activity_content_head_image;
	/**
	 * Cover view, assigned in loadOneData; doExe reloads the new cover into it after a successful
	 * change.
	 */
	private ImageView activity_content_head_image_fuzzy;

	private TextView username;

	/**
	 * Insertion order fixes tab order: index 0 to 3 matches lists, ConfigPs, both Handler arrays
	 * and the list view ids.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();
	private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews,context);

	// ---------------------顶部按钮与下划线--------------------
	private LinearLayout buttons;
	/**
	 * Tab bar; it is created after the page listener is set, which is why onPageSelected checks it
	 * for null.
	 */
	private BarAnimTool ba;
	private View my_activity_line;

	/**
	 * Profile owner's id from the launching intent, sent as uid by the detail, skill and tab
	 * requests.
	 */
	private int userid;
 
	/**
	 * Reads the id, sets up measurements and views, then loads the skill card; the user detail is
	 * loaded separately in init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_userinfo_lecturer);
		
		// The id is looked up under uid, then userid, then id, each lookup serving as the default
		// of the one before; with none present it is 0 and the screen closes.
		userid = this.getIntent().getExtras().getInt("uid", this.getIntent().getExtras().getInt("userid", this.getIntent().getExtras().getInt("id", 0)));
		if(userid<1){
			Toast.makeText(context, "缺少用户ID", Toast.LENGTH_SHORT).show();
			this.back();
			return;
		}
		
		isuser = userid == PreferencesUtils.getUserid(context);
		
		
		// The collapsed header keeps twice the header_select dimension visible, while hi_all is
		// the fully expanded height; both feed mMinHeaderTranslation and every list's header
		// offset.
		hi_select = (int) getResources().getDimension(R.dimen.header_select)*2; 
		hi_all = (int) getResources().getDimension(R.dimen.header_all);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screen_height = wm.getDefaultDisplay().getHeight();

		// initView must run first, because initAction uses mViewPager, buttons and
		// my_activity_line found there.
		initView();
		initAction();
		// layout_two sits inside view_heads[0], which only exists after initAction, so this lookup
		// must follow it.
		layout_two = (FrameLayout) view_heads[0].findViewById(R.id.layout_two);
		loadTwo(layout_two);
	
	}
	
	private FrameLayout layout_one;
	private FrameLayout layout_two;
	
	/**
	 * Requests the lecturer detail for userid through LoadLayout, which shows its state in
	 * layout_one. A positive arg1 with at least one bean passes the first bean to loadOneData, and
	 * that call is what starts tab 0's first load.
	 */
	private void loadOne(FrameLayout layout_one){  
		final List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userid);
		
		LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				if (msg.arg1 > 0) {
					if (list.size() > 0) {
						System.out.println("one list:" + list.size());
						Bean_lxf_user bean = list.get(0);
						System.out.println("Bean_lxf_topic:" + bean.toString());
						loadOneData(layout_one, bean);
					}
				}
			}
		};

		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, context, list,
				HTTP_TYPE_DRATABEX.GET_USER_DETAIL_LECTURER(), true, params, layout_one, loadLayoutForDataListen);
	}
	
	
	/**
	 * Fetches one skill (page 1, one per page) for userid into layout_two. A failed or empty reply
	 * calls loadTwoData with null, so the empty state shows or the card hides. A refresh of tab 0
	 * calls this again.
	 */
	private void loadTwo(FrameLayout layout_two){  
			final  List<Bean_lxf_skill> list = new ArrayList<Bean_lxf_skill>();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", userid);
			params.put("p", 1);
			params.put("pc", 1);
			params.put("interest", 0);
			
			LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {
				@Override
				public <T> void getData(Message msg) {
					System.out.println("one state:" + msg.arg1);
					if (msg.arg1 > 0 && list.size() > 0) {
						System.out.println("one list:" + list.size());
						Bean_lxf_skill bean = list.get(0);
						System.out.println("Bean_lxf_skill:" + bean.toString());
						loadTwoData(layout_two, bean);
					}else{
						loadTwoData(layout_two, null);
					}
				}
			};

			new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, context, list,
					HTTP_TYPE_DRATABEX.GET_USER_SKILL_LIST(), true, params, layout_two, loadLayoutForDataListen);
	}
	
	
	/**
	 * Fills the skill card from bean, or shows the no-skill state when bean is null.
	 */
	private void loadTwoData(View view ,final Bean_lxf_skill bean){  
		
		int dp15 =(int) context.getResources().getDimension(R.dimen.dp15);
		int dp10 =(int) context.getResources().getDimension(R.dimen.dp10);
		
		// The image is two fifths of the width inside 15dp margins, at 5:3. With screen_width 1080
		// and dp15 45: (1080-90)/5*4/2 = 396 wide, and 396/(5/3) = 237 high after truncation.
		int imageW = (int) ((screen_width -dp15*2)/5f*4f/2f) ;
		int imageH = (int) (imageW/(5.0/3.0));
		
		View have_skill = view.findViewById(R.id.have_skill);
		View no_skill = view.findViewById(R.id.no_skill);
	    View more_skill = view.findViewById(R.id.more_skill);  
	    more_skill.setClickable(true);
		// With no skill, the owner sees an add prompt sized to the image height; for anyone else
		// the whole card is hidden.
		if(bean==null){
			if(isuser){ 
				no_skill.setVisibility(View.VISIBLE);
				have_skill.setVisibility(View.GONE);
				more_skill.setVisibility(View.GONE);
				
				View add = view.findViewById(R.id.add);
				add.setOnClickListener(new OnClickListener() { 
					@Override
					public void onClick(View v) { 
						// When PreferencesUtils.getPregnancy is false, the login screen opens
						// instead; the same check guards every later action that needs a signed-in
						// user.
						if(!PreferencesUtils.getPregnancy(context)){
							Intent intent = new Intent(context,LoginActivity.class);
							startActivity(v,intent, context,1); 
						}else{
							Intent intent = new Intent();
							intent.setClass(context, AddSkillActivity.class);
							// show_type 0 opens AddSkillActivity for a new skill; the edit button
							// below passes 1 together with the skill's fields.
							intent.putExtra("show_type", 0);
							startActivity(v, intent, context, 1);
						}
					}
				});
				View no_skill_h = view.findViewById(R.id.no_skill_h);
				no_skill_h.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageH)); 
				
			}else{    
				view.setVisibility(View.GONE);
			}
		}else{
			TextView skill_title = (TextView) findViewById(R.id.skill_title);
			// The title text differs for one's own skills and for another user's.
			skill_title.setText(isuser?R.string.value_meskill:R.string.value_otherskill);
			
			no_skill.setVisibility(View.GONE);
			have_skill.setVisibility(View.VISIBLE);
			more_skill.setVisibility(View.VISIBLE);
			
			
			TextView title = (TextView) view.findViewById(R.id.title);
			final TextView count = (TextView) view.findViewById(R.id.count);
			ImageView image = (ImageView) view.findViewById(R.id.image);
			
			View like_layout = view.findViewById(R.id.like_layout);
			View edit_layout = view.findViewById(R.id.edit_layout);
			
			image.setLayoutParams(new LinearLayout.LayoutParams(imageW, imageH));  
			title.setText(bean.getTitle());
			count.setText(bean.getLike_num()+"");
			    
			AQuery aq = new AQuery(context);
			if(bean.getImage()!=null){
				aq.id(image).image(bean.getImage().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
			}else{
				aq.id(image).image((String)null, MyImageOptions.getImageOptions(false));
			}
			
			// Ownership is decided by the skill's uid against the signed-in user, not by isuser:
			// owners get the edit button, others the like button.
			if(bean.getUid()==PreferencesUtils.getUserid(context)){
				edit_layout.setVisibility(View.VISIBLE);
				like_layout.setVisibility(View.GONE);
				edit_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {    
						if(!PreferencesUtils.getPregnancy(context)){
							Intent intent = new Intent(context,LoginActivity.class);
							startActivity(v,intent, context,1); 
						}else{
							Intent intent = new Intent();
							intent.setClass(context, AddSkillActivity.class);
							intent.putExtra("show_type", 1 );
							intent.putExtra("id",  bean.getId());
							intent.putExtra("title",  bean.getTitle());
							intent.putExtra("content",  bean.getContent());
							intent.putExtra("s_img",  bean.getImage()!=null?bean.getImage().getImage_imgcenter():null);
							startActivity(v, intent, context, 1);
						}
					}
				});
			}else{
				edit_layout.setVisibility(View.GONE);
				like_layout.setVisibility(View.VISIBLE);
				// The like button is configured first and init is called last, with the listener
				// already set; the listener keeps bean and the shown count in step with each
				// change.
				AssemblyLikeButtonAll aa = AssemblyLikeButtonAll.getSelf(); 
				aa.setChangeBG(true);
				aa.setShow_icon(false);
				aa.setShow_message(true);
				aa.setValue_message_no(R.string.value_skill_no);
				aa.setValue_message_yes(R.string.value_skill_yes);
				aa.setButtonListen(new ButtonListen() {
				@Override
				public void getSatte(int state,int likenum) {
					bean.setIs_like(state);
					bean.setLike_num(likenum);
					count.setText(bean.getLike_num()+""); 
				}
				});
				aa.init(like_layout, context, bean.getId(),bean.getIs_like(),bean.getLike_num(),AssemblyLikeButtonAll.LIKE_TYPE_FOR_SKILL);
			}
			
			
			// More opens the full skill list for the profile owner; tapping the card opens this
			// skill's detail.
			more_skill.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {  
					Intent intent = new Intent();
					intent.setClass(context, SkillListActivity.class);
					intent.putExtra("id", userid);
					startActivity(v, intent, context, 1); 
				}
			});
			
			have_skill.setOnClickListener(new OnClickListener() { 
				@Override
				public void onClick(View v) {   
					Intent intent = new Intent();
					intent.setClass(context, SkillDetailActivity.class);
					intent.putExtra("id", bean.getId());
					startActivity(v, intent, context, 1); 
				}
			});
			
		}
	}
	
	/**
	 * Binds the user detail to the header, the info tab (view_heads[2]) and the content tab's head
	 * (view_heads[3]), wires the owner-only or visitor-only controls, and finally starts tab 0's
	 * load.
	 */
	private void loadOneData(View view,Bean_lxf_user bean){ 
		
		activity_content_head_image = (ImageView) view
				.findViewById(R.id.activity_content_head_image);
		activity_content_head_image_fuzzy = (ImageView) view
				.findViewById(R.id.activity_content_head_image_fuzzy);
		
		View yuejian = view.findViewById(R.id.yuejian);
		
		TextView speciality = (TextView) view_heads[2]
				.findViewById(R.id.speciality);
		TextView comname = (TextView) view_heads[2]
				.findViewById(R.id.comname);
		TextView like_eat = (TextView) view_heads[2]
				.findViewById(R.id.like_eat);
		TextView createtime = (TextView) view_heads[2]
				.findViewById(R.id.createtime);
		TextView fanscount = (TextView) view_heads[2]
				.findViewById(R.id.fanscount);
		TextView guanzhucount = (TextView) view_heads[2]
				.findViewById(R.id.guanzhucount);
		TextView from = (TextView) view_heads[2]
				.findViewById(R.id.from);
		TextView userinfo = (TextView) view_heads[2]
				.findViewById(R.id.userinfo);
		
		TextView thing_count = (TextView) view_heads[3]
				.findViewById(R.id.thing_count);
		// thing_num is shown as the count in the content tab's head.
		thing_count.setText(bean.getThing_num()+"");
		View add_layout = view_heads[3]
				.findViewById(R.id.add_layout);
		// Only the owner gets the add menu; for others add_layout is hidden.
		if(PreferencesUtils.getUserid(context)==userid){
			add_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					  // Pop-up with three buttons matched by view id: add_action, add_topic and
					  // add_close, whose handler is empty.
					  LayerShow.createPopMenu(context, R.layout.a_showselectadd, -1, -1,new PopupListen[]{
							  
								new PopupListen(){
									@Override
									public void onClick(View view) {   
										if(!PreferencesUtils.getPregnancy(context)){
											Intent intent = new Intent(context,LoginActivity.class);
											startActivity(v,intent, context,1); 
										}else{
											boolean state = false;
											// The isPlus flag is read from ZDShareValue.mapValue
											// and stays false when absent; true opens
											// AddActionActivity directly, and false opens
											// ShowSelectComActivity first.
											if(ZDShareValue.mapValue.containsKey(ZDShareValue.mapValue_key_isPlus)){
												state = (Boolean) ZDShareValue.mapValue.get(ZDShareValue.mapValue_key_isPlus);
											} 
											if(state){
												Intent intent = new Intent(context,AddActionActivity.class);
												startActivity(v,intent, context,1); 
											}else{
												Intent intent = new Intent(context,ShowSelectComActivity.class);
												startActivity(v,intent, context,2); 
											}
										} 
									}

									@Override
									public int getViewId() { 
										return R.id.add_action;
									}},
								new PopupListen(){
								@Override
								public void onClick(View view) {  
									if(!PreferencesUtils.getPregnancy(context)){
										Intent intent = new Intent(context,LoginActivity.class);
										startActivity(add_layout,intent, context,1); 
									}else{
										Intent intent = new Intent(context,AddTopicPicActivity.class);
										startActivity(add_layout,intent, context,1); 
									} 
								}

								@Override
								public int getViewId() { 
									return R.id.add_topic;
								}},
								new PopupListen(){
								@Override
								public void onClick(View view) {
								}

								@Override
								public int getViewId() { 
									return R.id.add_close;
								}},
								
								}).showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			});
		}else{
			add_layout.setVisibility(View.GONE);
		}
		
		speciality.setText(bean.getSpeciality());
		comname.setText(bean.getCommunityName());
		// likefood is bracketed, quoted, comma-separated text; removing [, ] and quotes and
		// turning commas into 、 makes ["a","b"] show as a、b.
		like_eat.setText(bean.getLikefood().replace("[", "").replace("]", "").replace("\"", "").replace(",", "、"));
		createtime.setText(TimeUtils.getShowTime(bean.getCreatetime()));
		fanscount.setText("" + bean.getFans());
		guanzhucount.setText("" + bean.getFollows());
		from.setText(bean.getFrom());
		userinfo.setText(bean.getIntro());
		
		fanscount.setClickable(true);
		// The fans and follows counts both open FansActivity for this uid, with fans set to true
		// and false respectively.
		fanscount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				goFans(arg0,true);
			}
		});
		
		guanzhucount.setClickable(true);
		guanzhucount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				goFans(arg0,false);
			}
		});
		
		username.setText(bean.getUsername());
		
		View guanzhu_actioin_all = view.findViewById(R.id.guanzhu_actioin_all);

		// The owner sees neither the follow button nor yuejian; visitors get both.
		if (isuser) {
			guanzhu_actioin_all.setVisibility(View.GONE);
			yuejian.setVisibility(View.GONE);
		}else{
			yuejian.setVisibility(View.VISIBLE);
			yuejian.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					if(!PreferencesUtils.getPregnancy(context)){
						Intent intent = new Intent(context,LoginActivity.class);
						startActivity(v,intent, context,1); 
					}else{
						Intent intent = new Intent(context,YueJianActivity.class);
						intent.putExtra("id",  userid);
						startActivity(v,intent, context,1); 
					} 
				}
			});
			// The follow button is initialised for userid, then given its listener, then set to
			// the current ship state.
			AssemblyFollowButton afb = AssemblyFollowButton.getSelf();
			guanzhu_actioin_all.setVisibility(View.VISIBLE);
			afb.init(guanzhu_actioin_all, context, userid); 
			FollowButtonListen followButtonListen = new FollowButtonListen() {
				@Override
				public void getSatte(int state) { 
					// States 1 and 2 count as following; the result is written as follow 1 or -1
					// into this activity's own intent, which back() hands to the caller.
					if (state == 1 || state == 2) {
						LecturerActivity.this.getIntent().putExtra("follow", 1);
					} else {
						LecturerActivity.this.getIntent().putExtra("follow", -1);
					}
					bean.setShip(state);
				}
			};
			afb.setFollowButtonListen(followButtonListen);
			afb.change(bean.getShip());
		} 
		
		// The cover goes only into the fuzzy view; updateImage loads into its second argument.
		updateImage(activity_content_head_image_fuzzy,
				activity_content_head_image_fuzzy, bean.getCover().getImage_old());
		
		if(isuser){
			// Owner only: the cover button opens the image picker with crop, scale 0.6, maxdim 640
			// and isactivity true. Its reply comes back under requestCode_activity, and toactivity
			// true in it leads on to the system image list.
			changeimage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					Intent intent_selectImage = new Intent(activity,SelectImageLayerActivity.class);
					intent_selectImage.putExtra("maxdim", 640);
					intent_selectImage.putExtra("isactivity", true);
					intent_selectImage.putExtra("crop", true);
					intent_selectImage.putExtra("scale", 0.6f);
					activity.startActivityForResult(intent_selectImage, requestCode_activity); 
		    	}
			});
		}
		
		// Starts tab 0's first load now that the header data is in place; with an empty list, the
		// -1 branch calls startLoadMore unless pull refresh is off.
		Handlers[0].sendEmptyMessage(-1);
	}
	
	private void goFans(View view ,boolean fans){
		Intent intent = new Intent();
		intent.putExtra("uid", userid);
		intent.putExtra("fans", fans);
		intent.setClass(context, FansActivity.class);
		startActivity(view, intent,context,1,true);
	}
	
	/**
	 * Loads image_url with AQuery into the view passed second; both callers pass the fuzzy cover
	 * view for both arguments.
	 */
	private void updateImage(ImageView activity_content_head_image_fuzzy,ImageView activity_content_head_image, String image_url) {  
		AQuery aq = new AQuery(context);   
		aq.id(activity_content_head_image).image(image_url, MyImageOptions.getImageOptions());
	}
	
	/**
	 * Cover button for the owner; for visitors initView turns it into a private-message button.
	 */
	private ImageView changeimage;
	
	
	/**
	 * Request codes: 1 for the image picker and 2 for the system image list; onActivityResult
	 * branches on them.
	 */
	private int requestCode_activity = 1;
	private int requestCode_system   = 2;
	
	/**
	 * Picker reply: toactivity true switches to the system list, otherwise the picked path is
	 * uploaded with id 0. System list reply: a positive id selects that cover, and an id of 0 or a
	 * missing id is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent   data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestCode_activity){
			if(data!=null){
				boolean toactivity = data.getExtras().getBoolean("toactivity");
				if(toactivity){
					toChangeActivity();
				}else{
					String path = data.getStringExtra("path");
					if (path!=null) {
						exeImage(path,0);
					}
				}
			}
		}else if(requestCode == requestCode_system){
			if(data!=null){
				int id = 0 ;
				id = data.getIntExtra("id", id);
				String path = data.getStringExtra("path");
				
				if(id>0){
					exeImage(path, id);
				}
			}
		}
	}
	
	/**
	 * Single entry point for cover changes: an id above 0 means a system cover, and 0 means the
	 * file at path is uploaded.
	 */
	private void exeImage(final String path ,int id){
		doExe(path,id);
	}
	
	private void doExe(final String s_path ,int id){
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Handles the DO_CHANGEIMAGE reply: a positive arg1 shows s_path as the new cover. For a
		// what other than 1 with non-positive arg1, msg.obj is toasted, and arg1 -202 also opens
		// login.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				System.out.println("修改 msg.arg:" + msg.arg1);
				System.out.println("修改 msg.what:" + msg.what);
				System.out.println("修改 msg.obj:" + msg.obj);
				// 成功
				if (msg.arg1 > 0) {
					updateImage(activity_content_head_image_fuzzy,activity_content_head_image_fuzzy, s_path);
				}

				switch (msg.what) {
					case 1: 
						 System.out.println("修改成功"); 
						break;
					default:
						if (msg.arg1 > 0) {
							break;
						}
						if(msg.arg1==-202){
							Intent intent = new Intent(context, LoginActivity.class);
							startActivity(null, intent, context, 1);
						}
						Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		final MultipartEntity multipartEntity = new MultipartEntity();
		// The multipart entity reaches HTTP_Controller through params under the %entity key; the
		// fields below are added to it before the request is sent.
		params.put("%entity", multipartEntity);
		// System cover: cover_type 0 with the image id, sent at once.
		if(id>0){
			addOtherParams(multipartEntity, "cover_type",0);
			addOtherParams(multipartEntity, "image",id); 
			
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
					HTTP_TYPE_DRATABEX.DO_CHANGEIMAGE(), true, false, null, params, false,
					false);
		}else{ 
			// Uploaded cover: cover_type 1, and the request waits for ImageUp to finish.
			addOtherParams(multipartEntity, "cover_type",1);
			final String list_path = s_path ;
			if (list_path!=null) {
				ImageUp.ImageUpCompletionHandler imageUpCompletionHandler = new ImageUp.ImageUpCompletionHandler() {
					@Override
					public void complete(String key, String other, int state, int UPTYPE) { 
						// Only a successful upload sends the request: a local upload attaches the
						// file as img, and the other upload type sends the returned key as image.
						if (state == 1) {
							if (UPTYPE == ImageUp.UPTYPE_LOCATION) {
								addFileParams(multipartEntity, "img", list_path);
							} else if (UPTYPE == ImageUp.UPTYPE_QINIU) {
								addOtherParams(multipartEntity, "image", key);
							}
							
							HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
									HTTP_TYPE_DRATABEX.DO_CHANGEIMAGE(), true, false, null, params, false,
									false);
						}
					}
				};
				ImageUp.exe(context, list_path, "lecturer_cover/user/", imageUpCompletionHandler);
			}
		} 
	}
	
	
	
	/**
	 * Opens the system image list with requestCode_system, anchored on changeimage; its reply
	 * reaches onActivityResult's second branch.
	 */
	private void toChangeActivity(){
		Intent intent = new Intent();
		intent.setClass(context, SystemImageListActivity.class);
		startActivity(changeimage, intent, activity, requestCode_system, 2, false); 
	}
	
	private void initAction() {
		// This is the furthest the header can move up: hi_all 600 and hi_select 200 give -400,
		// leaving 200 visible.
		mMinHeaderTranslation = -hi_all + hi_select;

		// Every per-tab array has four slots, one per page; getView fills listHandlers and
		// Handlers.
		lists_state= new boolean[4];
		lists_state_scroll= new boolean[4];
		listHandlers = new Handler[4]; 
		Handlers = new Handler[4]; 
		ConfigPs = new ConfigP[4]; 
		
		lists= new List[4]; 
		baseAdapters = new BaseAdapter[4];

		// 上方的LAYOUT
		view_heads = new View[4];
		
		// Tab 0 is the activity list, headed by the skill card.
		lists[0] = new ArrayList<Bean_lxf_activity>(); 
		ConfigPs[0] = new ConfigP(1, 20,userid );
		baseAdapters[0] = new Adapter_lxf_allactivity<Bean_lxf_activity>(context, lists[0]);
		
		view_heads[0] =  LayoutInflater.from(context).inflate(R.layout.a_user_userinfo_lecturer_skill_head, null); 
		
		XListView2 listview1 = getView(0,HTTP_TYPE_DRATABEX.GET_USER_LECTURER_ACTIVITY_LIST());
		
		lists[1] = new ArrayList<Bean_lxf_knowledge>(); 
		ConfigPs[1] = new ConfigP(1, 20,userid );
		baseAdapters[1] = new Adapter_lxf_knowledge<Bean_lxf_knowledge>(context, lists[1]);
		XListView2 listview2 = getView(1,HTTP_TYPE_DRATABEX.GET_USER_KNOWLEDGE_LIST());
		
		// Tab 2 is profile info only. Its ConfigP has no uid, so uid stays 0, and getView(2)
		// passes no request type, so getData answers at once without a network call.
		lists[2] = new ArrayList<>(); 
		ConfigPs[2] = new ConfigP(1, 20 );
		baseAdapters[2] = new Adapter_list<>(context, lists[2]);
		 
		view_heads[2] =  LayoutInflater.from(context).inflate(R.layout.a_user_userinfo_lecturer_info, null); 
		
		XListView2 listview3 = getView(2);
		listview3.setPullRefreshEnable(false);
		listview3.setPullLoadEnable(false);
		
		
		// Tab 3 holds mixed content, and forUser opens each item by its type.
		lists[3] = new ArrayList<HTTP_Bean_base>(); 
		ConfigPs[3] = new ConfigP(1, 20,userid );
		baseAdapters[3] = new Adapter_lxf_userinfo_all<HTTP_Bean_base>(context, lists[3]);
		
		view_heads[3] =  LayoutInflater.from(context).inflate(R.layout.a_user_userinfo_lecturer_user_head, null); 
		
		XListView2 listview4 = getView(3,HTTP_TYPE_DRATABEX.GET_USERINFO_ALL_LIST());
			
		
		mPageViews.add(listview1); 
		mPageViews.add(listview2); 
		mPageViews.add(listview3); 
		mPageViews.add(listview4); 
		
		// The adapter is set only after all four pages are in mPageViews.
		mViewPager.setAdapter(mp);

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {  
				if (ba != null) {
					ba.changeButton(position);
				}
				Handlers[position].sendEmptyMessage(-1);
				for(int j =0;j<listHandlers.length;j++){ 
					Message msg = listHandlers[j].obtainMessage();
					msg.what = 2;
					msg.arg1 = j;
					listHandlers[j].sendMessage(msg);
				}  
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		ba = new BarAnimTool();

		ba.setScreen_width( (int)screen_width);

		// The underline height is half the dp5 dimension.
		int h = (int) (context.getResources().getDimension(R.dimen.dp5) / 2);
		ba.setLineH(h);
		ba.setDuration(500);
		// Bar taps switch pages, which then runs onPageSelected.
		ba.setItemOnClickListener(new BarAnimTool.ItemOnClickListener() {
			@Override
			public void onClick(View view, int position) {
				if (mViewPager != null) {
					mViewPager.setCurrentItem(position); 
				}
			}
		});
		ba.init(context, buttons, my_activity_line);
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.myviewpager);

		mHeader = findViewById(R.id.header);
		layout_one  = (FrameLayout) findViewById(R.id.layout_one);
		
		buttons = (LinearLayout) findViewById(R.id.buttons);
		my_activity_line = findViewById(R.id.my_activity_line);
		changeimage = (ImageView) findViewById(R.id.changeimage);
		// Owner: changeimage stays the cover button, wired later in loadOneData. Visitor: it
		// becomes a send-message button that opens PrivateletterContentActivity for uid.
		if(userid == PreferencesUtils.getUserid(context)){ 
			changeimage.setVisibility(View.VISIBLE);
		}else{
			changeimage.setImageResource(R.drawable.bg_send);
			changeimage.setVisibility(View.VISIBLE);
			changeimage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {  
					if(!PreferencesUtils.getPregnancy(context)){
						Intent intent = new Intent(context,LoginActivity.class);
						startActivity(v,intent, context,1); 
					}else{
						Intent intent = new Intent();
						intent.putExtra("uid",userid);
						intent.setClass(context, PrivateletterContentActivity.class);
						startActivity(v,intent, context,1);  
					} 
				}
			});
		}
		
		username = (TextView) findViewById(R.id.username); 
	}

	/**
	 * For a tab with no request type; only tab 2 uses it.
	 */
	private XListView2 getView(final int position) {
		return getView(position,null);
	}
	
	
	private XListView2 getView(final int position , final HTTP_TYPE HTTP_TYPE) {
		lists_state[position] = false;
		lists_state_scroll[position] = false;
		
		// Realigns this list when another list settles (what 1) or the page changes (what 2); arg1
		// is this list's own index.
		listHandlers[position] = new Handler(){
			@Override
			public void handleMessage(Message msg) { 
				super.handleMessage(msg);
				int i = msg.arg1 ;
				XListView2 listview = (XListView2) mPageViews.get(i);  
				int scrollY = getScrollY(listview); 
				// mode is this list's own header offset, held at or above the collapsed limit;
				// top_value equals mMinHeaderTranslation, so the last branch runs only when this
				// list is at that limit.
				int mode = Math.max(-scrollY, mMinHeaderTranslation); 
				int top_value = -(hi_all - hi_select); 
				
				System.out.println("top_value:"+top_value);
				 
				// The first two cases scroll by the gap between the shared offset now_height and
				// this list's offset: now_height -300 and mode -100 scroll 200 further, hiding the
				// same header part. At the limit, only what 1 scrolls the list back to position 0.
				if(msg.what>0){  
					int move_value =0;
					if (mode >= 0) { 
						System.out.println("部分划分:上部分");
						move_value = -now_height + mode;
						listview.smoothScrollBy(move_value, 1000);
					} else if (mode > top_value) { 
						System.out.println("部分划分:中部分");
						move_value = -now_height + mode;
						listview.smoothScrollBy(move_value, 1000);
					} else {    
						System.out.println("部分划分:下部分");
						move_value = -now_height + mode;
						if(msg.what == 1){ 
							listview.smoothScrollToPosition(0);
						} 
					}
					
					System.out.println("i:"+i+"  mode:"+mode +"hi:"+(-now_height)+ "move_value:"+move_value);
					
					System.out.println("  ");
					System.out.println("  ");
				} 
				
			}
		};
		
		
		
		final XListView2 listview = new XListView2(context);
		// The id is the tab index; onTouch and the scroll listener read it to index the per-tab
		// arrays.
		listview.setId(position);
		listview.setVerticalScrollBarEnabled(false);
		listview.setHorizontalScrollBarEnabled(false);
		
		// Tabs 0, 2 and 3 have a head view; tab 1 has none.
		if (view_heads[position] != null) {
			listview.addHeaderView(view_heads[position]);
			
		}
		
		listview.setHeadOtherHeight(hi_all);
		
		// Only tab 2 gets the extra footer height.
		if(position == 2 ){
			listview.setFootOtherHeight(hi_all);
		}
		listview.setSelector(R.drawable.listviewbg_none);
		listview.setAdapter(baseAdapters[position]);

		Handlers[position] = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A load is still running while refresh is off; its reply will update the list.
				// Page 2 never refreshes, so there the flag tells nothing.
				if (msg.what == -1 && position != 2 && !listview.ismEnablePullRefresh()) {
					return;
				}
				int nowtempListNum = lists[position].size();
				// The next page is derived from the list size before each load, rounding up.
				// Example: 40 items with page size 20 request page 3, 25 items also request page 3
				// (a short last page is not requested again), and an empty list requests page 1.
				ConfigPs[position].pageIndex =(nowtempListNum + ConfigPs[position].pageSize - 1) / ConfigPs[position].pageSize + 1;
				// Every reply is handled the same way: stop loading, turn both pulls back on
				// (never for tab 2), and refresh the adapter.
				switch (msg.what) {
					default: 
						listview.stopLoadMore();
						listview.stopRefresh();
						
						if(position == 2){
							listview.setPullRefreshEnable(false);
							listview.setPullLoadEnable(false);
						}else{
							listview.setPullRefreshEnable(true);
							listview.setPullLoadEnable(true);
						}
						
						baseAdapters[position].notifyDataSetChanged();
						// For -1 an empty list starts a load; for a reply, an empty tab 0 hides
						// the xianguan_title view in its head.
						if(msg.what == -1){
							if (nowtempListNum < 1) {
								listview.startLoadMore();
							}
						}else{
							if (nowtempListNum < 1) { 
								if (position == 0 && view_heads[0] != null) {
									 View v = view_heads[0].findViewById(R.id.xianguan_title);
									 if(v!=null){
										 v.setVisibility(View.GONE);
									 }
								}
							} 
						}
						break;
				}
			}
		};


		// Refresh and load-more each turn off the other pull before acting; Handlers turns both
		// back on once the reply arrives.
		listview.setXListViewListener(new XListView2.IXListViewListener() {
			@Override
			public void onRefresh() {
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()){ 
					// Refresh empties the list and sends -1; with size 0 the page index becomes 1
					// and the -1 branch calls startLoadMore. Tab 0 also reloads its skill card.
					lists[position].clear();
					Handlers[position].sendEmptyMessage(-1);
					if(position == 0 ){
						loadTwo(layout_two);
					}
				}
			}

			// Posts the current ConfigP page with this tab's request type; the reply goes to
			// Handlers[position].
			private void load(){
				getData(Handlers[position], position, ConfigPs[position], lists[position] , HTTP_TYPE);
			}
			
			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()){ 
					load();
				}
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int po, long id) {
				System.out.println("position:" + po);

				final List list = lists[position];
				 
				switch (position) {
				case 0: 
					break;
				case 1: 
					// Item positions include header rows, one before tab 1's data and two before
					// tab 3's, hence po-1 and po-2; taps on tabs 0 and 2 do nothing.
					if(po>=1){
						forKnowledge(view, (Bean_lxf_knowledge)list.get(po-1));
					} 
					break;
				case 2: 
					break;
				case 3: 
					if(po>=2){
						forUser(view, (HTTP_Bean_base)list.get(po-2));
					} 
					break;
				}
			}
		});
		
		// All four lists share these scroll and touch listeners, which tell the lists apart by
		// view id.
		listview.setOnScrollListener(new MyOnScrollListener()); 
		listview.setOnTouchListener(this); 
		 
		return listview;
	}
	
	private void forActivity(View view,Bean_lxf_activity bean){ 
		Intent intent = new Intent();
		intent.setClass(context, ActivityContentActivity.class);
		intent.putExtra("id", bean.getId());
		intent.putExtra("openType", -1);
		startActivity(view, intent,context,1,true); 
	}
	
	
	private void forKnowledge(View view,Bean_lxf_knowledge bean){ 
		Intent intent = new Intent();
		intent.setClass(context, KnowledgeContentActivity.class);
		intent.putExtra("id", bean.getId());
		intent.putExtra("openType", -1);
		startActivity(view, intent,context,1,true); 
	}
	
	/**
	 * Opens the detail screen that matches the item's runtime type; the checks run in order and
	 * the first match wins. Unknown types open nothing, and any exception is printed and dropped.
	 */
	private void forUser(View view,HTTP_Bean_base b){
		try{
			Intent intent = new Intent();
			if(b instanceof Bean_lxf_foodshare){
				Bean_lxf_foodshare bean = (Bean_lxf_foodshare)b; 
				System.out.println("bean 分享:" + bean.toString());
				intent.putExtra("blf", bean);
				intent.setClass(context, FoodShareContentActivity.class);
			}else if(b instanceof Bean_lxf_topic_huodong){
				Bean_lxf_topic_huodong bean = (Bean_lxf_topic_huodong)b;
				System.out.println("bean 活动:" + bean.toString());
				intent.putExtra("type", 1);
				intent.putExtra("id", bean.getId());
				if(PreferencesUtils.getUserid(context)==userid){
					intent.putExtra("isuser", true);
				}else{
					intent.putExtra("isuser", false);
				}  
				intent.setClass(context, ActivityContentActivity.class);
			}else if(b instanceof Bean_lxf_topic){
				Bean_lxf_topic bean = (Bean_lxf_topic)b;
				System.out.println("bean 讨论:" + bean.toString());
				// For topics, isuser compares the topic's author with the signed-in user; the
				// other types compare the profile owner.
				intent.putExtra("type", 0);
				if(PreferencesUtils.getUserid(context)==bean.getUid()){
					intent.putExtra("isuser", true);
				}else{
					intent.putExtra("isuser", false);
				}  
				intent.putExtra("id", bean.getId());
				intent.setClass(context, TopicContentActivity.class);
			}else if(b instanceof Bean_lxf_buy){
				Bean_lxf_buy bean = (Bean_lxf_buy)b;
				System.out.println("bean 合买:" + bean.toString());
				intent.putExtra("id", bean.getId());
				if(PreferencesUtils.getUserid(context)==userid){
					intent.putExtra("isuser", true);
				}else{
					intent.putExtra("isuser", false);
				}  
				intent.setClass(context, BuyListUserActivity.class);
			}else{
				System.out.println("bean 其它:" + b.toString());
				intent = null;
			}
			
			if(intent!=null){
				startActivity(view, intent,context,1,true); 
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Marks the touched list on finger lift so its next idle state makes the other lists follow;
	 * returning false leaves the touch to the list itself.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			System.out.println("手指抬起0");
			lists_state[view.getId()] = true;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

		}
		return false;
	}
	
	/**
	 * Paging settings for one tab; Handlers recomputes pageIndex from the list size before each
	 * load, and uid stays 0 with the two-argument constructor.
	 */
	class ConfigP{
		public int pageIndex;
		public int pageSize;
		public int uid;
		
		public ConfigP(int pageIndex,int pageSize,int uid){
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.uid = uid;
		}
		
		public ConfigP(int pageIndex,int pageSize){
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
		}
	};

	/**
	 * Without a request type, what 1 is sent straight back, so the handler treats it as an empty
	 * reply; otherwise p, pc and uid are posted, and HTTP_Controller fills list and reports to
	 * handler.
	 */
	@SuppressWarnings("unchecked")
	private void getData( final Handler handler, int position,ConfigP cp  ,List list, HTTP_TYPE HTTP_TYPE) {
		if(HTTP_TYPE==null ){ 
			handler.sendEmptyMessage(1);
		}else{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("p", cp.pageIndex);
			params.put("pc", cp.pageSize);
			params.put("uid", cp.uid);
			
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context, handler, list, HTTP_TYPE, true, params); 
		}
	}

	/**
	 * Last header offset (0 or negative) set by onScroll, which the list handlers align the other
	 * lists to; a positive mode resets the header without changing it.
	 */
	private int now_height;

	/**
	 * Drives the shared header from whichever list is being dragged; when a list stops, it either
	 * makes the others follow or moves that list itself.
	 */
	class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
			 int i = view.getId();
			
			if (lists_state_scroll[i]) {
				

				XListView2 listview = (XListView2) view;
				int scrollY = getScrollY(listview);
				
				// Clamped offset: scrollY 150 gives -150 and moves the header up 150, scrollY 900
				// with a -400 limit gives -400, and a pull past the top gives a positive value
				// that keeps the header at 0.
				int mode = Math.max(-scrollY, mMinHeaderTranslation);
				
				if (mode > 0) {
					mHeader.setTranslationY(0);
				} else { 
					mHeader.setTranslationY(mode);
					
					now_height = mode;
				}
			}
		}

		@Override
		public void onScrollStateChanged(final AbsListView view, int scrollState) {
 
			 int i = view.getId();
			 XListView2 listview = (XListView2) view;
			 
			switch (scrollState) {
			case SCROLL_STATE_IDLE: 
				System.out.println("    ");
				System.out.println("滑动结束进行改变其它的  "+"位置:"+i+"   ismove:"+lists_state[i]);
				// 把非活动的listview归位
				
				lists_state_scroll[i] = false;
				// After a finger lift, the other lists are told (what 1) to follow; otherwise this
				// list is moved by the gap between now_height and its own offset.
				if (lists_state[i]) {
					
					lists_state[i] = false;
					for(int j =0;j<listHandlers.length;j++){
						if(j!=i){
						Message msg = listHandlers[j].obtainMessage();
						msg.what = 1;
						msg.arg1 = j;
						listHandlers[j].sendMessage(msg);
						}
					}
					
					
				} else { 
					int scrollY = getScrollY(listview);
					
					int mode = Math.max(-scrollY, mMinHeaderTranslation); 
					System.out.println("滑动结束  进行改变其它的 "+"位置:"+i+"   mode:"+mode); 
					int top_value = -(hi_all - hi_select);
					
					int move_value =0;
					if (mode >= 0) { 
						System.out.println("部分划分:上部分");
						move_value = -now_height + mode;
						listview.smoothScrollBy(move_value, 1000);
					} else if (mode > top_value) { 
						System.out.println("部分划分:中部分");
						move_value = -now_height + mode;
						listview.smoothScrollBy(move_value, 1000);
					} else {    
						System.out.println("部分划分:下部分");
					}
				}
				break;
			// Dragging turns on header tracking for this list.
			case SCROLL_STATE_TOUCH_SCROLL:
				lists_state_scroll[i] = true;
				break;
			case SCROLL_STATE_FLING:
				break;
			}
		}
	}

	/**
	 * Derives the content scroll from the first child's top, the first visible position times the
	 * child height, plus hi_all once past position 0; a first child at position 0 with top -120
	 * gives 120. Unless that child is the XListViewHeader, it returns Integer.MAX_VALUE, which
	 * callers clamp to mMinHeaderTranslation, fully collapsed.
	 */
	@SuppressLint("NewApi")
	public int getScrollY(XListView2 listview) {
		int scrollY = 0;
		View c = listview.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = listview.getFirstVisiblePosition2();
		int top = c.getTop();
		
		// top 可能为负数
		scrollY = -top + c.getHeight() * firstVisiblePosition + (firstVisiblePosition>=1?hi_all:0);
		
		if (!(c instanceof XListViewHeader)) {
			scrollY = Integer.MAX_VALUE;
		}

		return scrollY;
	};
	
	
	/**
	 * Returns this activity's intent as the OK result, carrying the follow extra when the follow
	 * state changed.
	 */
	@Override
	public void back() { 
		setResult(Activity.RESULT_OK, getIntent());
		super.back();
	}

	/**
	 * Skips loading when onCreate found no valid id; otherwise loads the user detail into
	 * layout_one.
	 */
	@Override
	public void init() {  
		if(userid<1){
			return;
		}
		loadOne(layout_one); 
	}
}
