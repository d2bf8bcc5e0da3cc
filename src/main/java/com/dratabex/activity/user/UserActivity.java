/*
 * Shows one user's profile: a header with the user's details and follow controls, plus an add-post
 * menu on the viewer's own profile, above a paged list of that user's shares, activities,
 * discussions and group buys. init fetches the details through LoadLayout. Once the details
 * arrive, the header is filled and the list is told to load more, which runs the paged request
 * whose results HTTP_Controller appends to list and reports to handler. handler recomputes the
 * next page from the list size, stops the spinners and re-enables both pull gestures, which
 * refresh and load-more each switch off to keep them from overlapping. Follow changes are written
 * into the activity's own intent and returned to the caller by back.
 */
package com.dratabex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyFollowButton;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.BuyListUserActivity;
import com.dratabex.activity.FansActivity;
import com.dratabex.activity.FoodShareContentActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.action.AddActionActivity;
import com.dratabex.activity.message.ShowSelectComActivity;
import com.dratabex.activity.topic.AddTopicPicActivity;
import com.dratabex.activity.topic.TopicContentActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_userinfo_all;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Bean_base;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;
import com.tool.imageselect.ZDShareValue;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class UserActivity extends BaseActivity{
	private XListView listview;
	private List<HTTP_Bean_base> list=new ArrayList<HTTP_Bean_base>();
	private Adapter_lxf_userinfo_all<HTTP_Bean_base> adapter_n_a;
	private TextView tool_bar_title;
	private FrameLayout layout_one;
	private int userid;
	protected int pageIndex=1;
	protected int pageSize=20;
	/**
	 * Shared instance from AssemblyFollowButton.getSelf; loadOneData binds it to the header's
	 * follow area and to a new listener each time the details load.
	 */
	private AssemblyFollowButton afb=AssemblyFollowButton.getSelf();
	/**
	 * Receives every outcome of the paged list request and the -1 sent on refresh; what 1 marks a
	 * successful page, and any other value is only checked for the not-logged-in code -202, which
	 * opens LoginActivity.
	 */
	Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// The next page is derived from how many items are already held, rounding up, e.g. 40
			// items with pageSize 20 give page 3 and 45 give page 4, so a short last page is not
			// requested again. After a refresh clears the list this yields page 1 again.
			int nowtempListNum=list.size();
			pageIndex=((nowtempListNum+pageSize-1)/pageSize)+1;
			
			switch(msg.what){
				case 1:
					break;
				default:
					if(msg.arg1==-202){
						//没有登录
						startActivity(null, new Intent(context, LoginActivity.class), context, 1);
					}
					break;
			}
			
			// Runs for every message, success or not, so the list's spinners always stop and both
			// gestures come back after refresh or load-more switched one of them off.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();
			
			System.out.println("数据加载完毕_更新");
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_userinfo);
		// Takes the uid extra, falling back to userid and then 0, e.g. an intent carrying only
		// userid=7 gives 7.
		userid=getIntent().getExtras().getInt("uid",getIntent().getExtras().getInt("userid",0));
		
		// Ids below 1, including the 0 default, show a toast and leave through back().
		if(userid<1){
			Toast.makeText(context, "缺少用户ID", Toast.LENGTH_SHORT).show();
			back();
		}
		
		initView();
		initAction();
	}

	private void initAction() {
		// The adapter wraps the same list that HTTP_Controller fills, so notifyDataSetChanged in
		// handler is enough to show new rows.
		adapter_n_a=new Adapter_lxf_userinfo_all<HTTP_Bean_base>(context, list);
		//首部
		View view_head=LayoutInflater.from(context).inflate(R.layout.a_user_userinfo_head, null);
		// layout_one is the container that LoadLayout fills while loading the user details in
		// loadOne.
		layout_one=(FrameLayout)view_head.findViewById(R.id.layout_one);
		
		listview.addHeaderView(view_head);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Load-more is switched off first and the flag read back, so refresh proceeds only
				// once no load-more gesture is possible; onLoadMore mirrors this with the refresh
				// flag.
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()){
					// Clearing the list and sending -1 empties the rows at once and makes handler
					// recompute pageIndex as 1; loadOne then reloads the header, whose listener
					// starts the first page again.
					list.clear();
					pageIndex=1;
					handler.sendEmptyMessage(-1);
					
					
					loadOne(layout_one);
				}
			}

			private void load() {
				Map<String, Object> params=new HashMap<String, Object>();
				// p and pc are the page number and page size; uid selects whose posts are listed.
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("uid", userid);				
				
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_USERINFO_ALL_LIST(), true, params);
				
			}

			@Override
			public void onLoadMore() {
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
	
				try {
					Intent intent=new Intent();
					// Click positions run two ahead of list indexes, e.g. position 2 is list item
					// 0; header rows give a negative index, and its IndexOutOfBoundsException
					// falls into the catch below, so nothing opens.
					HTTP_Bean_base b=list.get(position-2);
					// Each bean type picks its own detail screen and extras; isuser tells that
					// screen whether the viewer owns the item.
					if(b instanceof Bean_lxf_foodshare){
						Bean_lxf_foodshare bean=(Bean_lxf_foodshare)b;
						System.out.println("bean 分享:"+bean.toString());

						intent.putExtra("blf", bean);
						intent.setClass(context, FoodShareContentActivity.class);
					}

					else if(b instanceof Bean_lxf_topic_huodong){
						Bean_lxf_topic_huodong bean=(Bean_lxf_topic_huodong)b;
						System.out.println("bean 活动:"+bean.toString());
						
						intent.putExtra("type", 1);
						intent.putExtra("id", bean.getId());
						if(PreferencesUtils.getUserid(context)==userid){
							intent.putExtra("isuser", true);
						}else{
							intent.putExtra("isuser", false);
						}
						intent.setClass(context, ActivityContentActivity.class);
					}

					else if(b instanceof Bean_lxf_topic){
						Bean_lxf_topic bean=(Bean_lxf_topic)b;
						System.out.println("bean 讨论:"+bean.toString());
						intent.putExtra("type", 0);
						
						// For discussions, ownership comes from the bean's uid, while activities
						// and group buys compare against the profile's userid.
						if(PreferencesUtils.getUserid(context)==bean.getUid()){
							intent.putExtra("isuser", true);
						}else{
							intent.putExtra("isuser", false);
						}
						
						intent.putExtra("id", bean.getId());
						intent.setClass(context, TopicContentActivity.class);
					}
					else if(b instanceof Bean_lxf_buy){
						Bean_lxf_buy bean=(Bean_lxf_buy)b;
						System.out.println("bean 合买:"+bean.toString());
						intent.putExtra("id", bean.getId());
						if(PreferencesUtils.getUserid(context)==userid){
							intent.putExtra("isuser", true);
						}else{
							intent.putExtra("isuser", false);
						}
						intent.setClass(context, BuyListUserActivity.class);
					}
					else{
						System.out.println("bean 其它:"+b.toString());
						// Unknown bean types leave intent null, so nothing is started.
						intent=null;
					}
					if(intent!=null){
						startActivity(view, intent, context, 1,true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		});
	}

	private void initView() {
		tool_bar_title=(TextView)findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.menu_username);
		
		ImageView tool_bar_right1=(ImageView)findViewById(R.id.tool_bar_right1);
		// On the own profile the message button is hidden; for others it opens a private letter to
		// userid, or LoginActivity when PreferencesUtils.getPregnancy returns false.
		if(userid==PreferencesUtils.getUserid(context)){
			tool_bar_right1.setVisibility(View.GONE);
		}else{
			tool_bar_right1.setImageResource(R.drawable.bg_send);
			tool_bar_right1.setVisibility(View.VISIBLE);
			tool_bar_right1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(! PreferencesUtils.getPregnancy(context)){
						startActivity(v, new Intent(context, LoginActivity.class), context, 1);
					}else{
						Intent intent=new Intent();
						intent.putExtra("uid", userid);
						intent.setClass(context, PrivateletterContentActivity.class);
						startActivity(v, intent, context, 1);
						
					}
				}
			});
		}
		listview=(XListView)findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		
		listview.setColumnNumber(1);
	}

	//更新用户详情
	private void loadOne(FrameLayout layout_one2) {
		// This local list shadows the field and only receives the user detail bean from
		// LoadLayout.
		final List<Bean_lxf_user> list=new ArrayList<Bean_lxf_user>();
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("uid", userid);
		
		final FrameLayout layout_one=layout_one2;
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen=new LoadLayout.LoadLayoutForDataListen() {
			
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:"+msg.arg1);
				// The header is filled only when arg1 is positive and a bean arrived, and only
				// then is load-more started, so a failed detail request leaves the post list
				// unloaded.
				if(msg.arg1>0 && list.size()>0){
					Bean_lxf_user bean=list.get(0);
					loadOneData(layout_one, bean);
					listview.startLoadMore();
					
				}
			}
		};
		
		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, context, list, HTTP_TYPE_DRATABEX.GET_USER_DETAIL(), true, params, layout_one, loadLayoutForDataListen);
		
		
	}
	/**
	 * Fills the profile header from bean and wires its buttons; on the own profile the add menu is
	 * active and the follow area hidden, and on others it is the reverse.
	 */
	private void loadOneData(View view,final Bean_lxf_user bean) {
		
		//设置添加布局的监听
		final View add_layout=view.findViewById(R.id.add_layout);
		if(PreferencesUtils.getUserid(context)==userid){
		add_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupWindow pop=LayerShow.createPopMenu(context, R.layout.a_showselectadd, -1, -1, new LayerShow.PopupListen[]{new LayerShow.PopupListen(){

					@Override
					public void onClick(View view) {
						if(! PreferencesUtils.getPregnancy(context)){
							startActivity(view, new Intent(context, LoginActivity.class), context, 1);
						}
						else{
							boolean state=false;
							// state stays false when the isPlus key is absent; true opens
							// AddActionActivity with request 1, and false opens
							// ShowSelectComActivity with request 2.
							if(ZDShareValue.mapValue.containsKey(ZDShareValue.mapValue_key_isPlus)){
								state=(Boolean) ZDShareValue.mapValue.get(ZDShareValue.mapValue_key_isPlus);
							}
							
							if(state){
								Intent intent=new Intent(context, AddActionActivity.class);
								startActivity(add_layout, intent, context, 1);
							}else{
								Intent intent=new Intent(context, ShowSelectComActivity.class);
								startActivity(add_layout, intent, context, 2);
							}
							
						}
					}

					@Override
					public int getViewId() {
						return R.id.add_action;
					}
					
				},new LayerShow.PopupListen() {
					
					@Override
					public void onClick(View view) {
						if(! PreferencesUtils.getPregnancy(context)){
							startActivity(add_layout, new Intent(context, LoginActivity.class), context, 1);
						}
						else{
							//讨论
							Intent intent=new Intent(context, AddTopicPicActivity.class);
							startActivity(add_layout, intent, context, 1);
						}
					}

					@Override
					public int getViewId() {
						return R.id.add_topic;
					}
				},new LayerShow.PopupListen() {

					// The close entry has no action of its own here.
					@Override
					public void onClick(View view) {
						
					}

					@Override
					public int getViewId() {
						return R.id.add_close;
					}
				}});
				// The popup is shown centered over the clicked view.
				pop.showAtLocation(v, Gravity.CENTER, 0, 0);
				
			}
		});
		}else{
			add_layout.setVisibility(View.GONE);//隐藏掉
		};
		
		
		TextView thing_count=(TextView)view.findViewById(R.id.thing_count);
		TextView likefood=(TextView)view.findViewById(R.id.likefood);
		TextView intro=(TextView)view.findViewById(R.id.intro);
		TextView foodname=(TextView)view.findViewById(R.id.foodname);
		TextView guanzhucount=(TextView)view.findViewById(R.id.guanzhucount);
		TextView fansicount=(TextView)view.findViewById(R.id.fansicount);
		View guanzhu=view.findViewById(R.id.guanzhu);
		View fansi=view.findViewById(R.id.fansi);
		ImageView icon=(ImageView)view.findViewById(R.id.icon);
		
		thing_count.setText(bean.getThing_num()+"");
		// likefood arrives as a bracketed, quoted list; stripping the brackets and quotes and
		// joining with 、 turns ["a","b"] into a、b.
		likefood.setText(bean.getLikefood().replace("[", "").replace("]","").replace("\"", "").replace(",", "、"));
		intro.setText(bean.getIntro());
		foodname.setText(bean.getCommunityName());
		guanzhucount.setText(bean.getFollows()+"");
		fansicount.setText(bean.getFans()+"");
		tool_bar_title.setText(bean.getUsername());
		AQuery aq=new AQuery(context);
		aq.id(icon).image(bean.getAvatar(),MyImageOptions.getImageOptions());
		// guanzhu opens the following list and fansi the fans list, through goFans with fans false
		// and true.
		guanzhu.setOnClickListener(new  View.OnClickListener(){

			@Override
			public void onClick(View view) {
				goFans(view,false);
			}
			
		});
		fansi.setOnClickListener(new  View.OnClickListener(){

			@Override
			public void onClick(View view) {
				goFans(view,true);
			}
			
		});
		
		View guanzhu_actioin_all=view.findViewById(R.id.guanzhu_actioin_all);
		if(PreferencesUtils.getUserid(context)==userid){
			guanzhu_actioin_all.setVisibility(View.GONE);
		}else{
			guanzhu_actioin_all.setVisibility(View.VISIBLE);
			afb.init(guanzhu_actioin_all, context, userid);
			AssemblyFollowButton.FollowButtonListen followButtonListen=new AssemblyFollowButton.FollowButtonListen() {
				
				@Override
				public void getSatte(int state) {
					// States 1 and 2 both count as following and any other as unfollowed; the
					// value goes into this activity's intent so back() can return it, and the bean
					// keeps the new state.
					if(state==1 || state==2){
						getIntent().putExtra("follow", 1);//0没有改变1关注了2互相关注-1取消关注了
					}else{
						getIntent().putExtra("follow", -1);
					}
					bean.setShip(state);
				}
			};
			afb.setFollowButtonListen(followButtonListen);
			// Draws the button for the ship state the server reported.
			afb.change(bean.getShip());
		}
	}

	@Override
	public void back() {
		// setResult comes before super.back so the follow extra reaches the caller with RESULT_OK.
		setResult(RESULT_OK, getIntent());
		super.back();
	}


	@Override
	public void init() {
		
		// Loading starts here with the details; the posts follow through loadOne's listener.
		loadOne(layout_one);
	}
	private void goFans(View view,boolean fans){
		Intent intent=new Intent();
		intent.putExtra("uid", userid);
		// fans true lists the user's fans, and false lists the users they follow.
		intent.putExtra("fans", fans);
		intent.setClass(context, FansActivity.class);
		BaseActivity.startActivity(view, intent, context, 1, true);
	}
}
