/*
 * Shows a layer that fades in while its bottom panel slides up, hosting a date selector built by
 * SelectorHelp and set from the "defaulttime" extra. The selected time is kept in thisdate as
 * seconds, and confirming returns it as the string extra "data" with RESULT_OK. The message button
 * opens a chat with the user passed in the "user" extra, after the login and self checks.
 * Confirming, or tapping the backdrop, the back button or the back key, runs the exit animation,
 * which fades the whole layout while sliding the panel down and finishes the activity when the
 * fade ends.
 */
package com.dratabex.page.server;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.chat.ChatActivity;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.dratabex.tool.view.select.SelectorHelp;
import com.tool.activity.ZD_BaseActivity;

import java.io.Serializable;
import java.util.Date;

/**
 * 遮罩层,时间滚动设置
 */
@SuppressLint("NewApi")
public class ChooseServerTimeLayerActivity extends Activity implements View.OnClickListener{

	Context context = ChooseServerTimeLayerActivity.this;
	Activity activity = ChooseServerTimeLayerActivity.this;
	private View layout_main;
	private LinearLayout layout;
	/**
	 * Duration in milliseconds shared by the fade and slide animations, so the panel and backdrop
	 * move together.
	 */
	private long showtime=300;
	String TAG = "ChooseServerTimeLayerActivity";
	private Bean_lxf_user user;
	private long defaulttime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater =LayoutInflater.from(context) ;
		layout_main = inflater.inflate(R.layout.activity_server_choosetime, null);
		layout = (LinearLayout)layout_main.findViewById(R.id.layout_bottom);

		setContentView(layout_main);

		// Milliseconds since the epoch; without the extra, the selector starts at the current
		// time.
		defaulttime=getIntent().getLongExtra("defaulttime",new Date().getTime());
        /*传入的参数*/
		Serializable obj=getIntent().getSerializableExtra("user");
		if (obj!=null){
			user=(Bean_lxf_user)obj;
		}
		// Starting the fade also starts the panel slide from its start callback.
		show_fadeout(layout_main);
		initAction();
		/**设置初始化点击内容, 防止点击透背板*/
	}

	private void initAction() {
		layout_main.setOnClickListener(this);
		// The empty listener consumes taps inside the panel, so they do not fall through to
		// layout_main, whose click closes the layer.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		/** 底部按钮部分 **/
		findViewById(R.id.action_message).setOnClickListener(this);
		findViewById(R.id.action_yes).setOnClickListener(this);
		// 取消按钮
		findViewById(R.id.back).setOnClickListener(this);
		/** 中间内容部分 **/
		LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
		// The selector is configured and given its listener first, then initialized with the
		// context, and only then is its view added to content_layout.
		SelectorHelp ts = new SelectorHelp();
		ts.setRowNum(3);
		ts.setLineHeight(1);
		ts.setLineColor(Color.parseColor("#dcdcdc"));
		ts.setTextColorSelect(Color.parseColor("#110102"));
		ts.setTextColor(Color.parseColor("#bab8b8"));
		ts.setTextSize(12);
		ts.setTextSizeSelect(16);
		ts.setDefaultDate(new Date(defaulttime));
		ts.setMinspace(10);
		ts.setShowType(1);
		SelectorHelp.TimeSelectListen timeSelectListen = new SelectorHelp.TimeSelectListen() {
			@Override
			public void getTime(Date date) {
				System.out.println("时间:" + date.toLocaleString());
				if (date != null) {
					// Converts milliseconds to whole seconds by integer division, so 90500 ms
					// becomes 90.
					thisdate=date.getTime()/1000;
				}
				Log.i("timetime111111111111111111111111111:", thisdate+ "");
			}
		};
		ts.setTimeSelectListen(timeSelectListen);
		ts.init(context);
		content_layout.addView(ts.getView());

	}

	int position_now=-1;/*当前选择*/
	/**
	 * Stays 0 unless the selector listener has fired, in which case confirming sends "0".
	 */
	private long thisdate=0;/*当前选择日期*/
	private void initAction_reward_select(final int count,final View[] v,final ImageView[] iv,final TextView[] selects_value, final int position){

		if(position_now!=position){
			for(int i=0;i<count;i++){
				v[i].setEnabled( i!=position);
				iv[i].setEnabled( i!=position);
				tv=selects_value[position];
			}
			ToolHelp.ShowKeyboard(context, tv, position==0?false:true);
			position_now=position;
		}
	}
	/**
	 * 获得悬赏金额*/
	private String getRewardValue(){
		return tv!=null?tv.getText().toString():"";
	}
	private void hidn(final LinearLayout layout){
		// Moves the panel from its place down by its own height, then sets it GONE at the end.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		layout.setVisibility(View.VISIBLE);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);

			}
		});
	}

	private void show(LinearLayout layout){
		// Moves the panel from one height below its place back into position.
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);

	}

	private void show_fadeout(View layout){
		AlphaAnimation animation1= new AlphaAnimation(0.0f,1.0f);
		animation1.setDuration(showtime);
		animation1.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
				// Starts the panel slide at the same moment as the backdrop fade-in.
				show(ChooseServerTimeLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {


			}
		});
		layout.startAnimation(animation1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    /*按下的如果是BACK*/
		if(keyCode == KeyEvent.KEYCODE_BACK
				) {
			// The back key runs the same exit animation as the cancel controls.
			exit_fadeout(layout_main);
		}

		return false;
	}
	private void exit_fadeout(final View layout){
		// Hides the keyboard for tv first, when tv has been set.
		if(tv!=null)ToolHelp.ShowKeyboard(context, tv	, false);
		AlphaAnimation animation1= new AlphaAnimation(1.0f,0.0f);
		animation1.setDuration(showtime);
		layout.startAnimation(animation1);
		layout.setVisibility(View.VISIBLE);
		animation1.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {

				// Slides the panel down while the backdrop fades out.
				hidn(ChooseServerTimeLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(View.GONE);
				// Finishing waits for the fade to end, so any result set earlier is delivered only
				// after the animation.
				finish();
			}
		});
	}
	TextView tv=null;
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.action_message){/*发私信*/
			// The chat branch runs only when verLogin returns false.
			if (!BaseActivity.verLogin(activity,v)){
				Bean_lxf_user user=ZD_Preferences.getInstance().getUserInfo(context);//当前登录用户
				if (this.user==null){
					ToastUtil.showMessageStyle(context,"查找不到用户!");
				}else if (this.user.getId()==user.getId()){
					ToastUtil.showMessageStyle(context,"不能和自己聊天哦!");
				}else {
					Intent intent=new Intent();
					intent.setClass(context,ChatActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("bean",this.user);
					ZD_BaseActivity.startActivity(v,intent,context,1);
				}
			}
		}else if (v.getId()==R.id.action_yes){/*确定时间*/
			Intent intent = new Intent();
			// Sends the seconds value as a decimal string, for example "90".
			intent.putExtra("data",thisdate+"");
			// The result is set before the exit animation, so it is in place when finish runs at
			// the end of the fade.
			setResult(RESULT_OK, intent);
			exit_fadeout(layout_main);
		}else{
			// Any other registered view, meaning the backdrop or the back button, closes without
			// setting a result.
			exit_fadeout(layout_main);
		}
	}
}
