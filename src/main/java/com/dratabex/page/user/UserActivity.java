/*
 * Shows the profile page of the user whose id arrives as the "id" intent extra. loadData fetches
 * the profile, and the handler passes the first returned user to loadUserLayout. That method fills
 * the header, binds follow and message buttons through loadFollow, and then starts doServerList,
 * whose result loadServerData lays out as a grid of cards. A follow click calls doFollow, which
 * updates the counts of both users locally and redraws through loadFollow. Extra controls for the
 * viewer's own profile depend on isme, which initData sets before the view and action setup read
 * it.
 */
package com.dratabex.page.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.about.ZD_ShareValue;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_config_app_res_image;
import com.dratabex.bean.Bean_lxf_server;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.MyImageOptions;
import com.dratabex.lib.OpenShowImage;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.chat.ChatActivity;
import com.dratabex.page.server.ServerList_Activity;
import com.dratabex.page.server.adapter.Adapter_lxf_server;
import com.dratabex.push.MessageReceiver;
import com.dratabex.tool.AssemblyActionViewLayout;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.view.MyScrollView;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserActivity extends BaseActivity{
	/**
	 * User id read from the intent; it stays 0 when the extra is absent, because the field's own
	 * default is passed as the fallback.
	 */
	private int id;
	private View click_follow;
	private View click_message; 
	private View body_head; 
	private View lifehome_layout;
	private MyScrollView myScrollView;  
	private ImageView head_image;
	private TextView user_follow_count;
	private TextView user_fans_count; 
	private View participate_activity;
	private View add_activity;
	private View add_server;
	private TextView participate_activity_tag;
	private TextView add_activity_tag;
	private LinearLayout server_layout;
	private TextView servernums;
	private ImageView user_icon;
	private ImageView user_sex;
	private TextView user_name;
	private TextView user_com;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_user);
		showLoad(false);
	}
	
	@Override
	public void init() {
		loadData(context);
	}

	@Override
	protected void initData() {
		// Comparing with the stored login user decides isme, which later hides the bottom
		// follow/message bar and switches labels to the first-person strings.
		id = getIntent().getIntExtra("id", id);
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
		if (user != null&&user.getId() == id) {
			isme = true;
		}
	}
	
	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title)).setText("");
		LinearLayout page_head_right = (LinearLayout) findViewById(R.id.page_head_right);
		page_head_right.setVisibility(View.INVISIBLE);
		user_follow_count = (TextView) findViewById(R.id.user_follow_count);
		user_fans_count = (TextView) findViewById(R.id.user_fans_count);
		click_follow = findViewById(R.id.click_follow);
		click_message = findViewById(R.id.click_message); 
		// isme is read here, so it only reflects the viewed user if initData has already run.
		if(isme){
			findViewById(R.id.action_bootom).setVisibility(View.GONE);
		}else{
			findViewById(R.id.action_bootom).setVisibility(View.VISIBLE);
		}
		body_head = findViewById(R.id.body_head);
		lifehome_layout = findViewById(R.id.lifehome_layout);
		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		head_image = (ImageView) findViewById(R.id.head_image);
		View user_login = findViewById(R.id.user_login);
		View user_layout = findViewById(R.id.user_layout);
		user_login.setVisibility(View.INVISIBLE);
		user_layout.setVisibility(View.VISIBLE);
		participate_activity = findViewById(R.id.participate_activity); 
		add_activity = findViewById(R.id.add_activity);
		add_server = findViewById(R.id.add_server);
		participate_activity_tag = (TextView)findViewById(R.id.participate_activity_tag);
		add_activity_tag = (TextView) findViewById(R.id.add_activity_tag);
		server_layout = (LinearLayout) findViewById(R.id.server_layout);
		servernums = (TextView) findViewById(R.id.servernums);
		user_icon = (ImageView) findViewById(R.id.user_icon);
		user_sex = (ImageView) findViewById(R.id.user_sex);
		user_name = (TextView) findViewById(R.id.user_name);
		user_com = (TextView) findViewById(R.id.user_com); 
	}
	
	@Override
	protected void initAction() {
		// The same isme flag chooses "my" or "their" labels both here and in the titles passed to
		// AboutMyActivity below.
		participate_activity_tag.setText(isme?R.string.v_myparticipate:R.string.v_taparticipate);
		add_activity_tag.setText(isme?R.string.v_myadd:R.string.v_taadd);
		add_server.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ServerList_Activity.class);
				intent.putExtra("server_type", ServerList_Activity.server_type_seeforother);
				intent.putExtra("uid", id);
				// Lets the viewer browse every service of this user; the profile page itself shows
				// only the first page of them.
				ZD_BaseActivity.startActivity(v, intent,activity,1);
			}
		});
		
		participate_activity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AboutMyActivity.class);
				intent.putExtra("dataType", AboutMyActivity.dataType_participation);
				intent.putExtra("uid", id);
				intent.putExtra("title", context.getString(isme?R.string.v_myparticipate:R.string.v_taparticipate));
				ZD_BaseActivity.startActivity(v, intent,activity,1);
			}
		});
		add_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AboutMyActivity.class);
				intent.putExtra("dataType", AboutMyActivity.dataType_add);
				intent.putExtra("uid", id);
				// Only the owner gets the edit flag, so another user's list opens read-only.
				intent.putExtra("edit", isme);
				intent.putExtra("title", context.getString(isme?R.string.v_myadd:R.string.v_taadd));
				ZD_BaseActivity.startActivity(v, intent,activity,1);
			}
		});
		
		
		// When the scroll view reports its finish event, the header background is loaded from the
		// shared config image, if one was cached under that key; otherwise the header keeps its
		// layout default.
		myScrollView.setFinshListener(new MyScrollView.FinshListener() {
			
			@Override
			public void action() {
				Bean_lxf_config_app_res_image config_app_res_image = null;
				if(ZD_ShareValue.mapValue.containsKey("share_config_app_res_image"))
					config_app_res_image = (Bean_lxf_config_app_res_image) ZD_ShareValue.mapValue.get("share_config_app_res_image");
				if(config_app_res_image!=null&&config_app_res_image.getImg_head_bg()!=null)
				{
					AQuery aq = new AQuery(context);
					aq.id(head_image).image(config_app_res_image.getImg_head_bg().getImage_old(),MyImageOptions.getImageOptions(false,0));	
				}
			}
		});
	}
	
	/**
	 * Profile currently shown; loadFollow and the follow handler read and change it, so
	 * loadUserLayout must run before either.
	 */
	Bean_lxf_user user;
	private void loadUserLayout(Bean_lxf_user bean)
	{
		user = bean;
		click_message.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// The list holds the loaded profile, so an empty list means nothing is loaded yet
				// and the chat cannot be opened.
				if(list.size()<1)return;
				// The chat opens only when verLogin returns false; the bean passed is the same
				// profile that is stored in user.
				if (!verLogin(activity, v)) {
					Intent intent = new Intent();
					intent.setClass(context, ChatActivity.class);
					Bean_lxf_user bean=list.get(0);
					intent.putExtra("bean", (Serializable) bean);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ZD_BaseActivity.startActivity(v, intent,context,1);
				}
			} 
		});
		// Sets the follow button state and the counts before the rest of the header, so the button
		// is bound as soon as data arrives.
		loadFollow();
		user_icon = (ImageView) findViewById(R.id.user_icon);
		user_sex = (ImageView) findViewById(R.id.user_sex);
		AQuery aq = new AQuery(context);
		// The small centred avatar is shown in the header, while a tap opens the full image from
		// getImage_old in the viewer below.
		aq.id(user_icon).image(user.getAvatar().getImage_imgcenter(),MyImageOptions.getImageOptions()); 
		// Gender 1 shows the boy icon, and any other value shows the girl icon.
		user_sex.setImageResource(user.getGender()==1?R.drawable.img_sex_boy:R.drawable.img_sex_girl);
		user_name.setText(user.getUsername());
		user_com.setText(user.getCommunityName());
		/** 生活家*/
		lifehome_layout.setVisibility(user.getIsExpert()>1?View.VISIBLE:View.GONE);
		
		user_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				ArrayList<String> imageSource = new ArrayList<String>();
				imageSource.add(user.getAvatar().getImage_old());
				OpenShowImage.start(context, imageSource, 0, false, true, false);
			}
		});
		// The server-reported service count is shown in brackets, for example "(7)", even though
		// at most one page of services is laid out.
		servernums.setText("("+bean.getServicenums()+")");
		doServerList(context);
	}
	
	/**
	 * Redraws the follow button and the follow/fan counts from user, and rebinds their listeners.
	 * It can be called again after each follow change, because setOnClickListener replaces the
	 * earlier listener.
	 */
	public void loadFollow()
	{ 
		// Isfollows 1 means the viewer already follows this user, so the button offers to
		// unfollow.
		if(user.getIsfollows()==1)
		{
			((TextView) click_follow.findViewById(R.id.titile)).setText(R.string.v_follow_close);
			((ImageView) click_follow.findViewById(R.id.imageview)).setImageResource(R.drawable.click_follow_close);
		}
		
		else
		{
			((TextView) click_follow.findViewById(R.id.titile)).setText(R.string.v_follow);
			((ImageView) click_follow.findViewById(R.id.imageview)).setImageResource(R.drawable.click_follow);
		}
		click_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				if (!verLogin(activity, v)) {
					// Sends 2 to unfollow when already following, and 1 otherwise. For example,
					// isfollows 1 sends 2, and after success the button shows follow again.
					doFollow(context,user.getIsfollows()==1?2:1);
				}
			} 
		});
		
		View.OnClickListener click_userlist = new View.OnClickListener() { 
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context,UserList_Activity.class);
				// A single listener serves both counts: the follow count opens type 1 and the fan
				// count opens type 2.
				if (v.getId() == R.id.user_follow_count) {
					intent.putExtra("type", 1);
				} else {
					intent.putExtra("type", 2);
				}
				intent.putExtra("id", user.getId());
				intent.putExtra("server_type", UserList_Activity.server_type_followfans);
				ZD_BaseActivity.startActivity(v, intent,context,1);
			}
		};
		// The text is the localized label, a space and the number, for example "Follow 12".
		user_follow_count.setText(new StringBuilder(context.getString(R.string.v_follow)).append(" ").append(user.getFollows()).toString());
		user_fans_count.setText(new StringBuilder(context.getString(R.string.v_fans)).append(" ").append(user.getFans()).toString()); 
		user_follow_count.setOnClickListener(click_userlist);
		user_fans_count.setOnClickListener(click_userlist);
		 
	}
	
	@Override
	protected void refreshPage(View v) {
		dismAll();
		loadData(context); 
	}
	
	
	private boolean isme=false;
	/**
	 * The field list_server and the field adapter are not referenced in this class; the service
	 * cards use local lists and adapters instead.
	 */
	private List<Bean_lxf_server> list_server = new ArrayList<Bean_lxf_server>();
	private Adapter_lxf_server<Bean_lxf_server> adapter = null;
	/**
	 * 加载服务列表
	 * 
	 * @param context
	 */
	public void doServerList(Context context) {
		final List<Bean_lxf_server> list=new ArrayList<Bean_lxf_server>();
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == -1) {
					loadServerData(server_layout,null);
				}else if (msg.what == -2) {
					loadServerData(server_layout,null);
				} else { 
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						// Success needs both a positive code and at least one parsed service; for
						// example, code 1 with an empty list still hides the section.
						if (isCode > 0&&list.size()>0) { 
							loadServerData(server_layout,list);
						} else {
							loadServerData(server_layout,null);
						}
					} else {
						loadServerData(server_layout,null);
					}
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 2);
		params.put("uid", id);
		params.put("p", 1);
		params.put("pc", 4);
		// The shared ZD_Params instance is filled with request data and type before getParams is
		// called, so these three steps must stay in this order.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Service_getUserServiceList);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list, handler, new Request_JSON_Rule_Default() { 
			@Override
			public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
				return new ZD_JSON_lxf(json, status).Service_getServiceList();
			} 
		});
	}
	 
	
	private void doFollow(final Context context,final int followType) {
		showLoadLayout(true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// The handler is bound to the main looper because it changes views and shows toasts.
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismAll();
				showLoadLayout(false);
				// A negative what carries an error text in obj, or nothing, in which case "none"
				// is shown.
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg); 
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
							int isCode = zc.getZd_Error().getCode();
							// Only code 1 counts as a successful follow change. Other codes show
							// the server message without changing any counts.
							if (isCode == 1) {
								JSONObject z=zc.getZd_RequestData();
								System.err.println("z:"+z);
								Bean_lxf_user be=ZD_Preferences.getInstance().getUserInfo(context);
								// Follow adds 1 to the login user's follow count and to this
								// user's fan count, for example 10 fans becomes 11; unfollow
								// subtracts 1 from each.
								if(followType==1)
								{
									if(be!=null)
										be.setFollows(be.getFollows()+1);
									user.setIsfollows(1);
									user.setFans(user.getFans()+1);;
								}
								else{
									if(be!=null)
										be.setFollows(be.getFollows()-1);
									user.setIsfollows(0);
									user.setFans(user.getFans()-1);;
								}
								// The changed login user is saved and the data refresh is
								// triggered, so other screens see the new follow count; loadFollow
								// then redraws this page.
								ZD_Preferences.getInstance().setUserInfo(context, be,true);
								MessageReceiver.updataData(context, true, false);
								loadFollow();
								ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());
							} else {
								// 出错了
								ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());
							}
					} else {
						System.out.println(zc);
					}
				}
			}
		}; 
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fuid", id);
		params.put("followType", followType);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_followUser);
		// This request adds the login data through login(context), unlike the public profile and
		// service queries.
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).setZd_keepedRequest().getParams(), list, handler, new Request_JSON_Rule_Default() {
			@Override
			public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
				return new ZD_JSON_lxf(json, status).Do();
			}
		});
	}
	
	/**
	 * Lays out the service cards with AssemblyActionViewLayout, or hides the container when the
	 * list is null or empty. Both branches end by refreshing the scroll view so that it measures
	 * the new content.
	 */
	private void loadServerData(final LinearLayout view_layout,final List<Bean_lxf_server> list){
		int leftandright = (int) context.getResources().getDimension(R.dimen.padding_b2);
		if(list!=null&&list.size()>0){
			  AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
		        final Adapter_lxf_server<Bean_lxf_server> adapter = new Adapter_lxf_server<Bean_lxf_server>(context, null, list);
		        AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {
		            @Override
		            public void getView(LinearLayout arg0, int position) {
		                // Each cell gets the adapter's view for the same position; a null bean
		                // leaves that cell empty.
		                Bean_lxf_server bean = list.get(position);
		                if (bean == null) {
		                    return;
		                }
		                View view_head = adapter.getView(position, null, null);
		                arg0.addView(view_head);
		                view_head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		            }
		        };
		        aavl.setViewListen(viewListen);
		        aavl.setMarleft(leftandright);
		        aavl.setMarright(leftandright);
		        aavl.setSpacingRight(0);
		        aavl.setSign(false);
		        aavl.setRelativeRatio(-2);
		        // One placeholder string per service sets how many cells init creates; the strings
		        // are never read, and init also receives the value 2.
		        List<String> views = new ArrayList<String>();
		        for(@SuppressWarnings("unused") Bean_lxf_server bean:list)
		        	views.add("");
		        aavl.init(context, view_layout,views, 2);
		}else
			view_layout.setVisibility(View.GONE);
		myScrollView.refresh();
	}

	private List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();
	/**
	 * Handles the profile reply. -1 shows the error text in obj, -2 shows the no-network state,
	 * and otherwise a positive code with a non-empty list renders the first user and removes the
	 * loading view.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				showError(msg.obj.toString());
			} else if (msg.what == -2) {
				showNoNetwork();
			} else {
				ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
				ZD_Error.getInstance().showError(context, zc);
				if (zc != null && zc.getZd_Error().getCode() > 0 && list.size() > 0) {
					Bean_lxf_user bean = list.get(0);
					loadUserLayout(bean);
					dismLoad();
				} else {
					// Failure shows the server message, or "none" when the reply could not be
					// parsed.
					showError(zc != null ? zc.getZd_Error().getMessage() : "none");
				}
			}
		}
	};

	/**
	 * Fetches the profile for id into list, which the handler reads after the reply; refreshPage
	 * calls it again after clearing the state views.
	 */
	public void loadData(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", id);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_getUserInfo);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list, handler, new Request_JSON_Rule_Default() {
			@Override
			public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
				return new ZD_JSON_lxf(json, status).User_getUserInfo();
			}
		});
	}
}
