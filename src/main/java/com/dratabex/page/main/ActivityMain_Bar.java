/*
 * Main tabbed screen: five child pages sit in a ViewFlipper and are switched by a bottom bar
 * managed by Bar_help. onCreate reads the start tab and a pending position from the "dempBundle"
 * extra, builds the child pages before setContentView, and registers push listeners that refresh
 * the children or the unread count. init can open a page named in the bundle and checks a passed
 * version object. initAction hands the pages to Bar_help, which adds them to the flipper and
 * selects the start tab. Activity results, resume and message display are forwarded to the
 * children.
 */
package com.dratabex.page.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_config_version;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.debug.MainPageDeBug;
import com.dratabex.page.main.help.MessagHelp;
import com.dratabex.page.main.help.OpenHelp;
import com.dratabex.push.MessageReceiver;
import com.dratabex.push.bean.Bean_lxf_push;
import com.tool.activity.AppManager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class ActivityMain_Bar extends BaseActivity{
	
	public static int tag_position_user = 4;
	public static int tag_position_index = 0;
	public static int tag_position_message = 3;
	public static int select_position_push = 1;
	public static boolean ISRUN = false;
	public int requestCodeLoginForMain = 1;
	/** 加入社区 */
	public static int requestCodeAddComForMain = 2;
	/** 用户信息 */
	public static int requestCodeUserForMain = 3;
	
	//主页面内容
	BaseChildView[] views = new BaseChildView[5];
	/**
	 * Pending position from the bundle. getSelect_position hands it out once and resets it to 0.
	 */
	public int select_position;
	/**
	 * The tab shown first. It is passed to Bar_help in initAction, where a missing key gives tab
	 * 0.
	 */
	private int tag_position;
	private LinearLayout main_bar;
	private ViewFlipper viewFlipper;
	private Bar_help bar_help;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainPageDeBug = new MainPageDeBug(activity, context);
		ISRUN = true;
		//解析打开方式
		if(getIntent().getBundleExtra("dempBundle") == null){
			getIntent().putExtra("dempBundle", new Bundle());
		}
		tag_position = getIntent().getBundleExtra("dempBundle").getInt("tag_position", 0);
		select_position = getIntent().getBundleExtra("dempBundle").getInt("select_position", 0);
		
		// Array order defines the flipper child order and so the tab index. For example, views[3]
		// is the message page that the bar's tab 3 shows.
		ChildView_LJL ChildView_ljl = new ChildView_LJL(context, this,savedInstanceState);
		views[0] = ChildView_ljl;
		
		ChildView_Course childView_course = new ChildView_Course(context, this, savedInstanceState);
		views[1] = childView_course;
		
		ChildView_Index childView_index = new ChildView_Index(context, this, savedInstanceState);
		views[2] = childView_index;
		
		ChildView_Message childView_message = new ChildView_Message(context, this, savedInstanceState);
		views[3] = childView_message;
		
		ChildView_User childView_user = new ChildView_User(context, this,savedInstanceState);
		views[4] = childView_user;
		setContentView(R.layout.activity_main);
		//doListener
		MessageReceiver.setUpdataDataMessageListen(new MessageReceiver.UpdataDataMessageListen() {
			@Override
			public void updataDataMessage(Intent data) {
				// updataData refreshes every child. updataCount reads the stored push counts and
				// passes them to every child and to the bar badge.
				if (data.getBooleanExtra("updataData", false)) {//是否刷新全部数据
					for(int i = 0;i<views.length;i++){
						views[i].updataDataMessage_ForMain();
					}
				}
				if(data.getBooleanExtra("updataCount", false)){//是否刷新消息数量
					Bean_lxf_push bean = BaseActivity.getMessageForLocation(context);
					for(int i = 0;i<views.length;i++){
						views[i].updateMessage(bean);
					}
					updateMessage(bean);
				}
				
			}
		});
		MessageReceiver.setUpdataDataMessageListen_user(new MessageReceiver.UpdataDataMessageListen() {
			@Override
			public void updataDataMessage(Intent data) {
				for(int i = 0;i<views.length;i++){
					views[i].updataUser_ForMain();
				}
			}
		});
		MessageReceiver.updataData(context, true, false);
	}


/**
 * Returns the pending position and clears it. A second call yields 0 until the field is set again.
 */
