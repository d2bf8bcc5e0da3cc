/*
 * Base activity that wraps each subclass screen in a full-screen frame, plays an optional entry
 * and exit animation, and runs shared checks when the screen resumes. onCreate builds the frame
 * and reads launch extras. Subclass setContentView calls go through setSelfContent, which swaps in
 * the subclass view, adds overlays, measures the bottom space and then calls init() either at once
 * or when the entry animation ends. The static startActivity overloads write the source view's
 * size, position and animation type into the Intent, and initData of the launched screen reads
 * them back. The class also handles QR-code results, multipart upload parameters, keyboard
 * broadcasts and saving and restoring EditText contents through the static maps in ZDShareValue.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.PreferencesUtilsTools;
import com.dratabex.activity.aboutold.food.AddFoodReviewActivity;
import com.dratabex.activity.lecturer.LecturerActivity;
import com.dratabex.activity.message.ShowSelectActivity;
import com.dratabex.activity.message.ShowVersionActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.community.bean.Bean_seller;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_version;
import com.dratabex.push.Utils;
import com.evsalix.HTTP_Bean_base;
import com.evsalix.HTTP_Controller;
import com.evsalix.ZDConfig;
import com.tool.CodeScanUtils;
import com.tool.VibratorUtil;
import com.tool.anim.views.animation.ComposerButtonAnimation;
import com.tool.help.FilterHelp;
import com.tool.imageselect.ZDShareValue;
import com.umeng.analytics.MobclickAgent;
import com.zd.qr_codescan.MipcaActivityCapture;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 基类
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends InstrumentedActivity {

	/**
	 * Log prefix, used only by the onActivityResult trace.
	 */
	private String TAG = "BaseActivity";

	protected Context context = this;
	protected Activity activity = this;

	/** 最大布局id */
	private final int layoutid = Integer.MAX_VALUE;

	/** 显示模式为正向缩放显示&反向缩小退出 */
	public static final int SHOWTYOE_ZOOM = 1;
	/** 显示模式为淡入退出 */
	public static final int SHOWTYOE_FANDEOUT = 2;
	/** 显示模式为无 */
	public static final int NONE = 0;

	/** 时间显示模型 */
	private long showtime = 300;

	/**
	 * Size and screen position of the view that launched this screen. initData overwrites them
	 * from the Intent extras and uses them to place the zoom pivot.
	 */
	private float view_width = 0, view_height = 0, view_x = 0.5f, view_y = 0.5f;
	/**
	 * Usable screen size in pixels. initData replaces these defaults with the display width and
	 * with the display height less the status bar.
	 */
	protected float screen_width = 360, screen_height = 480;
	protected float StatusBarHeight = 0;
	private float pivotXValue, pivotYValue;

	/** activity主面板 */
	private FrameLayout layout_main;

	/** activity显示模式 */
	private int showType = NONE;

	/** 是否显示动画按钮 */
	private boolean showPath = false;

	/** 是否显示消息 */
	private boolean showMessage = true;
	/**
	 * showMessage_net and showLoad control which overlays setSelfContent stacks above the subclass
	 * content. The network hint is added only when the device is offline at that moment.
	 */
	private boolean showMessage_net = true;
	private boolean showLoad = true;
	private View tool_show_toast_message, tool_show_toast_message_net;
	protected View showLoad_layout;

	/** 是否需要测量底部空间 */
	boolean isExistBottom = true;

	/**
	 * Broadcast action that addReceiveBroadCastKEY registers for. The next three strings are the
	 * Intent extra keys that ReceiveBroadCast reads.
	 */
	protected String linjulvkeybord = "linjulvkeybord";// 监听
	protected String linjulvkeybord_diffh = "linjulvkeybord_diffh";// 高度差
	protected String linjulvkeybord_viewtop = "linjulvkeybord_viewtop";// 屏幕离顶的高度
	protected String linjulvkeybord_position = "linjulvkeybord_position";// activity位置

	/*** 消息提示显示的时间间隔 ***/
	protected long showMessageLayoutDuration = 3000;

	/**
	 * Callback that receives every onActivityResult of this activity, so another object can
	 * observe results without overriding the method.
	 */
	public interface ActiviytListen {
		/** 此方法一般是子类调用 **/
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private ActiviytListen activiytListen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before any content is set, so this runs ahead of
		// super.onCreate and the setContentView at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		super.onCreate(savedInstanceState);

		// Registers the activity with AppManager. onDestroy removes it again through delManager.
		addManager();

		// initData must run before initView_base and before any subclass setContentView, because
		// the pivot and showType it computes decide which entry animation setSelfContent plays.
		initData();
		initView_base();
		// Calls the superclass method directly so the frame becomes the window content. The
		// overridden setContentView would instead try to put the frame inside itself.
		super.setContentView(layout_main);
	}

	/**
	 * Opens the pending push-message URL, if any, in TBActivity, then stores "" so the same URL is
	 * not opened on the next resume. Only values starting with "http" count, and the method
	 * returns whether a page was opened.
	 */
	private boolean isShowPage() {
		boolean isshow = false;
		String url = Utils.getMessageUrl(context);
		if (url != null && url.startsWith("http")) {

			Intent i = new Intent();
			i.setClass(context, TBActivity.class);
			i.putExtra("url", url);
			context.startActivity(i);
			Utils.setMessageUrl(this, "");
			isshow = true;
		}

		return isshow;
	}

	/**
	 * 设置显示的style
	 * 
	 * @param showType
	 */
	public void setShowType(int showType) {
		// Takes effect only if it is called before setContentView, because setSelfContent reads
		// showType to choose the entry animation and back() reads it again to choose the exit.
		this.showType = showType;
	}

	/**
	 * 设置是否显示动画按钮
	 * 
	 * @param showPath
	 */
	public void setShowPath(boolean showPath) {
		// Must be set before setContentView. setSelfContent checks it only once, when it inflates
		// the floating composer buttons.
		this.showPath = showPath;
	}

	/** 初始化传递的数据值 */
	private void initData() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// 状态栏高度
		StatusBarHeight = getStatusBarHeight(context);
		// Uses the raw display size. The status bar height is subtracted from the height so that
		// view_y and screen_height share the same origin.
		screen_width = wm.getDefaultDisplay().getWidth();
		screen_height = wm.getDefaultDisplay().getHeight() - StatusBarHeight;

		// 获取上个页面传过来的参数
		Intent intent = getIntent();
		showType = intent.getIntExtra("showType", showType);
		view_width = intent.getFloatExtra("view_width", view_width);
		view_height = intent.getFloatExtra("view_height", view_height);
		view_x = intent.getFloatExtra("view_x", view_x);
		// Converts the launcher's screen y into content coordinates by removing the status bar.
		// Example: with a 50 px status bar, a view at y=250 becomes 200.
		view_y = intent.getFloatExtra("view_y", view_y) - StatusBarHeight;

		// Pivot is the centre of the launching view as a fraction of the screen. Example: screen
		// 720x1230, view x=100 y=200 w=200 h=100 gives pivotX=(100+100)/720≈0.278 and
		// pivotY=(200+50)/1230≈0.203.
		pivotXValue = (view_x + view_width / 2.f) / screen_width;
		pivotYValue = (view_y + view_height / 2.f) / screen_height;

		// Falls back to the screen centre when there was no launching view (the zero size sent
		// when startActivity got a null view) or when the position lies off-screen. This keeps the
		// fractions within 0..1.
		if (screen_width < 1 || screen_height < 1 || view_width < 1 || view_height < 1 || view_x < 0 || view_y < 0
				|| view_x > screen_width || view_y > screen_height) {
			pivotXValue = 0.5f;
			pivotYValue = 0.5f;
		}

		System.out.println("==================");
	}

	/**
	 * 消息布局监听
	 * 
	 * @param view
	 */
	private void addMessageListen(View view) {
		// Tapping the in-app message bar opens PushSecretaryActivity.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, PushSecretaryActivity.class);
				activity.startActivity(intent);

			}
		});
	}

	/**
	 * Returns false when there is no active network, and otherwise whether the active network
	 * reports itself available.
	 */
	public static boolean isConn(Context context) {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}

	/**
	 * 网络消息布局监听
	 * 
	 * @param view
	 */
	private void addMessage_netListen(final View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Slides the offline bar back up before leaving, so it is hidden when the user
				// returns.
				hidn(tool_show_toast_message_net, true, false);
				// 跳转到网络设置
				Intent intent;
				// API levels above 10 open the general settings screen, and older ones open the
				// wireless settings screen.
				if (Build.VERSION.SDK_INT > 10) {
					intent = new Intent(Settings.ACTION_SETTINGS);
				} else {
					intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				}
				startActivity(view, intent, context, SHOWTYOE_FANDEOUT);
			}
		});
	}

	/**
	 * 设置并显示消息布局
	 * 
	 * @param content
	 *            消息显示值
	 */
	private void showMessageLayout(String content) {
		// 设置震动效果
		VibratorUtil.Vibrate(BaseActivity.this, new long[] { 300, 300 }, true);
		// The bar exists only if setSelfContent inflated it. Otherwise the method only vibrates.
		if (tool_show_toast_message != null) {
			TextView message = (TextView) tool_show_toast_message.findViewById(R.id.messag);
			message.setText(content + "");
			// Slides the bar down from above its own top edge (head=true, open=true).
			TranslateAnimation animation=show(tool_show_toast_message, true, true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					// Keeps the bar on screen for showMessageLayoutDuration (3000 ms by default)
					// after the slide-in finishes, then slides it back up.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// 隐藏布局
							hidn(tool_show_toast_message, true, false);
						}
					}, showMessageLayoutDuration);

				}
			});
			

		}
	}

	/**
	 * 无网络时显示提示布局
	 * 
	 * @param content
	 *            消息显示值
	 */
	private void showMessageLayout_net(String content) {
		// Does nothing while connected. The bar is non-null only when setSelfContent ran while
		// offline, so a connection lost later vibrates without showing a bar.
		if (!isConn(context)) {
			// 设置震动效果
			VibratorUtil.Vibrate(BaseActivity.this, new long[] { 300, 300 }, true);
			if (tool_show_toast_message_net != null) {
				show(tool_show_toast_message_net, true, true);// 显示提示布局
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflates without a parent. setSelfContent then places the view in the frame.
		View view = LayoutInflater.from(context).inflate(layoutResID, null);
		setSelfContent(view);
	}

	@Override
	public void setContentView(View view) {
		setSelfContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The params argument is dropped, and the view takes whatever layout params it already
		// has.
		setSelfContent(view);
	}

	/** 把子view加入父的view中 **/
	private void setSelfContent(View view) {
		// A ScrollView tagged "clear" is unwrapped: its first child is moved into a white,
		// full-size vertical LinearLayout, which replaces the scroll view.
		if (view != null && view instanceof ScrollView) {
			Object tag_sv = view.getTag();
			if (tag_sv != null && tag_sv.toString().equals("clear")) {
				int count = ((ScrollView) view).getChildCount();
				if (count > 0) {
					View child = ((ScrollView) view).getChildAt(0);
					LinearLayout view_ll = new LinearLayout(context);
					view_ll.setOrientation(LinearLayout.VERTICAL);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					view_ll.setLayoutParams(params);
					view_ll.setBackgroundColor(Color.WHITE);
					// A view can have only one parent, so the child is detached from the
					// ScrollView before addView. Otherwise addView would throw
					// IllegalStateException.
					ViewGroup p = (ViewGroup) child.getParent();
					if (p != null) {
						p.removeAllViewsInLayout();
					}
					view_ll.addView(child);
					view = view_ll;
				}
			}
		}
		// Runs the FilterHelp passes over every TextView and EditText in the tree before it is
		// attached.
		FilterHelp.filterAllTextView(view);
		FilterHelp.filterAllEditView(view);
		// Removes the placeholder button from initView_base, or the content of an earlier
		// setContentView, so each call leaves one content view at the bottom of the stack.
		layout_main.removeAllViews();
		layout_main.addView(view);

		// Overlays are added after the content, so they draw above it in this order: composer
		// buttons, message bar, loading view, offline bar, measuring frame.
		if (showPath) {
			View path_view = LayoutInflater.from(context).inflate(R.layout.activity_main_anim_path, null);
			setUpViews(path_view);
			layout_main.addView(path_view);
		}

		showMessage = false;
		if (showMessage) {
			View view1 = LayoutInflater.from(context).inflate(R.layout.tool_show_toast_message, null);
			tool_show_toast_message = view1.findViewById(R.id.layout);
			tool_show_toast_message.setVisibility(View.INVISIBLE);
			addMessageListen(tool_show_toast_message);
			layout_main.addView(view1);
		}

		if (showLoad) {
			// Kept in a protected field so subclasses and checkCode can pass it as the loading
			// indicator for requests. It starts out GONE.
			showLoad_layout = LayoutInflater.from(context).inflate(R.layout.defaultload_base, null);
			showLoad_layout.setVisibility(View.GONE);
			layout_main.addView(showLoad_layout);
		}

		if (!isConn(context)) {
			View view1 = LayoutInflater.from(context).inflate(R.layout.tool_show_toast_message, null);
			tool_show_toast_message_net = view1.findViewById(R.id.layout);
			tool_show_toast_message_net.setVisibility(View.INVISIBLE);
			addMessage_netListen(tool_show_toast_message_net);
			layout_main.addView(view1);
		}

		// 测量底部可用空间
		addcomputeSize(layout_main);

		// With an entry animation, init() and the offline check run in show_anim's onAnimationEnd.
		// With NONE, or any other value, they run here right away, so subclasses should look up
		// their views inside init().
		switch (showType) {
		case SHOWTYOE_ZOOM:
			show_zoom(layout_main);
			break;
		case SHOWTYOE_FANDEOUT:
			show_fadeout(layout_main);
			break;

		default:
			init();
			showMessageLayout_net("");
			break;
		}
	}

	/** 添加临时布局测量屏幕底部空间,测量后移除 **/
	private void addcomputeSize(final FrameLayout layout_main) {
		// The measurement runs only once per activity. The second layout pass clears
		// isExistBottom, so later setContentView calls skip it.
		if (isExistBottom) {
			final FrameLayout frameLayout = new FrameLayout(context);
			frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			frameLayout.setBackgroundColor(Color.parseColor("#00ff00ff"));

			RelativeLayout relativeLayoutTop = new RelativeLayout(context);
			relativeLayoutTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			relativeLayoutTop.setGravity(Gravity.TOP);

			RelativeLayout relativeLayoutBottom = new RelativeLayout(context);
			relativeLayoutBottom.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			relativeLayoutBottom.setGravity(Gravity.BOTTOM);

			final TextView t = new TextView(context);
			t.setBackgroundColor(Color.parseColor("#0000ffff"));
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 10);

			final TextView t2 = new TextView(context);
			t2.setBackgroundColor(Color.parseColor("#0000ff00"));
			ViewGroup.MarginLayoutParams mp2 = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 10);

			// Probe t hangs at the bottom with a 200 px bottom margin. Probe t2 sits at the top
			// with a 100 px top margin, and each probe is 10 px tall.
			mp.setMargins(0, 0, 0, 200);

			mp2.setMargins(0, 100, 0, 0);

			t.setLayoutParams(new RelativeLayout.LayoutParams(mp));
			t2.setLayoutParams(new RelativeLayout.LayoutParams(mp2));

			relativeLayoutBottom.addView(t);
			relativeLayoutTop.addView(t2);

			frameLayout.addView(relativeLayoutTop);
			frameLayout.addView(relativeLayoutBottom);
			layout_main.addView(frameLayout);
			// 状态栏高度
			final int s = getStatusBarHeight(context);

			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			// 宽度
			final int widthPixels = metric.widthPixels;
			// 高度
			final int heightS = metric.heightPixels;

			// Waits for t to be laid out, then for t2, and removes each listener right away so the
			// measurement happens only once.
			t.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					t.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					t2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							t2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							int[] location_key = new int[2];
							t.getLocationOnScreen(location_key);
							int[] location_view = new int[2];
							t2.getLocationOnScreen(location_view);
							int y_key = location_key[1];
							int y_view = location_view[1];

							// diffY is the on-screen distance from the top probe to the bottom
							// probe. Changes in the window, such as an open keyboard, change this
							// distance.
							int diffY = (y_key - y_view);

							// Example: heightS=1280, s=50, diffY=900 gives
							// (1280-50-200)-900-100-10=20 px, which is stored as the available
							// bottom space.
							int value = (heightS - s - 200) - diffY - 100 - 10;

							ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_Screen_size_bottom, value);
							// The transparent probe frame is removed once the value is stored, so
							// it never covers the content for long.
							layout_main.removeView(frameLayout);// 移除测量布局

							isExistBottom = false;

						}
					});
				}
			});
		}
	}

	private ViewGroup composerButtonsWrapper;
	private View composerButtonsShowHideButton;
	private View composerButtonsShowHideButtonIcon;
	private Animation rotateStoryAddButtonIn;
	private Animation rotateStoryAddButtonOut;
	private boolean areButtonsShowing;

	/**
	 * Loads both rotation animations and wires the show/hide button of the inflated
	 * composer-button layout. Called only when showPath is true.
	 */
	private void setUpViews(View view) {

		rotateStoryAddButtonIn = AnimationUtils.loadAnimation(this, R.anim.rotate_story_add_button_in);
		rotateStoryAddButtonOut = AnimationUtils.loadAnimation(this, R.anim.rotate_story_add_button_out);

		composerButtonsWrapper = (ViewGroup) view.findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = view.findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = view.findViewById(R.id.composer_buttons_show_hide_button_icon);

		registerComposerButtonListeners();
	}

	private void registerComposerButtonListeners() {
		composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {
			/**
			 * Toggle the visibility of the topic composer.
			 */
			@Override
			public void onClick(View v) {
				toggleComposerButtons();
			}
		});
	}

	/**
	 * Passes 1 to collapse when the buttons are showing and 0 to expand when they are hidden. The
	 * flag flips after the animations start.
	 */
	private void toggleComposerButtons() {
		if (areButtonsShowing) {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 1);
			composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonOut);
		} else {
			ComposerButtonAnimation.startAnimations(composerButtonsWrapper, 0);
			composerButtonsShowHideButtonIcon.startAnimation(rotateStoryAddButtonIn);
		}

		areButtonsShowing = !areButtonsShowing;
	}

	/**
	 * Subclass setup hook. It is called once per setSelfContent, either directly or after the
	 * entry animation.
	 */
	public abstract void init();

	// get status bar height
	protected static int getStatusBarHeight(Context context) {

		int statusBarHeight = 0;
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		try {
			// Reads the platform's internal status_bar_height dimension id through reflection,
			// then resolves it to pixels. Any failure is printed and the method returns 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return statusBarHeight;
	}

	/** 初始化图层 **/
	private void initView_base() {
		layout_main = new FrameLayout(context);
		LinearLayout.LayoutParams params_main = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout_main.setLayoutParams(params_main);
		layout_main.setBackgroundColor(Color.parseColor("#00000000"));

		layout_main.removeAllViews();
		// Fixed ids are given to the frame and to a placeholder button. The button shows only
		// until a subclass calls setContentView, which clears the frame.
		layout_main.setId(layoutid);
		Button button = new Button(context);
		button.setText("This is baseActivity page!");
		button.setId(layoutid - 1);
		layout_main.addView(button);
	}

	/** 设置淡入动画 **/
	private void show_fadeout(FrameLayout layout) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		show_anim(layout, animation);
	}

	/** 设置淡出动画 **/
	private void exit_fadeout(FrameLayout layout) {
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(showtime);
		layout.startAnimation(animation);
		// The view is set GONE right after the fade starts. finish() is called from
		// onAnimationEnd, so the activity closes after showtime (300 ms).
		layout.setVisibility(View.GONE);

		// 设置动画的监听
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				BaseActivity.this.finish();
			}
		});

	}

	/** 设置缩小放大动画 **/
	private void show_zoom(FrameLayout layout) {
		// Grows from nothing to full size around pivotXValue/pivotYValue, so the screen appears to
		// open out of the view that launched it.
		ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, pivotXValue,
				Animation.RELATIVE_TO_SELF, pivotYValue);
		show_anim(layout, animation);
	}

	/** 设置动画 **/
	private void show_anim(FrameLayout layout, Animation animation) {
		animation.setDuration(showtime);

		// 设置动画的监听
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// init() and the offline hint wait for the entry animation to end, so subclass
				// setup happens on a fully shown screen.
				init();
				showMessageLayout_net("");
			}
		});
		layout.startAnimation(animation);
	}

	/** 设置缩小放大退出动画 **/
	private void exit_zoom(FrameLayout layout) {
		// Mirror of show_zoom: shrinks toward the same pivot, and the listener below finishes the
		// activity when it ends.
		ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, pivotXValue,
				Animation.RELATIVE_TO_SELF, pivotYValue);
		animation.setDuration(showtime);
		layout.startAnimation(animation);

		layout.setVisibility(View.GONE);
		// 设置动画的监听
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				BaseActivity.this.finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back-key press goes to back(), which picks the exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	/** 是否退出 **/
	boolean isback = true;

	/** 返回键触发的事件 **/
	public void back() {
		if (isback) {
			switch (showType) {
			case SHOWTYOE_ZOOM:
				exit_zoom(layout_main);
				break;
			case SHOWTYOE_FANDEOUT:
				exit_fadeout(layout_main);
				break;

			default:
				finish();
				break;
			}
		}
		isback = false;
	}

	/** 返回键触发的事件 **/
	public void back(View view) {
		back();
	}

	/**
	 * 传递过渡效果比较好的
	 * 
	 * @param view这个view决定位置
	 * @param intent传递到activity_效果
	 * @param context传递context
	 * @param showType传递设置效果
	 * 
	 */
	@SuppressLint("NewApi")
	public static void startActivity(final View view, final Intent intent, final Context context,
			final int showType) {
		// Convenience form with no floating buttons. It launches through context with no result
		// code.
		startActivity(view, intent, context, showType, false);
	}

	/**
	 * 传递过渡效果比较好的上下文(比较全面的)
	 * 
	 * @param view这个view决定位置
	 * @param intent传递到activity_效果
	 * @param context传递context
	 * @param showType传递设置效果
	 * @param showPath传递是否显示浮动按钮
	 * 
	 */
	@SuppressLint("NewApi")
	public static void startActivity(final View view, final Intent intent, final Context context,
			final int showType, final boolean showPath) {
		startActivity(view, intent, null, 0, context, showType, showPath);
	}

	/**
	 * 传递过渡效果比较好的上下文
	 * 
	 * @param view这个view决定位置
	 * @param intent传递到activity_效果
	 * @param activity传递context
	 * @param requestCode请求码
	 * @param showType传递设置效果
	 * @param showPath传递是否显示浮动按钮
	 * 
	 */
	@SuppressLint("NewApi")
	public static void startActivity(final View view, final Intent intent, final Activity activity,
			final int requestCode, final int showType, final boolean showPath) {
		startActivity(view, intent, activity, requestCode, null, showType, showPath);
	}

	/**
	 * 传递过渡效果比较好的上下文
	 * 
	 * @param view这个view决定位置
	 * @param intent传递到activity_效果
	 * @param activity传递context可为空
	 * @param requestCode请求码
	 * @param context传递context可为空
	 * @param showType传递设置效果
	 * @param showPath传递是否显示浮动按钮
	 * 
	 */
	@SuppressLint("NewApi")
	public static void startActivity(final View view, final Intent intent, final Activity activity, final int requestCode,
			final Context context, final int showType, final boolean showPath) {
		// Zero size and position are sent when view is null, and initData then falls back to a
		// centred pivot.
		float view_width = 0, view_height = 0, view_x = 0, view_y = 0;
		if (view != null) {
			ViewTreeObserver vto = view.getViewTreeObserver();
			vto.addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
				private boolean hasMeasured;

				@Override
				public boolean onPreDraw() {
					// The pre-draw listener only prints the view's size and position once it is
					// non-zero, then removes itself. The values sent come from the direct reads
					// below.
					if (!hasMeasured) {
						int wid = view.getWidth();
						int hei = view.getHeight();

						if (wid == 0 || hei == 0) {
							return true;
						}

						int widthScreen = wid;
						int heightScreen = hei;
						System.out.println("widthScreen" + widthScreen);
						System.out.println("heightScreen" + heightScreen);
						System.out.println("Screen_X" + view.getX());
						System.out.println("Screen_Y" + view.getY());
						hasMeasured = true;
						view.getViewTreeObserver().removeOnPreDrawListener(this);
					}
					return true;
				}

			});
			int[] location = new int[2];
			// Screen-absolute position, status bar included. initData of the target subtracts the
			// status bar from y.
			view.getLocationOnScreen(location);
			view_width = view.getWidth();
			view_height = view.getHeight();
			view_x = location[0];
			view_y = location[1];
		}
		intent.putExtra("view_width", view_width);
		intent.putExtra("view_height", view_height);
		intent.putExtra("view_x", view_x);
		intent.putExtra("view_y", view_y);
		intent.putExtra("showType", showType);
		intent.putExtra("showPath", showPath);

		try {

			// A launch aimed at UserActivity is retargeted to LecturerActivity when the "uid"
			// extra, or else "userid", is positive and found in ZDShareValue.mapLecturer.
			ComponentName c=intent.getComponent();
			String classname_old = "";
			if(c==null){
				classname_old = "";
			}else{
				classname_old = c.getClassName();
			}
			String classname_new = UserActivity.class.getName();
			if (classname_new.equals(classname_old)) {
				// 讲师用户跳转到讲师页面
				int userid = intent.getExtras().getInt("uid", intent.getExtras().getInt("userid", 0));
				if (userid > 0 && ZDShareValue.mapLecturer.containsKey(userid)) {
					
					if (context == null) {
						intent.setClass(activity, LecturerActivity.class);
					} else {
						intent.setClass(context, LecturerActivity.class);
					}
				}
			}

			// An activity means startActivityForResult with requestCode, and a null activity means
			// a plain start through context. The seven-argument form relies on one of them being
			// non-null.
			if (activity != null) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			if (ZDConfig.ZDDebugMode_location) {
				String tag = "startActivity";
				Log.e(tag, ZDConfig.showlocationstarterror);
				Toast.makeText(context, ZDConfig.showlocationstarterror, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The analytics and push SDKs each get the resume event, paired with the onPause calls
		// below.
		JPushInterface.onResume(this);

		// Runs on every resume: a pending push page first, then the community check, then the
		// version check. Each one may start another screen.
		isShowPage();
		verChangeSign();// 验证圈子
		verVersion();// 验证版本
	}

	/** 验证版本号,需要时打开更新页面 **/
	protected void verVersion() {
		// Acts only when a Bean_lxf_version is waiting in ZDShareValue.mapBean under the
		// new-version key.
		if (ZDShareValue.mapBean.containsKey(ZDShareValue.mapBean_key_newversioin)) {
			// 获取版本号
			HTTP_Bean_base hb = ZDShareValue.mapBean.get(ZDShareValue.mapBean_key_newversioin);
			if (hb != null && hb instanceof Bean_lxf_version) {
				Bean_lxf_version bl = (Bean_lxf_version) hb;
				// force==2 drops the pending version without showing anything.
				if (bl.getForce() == 2) {
					ZDShareValue.mapBean.remove(ZDShareValue.mapBean_key_newversioin);
				} else {
					boolean open = false;
					// For a version already skipped, the page opens only if the stored
					// "value_versioncode_time" is non-empty and earlier than now. Example: stored
					// time 1000 and now 5000 gives open=true, while an empty time keeps it false.
					if (PreferencesUtilsTools.getInt(context, "value_versioncode") == bl.getVersionCode()) {
						open = false;
						String time = PreferencesUtilsTools.getString(context, "value_versioncode_time");
						if (time.length() > 0) {
							long nowTime = new Date().getTime();
							if (nowTime - Long.parseLong(time) > 0) {// 应该更新
								open = true;
							} else {
								open = false;
								System.out.println("版本号在时间内不可打开 版本号为:" + bl.getVersionCode());
							}
						}
						System.out.println("版本号被跳过 版本号为:" + bl.getVersionCode());
					} else if (PreferencesUtilsTools.getInt(context, "value_versioncode_no") == bl.getVersionCode()) {
						open = false;
					} else {

						open = true;
					}
					System.out.println("是否更新 open:" + open);
					if (open) {
						Intent intent = new Intent(context, ShowVersionActivity.class);
						intent.putExtra(ZDShareValue.mapBean_key_newversioin, bl);
						startActivity(null, intent, context, SHOWTYOE_FANDEOUT);
						// The pending bean is removed only after the update page opens, so a
						// version held back by the time check is tried again on the next resume.
						ZDShareValue.mapBean.remove(ZDShareValue.mapBean_key_newversioin);
					}
				}
			}
		}
	}

	/**
	 * 未签到时获取用户圈子,圈子多于一个时打开选择页面,并记录签到状态
	 * **/
	protected void verChangeSign() {
		System.out.println("验证圈子数量");
		Boolean state = false;
		// Missing key means not signed yet, so the request runs.
		if (ZDShareValue.mapValue.containsKey(ZDShareValue.mapValue_key_isSign)) {
			state = (Boolean) ZDShareValue.mapValue.get(ZDShareValue.mapValue_key_isSign);
		}
		if (PreferencesUtils.getPregnancy(context) && !state) {
			final List<Bean_community_detail> list = new ArrayList<Bean_community_detail>();
			// Handler is created on the calling thread, which is the UI thread from onResume.
			// Results are posted back here, with msg.arg1 choosing the case.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.arg1 == 1) {
						// Reads the same list handed to getList below. More than one community
						// opens ShowSelectActivity with the list.
						int num = list.size();
						System.out.println("验证圈子数量成功 num:" + num);
						if (num > 1) {
							Intent intent = new Intent(context, ShowSelectActivity.class);
							intent.putExtra("list", (Serializable) list);
							startActivity(null, intent, context, SHOWTYOE_FANDEOUT);
						}

					} else if (msg.arg1 == 2) {
						// Cases 2 and 3 both mark the user as signed for the session. They differ
						// only in the isPlus flag.
						ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_isSign, true);
						ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_isPlus, true);
					} else if (msg.arg1 == 3) {
						ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_isPlus, false);
						ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_isSign, true);
					}

				}
			};
			Map<String, Object> params = new HashMap<String, Object>();
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
					HTTP_TYPE_DRATABEX.GET_USER_COMMUNITY(), true, params);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	protected void addManager() {
		AppManager.getAppManager().addActivity(this);

	}

	protected void delManager() {
		// Removes the activity from AppManager. It is called from onDestroy after the superclass,
		// pairing with addManager in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		delManager();
	}

	/** 隐藏一个view_扩展 **/
	protected TranslateAnimation hidn(View layout, int visibility, boolean head, boolean open, boolean HOrV) {
		TranslateAnimation animation;
		if (HOrV) {
			animation = exeAnimLeftOrRight(layout, head, open);
		} else {
			animation = exeAnim(layout, head, open);
		}

		layout.setVisibility(visibility);
		return animation;
	}

	/**
	 * Slides the view down out of its place (head=false, open=false) and applies the given
	 * visibility.
	 */
	protected TranslateAnimation hidn(View layout, int visibility) {
		TranslateAnimation t = exeAnim(layout, false, false);
		layout.setVisibility(visibility);
		return t;
	}

	/** 隐藏一个view **/
	protected TranslateAnimation hidn(View layout, int visibility, boolean head, boolean open) {
		TranslateAnimation t = exeAnim(layout, head, open);
		layout.setVisibility(visibility);
		return t;
	}

	/** 隐藏一个view **/
	protected TranslateAnimation hidn(View layout, boolean head, boolean open) {
		TranslateAnimation t = exeAnim(layout, head, open);
		layout.setVisibility(View.INVISIBLE);
		return t;
	}

	/** 隐藏一个view **/
	protected TranslateAnimation hidn(View layout) {
		return hidn(layout, View.INVISIBLE);
	}

	/** 显示一个view_扩展 **/
	protected TranslateAnimation show(View layout, boolean head, boolean open, boolean HOrV) {
		TranslateAnimation animation;
		if (HOrV) {
			animation = exeAnimLeftOrRight(layout, head, open);
		} else {
			animation = exeAnim(layout, head, open);
		}

		layout.setVisibility(View.VISIBLE);
		return animation;
	}

	/** 显示一个view **/
	protected TranslateAnimation show(View layout, boolean head, boolean open) {
		TranslateAnimation t = exeAnim(layout, head, open);
		layout.setVisibility(View.VISIBLE);
		return t;
	}

	/** 显示一个view **/
	protected void show(View layout) {
		// Default show: slides up from one view-height below.
		show(layout, false, true);
	}

	/**
	 * 上下平移一个view
	 * 
	 * @param layout要操作的控件
	 * @param head是否上面
	 * @param open是否展开
	 * **/
	private TranslateAnimation exeAnim(View layout, boolean head, boolean open) {
		// Offsets are fractions of the view's own height. -1 is one full height above its place, 1
		// is one below, and 0 is its laid-out position.
		TranslateAnimation translateAnimation;
		if (head) {// 上面
			if (open) {// 打开 -1 to 0
				translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);

			} else {// 关闭 0 to -1
				translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
			}
		} else {// 下面

			if (open) {// 打开 1 to 0

				translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);

			} else {// 关闭 0 to 1
				translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
			}
		}
		// All slides use showtime (300 ms) and start at once on the given view.
		translateAnimation.setDuration(showtime);

		layout.startAnimation(translateAnimation);
		return translateAnimation;

	}

	/**
	 * 左右平移一个view(非左边时上下平移)
	 * 
	 * @param layout要操作的控件
	 * @param head是否左边
	 * @param open是否展开
	 * **/
	protected TranslateAnimation exeAnimLeftOrRight(View layout, boolean head, boolean open) {
		System.out.println("head:" + head);
		System.out.println("open:" + open);
		TranslateAnimation translateAnimation;
		// With head=true the offsets are fractions of the view's own width, so -1 to 0 slides in
		// from the left. With head=false it uses the same vertical slides as exeAnim.
		if (head) {// 左边
			if (open) {// 打开 -1 to 0
				translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);

			} else {// 关闭 0 to -1
				translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1,
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
			}
		} else {// 下面

			if (open) {// 打开 1 to 0

				translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);

			} else {// 关闭 0 to 1
				translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
			}
		}
		translateAnimation.setDuration(showtime);

		layout.startAnimation(translateAnimation);
		return translateAnimation;
	}

	/**
	 * ---------------扫描二维码相关start---------------------
	 */
	int MipcaActivityCapture = 998866;

	protected void startCode() {
		// Starts the scanner screen for a result. onActivityResult matches the request code and
		// passes the data to getCapture.
		Intent intent = new Intent(context, MipcaActivityCapture.class);
		startActivityForResult(intent, MipcaActivityCapture);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(TAG + "  onActivityResult");
		// The registered listener sees every result before the scan handling below runs.
		if (activiytListen != null) {
			activiytListen.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode == MipcaActivityCapture) {
			getCapture(data);
		}
	}

	public void setActiviytListen(ActiviytListen activiytListen) {
		this.activiytListen = activiytListen;
	}

	protected void getBro(Intent i_getvalue) {
		// Handles deep-link Intents of type ACTION_VIEW. A missing or non-numeric "id" makes
		// parseInt throw, and the exception is swallowed without feedback.
		String action = i_getvalue.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = i_getvalue.getData();
			if (uri != null) {
				String id = uri.getQueryParameter("id");
				String code = uri.getQueryParameter("code");
				String unlimited = uri.getQueryParameter("unlimited");
				try {
					checkCode(Integer.parseInt(id), code, unlimited);
				} catch (Exception e) {
				}
			}
		}
	}

	private void getCapture(Intent data) {

		// Decoding is left to CodeScanUtils. A null result means nothing to check.
		CodeScanUtils.CodeState cs = CodeScanUtils.getSelf().CodeToActivity(data, context, activity);
		if (cs != null) {
			checkCode(cs.getId(), cs.getCode(), cs.getObj());
		}
	}

	/** 对扫描到的数据 进行处理 **/
	private void checkCode(final int id, final String code, final String obj) {
		// Needs a code or an unlimited value, plus a positive id, before it asks the server.
		if (code != null || obj != null) {
			if (id > 0) {

				final List<Bean_seller> list = new ArrayList<Bean_seller>();
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// what==1 with at least one seller opens the review screen, carrying id,
						// code, unlimited and the first seller's name. Any other what shows
						// msg.obj as a toast.
						switch (msg.what) {
						case 1:
							if (list.size() > 0) {
								Intent intent = new Intent(context, AddFoodReviewActivity.class);
								intent.putExtra("id", id);
								intent.putExtra("code", code);
								intent.putExtra("unlimited", obj);
								System.out.println("list.get(0):" + list.get(0).toString());
								intent.putExtra("name", list.get(0).getSeller_name());

								startActivity(null, intent, context, SHOWTYOE_ZOOM);
							}
							break;

						default:
							Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT).show();
							// arg1 -202 is marked as not logged in, and the login screen opens.
							if (msg.arg1 == -202) {// 未登录
								startActivity(null, new Intent(context, LoginActivity.class), context, SHOWTYOE_ZOOM);
							}

							break;
						}
					}

				};
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("id", id);
				params.put("code", code);
				params.put("unlimited", obj);
				// Passes showLoad_layout as the loading view for this request.
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
						HTTP_TYPE_DRATABEX.DO_CHECK_CODE(), true, false, showLoad_layout, params, false, false);
			}
		}

	}

	/**
	 * ---------------扫描二维码相关end---------------------
	 */

	/** 拼接二进制文件 **/
	protected static void addFileParams(MultipartEntity multipartEntity, String key, String value) {
		// Skips null values and values of one character or fewer. The part is added only if the
		// file exists, and any failure is printed.
		if (value != null && value.length() > 1) {

			try {
				File file = new File(value);
				if (file.exists()) {
					// Part filename is the text after the last '/'. For example,
					// "/sdcard/rec/a.mp3" becomes "a.mp3". The content type is always
					// "audio/x-mpeg".
					multipartEntity.addPart(key, new InputStreamBody(new FileInputStream(file), "audio/x-mpeg", value.substring(value.lastIndexOf("/"))
							.replaceAll("/", "")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/** 拼接普通参数 **/
	protected static void addOtherParams(MultipartEntity multipartEntity, String key, Object value) {
		try {
			// A null value becomes an empty string, so the key is always sent. The text is encoded
			// as UTF-8.
			if (value == null) {
				value = "";
			}
			multipartEntity.addPart(key, new StringBody(value.toString(), Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
		}
	}

	/** 显示alter **/
	public void showAlertDialog(String title, String msg, String leftBtn, String rightBtn, final DialogInterface.OnClickListener leftBtnClick,
			DialogInterface.OnClickListener rightBtnClick) {
		AlertDialog.Builder _builder = new AlertDialog.Builder(this);
		_builder.setTitle(title);
		_builder.setMessage(msg);
		// The left button is the dialog's negative button and the right button the positive one.
		// Each one's listener is passed through unchanged.
		_builder.setNegativeButton(leftBtn, leftBtnClick);
		_builder.setPositiveButton(rightBtn, rightBtnClick);
		_builder.create().show();
	}

	/**
	 * ----------接收键盘广播------------------
	 */
	/** 可以覆盖此广播接收器 **/
	ReceiveBroadCast receiveBroadCast_key;

	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to 0. Only diffH and viewTop are passed on to messageKEYDiff.
			int diffH = 0, viewTop = 0, position = 0;
			diffH = intent.getIntExtra(linjulvkeybord_diffh, 0);
			viewTop = intent.getIntExtra(linjulvkeybord_viewtop, 0);
			position = intent.getIntExtra(linjulvkeybord_position, 0);
			messageKEYDiff(intent, diffH, viewTop);
		}
	}

	/** 添加键盘监听广播 **/
	protected void addReceiveBroadCastKEY() {
		// Builds a new receiver for the linjulvkeybord action. Each registration should be paired
		// with removeReceiveBroadCastKEY before the activity is destroyed.
		receiveBroadCast_key = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(linjulvkeybord);
		registerReceiver(receiveBroadCast_key, filter);
	}

	/** 移除键盘监听广播 **/
	protected void removeReceiveBroadCastKEY() {
		// Does nothing if the receiver was never registered.
		if (receiveBroadCast_key != null) {
			unregisterReceiver(receiveBroadCast_key);
		}
	}

	/***
	 * 根据广播值改变布局等逻辑
	 * 
	 * @param intent
	 *            意图值
	 * @param diffH
	 *            改变的高度
	 * @param viewTop
	 *            离界面的高度
	 */
	protected void messageKEYDiff(Intent intent, int diffH, int viewTop) {

	}

	/**
	 * 保存输入框值
	 * 
	 * @param activity
	 * @param id_value
	 * @param et
	 *            输入框id为0时自动生成
	 */
	protected void saveValue(Activity activity, String id_value, EditText... et) {
		// Each field's text is stored in ZDShareValue.mapValue under activity class name +
		// id_value + view id. Example: class a.B, id_value "x" and id 7 give the key "a.Bx7".
		if (et != null && activity != null) {
			int id = 0, size = et.length;
			for (int i = 0; i < size; i++) {
				id = et[i].getId();
				if (id == 0) {
					// A field without an id gets the current time truncated to int. restoreValue
					// can find the value only if the same EditText still carries that id.
					id = (int) System.currentTimeMillis();
					et[i].setId(id);
				}
				ZDShareValue.mapValue.put(activity.getClass().getName() + id_value + id, et[i].getText().toString());
			}

		}
	}

	/**
	 * 恢复输入框值
	 * 
	 * @param activity
	 * @param id_value
	 * @param et
	 *            输入框
	 */
	protected void restoreValue(Activity activity, String id_value, EditText... et) {
		if (et != null && activity != null) {
			int id = 0, size = et.length;
			for (int i = 0; i < size; i++) {
				id = et[i].getId();
				Object obj = ZDShareValue.mapValue.get(activity.getClass().getName() + id_value + id);
				// Restores only into empty fields, so text the user has already typed is kept.
				if (obj != null && et[i].getText().toString().length() < 1) {
					et[i].setText(obj.toString());
					// 设置光标到字符串最后面
					Editable etext = et[i].getText();
					// Puts the cursor after the restored text instead of at the start.
					Selection.setSelection(etext, etext.length());
				}

			}
		}
	}

}
