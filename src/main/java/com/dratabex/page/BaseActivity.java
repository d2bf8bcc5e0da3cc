/*
 * Base screen for the app's pages that keeps a push-message broadcast receiver registered while
 * the screen is in the foreground. It also offers shared helpers for login checks, web pages,
 * image picking, sharing, reporting, unread counts and update prompts. The receiver is added
 * through a flag-guarded register step in onCreate, onStart, onResume and onActivityResult, and
 * removed in onPause, onStop and onDestroy, so it is registered at most once at a time. A received
 * push saves its unread counts to preferences and hands the message to ChatMangerData, and when
 * that signals back a sliding banner is shown that opens the chat. Subclasses react through empty
 * hooks such as getShowSelectImage, getShare and clickMessage.
 */
package com.dratabex.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.edmodo.cropper.SelectImageLayerActivity;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_config_version;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.chat.ChatActivity;
import com.dratabex.page.chat.ChatMangerData;
import com.dratabex.page.main.help.MessagHelp;
import com.dratabex.page.update.ShowVersionActivity;
import com.dratabex.page.user.LoginActivity;
import com.dratabex.push.MessageReceiver;
import com.dratabex.push.bean.Bean_lxf_push;
import com.dratabex.wxapi.ShareLayerActivity;
import com.tool.Tool_Screen;
import com.tool.Tool_VibratorUtil;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class BaseActivity extends AbstractBaseActivity {

	/**
	 * Page cursor for single-list screens; the list subclass recomputes it after each load from
	 * the row count and pageSize.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 20;

	/**
	 * Per-tab copies for screens with up to six lists; these initializers run after pageIndex and
	 * pageSize are set, so every slot starts at 1 and 20, and later changes to those two fields do
	 * not reach the arrays.
	 */
	protected int[] pageIndex_s = { pageIndex, pageIndex, pageIndex, pageIndex, pageIndex, pageIndex };
	protected int[] pageSize_s = { pageSize, pageSize, pageSize, pageSize, pageSize, pageSize };

	/**
	 * Screen size in pixels, captured in onCreate; showSelectImage sends their product to the
	 * picker.
	 */
	private int screen_width;
	private int screen_height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen_width = Tool_Screen.getInstance().getScreenWidth(this.context);
		screen_height = Tool_Screen.getInstance().getScreenHeight(this.context);
		this.registerReceiver();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Repeated in each lifecycle step; the isReg flag turns the later calls into no-ops while
		// the receiver is still registered.
		this.registerReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removed as soon as the screen leaves the foreground; the calls in onStop and onDestroy
		// then find isReg false and do nothing.
		this.unregisterReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.unregisterReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver();
	}

	public static boolean verLogin(Activity activity, View v) {
		// Passes no intent and -1 as the request code.
		return verLogin(activity, v, null, -1);
	}

	/**
	 * Returns true when no user is stored in preferences, after starting LoginActivity; returns
	 * false and starts nothing when a user exists. A supplied intent keeps its extras but has its
	 * target replaced with LoginActivity, so extras can travel to the login screen.
	 */
	public static boolean verLogin(Activity activity, View v, Intent intent, int requestCode) {
		boolean z = false;
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(activity);
		if (user == null) {
			z = true;
			if (intent == null) {
				intent = new Intent();
			}
			intent.setClass(activity, LoginActivity.class);
			ZD_BaseActivity.startActivity(v, intent, activity, requestCode, 1);
		}
		return z;
	}

	/**
	 * 查看网页界面
	 * 
	 * @param activity
	 * @param v
	 * @param url
	 * @param title
	 */
	public static void openBrowserActivity(Activity activity, View v, String url, String title) {
		Intent intent = new Intent();
		intent.setClass(activity, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		ZD_BaseActivity.startActivity(v, intent, activity, 1);
	}

	/**
	 * Caps the field at maxLength characters and keeps tv showing how many remain; with maxLength
	 * 140 and 10 characters typed, tv reads 130. Null views or a maxLength below 1 leave both
	 * untouched. setFilters replaces any filters already on the field.
	 */
	protected void changeCount(EditText et, final int maxLength, final TextView tv) {
		if (et == null || tv == null || maxLength < 1) {
			return;
		}
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		tv.setText((maxLength - et.getText().length()) + "");
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, deletions included, so the count rises again as text is
				// removed.
				tv.setText((maxLength - s.length()) + "");
			}

		});
	}

	public void submit(View view) {
	}

	
	protected void showSelectImage(boolean crop,float scale,int size){
		showSelectImage(crop, scale, size, null);
	}
	/**
	 * Opens the picker for a result under requestCode_selectImage; the picked data comes back
	 * through onActivityResult to getShowSelectImage. tempBundle is passed on as an extra and may
	 * be null.
	 */
	protected void showSelectImage(boolean crop,float scale,int size,Bundle tempBundle) {
		Intent intent = new Intent();
		intent.setClass(this, SelectImageLayerActivity.class);
		intent.putExtra("crop", crop);
		intent.putExtra("scale", scale);
		intent.putExtra("isphonemore_size", size);
		intent.putExtra("tempBundle", tempBundle);
		//下面是自动缩放相关
		double wh = screen_width * screen_height * (1.0);
		intent.putExtra("wh", wh);
		intent.putExtra("autosize", true);
		intent.putExtra("filesize",1024);
		
		startActivityForResult(intent, requestCode_selectImage);
	}

	@Override
	protected void onActivityResult(int requestCode_s, int resultCode, Intent data) {
		super.onActivityResult(requestCode_s, resultCode, data);
		// Results are delivered before onResume, so the receiver is registered again here; the
		// following onResume call then finds isReg already set.
		this.registerReceiver();
		// The two request codes differ, so at most one hook runs; any other request code only
		// re-registers the receiver.
		if (requestCode_s == requestCode_selectImage) {
			getShowSelectImage(data);
		}
		if(requestCode_s == requestCode_share){
			System.out.println("关闭了分享页面");
			getShare(data);
		}
	}

	/**
	 * Fixed request codes for the picker and share screens; a subclass starting its own screens
	 * for a result should avoid these values, or its results are routed to these hooks.
	 */
	private final int requestCode_selectImage = 880088;
	private final int requestCode_share = 880087;

	/**
	 * Hook that receives the picker's result Intent, which can be null when the picker returns no
	 * data.
	 */
	protected void getShowSelectImage(Intent data) {

	}

	protected void getShare(Intent data){
		
	}
	
	protected void toShare(
			String url,
			String url_big,
			String url_small,
			String info,
			String title,
			String name,
			int id,
			int type,
			boolean istitle,
			boolean report
			) {
		// Same as the full toShare, with an empty close value.
		toShare(url,url_big,url_small,info,title,name,id,type,istitle,"",report);
	}
	protected void toShare(
			String url,
			String url_big,
			String url_small,
			String info,
			String title,
			String name,
			int id,
			int type,
			boolean istitle,
			String close,
			boolean report
			) {
		// Opens ShareLayerActivity with each argument as an extra; url_big and url_small go under
		// image and image_small. It is started through the activity field with requestCode_share,
		// so getShare runs when that screen returns.
		Intent intent = new Intent();
		intent.setClass(context, ShareLayerActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("image", url_big);
		intent.putExtra("image_small", url_small);
		intent.putExtra("info", info);
		intent.putExtra("name", name);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.putExtra("istitle", istitle);
		intent.putExtra("close", close);
		intent.putExtra("report", report);
		activity.startActivityForResult(intent, requestCode_share);
	}
	
	/**
	 * Reports item id of the given type with the chosen option; an option below 1 sends nothing.
	 * The success toast is shown before the request is made, and the response is not read because
	 * the handler only calls its super method. uid is added only when a user is logged in.
	 */
	protected void doReport(final Context context,int id,int type,int option) {
		if(option < 1){
			return;
		}
		Toast.makeText(context, R.string.v_report_success, Toast.LENGTH_SHORT).show();
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
		if (user != null) {
			params.put("uid", user.getId());
		}
		params.put("type", type);
		params.put("option", option);
		// Request data and type go into the shared ZD_Params singleton first, because getParams
		// below builds the parameters from that state.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_report);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).setZd_keepedRequest().getParams(), list, handler,
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}

	/**
	 * Whether myReceiver is currently registered, so register and unregister each take effect once
	 * per pair.
	 */
	private boolean isReg = false;
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		// Handles broadcasts carrying a Bean_lxf_push under the bean extra; a broadcast without
		// that extra is ignored. Counts are saved first, and the banner path runs only when the
		// push holds a message with a user.
		@Override
		public void onReceive(final Context context, Intent intent) {
			if (intent != null) {
				Serializable s = intent.getSerializableExtra("bean");
				if (s != null) {
					System.err.println("s:" + s);
					setMessageForLocation(context, (Bean_lxf_push) s);
					Bean_lxf_message message = ((Bean_lxf_push) s).getMessage();
					if (message != null) {
						Bean_lxf_user user = message.getUser();
						if (user != null) {
							List<Bean_lxf_message> list = new ArrayList<Bean_lxf_message>();
							// Created on the thread running onReceive, which is the main thread
							// for a receiver registered without a handler; ChatMangerData is given
							// it to signal back, and on that signal the list is cleared, the
							// banner shown and the device vibrated.
							final Handler handler = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									list.clear();
									showMessageLayout((Bean_lxf_push) s);
									try {
										// Any exception from vibrating is ignored so the handler
										// finishes normally.
										Tool_VibratorUtil.Vibrate(BaseActivity.this.context, new long[] { 300 }, true);
									} catch (Exception e) {
									}
								}

							};
							ChatMangerData.getInstance().addMessage(context, ((Bean_lxf_push) s).getMessage(), handler, list,true);
						}
					}
				}
			}else{
				System.err.println("信息不正常,待处理");
			}
		}

	};

	/**
	 * Action shared with senders of push broadcasts; only intents with this action reach
	 * myReceiver.
	 */
	public static final String ACTION = "com.myetc.m.e.s.s.a.g.e";

	private void registerReceiver(){
		if(!isReg){
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION);
			// Android 13 added the export flag for receivers registered at runtime;
			// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(myReceiver, filter);
			}
			isReg = true;
		}
	}
	
	private void unregisterReceiver(){
		if(isReg){
			unregisterReceiver(myReceiver);
			isReg = false;
		}
	}
	
	/**
	 * 1：查有无登陆，如果是点了计数减了，并且有登录，则返回结果(未处理)
	 * 2：设置各类的计数，并显示在首页及tab上，该方法 不处理有无本地信息，如果是本地的，则清除计数自己在外面处理
	 * 
	 * @param context
	 * @param bean
	 * @return 总是 false
	 */
	public static boolean setMessageForLocation(Context context, Bean_lxf_push bean) {
		// Saves the three counts under keys ending in the user's id, for example
		// value_message_count_all_42 for user 42, then marks chat data for refresh and calls
		// MessageReceiver.updataData. A null bean or no logged-in user saves nothing.
		boolean z = false;
		System.err.println("保存刷新数量的显示");
		if (bean != null) {
			System.err.println("保存消息数量:" + bean.getCount_message());
			System.err.println("保存通知数量:" + bean.getCount_push());
			System.err.println("保存总数量:" + bean.getCount_all());
			Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
			if (user != null) {
				ZD_Preferences.getInstance().save(context,
						"value_message_count_all_" + user.getId(), bean.getCount_all());
				ZD_Preferences.getInstance().save(context,
						"value_message_count_message_" + user.getId(), bean.getCount_message());
				ZD_Preferences.getInstance().save(context,
						"value_message_count_push_" + user.getId(), bean.getCount_push());
				ChatMangerData.getInstance().setRefresh(true);
				MessageReceiver.updataData(context, false, true);
			}
		}

		return z;
	}

	/**
	 * Reads back the counts saved by setMessageForLocation for the current user; with no user, the
	 * returned bean is a new one with no counts set.
	 */
	public static Bean_lxf_push getMessageForLocation(Context context) {
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
		Bean_lxf_push bean = new Bean_lxf_push();
		if (user != null) {
			bean.setCount_all(ZD_Preferences.getInstance().getInt(context,
					"value_message_count_all_" + user.getId()));
			bean.setCount_message(ZD_Preferences.getInstance().getInt(context,
					"value_message_count_message_" + user.getId()));
			bean.setCount_push(ZD_Preferences.getInstance().getInt(context,
					"value_message_count_push_" + user.getId()));
		}
		return bean;
	}

	/**
	 * 是否显示了消息提示框
	 * 
	 * @param bean
	 * @return
	 */
	protected boolean showMessageLayout(final Bean_lxf_push bean) {
		// Runs only when the banner view exists and is not already visible, so a push arriving
		// while a banner is up is not shown. Without a user or a template it returns false and the
		// banner is not animated in, though the device has already vibrated.
		boolean v = false;
		if (bean != null && bean.getMessage() != null && tool_show_toast_message != null
				&& tool_show_toast_message.getVisibility() != View.VISIBLE) {
			final Bean_lxf_message message = bean.getMessage();
			try {
				Tool_VibratorUtil.Vibrate(BaseActivity.this, new long[] { 300, 300 }, true);
			} catch (Exception e) {
			}
			final TextView username = (TextView) tool_show_toast_message.findViewById(R.id.username);
			final TextView content = (TextView) tool_show_toast_message.findViewById(R.id.content);
			final TextView time = (TextView) tool_show_toast_message.findViewById(R.id.time);
			final TextView message_v = (TextView) tool_show_toast_message.findViewById(R.id.message);
			if (message.getUser() != null) {
				username.setText(message.getUser().getUsername());
				MessagHelp.getInstance().setTextMessage(context, message_v, message.getNoReadNums());
				if (message.getTemplate() != null) {
					content.setText(message.getTemplate().getContent());
					time.setText(message.getTemplate().getCreatetime());
					tool_show_toast_message.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent();
							intent.setClass(context, ChatActivity.class);
							intent.putExtra("bean", message.getUser());
							intent.putExtra("loadall", true);
							// NEW_TASK lets context start the screen even when it is not an
							// activity, and CLEAR_TOP reuses a chat screen already in the task by
							// closing those above it.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ZD_BaseActivity.startActivity(view, intent, context, 2);
							clickMessage();
						}
					});
					final Handler handler = new Handler();
					TranslateAnimation animation = zdb.show(tool_show_toast_message, true, true);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation paramAnimation) {
						}

						@Override
						public void onAnimationRepeat(Animation paramAnimation) {
						}

						@Override
						public void onAnimationEnd(Animation paramAnimation) {
							// The hide is scheduled only after the show animation ends, so the
							// banner stays fully shown for 3000 ms.
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									zdb.hidn(tool_show_toast_message, true, false);
								}
							}, 3000);
						}
					});
					v = true;
				}
			}

		}
		return v;
	}

	protected void clickMessage() {

	}
	
    /**
     * Returns the installed versionCode, or 0 when the package lookup throws.
     */
    public int getAppVersionCode(Context context) {  
        int versionCode = 0;  
        try {  
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
            String versionName = pi.versionName;
            versionCode = pi.versionCode;  
            if (versionName == null || versionName.length() <= 0) {  
            }  
        } catch (Exception e) {  
            Log.e("VersionInfo", "Exception", e);  
        }  
        return versionCode;  
    }
	
    /**
     * Opens ShowVersionActivity only if the server's versionCode differs from the skipped one
     * stored under value_versioncode_no and from the installed one, and the stored later time
     * allows it.
     */
    protected void verVersion(Bean_lxf_config_version version){
    	int version_code_old = getAppVersionCode(context);
    	int value_versioncode_no = ZD_Preferences.getInstance().getInt(context, "value_versioncode_no");
    	int version_code_now = version.getVersionCode();
    	System.out.println("版本号_保存版本号:"+version_code_old);
    	System.out.println("版本号_现在版本号:"+version_code_now);
    	System.out.println("版本号_跳过版本号:"+value_versioncode_no);
    	//跳过版本号
    	if(value_versioncode_no != version_code_now){
    		//当前版本号与原存版本号不同才会提示
    			if(version_code_old != version_code_now){
    			//回头时间
        		String value_versioncode_time = ZD_Preferences.getInstance().getString(context,
        				"value_versioncode_time");
        		System.out.println("版本号_回头时间:"+value_versioncode_time);
        		boolean open = true;
        		// With no stored time the prompt opens. Otherwise the text is read as epoch
        		// milliseconds: a time already past opens it, while a time equal to or ahead of
        		// now suppresses it; a stored time one hour ahead gives a negative difference, so
        		// no prompt. A non-numeric value makes parseLong throw.
        		if(value_versioncode_time != null && value_versioncode_time.length() >0){
        			long nowTime = (new Date()).getTime();
        			long hours = nowTime - Long.parseLong(value_versioncode_time);
        			if(hours > 0){
        				open = true;
        			}else{
        				System.out.println("现在的版本号是被回头再说的 版本号为:"+version_code_now);
        				open = false;
        			}
        		}
        		System.out.println("是否更新版本 open:"+open);
        		if(open){
        			Intent intent = new Intent(context, ShowVersionActivity.class);
        			intent.putExtra("version", version);
        			ZD_BaseActivity.startActivity(null, intent, context, 2);
        		}
    			}
    	}
    	
    }
    
}
