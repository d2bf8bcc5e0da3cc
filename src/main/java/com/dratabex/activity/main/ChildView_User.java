/*
 * Shows the user tab of the main screen. It is an XListView with no rows of its own, only a header
 * inflated from a_main_user_head, and LoadLayout fills that header's layout_one frame with the
 * user detail fetched for the uid stored in preferences. onCreate runs initView and then
 * initAction, and the second needs listview from the first. init() fetches only while
 * isRefreshPage is set, and getCom sets it again when a returned intent reports a community
 * change. When the detail arrives, loadOneData binds the header, wires its entries to per-user
 * list screens, stores lecturer flags in preferences, and the handler resets the list's pull
 * state.
 */
package com.dratabex.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Seldetro.AssemblyActionCopyImage;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.FoodShareActivity;
import com.dratabex.activity.action.MyGongYiListActivity;
import com.dratabex.activity.action.MyfabuListActivity;
import com.dratabex.activity.action.MyshoucangListActivity;
import com.dratabex.activity.knowledge.MyKnowledgeListActivity;
import com.dratabex.activity.lecturer.MyYueJianListActivity;
import com.dratabex.activity.skill.MySkillListActivity;
import com.dratabex.activity.ticket.TicketListActivity;
import com.dratabex.activity.topic.Topic_list_Activity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.activity.ver.Ver;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.dratabex.push.Controller_lxf_push;
import com.tool.MyImageOptions;
import com.tool.image.RoundImageView;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class ChildView_User extends BaseChildView{

	/**
	 * Frame inside the inflated header, assigned in initAction. loadOne hands it to LoadLayout,
	 * and loadOneData looks up the user views inside it.
	 */
	private FrameLayout layout_one;
	private View head_action,head_load_tv,head_share,user_load;
	private ProgressBar head_load_pb;
	private RoundImageView icon;
	private TextView foodshare_name,foodshareCount,activity_name,activityCount,topic_name,topicCount,community_name,communityCount,
			togetherbuy_name,togetherbuyCount,username,fansicount,guanzhucount,intro,speciality,likefood,address;
	/**
	 * user_message_count is the unread badge in the header. Ver updates it after each load, and
	 * opening the yuejian list hides it.
	 */
	private View user_message_count,guanzhu_actioin_all;
	private XListView listview;
	
	public ChildView_User(Context context, Activity activity, Bundle savedInstanceState) {
		super(context, activity, savedInstanceState);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because findViewById searches the content set
		// here.
		setContentView(R.layout.a_main_user);
		initView();
		// Must run after initView, because it adds the header and adapter to listview.
		initAction();
	}
	
    private List<String> getData(){
        List<String> data = new ArrayList<String>();

        // The loop bound is 0, so the returned list is always empty and the adapter adds no rows
        // below the header.
        for(int i = 0; i < 0; i++){
            data.add("测试数据" + i);
        }

        return data;
    }
    
    /**
     * Asks for GET_USER_DETAIL with the stored uid and gives LoadLayout both the list and
     * layout_one. The callback reads the list back and binds the first bean only when arg1 is
     * positive and the list is not empty. Otherwise nothing in the header changes.
     */
    private void loadOne(FrameLayout layout_one){
		List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", PreferencesUtils.getUserid(context));
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {
			@Override
			public <T> void getData(Message message_lxf) {
				System.out.println("one state:"+message_lxf.arg1);
				// A message with arg1 of 0 or less, or an empty list, is logged and ignored.
				if(message_lxf.arg1>0&&list.size()>0){
					System.out.println("one list:"+list.size());
					Bean_lxf_user bean = list.get(0);
					System.out.println("Bean_lxf_topic:" + bean.toString());
					loadOneData(layout_one, bean);
				}
			}
		};
		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, context, list, HTTP_TYPE_DRATABEX.GET_USER_DETAIL(), true,
				params, layout_one, loadLayoutForDataListen);
    }
    
    /**
     * Copied from the loaded bean. The click listeners read this field at click time, so they
     * always pass the id from the most recent load.
     */
    private int userid;
    
    private void loadOneData(View view, final Bean_lxf_user bean){
    	// Sets up push with the user's community name and id on every load, before any view
    	// binding.
    	Controller_lxf_push.init(context, bean.getCommunityName(), bean.getCommunityId());
        // Ends any running refresh or load-more animation now that data has arrived.
        handler.sendEmptyMessage(-1);
    	View user_layout = view.findViewById(R.id.user_layout);
    	TextView username = (TextView) view.findViewById(R.id.username);
    	TextView foodname = (TextView) view.findViewById(R.id.foodname);
    	TextView lecturer_state = (TextView) view.findViewById(R.id.lecturer_state);
    	ImageView icon = (ImageView) view.findViewById(R.id.icon);
    	LinearLayout user_head_gongyi = (LinearLayout) view.findViewById(R.id.user_head_gongyi);
    	LinearLayout user_head_activity_fabu = (LinearLayout) view.findViewById(R.id.user_head_activity_fabu);
    	LinearLayout user_head_activity_canyu = (LinearLayout) view.findViewById(R.id.user_head_activity_canyu);
    	LinearLayout user_head_activity_shoucang = (LinearLayout) view.findViewById(R.id.user_head_activity_shoucang);
    	LinearLayout user_head_topic = (LinearLayout) view.findViewById(R.id.user_head_topic);
    	LinearLayout user_head_food = (LinearLayout) view.findViewById(R.id.user_head_food);
    	LinearLayout user_head_skill = (LinearLayout) view.findViewById(R.id.user_head_skill);
    	LinearLayout user_head_knowledge = (LinearLayout) view.findViewById(R.id.user_head_knowledge);
    	LinearLayout user_head_ticket = (LinearLayout) view.findViewById(R.id.user_head_ticket);
    	LinearLayout user_head_yujian = (LinearLayout) view.findViewById(R.id.user_head_yujian);
    	
    	username.setText(bean.getUsername());
    	// A community id of 0 or less means no community, so the name is cleared instead of shown.
    	if(bean.getCommunityId()>0){
    		foodname.setText(bean.getCommunityName());
    	}else{
    		foodname.setText("");
    	}
    	
        AQuery aq = new AQuery(context);
		aq.id(icon).image(bean.getAvatar(), MyImageOptions.getImageOptions());
        AssemblyActionCopyImage.getInstance().init(context, icon, bean.getAvatar());
    	// The badge appears only for a pending application. For example, is_lecturer 0 with
    	// apply_lecturer 1 shows it, while is_lecturer 1 hides it whatever apply_lecturer is.
    	if(bean.getIs_lecturer()==0&&bean.getApply_lecturer()==1){
    		lecturer_state.setVisibility(View.VISIBLE);
    		lecturer_state.setText(R.string.value_ver_teacher);
    	}else{
    		lecturer_state.setVisibility(View.GONE);
    	}
    	userid = bean.getId();
    	// Each load sets new listeners, replacing those from the previous load.
    	user_layout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
		    	Intent intent = new Intent();
		    	intent.putExtra("uid", userid);
		    	intent.setClass(context, UserActivity.class);
		    	BaseActivity.startActivity(arg0, intent, context, 1, false);
			}
		});
    	user_head_yujian.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent();
		    	intent.putExtra("uid", userid);
		    	// The target screen gets the lecturer flag as the raw int from the bean.
		    	intent.putExtra("is_lecturer", bean.getIs_lecturer());
		    	intent.setClass(context, MyYueJianListActivity.class);
		    	BaseActivity.startActivity(v, intent, context, 1, false);
		    	// Opening the yuejian list hides the unread badge straight away, without waiting
		    	// for Ver to recount.
		    	user_message_count.setVisibility(View.GONE);
			}
		});
    	user_head_gongyi.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent();
		    	intent.putExtra("uid", userid);
		    	intent.putExtra("isuser", true);
		    	intent.setClass(context, MyGongYiListActivity.class);
		    	BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});
    	user_head_activity_fabu.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent();
		    	intent.putExtra("uid", userid);
		    	intent.putExtra("type", 0);
		    	intent.putExtra("title", context.getString(R.string.value_main_user_activity_fabu));
		    	intent.setClass(context, MyfabuListActivity.class);
		    	BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});
    	user_head_activity_canyu.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent();
		    	intent.putExtra("uid", userid);
		    	intent.putExtra("type", 1);
		    	intent.putExtra("title", context.getString(R.string.value_main_user_activity_canyu));
		    	intent.setClass(context, MyfabuListActivity.class);
		    	BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});
    	user_head_activity_shoucang.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent();
		    	intent.putExtra("uid", userid);
		    	intent.setClass(context, MyshoucangListActivity.class);
		    	BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});
    	user_head_skill.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent();
		    	intent.putExtra("uid", userid);
		    	intent.putExtra("is_lecturer", bean.getIs_lecturer());
		    	intent.setClass(context, MySkillListActivity.class);
		    	BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});
    	user_head_knowledge.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	Intent intent = new Intent();
		    	intent.putExtra("uid", userid);
		    	intent.putExtra("is_lecturer", bean.getIs_lecturer());
		    	intent.setClass(context, MyKnowledgeListActivity.class);
		    	BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});
    	user_head_topic.setOnClickListener(new android.view.View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent intent = new Intent();
    			intent.putExtra("uid", userid);
    			intent.putExtra("uid", userid);
    			// Unlike the gongyi, ticket and food entries, which pass a boolean true, this
    			// extra is the int 1.
    			intent.putExtra("isuser", 1);
    			intent.setClass(context, Topic_list_Activity.class);
    			BaseActivity.startActivity(v, intent, context, 1, false);
    		}
    	});
		user_head_ticket.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("uid", userid);
				intent.putExtra("isuser", true);
				intent.setClass(context, TicketListActivity.class);
				BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});
		user_head_food.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("uid", userid);
				intent.putExtra("isuser", true);
				intent.setClass(context, FoodShareActivity.class);
				BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});
    	// Any non-zero is_lecturer counts as a lecturer. Only then is the id stored in
    	// ZDShareValue.mapLecturer, as both key and value.
    	if(bean.getIs_lecturer()==0){
    		PreferencesUtils.saveIs_lecturer(context, false);
    	}else{
    		PreferencesUtils.saveIs_lecturer(context, true);
            ZDShareValue.mapLecturer.put(bean.getId(), bean.getId());
    	}
    	// Any non-zero apply_lecturer is saved as true.
    	if(bean.getApply_lecturer()==0){
    		PreferencesUtils.saveApply_lecturer(context, false);
    	}else{
    		PreferencesUtils.saveApply_lecturer(context, true);
    	}
    	// Runs last, so the badge view found in initAction is recounted after every load.
    	Ver.verMESSAGE_UNREAD_COUNT_YUEJIAN(context, user_message_count);
    	
    }
    
	
	/**
	 * Created with the no-argument constructor, so it handles messages on the thread that built
	 * this view. It ignores msg.what; -1 is only a trigger. Each message stops both animations,
	 * turns pull-refresh on and keeps load-more off.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(false);
		};
	};
	
	private void initAction() {
		
		// Inflated with no parent, so the header keeps no layout params from the list until it is
		// added below.
		View view_head = LayoutInflater.from(context).inflate(R.layout.a_main_user_head, null);
		user_message_count = view_head.findViewById(R.id.user_message_count);
		layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);
		
		// The header is added before setAdapter, which ListView needs on older Android versions.
		listview.addHeaderView(view_head);
        listview.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_expandable_list_item_1, getData()));
        listview.setPullLoadEnable(false);
        // Both gestures lead to the same load. Each first turns off the other gesture and checks
        // that it is off, so a refresh and a load-more cannot start together.
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(){
            	listview.setPullLoadEnable(false);
            	if(!listview.ismEnablePullLoad()){
	                load();
				}
            }
            
            // Stops the animation through the handler before the request is made. loadOneData
            // sends the same message again when data arrives.
            private void load(){
                handler.sendEmptyMessage(-1);
                loadOne(layout_one);
            }
            
            @Override
            public void onLoadMore(){
            	// The handler later turns pull-refresh back on, so refresh stays usable after a
            	// load-more.
            	listview.setPullRefreshEnable(false);
            	if(!listview.ismEnablePullRefresh()){
	                load();
				}
            }
        });
    }
    
    private void initHeadData(){
    	
    }
	
	private void initView() {

		// Needs the content set in onCreate. A null result here would fail in initAction.
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		// The list uses a single column of rows.
		listview.setColumnNumber(1);
		
	}
	
	/**
	 * Starts true, so the first init() call fetches the user detail.
	 */
	private boolean isRefreshPage = true;//更新用户
	public void setRefreshPage(boolean isRefreshPage){
		this.isRefreshPage = isRefreshPage;
	}
	
	@Override
	public void init() {
		// Fetches at most once per set flag. The flag is cleared right after the request starts,
		// so later calls skip the network until setRefreshPage(true) is called again.
		if(isRefreshPage){
			loadOne(layout_one);
			setRefreshPage(false);
		}
		System.out.println("检查用户资料,进行更新");
	}
	
	@Override
	protected void changeView() {
	}

	public void exeAction(View arg0) {
			
  }
	

	//回调数据
	public void getCom(android.content.Intent data, int resultCode) {
		// A null intent, such as a returned screen that sent no result, is logged and ignored.
		if(data==null){
			System.out.println("=== activity == requestCode data:" + data);
			return;
		}
		// Both extras default to false, so an intent without them changes nothing.
		boolean isaddcom = data.getBooleanExtra("isaddcom", false);
		boolean isdelcom= data.getBooleanExtra("isdelcom", false);
		// A community add or delete forces a reload by setting the flag before init(). If both
		// extras are true, the user detail is fetched twice.
		if(isaddcom){
			setRefreshPage(true);
			init();
		}
		if(isdelcom){
			setRefreshPage(true);
			init();
		}	
	}

}
