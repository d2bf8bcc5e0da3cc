/*
 * Shows a date picker on a panel at the bottom of a dimmed full-screen layer and returns the
 * chosen time to the caller. initView builds the views in code, with a SelectorHelp picker whose
 * callback stores the chosen time, in seconds, in thisdate. On start the layer fades in while the
 * panel slides up from below. A click handled by the outer layout returns thisdate as the "data"
 * string extra with RESULT_OK and finishes. The back key instead fades and slides the layer away
 * and finishes without setting a result here.
 */
package com.tool.choose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.tool.view.select.SelectorHelp;
import com.tool.imageselect.ZDValueConvert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseTimeLayerActivity extends Activity {
	private final int layoutid = Integer.MAX_VALUE;
	private LinearLayout layout_main;
	private LinearLayout layout;
	private long showtime = 300;//显示时间
	List<Select> show_values1 = new ArrayList<ChooseTimeLayerActivity.Select>();
	Context context = this;
	Activity activity = this;
	private int year=2015;
	private int month=5;
	private int day=1;
	
	/**
	 * Chosen time in whole seconds since the epoch; it stays 0 until the picker reports a date.
	 */
	private long thisdate=0;
	
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be removed before setContentView, and initView must build layout_main
		// before it is set as content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		super.onCreate(savedInstanceState);
		initView();
		setContentView(layout_main);
		initAction();
	}

	private void initAction() {
		show_fadeout(layout_main);
		viewExitListen(layout_main);
	}

	private void initView() {
		layout_main = new LinearLayout(context);
		LayoutParams params_main = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout_main.setLayoutParams(params_main);
		layout_main.setOrientation(LinearLayout.VERTICAL);
		layout_main.setBackgroundColor(Color.parseColor("#7D000000"));
		layout_main.setGravity(Gravity.BOTTOM);
		layout_main.removeAllViews();
		// The outer and inner layouts get distinct fixed ids: the largest int and the value one
		// below it.
		layout_main.setId(layoutid);
		layout = new LinearLayout(context);
		layout.setId(layoutid - 1);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F2FFFFFF"));
		layout.setGravity(Gravity.BOTTOM);
		
		int padd1 = ZDValueConvert.dip2px(context, 19.8);
		int padd2 = ZDValueConvert.dip2px(context, 13.200000000000001);
		
		layout.setPadding(padd1, padd1, padd1, padd1);
		layout.removeAllViews();
		
		LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, 1);
		View button = LayoutInflater.from(context).inflate(R.layout.zd_res_view_button, null);
		View zd_button = button.findViewById(R.id.zd_button);
		TextView zd_text = (TextView) button.findViewById(R.id.zd_text);
		
		button_params.setMargins(0, padd2, 0, padd2);

		zd_button.setBackgroundResource(R.drawable.bg_button_select4);
		zd_text.setTextColor(Color.WHITE);
		
		button.setLayoutParams(button_params);
		zd_text.setText("确定");
		
		SelectorHelp ts = new SelectorHelp();
		ts.setRowNum(3);
		ts.setLineHeight(1);
		ts.setLineColor(Color.parseColor("#dcdcdc"));
		ts.setTextColorSelect(Color.parseColor("#110102"));
		ts.setTextColor(Color.parseColor("#bab8b8"));
		ts.setTextSize(12);
		ts.setTextSizeSelect(16);
		Date date=new Date();
		ts.setDefaultDate(date);
		ts.setShowType(1);
		SelectorHelp.TimeSelectListen timeSelectListen=new SelectorHelp.TimeSelectListen() {
			
			@Override
			public void getTime(Date date) { 
				System.out.println("时间:"+date.toLocaleString());
				if(date!=null)
					thisdate=date.getTime()/1000;
				Log.i("timetime111111111111111111111111111:", thisdate+"");
			}
		};
		ts.setTimeSelectListen(timeSelectListen);
		// The picker is configured and initialised before its view is added, so the panel holds
		// the picker above the confirm button.
		ts.init(context);
		layout.addView(ts.getView());
		layout.addView(button);
		
		layout_main.addView(layout);
	}

	private void show_fadeout(final LinearLayout layout) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(showtime);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				// The panel's slide starts together with the outer fade, and both last showtime.
				show(ChooseTimeLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}

		});
		layout.startAnimation(animation);
	}

										@SuppressLint("NewApi")
	private void show(LinearLayout layout) {
		// Y goes from 1.0 to 0.0 of the panel's own height, so it rises from just below its
		// resting place.
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	
	private void viewExitListen(ViewGroup view) {
		// Attaches the listener to the given view itself, once, and only when it has children. For
		// layout_main this means a click on the dimmed layer closes the activity with a result.
		int num = view.getChildCount();
		if (num == 0)
			return;
		for (int i = 0; i < num; i++) {
			if (i == num - 1) {
				addListen(view);
			}
		}
	}

	private void addListen(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The result is the seconds value as a decimal string, or "0" if nothing was
				// picked.
				intent.putExtra("data", thisdate+"");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@SuppressLint("NewApi")
	private void exit_fadeout(final LinearLayout layout) {
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(showtime);
		layout.startAnimation(animation);
		layout.setVisibility(View.GONE);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				// The panel slides down by its own height while the layer fades.
				hidn(ChooseTimeLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Finishing waits for the fade's end callback.
				ChooseTimeLayerActivity.this.finish();
			}
		});
	}

	private void hidn(LinearLayout layout) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		layout.setVisibility(View.GONE);
	}

	boolean isback=true;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// isback lets only the first back press start the exit; later presses reach this
			// method and do nothing.
			if(isback){
				exit_fadeout(layout_main);
			}
			isback=false;
		}
		return false;
	}

	/**
	 * Pairs a string value with an integer id; show_values1 is typed as a list of these.
	 */
	class Select {
		public String value;
		public int id;

		public Select(String value, int id) {
			this.value = value;
			this.id = id;
		}
	}

}