public int getSelect_position() {
	int select_position_demp = select_position;
	select_position = 0;
	return select_position_demp;
}
	@Override
	public void init() {
		//解析打开方式
		if (getIntent().getBundleExtra("dempBundle").getBoolean("openPage", false)) {
			try {
				int open = getIntent().getBundleExtra("dempBundle").getInt("open", 0);
				String pagename = getIntent().getBundleExtra("dempBundle").getString("pagename");
				String url = getIntent().getBundleExtra("dempBundle").getString("url");
				
				System.out.println("open:"+open);
				System.out.println("pagename:"+pagename);
				System.out.println("url:"+url);
				OpenHelp.open(context, null, url, pagename, open);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**版本解析*/
		Serializable version = getIntent().getSerializableExtra("version");
		System.out.println("version22:"+version);
		// A passed version extra is cast to Bean_lxf_config_version and checked by verVersion.
		if(version != null){
			verVersion((Bean_lxf_config_version) version);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		main_bar = (LinearLayout) findViewById(R.id.main_bar);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
	}

	@Override
	protected void initAction() {
		// The constructor adds every child page to the flipper. tag_position must be set before
		// initAction_MainBar, which selects that tab.
		bar_help = new Bar_help(main_bar, viewFlipper, views);
		bar_help.setActivity(activity);
		bar_help.setTag_position(tag_position);
		bar_help.initAction_MainBar();
	}

	/**
	 * Time of the last back press that showed the exit toast.
	 */
	private long exitTime;
	public boolean isInit_message = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit. A press at t shows the toast and stores t. A second
			// press at t+1500 kills the process, while one at t+2500 shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(context, R.string.v_exit, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();

			} else {
				MobclickAgent.onKillProcess(context);
				back();
				AppManager.getAppManager().AppExit(context);
				System.exit(0);
			}
		}
		// Returns false for every key, including back.
		return false;
	}
	
	/**
	 * Builds a result intent carrying the displayed tab as arg1, which getLogin reads back to
	 * reselect that tab.
	 */
	public Intent loadinAtivity(){
		Intent intent = new Intent();
		intent.putExtra("isset", false);
		intent.putExtra("arg1", viewFlipper.getDisplayedChild());
		return intent;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.err.println("===调用了主页面的onActivityResult_requestCode:"+requestCode);
		MainPageDeBug.onActivityResult(requestCode, resultCode, data);
		
		// The login result is handled first, then every child receives every result, whatever the
		// request code.
		if (requestCode == requestCodeLoginForMain) {
			getLogin(data);
		}
		for (int i = 0; i < views.length; i++) {
			views[i].onActivityResult(requestCode, resultCode, data);
		}
	}

	private void getLogin(Intent data) {
		if (data == null) {
			System.out.println("requestCode data:"+data);
		} else {
			int loginstate = data.getIntExtra("loginstate", 0);
			int arg1 = data.getIntExtra("arg1", 0);
			// loginstate -1 reselects tab arg1 with doubleClick true, so that child's onRefresh
			// runs instead of init.
			if(loginstate == -1){
				int position = arg1;
				bar_help.setSelect(position, main_bar, viewFlipper,true);
			}
		}
	}
	
	@Override
	protected boolean showMessageLayout(Bean_lxf_push bean) {
		// The base message layout shows only when the displayed child returns true. The method
		// itself always returns true.
		if(views[viewFlipper.getDisplayedChild()].showMessageLayout(bean)){
			super.showMessageLayout(bean);
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		views[viewFlipper.getDisplayedChild()].onResume();
	}
	
	/**
	 * Writes the total count into the badge of bar item 3. getMain_bar_s_message returns null when
	 * the bar has fewer than four children.
	 */
	public void updateMessage(Bean_lxf_push bean){
		int count_all = bean.getCount_all();
		 System.err.println("刷新首页数量的显示:"+count_all);
		 TextView tv = bar_help.getMain_bar_s_message(3);
		 MessagHelp.getInstance().setTextMessage(context, tv, count_all);
	}
	
	/**
	 * Created at the start of onCreate; createDebugView delegates to it.
	 */
	MainPageDeBug MainPageDeBug;
	@Override
	protected View createDebugView() {
		return MainPageDeBug.createDebugView();
	}
}
