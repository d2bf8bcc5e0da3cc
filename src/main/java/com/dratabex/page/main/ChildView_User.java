/*
 * Shows the main bar's user tab: the signed-in user's card, wallet balance, expert (生活家) status
 * and a grid of entry points. onCreate inflates the layout, initView binds the widgets, and
 * initAction attaches the click handlers. Most handlers call BaseActivity.verLogin first and open
 * their screen only when it returns false. init reads the cached user from ZD_Preferences and
 * shows the login prompt when there is none; otherwise it draws the card from the cache and calls
 * loadData, whose handler saves the server's fresh user and redraws. The isRefresh flag limits
 * this reload until onRefresh, onActivityResult or a main-bar update sets it again.
 */
package com.dratabex.page.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.about.ZD_ShareValue;
import com.dratabex.bean.Bean_lxf_config_app_res_image;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.life.AddLifeActivity;
import com.dratabex.page.pay.RedpacketsList_Activity;
import com.dratabex.page.pay.WalletActivity;
import com.dratabex.page.pay.help.PayHelp;
import com.dratabex.page.server.ServerList_Activity;
import com.dratabex.page.server.ServerList_Sell_Activity;
import com.dratabex.page.user.AboutMyActivity;
import com.dratabex.page.user.FeedbackActivity;
import com.dratabex.page.user.SetActivity;
import com.dratabex.page.user.UserDataActivity;
import com.dratabex.page.user.UserList_Activity;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.view.MyScrollView;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChildView_User extends BaseChildView {
	
	/**
	 * @category 头部
	 */
	private MyScrollView myScrollView;
	/**
	 * Filled with the configured header background once the scroll view's FinshListener fires.
	 */
	private ImageView head_image;

	/**
	 * changeLogin keeps these two exclusive: user_login is visible when signed out, user_layout
	 * when signed in.
	 */
	private View user_login,user_layout;
	
	/**
	 * Shows the balance as formatted by PayHelp.getRMB; changeLogin resets it to 0.0.
	 */
	private TextView pay_linjulu;

	private View pay_linjulu_layout;
	private View pay_redpackets_layout;
	
	private View feedback,contact;
	private View set;
	
	//我参与的，我添加的，我收藏的
	private View participate_activity,add_activity,collection_activity;
	
	private View server_add, server_buy,server_sell;

	private ImageView user_icon,user_sex;
	private TextView user_name,user_com,user_follow_count,user_fans_count;
	
	private View body_head;
	/**
	 * lifehome_layout is visible only when isExpert > 1; lifehome_layout2 is the clickable row
	 * whose label lifehome2 names the current status.
	 */
	private View lifehome_layout,lifehome_layout2;
	private TextView lifehome2;
	
	public ChildView_User(Context context, ActivityMain_Bar activity,Bundle savedInstanceState) {
		super(context, activity,savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//一定要写在前面
		setContentView(R.layout.activity_main_user);
		// initView must run before initAction, because the listeners are attached to the fields it
		// assigns and would hit null otherwise.
		initView();
		initAction();
	}
	
	@Override
	protected void initView(){
		//关闭头部
		findViewById(R.id.main_head).setVisibility(View.GONE);
		body_head = findViewById(R.id.body_head);

		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		head_image = (ImageView) findViewById(R.id.head_image);
		
		user_login = findViewById(R.id.user_login);
		user_layout = findViewById(R.id.user_layout);
		
		
		pay_linjulu = (TextView)findViewById(R.id.pay_linjulu);
		pay_linjulu_layout = findViewById(R.id.pay_linjulu_layout);
		pay_redpackets_layout = findViewById(R.id.pay_redpackets_layout);
		
		
		participate_activity = findViewById(R.id.participate_activity);
		add_activity = findViewById(R.id.add_activity);
		collection_activity = findViewById(R.id.collection_activity);
		feedback = findViewById(R.id.feedback);
		contact = findViewById(R.id.contact);
		set = findViewById(R.id.set);
		
		user_icon = (ImageView) findViewById(R.id.user_icon);
		user_sex = (ImageView) findViewById(R.id.user_sex);
		user_name = (TextView)findViewById(R.id.user_name);
		user_com = (TextView)findViewById(R.id.user_com);
		user_follow_count = (TextView)findViewById(R.id.user_follow_count);
		user_fans_count = (TextView)findViewById(R.id.user_fans_count);
		
		lifehome_layout = findViewById(R.id.lifehome_layout);
		lifehome_layout2 = findViewById(R.id.lifehome_layout2);
		lifehome2 = (TextView) findViewById(R.id.lifehome2);
		
		server_add = findViewById(R.id.server_add);
		server_buy = findViewById(R.id.server_buy);
		server_sell = findViewById(R.id.server_sell);
				
	}
	
	
	@Override
	protected void initAction(){
		/**
		 * @category 头部点击
		 */
		user_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Runs only the login check and ignores its result, leaving any login screen to
				// verLogin with the main bar's request code.
				BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain);
			}
		});
		
		/**
		 * @category 打开我的帐户
		 */
		body_head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same guard repeats in most handlers below: a false return from verLogin
				// means the user may proceed.
				if(!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){
					Intent intent  = new Intent(context,UserDataActivity.class);
					// requestCodeUserData makes onActivityResult reload the card when this screen
					// returns state -1.
					ZD_BaseActivity.startActivity(v, intent, activity,requestCodeUserData, 1);					
				}
			}
		});
		
		

		/**
		 * @category  进入钱包
		 */
		pay_linjulu_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 验证
				if (!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)) {
					Intent intent = new Intent(context, WalletActivity.class);
					// The wallet reuses requestCodeUserData, so a return with state -1 refreshes
					// the balance shown here.
					ZD_BaseActivity.startActivity(v, intent, activity,requestCodeUserData, 1);
				}
			}
		});
		
		
		/**
		 * @category  进入我的红包
		 */
		pay_redpackets_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)) {
					// The uid comes from the cached user at click time, not from the card
					// currently drawn.
					int uid = ZD_Preferences.getInstance().getUserInfo(context).getId();
					Intent intent = new Intent(context, RedpacketsList_Activity.class);
					intent.putExtra("uid", uid);
					ZD_BaseActivity.startActivity(v, intent, activity,requestCodeUserData, 1);
				}
			}
		});
		
		
		
		
		
		/**
		 * @category  我参与的
		 */
		participate_activity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){
					int uid = ZD_Preferences.getInstance().getUserInfo(context).getId();
					Intent intent = new Intent(context, AboutMyActivity.class);
					intent.putExtra("dataType", AboutMyActivity.dataType_participation);
					intent.putExtra("uid", uid);
					intent.putExtra("title", context.getString(R.string.v_myparticipate));
					// This overload takes no request code, so returning from these lists never
					// triggers a refresh here.
					ZD_BaseActivity.startActivity(v, intent, activity,1);
				}
				
			}
		});
		
		/**
		 * @category  我添加的
		 */
		add_activity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){
					int uid = ZD_Preferences.getInstance().getUserInfo(context).getId();
					Intent intent = new Intent(context, AboutMyActivity.class);
					intent.putExtra("dataType", AboutMyActivity.dataType_add);
					intent.putExtra("uid", uid);
					// Only the "added" list is opened with edit set to true.
					intent.putExtra("edit", true);
					intent.putExtra("title", context.getString(R.string.v_myadd));
					ZD_BaseActivity.startActivity(v, intent, activity,1);
					System.out.println("1111");
				}				
			}
		});
		
		/**
		 * @category  我收藏的
		 */
		collection_activity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){
					int uid = ZD_Preferences.getInstance().getUserInfo(context).getId();
					Intent intent = new Intent(context, AboutMyActivity.class);
					intent.putExtra("dataType", AboutMyActivity.dataType_like);
					intent.putExtra("uid", uid);
					intent.putExtra("title", context.getString(R.string.v_mylike));
					ZD_BaseActivity.startActivity(v, intent, activity,1);
				}
				
			}
		});
		
		/**
		 * @category  反馈意见
		 */
		feedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//只有登陆才可以反馈意见
				if (!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){

					Intent intent = new Intent(context, FeedbackActivity.class);
					// Request code 0 matches none of the codes checked in onActivityResult.
					ZD_BaseActivity.startActivity(v, intent, activity,0, 1);
				}
				
			}
		});
		
		/**
		 * @category  联系我们
		 */
		contact.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				String title = context.getString(R.string.v_contact);
				// No login check; the page URL is read from the preference key
				// value_config_web_connect.
				openBrowserActivity(activity, v, ZD_Preferences.getInstance().getString(context, "value_config_web_connect"),title);				
			}
		});
		
		/**
		 * @category  设置
		 */
		set.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(context, SetActivity.class);
				// Settings opens without a login check, and a return with state -1 reloads the
				// card through requestCodeSet.
				ZD_BaseActivity.startActivity(v, intent, activity,requestCodeSet,1);
			}
		});
		
	
		
		/**
		 * @category  购买服务
		 */
		server_buy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){
					//服务列表
					Intent intent = new Intent(context, ServerList_Activity.class);
					// The server screens below also reuse requestCodeSet, so they refresh the card
					// on the same terms.
					intent.putExtra("server_type", ServerList_Activity.server_type_buyforme);
					ZD_BaseActivity.startActivity(v, intent, activity,requestCodeSet,1);
				}
				
			}
		});
		
		/**
		 * @category  出售服务
		 */
		server_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){
					Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
					// isExpert > 1 admits statuses 2, 3 and 4 from the scale noted further down; 0
					// and 1 get the toast instead.
					if(user.getIsExpert()>1){
						//服务列表
						Intent intent = new Intent(context, ServerList_Activity.class);
						intent.putExtra("server_type", ServerList_Activity.server_type_seeforuser);
						ZD_BaseActivity.startActivity(v, intent, activity,requestCodeSet,1);
					}else{
						ToastUtil.showMessageStyle(context, "成为生活家才能出售服务");
					}
				}
				
			}
		});
		
		
		/**
		 * @category  生活家
		 */
		server_sell.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){
					Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
					if(user.getIsExpert()>1){
					
						if (BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){
						}else{
							// Reached only when the repeated verLogin call above also returns
							// false.
							Intent intent = new Intent(context, ServerList_Sell_Activity.class);
							ZD_BaseActivity.startActivity(v, intent, activity,requestCodeSet,1);	
						}
						
						
					}else{
						ToastUtil.showMessageStyle(context, "成为生活家才能出售服务");
					}
				}
				
			}
		});
		
		
		/**
		 * @category  检查是否用户可用
		 */
		lifehome_layout2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//只有登陆才可以更改信息
				if (!BaseActivity.verLogin(activity, v, ((ActivityMain_Bar)activity).loadinAtivity(), ((ActivityMain_Bar)activity).requestCodeLoginForMain)){
					//如果是生活家就跳转生活家界面，如果是不是生活家就跳转申请界面，申请界面后，需要后台审核
					// 生活家 0 未选择，1 审核中 2 见习生活家，3 审核中 4 正式生活家
					Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context,2);
					// Example: status 0 opens the application form, 1 shows the waiting toast, 2
					// to 4 open the agreement page, and any other value, such as 5, shows the
					// error toast.
					if(user.getIsExpert() == 0){
						Intent intent = new Intent();
						intent.setClass(activity, AddLifeActivity.class);
						// requestCode_update lets onActivityResult reload the card after the
						// application screen returns state -1.
						ZD_BaseActivity.startActivity(v, intent, activity,requestCode_update, 1);
					}else if(user.getIsExpert() == 1){
						ToastUtil.showMessageStyle(context, "工作人员审核中,请耐心等候!");
					}else if(user.getIsExpert() == 2||user.getIsExpert() == 3||user.getIsExpert() == 4){
						String title = context.getString(R.string.v_agreement_2);
						openBrowserActivity(activity, v, ZD_Preferences.getInstance().getString(context, "value_config_web_lifehomoAgreement"),title);				
					}else{
						Toast.makeText(context, "生活家异常", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
		// Loads the header background only if the shared map holds the config bean under
		// share_config_app_res_image and that bean has a head image; otherwise head_image is left
		// unchanged.
		myScrollView.setFinshListener(new MyScrollView.FinshListener() {
			
			@Override
			public void action() {
				Bean_lxf_config_app_res_image config_app_res_image = null;
				if(ZD_ShareValue.mapValue.containsKey("share_config_app_res_image")){
					config_app_res_image = (Bean_lxf_config_app_res_image) ZD_ShareValue.mapValue.get("share_config_app_res_image");
				}
				if(config_app_res_image!=null){
					if(config_app_res_image.getImg_head_bg()!=null){
						AQuery aq = new AQuery(context);
						aq.id(head_image).image(config_app_res_image.getImg_head_bg().getImage_old(),MyImageOptions.getImageOptions(false, 0));
					}
				}
			}
		});
		
	}
	
	
	
	
	
	
	
	int height = 0;
	/**
	 * Distinct codes (4, 41, 42) let onActivityResult recognise which screen returned.
	 */
	private int requestCodeSet = 4;
	private int requestCodeUserData = 41;
	private int requestCode_update = 42;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//如果是请求登陆返回的信息
		if (requestCode == requestCodeSet||requestCode==requestCodeUserData) {
			if(data!=null){
				// state defaults to 0 when the extra is missing, so only an explicit -1 triggers a
				// refresh.
				final int loginstate = data
						.getIntExtra("state", 0);
				if(loginstate == -1){
					onRefresh();
				}
			}
		}
		
		// A separate branch for the application screen with the same -1 rule.
		if (requestCode == requestCode_update) {
			if(data!=null){
				final int loginstate = data
						.getIntExtra("state", 0);
				if(loginstate == -1){
					onRefresh();
				}
			}
		}

	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Setting the flag forces init to reload the cached user and re-query the server.
		isRefresh = true;
		init();
	}
	
	
	@Override
	protected void changeView(){

	}
	
	
	/**
	 * Starts true so the first init loads the user. It is cleared only once a user is found, so
	 * while signed out every init re-checks the cache.
	 */
	boolean isRefresh = true;
	@Override
	public void init() {
		System.err.println("isRefresh:"+isRefresh);
		System.err.println("user_login.getVisibility():"+(user_login.getVisibility()==View.VISIBLE));
		if(isRefresh){
				// A null user means signed out, so the login prompt is shown instead of the card.
				final Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context,2);
				if(user == null){
					System.out.println("useruser_2:"+user);
						changeLogin(false);
				}else{
					System.out.println("useruser2:"+user.getJson().toString());
					System.out.println("useruser2更新 ::我是用户哎33");
					// Switches layouts only when the login prompt is still showing, so an already
					// visible card is not reset.
					if(user_login.getVisibility()==View.VISIBLE){
						changeLogin(true);
					}
					// The cached data is drawn first, so the card appears before the network reply
					// arrives.
					loadUserLayout(user);
					//更新用户信息
					loadData(context, user.getId(), user);
					// Cleared right after the request is sent, so later init calls skip the reload
					// even if the request fails.
					isRefresh = false;
				}
		}
	}

	/**
	 * 更新用户信息
	 * @param context
	 * @param userid
	 * @param user
	 */
	public void loadData(Context context,int userid,final Bean_lxf_user user){
		
	
		// HTTP_Send fills this list through the parser below; the handler uses only its first
		// element.
		final List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();
		// 更新用户信息
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Messages with what -1 or -2 are dropped without showing any error.
				if (msg.what == -1
						|| msg.what == -2) {
					return;
				}

				ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);

				// showError is called for every other message, before the success check.
				ZD_Error.getInstance().showError(context, zc);

				// Success needs both a positive code and at least one parsed user. The bean is
				// then saved to preferences and redrawn, and the loading view is dismissed.
				if (zc != null && zc.getZd_Error().getCode() > 0 && list.size() > 0) {
						Bean_lxf_user bean = list.get(0);
						ZD_Preferences.getInstance().setUserInfo(context,
								bean, true);
						loadUserLayout(bean);
						dismLoad();
				}else{
					if (zc != null) {
						showError(zc.getZd_Error().getMessage());
					}
				}
			}

		};

		Map<String, Object> params = new HashMap<String, Object>();

		// The request data is an empty JSON object. ZD_Params is a singleton, so the data and type
		// must be set before getParams reads them.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));

		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_getUserInfo);

		HTTP_Send.getInstance().setRefresh(true)
				.getData(context, ZD_URL_lxf.URL,
						ZD_Params.getInstance().login(context).getParams(),
						list, handler, new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
								// Turns the JSON reply into the user bean placed in list.
								return new ZD_JSON_lxf(json, status).User_getUserInfo();
							}

						});  		
	}

	private void loadUserLayout(final Bean_lxf_user user){
		// Looks the two image views up again and overwrites the fields bound in initView.
		user_icon = (ImageView)findViewById(R.id.user_icon);
		user_sex = (ImageView)findViewById(R.id.user_sex);
		AQuery aq =  new AQuery(context);
		
		aq.id(user_icon).image(user.getAvatar().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
		// Gender 1 shows the boy icon; any other value, including 0, shows the girl icon.
		user_sex.setImageResource(user.getGender() ==1?R.drawable.img_sex_boy:R.drawable.img_sex_girl);
		
		user_name.setText(user.getUsername());
		user_com.setText(user.getCommunityName());
		
		
		OnClickListener click_userlist = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, UserList_Activity.class);
				
				// type 1 opens the follow list, and any other view, here the fans count, opens
				// type 2.
				if(v.getId() == R.id.user_follow_count){
					intent.putExtra("type",1);
				}else{
					intent.putExtra("type",2);
				}
				intent.putExtra("id", user.getId());
				intent.putExtra("server_type", UserList_Activity.server_type_followfans);
				
				// No request code, so returning from the list does not refresh this view.
				ZD_BaseActivity.startActivity(v, intent, context, 1);
			}
		};
		
		
		user_follow_count.setText(context.getString(R.string.v_follow)+" "+user.getFollows());
		
		user_fans_count.setText(context.getString(R.string.v_fans)+" "+user.getFans());
		
		user_follow_count.setOnClickListener(click_userlist);
		user_fans_count.setOnClickListener(click_userlist);
		
		// Visible for isExpert 2, 3, 4 or higher, and hidden for 0 and 1.
		lifehome_layout.setVisibility(user.getIsExpert()>1?View.VISIBLE:View.GONE);
		
		pay_linjulu.setText(PayHelp.getRMB(user.getMoney()));
		
		
		// Example: isExpert 3 shows the formal-review label, while 4 or any value outside 0 to 3
		// falls to the last branch and shows 生活家.
		if (user.getIsExpert() == 0) {
			lifehome2.setText("申请生活家");
		} else if (user.getIsExpert() == 1) {
			lifehome2.setText("审核中(生活家)");
		} else if (user.getIsExpert() == 2) {
			lifehome2.setText("见习生活家");
		} else if (user.getIsExpert() == 3) {
			lifehome2.setText("审核中(正式生活家)");
		}else {
			lifehome2.setText("生活家");
		}
	}
	
	
	/**
	 * 登陆或者退出所做的界面改变
	 * @param login
	 */
	private void changeLogin(boolean  login){
		System.err.println("更新_changeLogin_login:"+login);
		// INVISIBLE rather than GONE keeps both layouts' space reserved, so the header does not
		// shift on login or logout.
		user_login.setVisibility(login?View.INVISIBLE:View.VISIBLE);
		user_layout.setVisibility(login?View.VISIBLE:View.INVISIBLE);
		
		if(!login){
			// The icon is reset only on logout; when signing in, loadUserLayout sets the avatar.
			user_icon.setImageResource(R.drawable.img_usericon_default);
		}
		
		// The balance is reset in both directions; in init, loadUserLayout runs right after and
		// writes the real amount for a signed-in user.
		pay_linjulu.setText(PayHelp.getRMB(0.0));
	
	}
	
	
	
	
	@Override
	protected void updataDataMessage_ForMain(){
		super.updataDataMessage_ForMain();
		System.out.println("更新 ::我是用户哎");
		// A main-bar data update forces a full reload of the user through onRefresh.
		onRefresh();
	}
	
	@Override
	protected void updataUser_ForMain(){
		super.updataUser_ForMain();
		System.out.println("======单独更新用户信息");
		// Same forced reload when the main bar asks for a user-only update.
		onRefresh();
	}
	
	
}
