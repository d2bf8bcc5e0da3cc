/*
 * Shows a full-screen menu of up to three creation choices that animates in, lets the user open
 * one of them, and animates out before finishing with RESULT_OK. onCreate hides the row container,
 * fades in the main view and fills the rows. When that fade ends, each row slides down from above
 * with staggered durations, and the end of the last slide sets isBack to false. A tap outside the
 * rows or the back key calls exit_fadeout, which runs only while isBack is false, so exits before
 * the entry settles, and repeated exits, are ignored.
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
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.tool.activity.AppManager;
import com.tool.activity.ZD_BaseActivity;

@SuppressLint("NewApi")
public class AddActivity_All_Activity extends Activity implements
		View.OnClickListener {
	Context context = this;
	Activity activity = this;
	private View layout_main;
	private LinearLayout layout;
	private View[] vs = null;
	/**
	 * Base animation length in milliseconds: the main fade, the container's exit slide and the
	 * final fade each last 300, and the row slides are staggered from it.
	 */
	private long showtime = 300;
	String TAG = AddActivity_All_Activity.class.getSimpleName();
	/**
	 * Exit guard: it stays true until the last row's entry slide ends and becomes true again as
	 * soon as an exit starts, so exit_fadeout runs at most once per entry.
	 */
	boolean isBack = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_addall);
		layout_main = findViewById(R.id.layout_main);
		layout = (LinearLayout) findViewById(R.id.layout_bottom);
		// Stays hidden until the main view's fade-in ends, when show_fadeout's end listener
		// reveals it and slides the rows in.
		layout.setVisibility(View.GONE);
		show_fadeout(layout_main);
		initAction();
		addManager();
	}

	/**
	 * Registers this activity with the AppManager singleton; onDestroy passes it to finishActivity
	 * through delManager.
	 */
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
		// An empty listener makes the container clickable, so taps on its own area are consumed
		// here instead of falling through to layout_main, whose listener starts the exit.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		loadLoayout(layout);
	}

	/**
	 * Binds an icon, title, description and click target to each child row of vg and records the
	 * rows in vs for the entry animation. The three arrays are indexed by choice (0 course, 1
	 * activity, 2 server), so the child count plus offset must not exceed three.
	 */
	private void loadLoayout(ViewGroup vg) {
		int[] image_s = {R.drawable.click_addactivity_course,
				R.drawable.click_addactivity_activity,
				R.drawable.click_addactivity_server };
		int[] title_s = { R.string.v_addactivity_all_title_course,
				R.string.v_addactivity_all_title_activity,
				R.string.v_addactivity_all_title_server };
		int[] describe_s = { R.string.v_addactivity_all_describe_course,
				R.string.v_addactivity_all_describe_activity,
				R.string.v_addactivity_all_describe_server };
		// Only experts may add courses; the remaining entries shift by one
		int offset = 0;
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
		// With no stored user or an isExpert value of 1 or less, the course row is dropped and
		// offset 1 maps row i to choice i+1. For example, with three rows two remain, row 0 gets
		// the activity resources and position 1, and choice 0 is never reachable.
		if (user == null || user.getIsExpert() <= 1) {
			vg.removeViewAt(0);
			offset = 1;
		}

		int count = vg.getChildCount();
		vs = new View[count];

		for (int i = 0; i < count; i++) {
			View v = vg.getChildAt(i);
			vs[i] = v;
			ImageView iv = (ImageView) v.findViewById(R.id.imageview);
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView describe = (TextView) v.findViewById(R.id.describe);
			iv.setImageResource(image_s[i + offset]);
			title.setText(title_s[i + offset]);
			describe.setText(describe_s[i + offset]);
			iv.setOnClickListener(new MyClick(i + offset));
		}
	}

	/**
	 * Opens the screen for one choice index; indexes outside 0 to 2 do nothing.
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
				intent.setClass(context, AddActivity_Course_Activity.class);
				ZD_BaseActivity.startActivity(v, intent, context, 2);
				break;
			case 1:
				intent.setClass(context, AddActivity_Activity_Activity.class);
				ZD_BaseActivity.startActivity(v, intent, context, 2);
				break;
			case 2:
				intent.setClass(context, AddActivity_Server_Activity.class);
				ZD_BaseActivity.startActivity(v, intent, context, 2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a 600 ms linear set, whose duration overrides the rotation's own 300. The set rotates
	 * about the centre from -45 to 0 degrees with alpha 0 to 1 when show is true, and from 0 to 45
	 * degrees with alpha 1 to 0 otherwise. fillAfter keeps the end state.
	 */
	private void show(boolean show) {
		RotateAnimation animation = new RotateAnimation(show ? -45 : 0, show ? 0 : 45, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(showtime);
		AlphaAnimation alphaAnimation = new AlphaAnimation(show ? 0 : 1.0f, show ? 1.0f : 0);
		AnimationSet animSet=new AnimationSet(true);
		animSet.setDuration(showtime*2);
		animSet.setInterpolator(new LinearInterpolator());
		animSet.addAnimation(animation);
		animSet.addAnimation(alphaAnimation);
		animSet.setFillAfter(true);
		animSet.start();
		animSet.startNow();
	}

	/**
	 * Fades the given view from transparent to opaque over 300 ms, calls show(true) as the fade
	 * starts, and chains the row entry onto the end of the fade.
	 */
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
				AddActivity_All_Activity.this.layout.setVisibility(View.VISIBLE);
				// Row i slides down from one own height above over 300 + (i+1)*100 ms with
				// overshoot, so three rows take 400, 500 and 600 ms and land in order.
				for (int i = 0; i < vs.length; i++) {
					View layout = vs[i];
					layout.setVisibility(View.VISIBLE);
					TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					mShowAction.setDuration(showtime + (i+1)*100);
					mShowAction.setInterpolator(new OvershootInterpolator());
					layout.startAnimation(mShowAction);

					// The last row has the longest slide, so its end marks the whole entry as
					// finished and enables the exit.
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
		// The back key starts the animated exit; false is returned in every case, reporting the
		// key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit_fadeout(layout_main);
		}
		return false;
	}

	/**
	 * Runs the exit in three steps: the row container slides up by its own height over 300 ms,
	 * then the given view fades out over 300 ms, then the activity returns RESULT_OK with its
	 * launching intent and finishes.
	 */
	private void exit_fadeout(final View layouta) {
		if (!isBack) {
			// Set first, so that a second tap or back press while the exit runs returns without
			// starting another.
			isBack = true;
			TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			mHiddenAction.setDuration(showtime);
			layout.startAnimation(mHiddenAction);
			// Kept visible so the slide can be seen; it is hidden only when the slide ends.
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
		// Any clicked view whose id is not 100 starts the exit; layout_main is the one view
		// registered with this listener.
		if (arg0.getId() != 100) {
			exit_fadeout(layout_main);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs the result of a launched screen to standard error; nothing else reacts to it.
		System.err.println("requestCode:" + requestCode);
		System.err.println("data:" + data);
	}

	private final int requestCode_reward = 1;
}
