/*
 * Base screen that hands its root view to a ZD_BaseActivity helper and wraps every content view a
 * subclass sets. Each setContentView form routes to setSelfContent. It can insert no-network,
 * error and loading overlays into a FrameLayout tagged page_content, builds a toast-message view
 * and a loading cover, and passes them to the helper. It then calls initData, initView and
 * initAction before starting the helper. The protected show and dismiss methods toggle those
 * overlays, and the lifecycle overrides forward pause, resume and destroy to analytics, push and
 * the helper.
 */
package com.dratabex.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.dratabex.R;
import com.dratabex.tool.ToastUtil;
import com.tool.Tool_Anim;
import com.tool.activity.ZD_BaseActivity;
import com.tool.view.HollowImageView;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public abstract class AbstractBaseActivity extends InstrumentedActivity {

	protected String tag = getClass().getName();

	/**
	 * Must be set true through setAddViewAnim before setContentView; otherwise no overlays are
	 * inserted, every overlay toggle only logs an error, and every check returns false.
	 */
	private boolean isAddViewAnim = false;

	protected View page_load_base;

	private View page_error;

	private View page_nonetwork;

	private View page_load;

	protected View tool_show_toast_message;

	protected View contentView = null;

	/**
	 * context and activity are declared above zdb so their initializers have run when zdb's
	 * initializer reads them; moved below it, the helper would receive null.
	 */
	protected Context context = this;

	protected Activity activity = this;

	private boolean TransparentBar = true;

	private boolean isInit = false;

	/**
	 * Its init() override forwards to this activity's abstract init(), so the subclass
	 * implementation runs whenever the helper calls init.
	 */
	protected ZD_BaseActivity zdb = new ZD_BaseActivity(context,
			activity) {

		@Override
		public void init() {
			System.err.println("absactivity_init");
			AbstractBaseActivity.this.init();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView bypasses the overrides below, so the helper's root becomes the
		// window content without going through setSelfContent.
		super.setContentView(zdb.onCreate(savedInstanceState));
	}

	public abstract void init();

	@Override
	public void setContentView(int layoutresId) {
		View view = LayoutInflater.from(context).inflate(layoutresId, null);
		setSelfContent(view);
	}

	@Override
	public void setContentView(View view) {
		setSelfContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The layout params are dropped; the view is handled like the other two overloads.
		setSelfContent(view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// page_load_base_loading turns true when the loading cover starts fading in, so while
			// it is up, back only shows a toast and returns false without reaching the helper.
			if (page_load_base_loading) {
				ToastUtil.showMessage(context, R.string.v_submiting);
				return false;
			}
			// After back() the key still goes to the helper, whose answer is returned.
			back();
		}
		return zdb.onKeyDown(keyCode, event);

	}

	public void back() {
		zdb.back();
	}

	private void setContentView_(View view) {
		contentView = view;
	}

	/**
	 * addViewAnim runs first, so the overlays sit inside the content before the helper gets it;
	 * the three init hooks follow zdb.setSelfContent and precede zdb.start. createDebugView is
	 * called once alone and again inside the array, so an override runs twice per call and only
	 * the second result is passed on.
	 */
	private void setSelfContent(View view) {
		setContentView_(view);
		addViewAnim(view, context);
		addLoadLayout();
		createDebugView();
		// 加入数据和消息
		View[] views = { getMessageLayout(), page_load_base, createDebugView(),
				createSuspensionView() };
		zdb.addView(views);
		zdb.setSelfContent(contentView);
		System.err.println("absactivity_initData");
		initData();
		System.err.println("absactivity_initView");
		initView();
		System.err.println("absactivity_initAction");
		initAction();
		zdb.start();
	}

	protected View createDebugView() {
		System.err.println("absactivity_createDebugView");

		return null;
	}

	protected View createSuspensionView() {
		return null;
	}

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void initAction();

	/***************************
	 * page_base
	 * 
	 ***************************/
	/**
	 * Toast提示布局
	 * 
	 * @return
	 */
	private View getMessageLayout() {
		// The whole inflated view is returned for the helper, while only its inner R.id.layout
		// view is kept in tool_show_toast_message and starts hidden.
		View view = LayoutInflater.from(context).inflate(
				R.layout.tool_show_toast_message, null);
		tool_show_toast_message = view.findViewById(R.id.layout);
		tool_show_toast_message.setVisibility(View.GONE);
		return view;
	}

	/**
	 * page_load.xml //需要自己添加位置
	 */
	protected void addLoadLayout() {
		// Each call inflates a fresh, hidden cover with no parent and replaces page_load_base.
		page_load_base = LayoutInflater.from(context)
				.inflate(R.layout.page_load, null);
		page_load_base.setVisibility(View.GONE);
	}

	/**
	 * page的加载动画 page_load_base
	 * 
	 * @param show
	 */
	protected void showLoadLayout(boolean show) {
		showLoadLayout(page_load_base, show);
	}

	/**
	 * 设置一个按钮加载动画
	 * 
	 * @param page_load_pb
	 * @param action
	 * @param show
	 */
	protected void showProAnim(ImageView page_load_pb, View action, boolean show) {
		// The spinner and the action view swap places; INVISIBLE keeps both in layout so nothing
		// shifts.
		if (show) {
			Tool_Anim.rotateAnimation(page_load_pb, 2000, true);
		} else {
			page_load_pb.clearAnimation();
		}
		page_load_pb.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		action.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 控制加载覆盖层的显示和关闭 效果 ：渐现渐隐、旋转
	 * 
	 */
	private boolean page_load_base_loading = false;

	private void showLoadLayout(final View view, final boolean show) {
		if (view != null) {
			// page_load_pb is cast to ImageView when showing, so the cover layout must give that
			// id to an ImageView.
			View page_load_pb = view.findViewById(R.id.page_load_pb);
			if (show) {
				Tool_Anim.rotateAnimation((ImageView) page_load_pb, 2000, true);
				// While shown, taps on the cover are consumed and answered with the submitting
				// toast instead of reaching views beneath.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtil.showMessage(context,
								R.string.v_submiting);

					}
				});
			} else {
				page_load_pb.clearAnimation();
			}
			view.setVisibility(show ? View.VISIBLE : View.GONE);
			AlphaAnimation animation = new AlphaAnimation(show ? 0 : 1,
					show ? 1 : 0);
			animation.setDuration(500);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					view.setVisibility(show ? View.VISIBLE : View.GONE);
					page_load_base_loading = show;
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
			view.startAnimation(animation);
		}
	}

	/*********************
	 * page_base
	 * 
	 *********************/
	/**
	 * 显示Loading
	 * 
	 * @param is
	 */
	private void setShowPage_Loading(boolean is) {
		setShowPage_Loading(is, false);
	}

	private void setShowPage_Loading(boolean is, boolean anim) {
		setShowPage_base(is, anim, page_load, isAddViewAnim);
	}

	/**
	 * 无网络
	 * 
	 * @param is
	 */
	private void setShowPage_NoNetwork(boolean is) {
		// Any call, show or hide, also hides the error page, so the two are not left visible
		// together.
		setShowPage_NoNetwork(is, false);
		if (isShowPage_Error()) {
			setShowPage_Error(false, false, null);
		}
	}

	private void setShowPage_NoNetwork(boolean is, boolean anim) {
		setShowPage_base(is, anim, page_nonetwork, isAddViewAnim);
	}

	/**
	 * 显示错误提示
	 * 
	 * @param is
	 */
	private void setShowPage_Error(boolean is) {
		// Mirror of the no-network case: the no-network page is hidden without animation whenever
		// this runs.
		setShowPage_Error(is, false, null);
		if (isShowPage_NoNetwork()) {
			setShowPage_NoNetwork(false, false);
		}
	}

	private void setShowPage_Error(String msg, int redID) {
		setShowPage_Error(true, false, msg, redID);
		if (isShowPage_NoNetwork()) {
			setShowPage_NoNetwork(false, false);
		}
	}

	/**
	 * 显示Loading
	 * 
	 */
	protected void showLoad(boolean anim) {
		setShowPage_Loading(true, anim);
	}

	/**
	 * 显示放弃Loading
	 * 
	 */
	protected void dismLoad() {
		// Error and no-network pages are removed at once, and only the loading page fades out.
		if (isShowPage_NoNetwork()) {
			setShowPage_NoNetwork(false, false);
		}
		if (isShowPage_Error()) {
			setShowPage_Error(false, false, null);
		}
		setShowPage_Loading(false, true);
	}

	/**
	 * 显示放弃所有提示
	 * 
	 */
	protected void dismAll() {
		dismAll(true);
	}

	protected void dismAll(boolean anim) {

		// Each page is hidden only if currently VISIBLE, so already hidden pages get no extra
		// fade.
		if (isShowPage_Error()) {
			setShowPage_Error(false, anim, null);
		}
		if (isShowPage_Loading()) {
			setShowPage_Loading(false, anim);
		}
		if (isShowPage_NoNetwork()) {
			setShowPage_NoNetwork(false, anim);
		}
	}

	/**
	 * 错误提示
	 * 
	 */
	protected void showError(String msg) {
		showError(msg, 0);
	}

	/**
	 * 错误提示
	 * 
	 */
	protected void showError(String msg, int redID) {
		// A null msg keeps the previous message text and redID 0 keeps the previous image; loading
		// then fades out.
		setShowPage_Error(msg, redID);
		setShowPage_Loading(false, true);
	}

	/**
	 * 无网提示
	 * 
	 */
	protected void showNoNetwork() {
		setShowPage_NoNetwork(true);
		setShowPage_Loading(false, true);
	}

	private void setShowPage_Error(boolean is, boolean anim, String msg) {
		setShowPage_Error(is, anim, msg, 0);
	}

	/**
	 * Text changes only when showing with a non-null msg, but a non-zero redID swaps the image
	 * even when hiding. updataRefresh is called after every update, hide included.
	 */
	private void setShowPage_Error(boolean is, boolean anim, String msg,
			int redID) {

		if (page_error != null) {

			setShowPage_base(is, anim, page_error, isAddViewAnim);
			if (is) {
				TextView message = (TextView) page_error
						.findViewById(R.id.message);
				if (message != null) {
					if (msg != null) {
						message.setText(msg);
					}
				}
			}
			if (redID != 0) {
				ImageView imageview = (ImageView) page_error
						.findViewById(R.id.imageview);
				if (imageview != null) {
					imageview.setImageResource(redID);
				}
			}
			updataRefresh(page_error);
		}
	}

	/**
	 * Hook for subclasses to adjust the error page after each update; empty here.
	 */
	protected void updataRefresh(View page_error) {

	}

	/********** 返回一个状态 **************/
	private boolean getShowPage_Loading() {
		return getShowPage_Base(page_load);
	}

	private boolean isShowPage_Loading() {
		return getShowPage_Base(page_load);
	}

	private boolean getShowPage_NoNetwork() {
		return getShowPage_Base(page_nonetwork);
	}

	private boolean isShowPage_NoNetwork() {
		return getShowPage_Base(page_nonetwork);
	}

	private boolean getShowPage_Error() {
		return getShowPage_Base(page_error);
	}

	private boolean isShowPage_Error() {
		return getShowPage_Base(page_error);
	}

	/*****************************
	 * page_base
	 ********************************/
	private boolean getShowPage_Base(View page_base) {
		boolean isShow = false;
		if (!isAddViewAnim || page_base == null) {
			Log.e(tag,
					"Please add the page layout ,at onCreate before. isAddViewAnim is false or page_base is null ");
		} else {
			int visibility = page_base.getVisibility();
			if (visibility == View.VISIBLE) {
				isShow = true;
			}
		}
		return isShow;
	}

	/*****************************
	 * page_base
	 ********************************/
	private void setShowPage_base(boolean is, boolean anim, final View page_base,
			boolean isAddViewAnim) {
		if (!isAddViewAnim || page_base == null) {
			Log.e(tag,
					"Please add the page layout ,at onCreate before. isAddViewAnim is false or page_base is null ");
		} else {
			if (anim) {
				AlphaAnimation alphaAnimation = new AlphaAnimation(is ? 0 : 1,
						is ? 1 : 0);
				alphaAnimation.setDuration(500);
				final boolean isShow = is;
				alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
						page_base.setVisibility(isShow ? View.VISIBLE
								: View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
					}
				});
				page_base.startAnimation(alphaAnimation);
			} else {
				page_base.setVisibility(is ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	/**
	 * 需要布局的第二个子View为 tag="page_content" 的 FrameLayout
	 * 
	 * @param isAnim
	 */
	public void setAddViewAnim(boolean isAnim) {
		this.isAddViewAnim = isAnim;
	}

	/**
	 * 设置是否透明状态栏
	 * 
	 * @param transparentBar
	 */
	public void setTransparentBar(boolean transparentBar) {
		TransparentBar = transparentBar;
	}

	/**
	 * 在 page_content 中加入无网络、错误和加载页面
	 * 
	 * @param view
	 * @param context
	 */
	protected void addViewAnim(View view, Context context) {
		addViewAnim(view, context, false);
	}

	/**
	 * Overlays are inserted only when the root is a ViewGroup with at least two children, its
	 * child at index 1 is a FrameLayout tagged page_content, and isAddViewAnim is true; otherwise
	 * the page fields stay null. Pages are added as no-network, error, loading, then optionally
	 * page_load_base, and a FrameLayout draws later children on top.
	 */
	protected void addViewAnim(View view, Context context,
			boolean is_page_load_base) {
		// 添加刷新载入界面等
		View page_content;
		ViewGroup vg;
		if (view instanceof ViewGroup) {
			vg = (ViewGroup) view;
			if (vg.getChildCount() >= 2) {
				page_content = vg.getChildAt(1);
				if (page_content.getTag() != null
						&& "page_content".equals(page_content.getTag()
								.toString())) {
					if (isAddViewAnim) {
						if (page_content instanceof FrameLayout) {
							// 网络提示
							View.OnClickListener vo = new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							};
							View.OnClickListener refreshClick = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									refreshPage(v);
								}
							};
							FrameLayout page_content_fl = (FrameLayout) page_content;
							page_nonetwork = LayoutInflater.from(context)
									.inflate(R.layout.page_nonetwork, null);
							page_nonetwork.setOnClickListener(vo);
							ImageView imageview = (ImageView) page_nonetwork
									.findViewById(R.id.imageview);
							if (imageview != null) {
								AnimationDrawable anim = (AnimationDrawable) context
										.getResources().getDrawable(
												R.anim.anim_nonetwork);
								imageview.setImageDrawable(anim);
								// Stopping first makes sure start is not skipped if the drawable
								// is already running.
								anim.stop();
								anim.start();
							}
							TextView openset = (TextView) page_nonetwork
									.findViewById(R.id.openset);
							openset.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// API levels above 10 open the general settings screen; 10 and
									// below open the wireless settings.
									if (Build.VERSION.SDK_INT > 10) {
										context.startActivity(new Intent(
												Settings.ACTION_SETTINGS));
									} else {
										context.startActivity(new Intent(
												Settings.ACTION_WIRELESS_SETTINGS));
									}
								}
							});
							TextView refresh_nonetwork = (TextView) page_nonetwork
									.findViewById(R.id.refresh);
							refresh_nonetwork.setOnClickListener(refreshClick);
							page_content_fl.addView(page_nonetwork);

							page_error = LayoutInflater.from(context).inflate(
									R.layout.page_error, null);
							page_error.setOnClickListener(vo);
							// page_error is assigned and isAddViewAnim is true here, so this hides
							// it at once; the same call also hides page_nonetwork if it is
							// visible.
							setShowPage_Error(false);
							TextView refresh_error = (TextView) page_error
									.findViewById(R.id.refresh);
							refresh_error.setOnClickListener(refreshClick);

							page_content_fl.addView(page_error);

							page_load = LayoutInflater.from(context).inflate(
									R.layout.page_loading, null);
							page_load.setOnClickListener(vo);
							// Starts the loading page hidden, though the rotations set up below
							// begin now.
							setShowPage_Loading(false);
							View imageView2 = page_load
									.findViewById(R.id.imageView2);
							HollowImageView hollowImageView = (HollowImageView) page_load
									.findViewById(R.id.hollowImageView2);
							hollowImageView.refresh(imageView2);
							hollowImageView.setColorBackground(Color
									.parseColor("#3fffffff"));
							hollowImageView.setColorLine(Color
									.parseColor("#3fffffff"));
							hollowImageView.setContain(false);
							Tool_Anim.rotateAnimation(
									(ImageView) page_load
											.findViewById(R.id.image1), 4000,
									true);
							Tool_Anim.rotateAnimation(
									(ImageView) page_load
											.findViewById(R.id.image2), 4000,
									false);
							Tool_Anim.rotateAnimation(
									(ImageView) page_load
											.findViewById(R.id.image3), 4000,
									false);
							page_content_fl.addView(page_load);
							// The loading cover is created if missing and added last, so it draws
							// above the other three pages.
							if (is_page_load_base) {
								if (page_load_base == null) {
									addLoadLayout();
								}
								page_content_fl.addView(page_load_base);
							}
						} else if (page_content instanceof AbsListView) {
						}
					}
				}
			}
		}
	}

	protected View getContentView() {
		return contentView;
	}

	/**
	 * Called by the refresh buttons on the no-network and error pages; empty here.
	 */
	protected void refreshPage(View v) {
	}

	public void none(View v) {

	}

	/**
	 * 布局中 onClick 调用的返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		back();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper's cleanup runs after the platform's onDestroy.
		zdb.delManager();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any Throwable, Errors included, is swallowed so a failing analytics or push call cannot
		// stop the pause; onResume uses the same guard.
		try {
			MobclickAgent.onPause(this);
		} catch (Throwable e) {
		}
		try {
			JPushInterface.onPause(this);
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
		} catch (Throwable e) {
		}
		try {
			JPushInterface.onResume(this);
		} catch (Throwable e) {
		}
	}

}
