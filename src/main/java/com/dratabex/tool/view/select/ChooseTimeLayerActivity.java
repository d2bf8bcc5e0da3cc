/*
 * Shows a time picker as a panel at the bottom of a dimmed screen and returns the picked time.
 * onCreate reads the "defaulttime" extra in milliseconds, falling back to the current time.
 * initView then builds the dim layer and a white panel holding a confirm text and a SelectorHelp
 * view seeded with that date, and initAction fades the layer in while the panel slides up. The
 * picker's listener keeps the latest time in thisdate as seconds. Any click on the layer, panel or
 * confirm text returns that time as the "data" string extra and exits by fading out and finishing.
 */
package com.dratabex.tool.view.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseTimeLayerActivity extends Activity {
	Context context = this;
	Activity activity = this;
	private final int layoutid = Integer.MAX_VALUE;
	private LinearLayout layout, layout_main;
	private long showtime = 300;
	private int year = 2015;
	private int month = 5;
	private int day = 1;
	/**
	 * Picked time in whole seconds. It stays 0 until the listener fires, so an immediate tap
	 * returns "0".
	 */
	private long thisdate = 0;
	private long defaulttime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Milliseconds since the epoch; when the caller passes no extra, the picker opens at the
		// current time.
		defaulttime = getIntent().getLongExtra("defaulttime", new Date().getTime());
		initView();
		setContentView(layout_main);
		initAction();
	}

	private void initAction() {
		show_fadeout(layout_main);
	}

	private void initView() {
		layout_main = new LinearLayout(context);
		LinearLayout.LayoutParams params_main = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout_main.setLayoutParams(params_main);
		layout_main.setOrientation(LinearLayout.VERTICAL);
		layout_main.setBackgroundColor(Color.parseColor("#7D000000"));
		layout_main.setGravity(Gravity.BOTTOM);
		layout_main.removeAllViews();
		layout_main.setId(layoutid);
		// Unlike the list picker, every click target here shares one listener, so a tap on the dim
		// area also returns the current thisdate.
		addListen(layout_main);

		layout = new LinearLayout(context);
		layout.setId(layoutid - 1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F2FFFFFF"));
		layout.setGravity(Gravity.BOTTOM);

		int padd1 = dip2px(context, 19.8);
		int padd2 = dip2px(context, 13.200000000000001);

		// padd1 pads all four sides of the panel.
		layout.setPadding(padd1, padd1, padd1, padd1);
		layout.removeAllViews();
		addListen(layout);

		LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		button_params.setMargins(0, 0, 0, 0);
		TextView button = new TextView(context);
		button.setLayoutParams(button_params);
		button.setText("确定");
		button.setTextColor(Color.BLACK);
		button.setClickable(true);
		button.setGravity(Gravity.RIGHT);
		addListen(button);

		SelectorHelp ts = new SelectorHelp();
		ts.setRowNum(3);
		ts.setLineHeight(1);
		ts.setLineColor(Color.parseColor("#dcdcdc"));
		ts.setTextColorSelect(Color.parseColor("#110102"));
		ts.setTextColor(Color.parseColor("#bab8b8"));
		ts.setTextSize(12);
		ts.setTextSizeSelect(16);
		// The picker opens at defaulttime converted back to a Date.
		ts.setDefaultDate(new Date(defaulttime));
		ts.setMinspace(10);
		ts.setShowType(1);
		SelectorHelp.TimeSelectListen listen = new SelectorHelp.TimeSelectListen() {

			@Override
			public void getTime(Date date) {
				System.out.println("时间:" + date.toLocaleString());
				if (date != null) {
					// Milliseconds are divided by 1000 with truncation, so 90,500 ms becomes 90. A
					// null date leaves the previous value.
					thisdate = date.getTime() / 1000;
				}
				Log.i("timetime111111111111111111111111111:", thisdate + "");
			}
		};
		ts.setTimeSelectListen(listen);
		ts.init(context);

		layout.addView(button);
		layout.addView(ts.getView());

		layout_main.addView(layout);
	}

	/**
	 * Converts dp to pixels using the density, rounding to nearest by adding 0.5 before
	 * truncating.
	 */
	private int dip2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Fades the layer in and, as the fade starts, slides the panel field up through show so both
	 * run at once.
	 */
	private void show_fadeout(final LinearLayout layout) {
		AlphaAnimation show_fadeout = new AlphaAnimation(0.0f, 1.0f);
		show_fadeout.setDuration(showtime);
		show_fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				show(ChooseTimeLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		layout.startAnimation(show_fadeout);
	}

	private void show(LinearLayout layout) {
		TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	private void addListen(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent data = new Intent();
				// Sent as a decimal string of seconds rather than a long, so the caller reads the
				// "data" extra as a string.
				data.putExtra("data", thisdate + "");
				// The result is set before the exit animation, so it is in place when finish runs.
				setResult(Activity.RESULT_OK, data);
				exit_fadeout(ChooseTimeLayerActivity.this.layout_main);
			}
		});
	}

	/**
	 * Fades the layer out and hides it. The panel slides down when the fade starts, and the
	 * activity finishes when the fade ends.
	 */
	private void exit_fadeout(final LinearLayout layout) {
		AlphaAnimation exit_fadeout = new AlphaAnimation(1.0f, 0.0f);
		exit_fadeout.setDuration(showtime);
		layout.startAnimation(exit_fadeout);
		layout.setVisibility(View.GONE);
		exit_fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				hidn(ChooseTimeLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				finish();
			}
		});
	}

	/**
	 * Moves the view down by its own height and marks it GONE.
	 */
	private void hidn(LinearLayout layout) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		layout.setVisibility(View.GONE);
	}

	/**
	 * Guards the back key so the exit animation starts only on the first press; onKeyDown returns
	 * false for every key.
	 */
	private boolean isback = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isback)
				exit_fadeout(ChooseTimeLayerActivity.this.layout_main);
			isback = false;
		}
		return false;
	}

	/**
	 * List of text and id pairs of the Select type below.
	 */
	List<Select> show_values = new ArrayList<ChooseTimeLayerActivity.Select>();

	/**
	 * Plain holder pairing a display string with an integer id.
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
