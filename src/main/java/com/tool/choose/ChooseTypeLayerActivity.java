/*
 * Shows a bottom-sheet style picker over a dimmed overlay and returns the chosen row to the
 * caller. onCreate builds the row list from the "type_name" extra and the shared
 * ZDShareValue.mapValue, always ending with a cancel row of id -1. initView turns each row into an
 * inflated button, and initAction fades the overlay in, slides the panel up and attaches click
 * listeners. A row click returns RESULT_OK with "id" and "value". A cancel click, a tap on the
 * overlay or the back key runs the exit animation, which finishes the activity when it ends.
 */
package com.tool.choose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity;
import com.tool.imageselect.ZDShareValue;
import com.tool.imageselect.ZDValueConvert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择层--类型
 * @category 自定义工具--
 */
@SuppressLint({ "NewApi", "ShowToast" })
public class ChooseTypeLayerActivity extends Activity {
	// Rows in display order. Each id is also used as the button's view id and tag, which is how a
	// click maps back to a row.
	List<Select> show_values=new ArrayList<Select>();
	Context context=this;
	Activity activity = this;
	private LinearLayout layout_main;// 主界面
	// The overlay takes this id and the panel takes layoutid-1.
	private final int layoutid=Integer.MAX_VALUE;
	private LinearLayout layout;
	private long showtime=300;//动画时间
	private String type_name="";
	// Cleared after the first back press, so repeated presses start the exit animation only once.
	boolean isback=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, since it must
		// be set before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		super.onCreate(savedInstanceState);
		
		// The caller must pass this extra, because equals is called on it. Any other value leaves
		// only the cancel row.
		type_name=getIntent().getStringExtra("type_name");
		if(type_name.equals("add_action")){
			// 动态
			if(ZDShareValue.mapValue.containsKey(ZDShareValue.mapValue_key_sort_list)){
				// The shared map must hold a List of Bean_lxf_sort_activity under this key, or the
				// cast fails when elements are read.
				List<Bean_lxf_sort_activity> list_sort=(List<Bean_lxf_sort_activity>) ZDShareValue.mapValue.get(ZDShareValue.mapValue_key_sort_list);
				int num=list_sort.size();
				for(int i=0;i<num;i++){
					Bean_lxf_sort_activity sort=list_sort.get(i);
					// Only entries whose filcate_id is 0 become rows.
					if(sort.getFilcate_id()==0){
						show_values.add(new Select(sort.getTitle(), sort.getId()));
					}
				}
			}
		}else if(type_name.equals("add_teacher")){
			if(ZDShareValue.mapValue.containsKey(ZDShareValue.mapValue_key_addTeacher_list)){
				// Each map needs a String under "type" and an Integer under "id". A missing "id"
				// fails when it is unboxed to int.
				List<Map<Object, Object>> list_sort=(List<Map<Object, Object>>) ZDShareValue.mapValue.get(ZDShareValue.mapValue_key_addTeacher_list);
				int num=list_sort.size();
				for(int i=0;i<num;i++){
					Map<Object, Object> map=list_sort.get(i);
					String s=(String) map.get("type");
					int id=(Integer) map.get("id");
					show_values.add(new Select(s, id));
				}
			}
		}
		
		// Appended after every other row. initView styles the last row differently, and the click
		// handler treats -1 as cancel.
		show_values.add(new Select("取消", -1));
		
