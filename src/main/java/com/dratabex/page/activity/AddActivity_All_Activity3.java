/*
 * Shows an animated full-screen menu of activity, show and state choices, with a back icon whose
 * rotation and fade follow the menu. onCreate hides the row container, fades the main view in and
 * fills the rows. The fade's start rotates the icon in, its end slides each row up from below with
 * staggered durations, and the end of the last slide clears isBack. Taps outside the rows, taps on
 * the back view and the back key call exit_fadeout, which proceeds only while isBack is false: it
 * slides the rows down, rotates the icon out, fades the main view and finishes with RESULT_OK.
 */
package com.dratabex.page.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.tool.activity.AppManager;
import com.tool.activity.ZD_BaseActivity;

@SuppressLint("NewApi")
public class AddActivity_All_Activity3 extends Activity implements
		View.OnClickListener {
	Context context = this;
	Activity activity = this;
	private View layout_main;
	private LinearLayout layout;
	private View[] vs = null;
	String TAG = "AddActivity_All_Activity";
	/**
	 * Icon inside the back view, animated by show; it stays invisible until the first show(true).
	 */
	private ImageView iv;
	private long showtime = 300;
	/**
	 * Exit guard: true until the last row's entry slide ends and true again once an exit starts,
	 * so the exit runs at most once.
	 */
	boolean isBack = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_addall);
		layout_main = findViewById(R.id.layout_main);

		layout = (LinearLayout) findViewById(R.id.layout_bottom);
		// Hidden until the main fade-in ends, so the rows appear only through their slide.
		layout.setVisibility(View.GONE);
		show_fadeout(layout_main);
		initAction();
		addManager();

	}

	public void addManager() {
		AppManager.getAppManager().addActivity(activity);
	}

	public void delManager() {
		AppManager.getAppManager().finishActivity(activity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		delManager();
	}

	private void initAction() {
		layout_main.setOnClickListener(this);
		// An empty listener makes the container clickable, so taps on its area stop here instead
		// of reaching layout_main and starting the exit.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		// The back view reuses the row layout: its title and message are hidden, only its icon is
		// kept, and clicking it goes through onClick into the exit.
		View back = findViewById(R.id.back);
		back.setOnClickListener(this);
		back.findViewById(R.id.title).setVisibility(View.GONE);
		back.findViewById(R.id.message).setVisibility(View.GONE);
		iv = (ImageView) back.findViewById(R.id.imageview);
		iv.setImageResource(R.drawable.img_addformain_in_off);
		iv.setVisibility(View.INVISIBLE);
		
		loadLoayout(layout);
	}

	/**
	 * Binds icon, title, description and click target i to each child row and stores the rows in
	 * vs for the entry animation; the arrays hold three choices, so vg must have at most three
	 * children.
	 */
	private void loadLoayout(ViewGroup vg) {
		int[] image_s = { R.drawable.click_addactivity_activity,
				R.drawable.click_addactivity_show,
				R.drawable.click_addactivity_state };
		int[] title_s = { R.string.v_addactivity_all_title_activity,
				R.string.v_addactivity_all_title_show,
				R.string.v_addactivity_all_title_state };
		int[] describe_s = { R.string.v_addactivity_all_describe_activity,
				R.string.v_addactivity_all_describe_show,
				R.string.v_addactivity_all_describe_state };

		int count = vg.getChildCount();
		vs = new View[count];

		for (int i = 0; i < count; i++) {
			View v = vg.getChildAt(i);
			vs[i] = v;
			ImageView iv = (ImageView) v.findViewById(R.id.imageview);
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView describe = (TextView) v.findViewById(R.id.describe);
			iv.setImageResource(image_s[i]);
			title.setText(title_s[i]);
			describe.setText(describe_s[i]);
			iv.setOnClickListener(new MyClick(i));
		}

	}

	/**
	 * Opens the activity, show or state screen for index 0, 1 or 2; other indexes do nothing.
	 */
	class MyClick implements View.OnClickListener {
		int position = 0;

		public MyClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (position) {
			case 0:
				intent.setClass(context, AddActivity_Activity_Activity.class);
				ZD_BaseActivity.startActivity(v, intent, context, 2);
				break;
			case 1:
				intent.setClass(context, AddActivity_Show_Activity.class);
				ZD_BaseActivity.startActivity(v, intent, context, 2);
				break;
			case 2:
				intent.setClass(context, AddActivity_State_Activity.class);
				ZD_BaseActivity.startActivity(v, intent, context, 2);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Animates the back icon over 600 ms, the set's duration overriding the rotation's 300. It
	 * turns from -45 to 0 degrees and transparent to opaque when show is true, and from 0 to 45
	 * degrees and opaque to transparent otherwise. clearAnimation drops any running set first, and
	 * fillAfter keeps the final angle and alpha, so after hiding the icon stays transparent.
	 */
	private void show(boolean show) {
		iv.setVisibility(View.VISIBLE);
		iv.clearAnimation();
		RotateAnimation animation = new RotateAnimation(show ? -45 : 0,
				show ? 0 : 45, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(showtime);

		AlphaAnimation alphaAnimation = new AlphaAnimation(show ? 0 : 1.0f,
				show ? 1.0f : 0);
		AnimationSet animSet = new AnimationSet(true);
		animSet.setDuration(showtime * 2);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.addAnimation(animation);
		animSet.addAnimation(alphaAnimation);
		animSet.setFillAfter(true);
		animSet.start();
		iv.setAnimation(animSet);
		animSet.startNow();
	}

	private void show_fadeout(final View layout) {
		AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(showtime);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				show(true);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				AddActivity_All_Activity3.this.layout.setVisibility(View.VISIBLE);
				// Row i rises from one own height below over 300 + (i+1)*100 ms with overshoot,
				// which gives 400, 500 and 600 ms for three rows.
				for (int i = 0; i < vs.length; i++) {
					View layout = vs[i];
					layout.setVisibility(View.VISIBLE);
					TranslateAnimation mShowAction = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					mShowAction.setDuration(showtime + (i + 1) * 100);
					mShowAction.setInterpolator(new OvershootInterpolator());
					layout.startAnimation(mShowAction);
					// The last row's slide is the longest, so its end means every row has settled
					// and the exit may run.
					if (i == vs.length - 1) {
						mShowAction.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {

								isBack = false;
							}
						});
					}
				}
			}
		});
		layout.startAnimation(animation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the animated exit; false is returned whether or not it is the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit_fadeout(layout_main);
		}
		return false;
	}

	/**
	 * Exit order: the container slides down by its own height over 300 ms while the icon rotates
	 * out, then the given view fades out over 300 ms, then RESULT_OK with the launching intent is
	 * set and the activity finishes.
	 */
	private void exit_fadeout(final View layouta) {
		if (!isBack) {
			// Set before any animation starts, so repeated taps during the exit return at once.
			isBack = true;
			TranslateAnimation mHiddenAction = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			mHiddenAction.setDuration(showtime);
			layout.startAnimation(mHiddenAction);
			layout.setVisibility(View.VISIBLE);
			mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {

					show(false);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// The container is hidden before the main view fades, so only the fade is
					// seen.
					layout.setVisibility(View.GONE);

					AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
					animation.setDuration(showtime);
					layouta.startAnimation(animation);
					layouta.setVisibility(View.VISIBLE);

					animation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {

									layouta.setVisibility(View.GONE);
									setResult(Activity.RESULT_OK,
											getIntent());
									finish();
								
								}
							});

				}
			});
		}

	}

	@Override
	public void onClick(View arg0) {
		// Both layout_main and the back view use this listener; any view whose id is not 100
		// starts the exit.
		if (arg0.getId() != 100) {
			exit_fadeout(layout_main);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result of a launched screen is only logged to standard error.
		System.err.println("requestCode:" + requestCode);
		System.err.println("data:" + data);
	}

	private final int requestCode_reward = 1;
}
