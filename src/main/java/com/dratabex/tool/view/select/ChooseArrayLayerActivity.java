/*
 * Shows a string list from the launching Intent as a picker panel at the bottom of a dimmed screen
 * and returns the chosen index. onCreate reads the list and start position, and initView builds a
 * full-screen dim layer holding a white panel with a confirm text and a SelectorArrayHelp view.
 * initAction then fades the layer in while the panel slides up. The selector listener records the
 * picked index in thisSelect. A click on the confirm text returns that index as the "select"
 * extra, a click on the dim layer or panel returns -1, and either one fades out and then finishes.
 */
package com.dratabex.tool.view.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ChooseArrayLayerActivity extends Activity {
	private long defaulttime;
	Context context = this;
	Activity activity = this;
	private final int layoutid = Integer.MAX_VALUE;
	private LinearLayout layout, layout_main;
	private long showtime = 300;
	private int year = 2015;
	private int month = 5;
	private int day = 1;
	/**
	 * Index reported by the selector listener. It stays -1 until the listener fires, so confirming
	 * without any selection event returns -1, the same as a cancel.
	 */
	private int thisSelect = -1;
	private ArrayList<String> list = null;

	/**
	 * Starting index read from the "position" extra; it is 0 when the extra is absent.
	 */
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = getIntent().getStringArrayListExtra("list");
		position = getIntent().getIntExtra("position", position);
		// Without a list there is nothing to show, so the activity closes before initView, and
		// layout_main is never built.
		if (list == null) {
			Toast.makeText(context, "list is null", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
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
		// Semi-transparent black covers the screen behind the panel, and gravity BOTTOM pins the
		// panel to the lower edge.
		layout_main.setBackgroundColor(Color.parseColor("#7D000000"));
		layout_main.setGravity(Gravity.BOTTOM);
		layout_main.removeAllViews();
		layout_main.setId(layoutid);
		addListen(layout_main, false);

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

		layout.setPadding(padd1, padd1, padd1, padd1);
		layout.removeAllViews();
		// The panel itself also dismisses with -1; only the confirm text passes true and reports
		// thisSelect.
		addListen(layout, false);

		LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		button_params.setMargins(0, 0, 0, 0);
		TextView button = new TextView(context);
		button.setLayoutParams(button_params);
		button.setText("确定");
		button.setTextColor(Color.BLACK);
		button.setClickable(true);
		button.setGravity(Gravity.RIGHT);
		addListen(button, true);

		SelectorArrayHelp ts = new SelectorArrayHelp();
		ts.setRowNum(3);
		ts.setLineHeight(1);
		ts.setLineColor(Color.parseColor("#dcdcdc"));
		ts.setTextColorSelect(Color.parseColor("#110102"));
		ts.setTextColor(Color.parseColor("#bab8b8"));
		ts.setTextSize(12);
		ts.setTextSizeSelect(16);
		ts.setArraySelectListen(new SelectorArrayHelp.ArraySelectListen() {

			@Override
			public void getSelect(BeanShow[] bs) {
				if (bs == null) {
					System.err.println("bs is null .bs:" + bs);
					return;
				}
				if (bs.length > 0) {
					// Only the first element is read. Its value is the list index assigned in the
					// loop below, not the text.
					thisSelect = bs[0].value;
				}
			}
		});
		// Start index offset by rowNum/2, which is 1 for the three rows set above (integer
		// division), so position 4 becomes 5.
		int[] poss = { position + ts.getRowNum() / 2 };
		List<BeanShow> mos = new ArrayList<BeanShow>();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// Each entry carries its own index as value, so the listener reports an index into
			// list.
			mos.add(new BeanShow(i, list.get(i), false));
		}
		ts.setListData(0, mos);
		ts.setPosition(poss);
		// All setters, including the data and position, are applied before init, and getView is
		// read only afterwards.
		ts.init(context);
		layout.addView(button);
		layout.addView(ts.getView());

		layout_main.addView(layout);
	}

	/**
	 * Converts dp to pixels using the screen density, adding 0.5 to round to the nearest pixel. At
	 * density 2.0, 19.8 dp gives 39.6 + 0.5 = 40.1, which truncates to 40.
	 */
	private int dip2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Fades the given layer from transparent to opaque over showtime ms. When the fade starts, it
	 * also slides in the panel field (not the parameter) through show, so both animations run
	 * together.
	 */
	private void show_fadeout(final LinearLayout layout) {
		AlphaAnimation show_fadeout = new AlphaAnimation(0.0f, 1.0f);
		show_fadeout.setDuration(showtime);
		show_fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				show(ChooseArrayLayerActivity.this.layout);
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

	/**
	 * Slides the view up from one of its own heights below to its final place.
	 */
	private void show(LinearLayout layout) {
		TranslateAnimation mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	private void addListen(View view, final boolean isback) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent data = new Intent();
				// isback decides the outcome: true (confirm text) sends thisSelect, false
				// (background or panel) sends -1.
				data.putExtra("select", isback ? thisSelect : -1);
				// The result is set before the exit animation, so it is already in place when
				// finish runs.
				setResult(Activity.RESULT_OK, data);
				exit_fadeout(ChooseArrayLayerActivity.this.layout_main);
			}
		});
	}

	/**
	 * Fades the layer out and hides it at once. It slides the panel down through hidn when the
	 * fade starts and finishes the activity when the fade ends.
	 */
	private void exit_fadeout(final LinearLayout layout) {
		AlphaAnimation exit_fadeout = new AlphaAnimation(1.0f, 0.0f);
		exit_fadeout.setDuration(showtime);
		layout.startAnimation(exit_fadeout);
		layout.setVisibility(View.GONE);
		exit_fadeout.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				hidn(ChooseArrayLayerActivity.this.layout);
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
	 * Moves the view from its place down by its own height and marks it GONE.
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
	 * Lets the back key start the exit only once; later presses do nothing.
	 */
	private boolean isback = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// No result is set on this path, and the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isback)
				exit_fadeout(ChooseArrayLayerActivity.this.layout_main);
			isback = false;
		}
		return false;
	}
}