		// initView reads show_values, so it runs only after the list is complete. Listeners and
		// animations are attached after the views exist.
		initView();
		// 设定主界面
		setContentView(layout_main);
		initAction();
	}
	
	/**
	 * 初始化事件
	 */
	private void initAction(){
		show_fadeout(layout_main);
		viewExitListen(layout_main);
	}

	/**
	 * *****************************
	 *  初始化视图
	 * *****************************
	 */
	private void initView(){
		layout_main = new LinearLayout(context);
		LinearLayout.LayoutParams params_main = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout_main.setLayoutParams(params_main);
		layout_main.setOrientation(LinearLayout.VERTICAL);
		// A translucent black overlay fills the window. Bottom gravity pins the panel to the lower
		// edge.
		layout_main.setBackgroundColor(Color.parseColor("#7D000000"));
		layout_main.setGravity(Gravity.BOTTOM);
		layout_main.removeAllViews();
		layout_main.setId(layoutid);
		
		layout = new LinearLayout(context);
		layout.setId(layoutid-1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F2FFFFFF"));
		layout.setGravity(Gravity.BOTTOM);
		// dip2px rounds the converted pixel value to a whole pixel.
		int padd1 = ZDValueConvert.dip2px(context, 19.8);
		int padd2 = ZDValueConvert.dip2px(context, 13.200000000000001);
		layout.setPadding(padd1, padd1, padd1, padd1);
		layout.removeAllViews();

		
		int length = show_values.size();
 
		for (int i = 0; i < length; i++) {
			LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			View button = LayoutInflater.from(context).inflate(R.layout.zd_res_view_button, null);
			
			View zd_button=button.findViewById(R.id.zd_button);
			TextView zd_text=(TextView) button.findViewById(R.id.zd_text);
			
			// For the last row, the cancel row, there is extra space above it and a distinct
			// background. Every other row gets only a bottom margin.
			if(i==length-1){
				button_params.setMargins(0, padd2, 0, padd2);
				zd_button.setBackgroundResource(R.drawable.bg_button_select_change2);
			}else{
				button_params.setMargins(0, 0, 0, padd2);
				zd_button.setBackgroundResource(R.drawable.bg_button_select_change);
			}
			button.setLayoutParams(button_params);
			zd_text.setText(show_values.get(i).value);
			// For example, Select("X", 5) gives zd_button the id 5 and the inflated root the tag
			// 5.
			zd_button.setId(show_values.get(i).id);
			button.setTag(show_values.get(i).id);
			
			layout.addView(button);
		}
		
		layout_main.addView(layout);
	}
	
	/**
	 * **************************
	 *  显示主体
	 * **************************
	 */
	private void show_fadeout(LinearLayout layout) {
		// The overlay fades in over showtime ms. Its start triggers the panel slide, so both
		// animations run together.
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(showtime);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				show(ChooseTypeLayerActivity.this.layout);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		layout.startAnimation(animation);
	}

	/**
	 * **************************
	 *  显示主体
	 * **************************
	 */
	private void show(LinearLayout layout) {
		// The panel moves from one full panel height below its place (a Y factor of 1.0 of itself)
		// up to 0.
		TranslateAnimation mShowAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	/**
	 * *****************************
	 *  点击确定按钮之外的区域退出
	 * @param view
	 * *****************************
	 */
	private void viewExitListen(ViewGroup view) {

		// Recursive walk. A leaf that is not a TextView gets its own listener. A ViewGroup gets a
		// listener only when it contains a ViewGroup child, which is how the overlay and the panel
		// both become click targets.
		int num = view.getChildCount();
		if (num == 0) {
			return;
		}

		for (int i = 0; i < num; i++) {
			if (view.getChildAt(i) instanceof ViewGroup) {
				viewExitListen((ViewGroup) view.getChildAt(i));
				// This attaches the listener to the parent, not to the child just visited.
				addListen(view);
			} else if (!(view.getChildAt(i) instanceof TextView)) {
				View button1 = view.getChildAt(i);
				addListen(button1);
			}
		}
	}
	
	/**
	 * *****************************
	 *  添加监听
	 * @param view
	 * *****************************
	 */
	private void addListen(View view) {
		// Every attached view shares one handler. It resolves a row id and either cancels or
		// returns the result.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A view without a usable tag keeps its own id, except the overlay and the panel,
				// which cancel.
				int tag=v.getId();
				String value="";
				System.out.println("12kkkkkkkkkkkkkkkkkkkkk:"+tag);
				try {
					tag=Integer.parseInt(v.getTag().toString());
					System.out.println("12kkkkkkkkkkkkkkkkkkkkk222:"+tag);
				} catch (Exception e) {
					if(v==layout_main||v==layout){
						tag=-1;
					}
				}
				// Searches for the row with that id. With duplicate ids the last match wins, and
				// with no match value stays "".
				for(int i=0;i<show_values.size();i++){
					if(show_values.get(i).id==tag){
						value=show_values.get(i).value;
					}
				}
				System.out.println("12kkkkkkkkkkkkkkkkkkkkkvalue:"+value);
				// Cancel only animates out. Unlike a row choice, it sets no result.
				if(tag==-1){
					exit_fadeout(layout_main);
				}else{
					Intent intent = new Intent();
					intent.putExtra("id", tag);
					intent.putExtra("value", value);
					ChooseTypeLayerActivity.this.setResult(RESULT_OK, intent);
					ChooseTypeLayerActivity.this.finish();	
				}
				
			}
		});
	}
	
	/**
	 * **************************
	 *  退出主体
	 * **************************
	 */
	private void exit_fadeout(LinearLayout layout) {
		// The overlay fades out and is set to GONE right away. The activity finishes when the fade
		// ends.
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(showtime);
		layout.startAnimation(animation);
		layout.setVisibility(View.GONE);
		
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The panel slides out together with the overlay fade.
				hidn(ChooseTypeLayerActivity.this.layout);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ChooseTypeLayerActivity.this.finish();
			}
		});
		
	}
	/**
	 * **************************
	 *  隐藏主体
	 * **************************
	 */
	private void hidn(LinearLayout layout) {
		// This moves the panel from its place down by one full panel height.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		layout.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press starts the exit. The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isback){
				exit_fadeout(layout_main);
			}
			isback = false;
		}
		return false;
	}
	
	// 选择的类型--数值
	class Select{
		public String value;
		public int id;
		public Select(String v,int  i){
			value=v;
			id=i;
		}
	}
}
