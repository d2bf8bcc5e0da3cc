package com.tool.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Activity 的公共部分, 由 activity 持有使用:<br>
 * onCreate 返回主面板 layout_main(交给 activity 的 setContentView), setSelfContent 把内容放进主面板,
 * addView 的 view 盖在内容之上, start 执行进入动画后调用 init, back 执行退出动画后关闭 activity。<br>
 * 进入/退出动画由启动方通过 startActivity 传入的 showType 和启动 view 的位置决定。
 */
@SuppressLint("NewApi")
public abstract class ZD_BaseActivity {

	/** 显示模式为无 */
	public static final int NONE = 0;
	/** 显示模式为正向缩放显示&反向缩小退出 */
	public static final int SHOWTYOE_ZOOM = 1;
	/** 显示模式为淡入退出 */
	public static final int SHOWTYOE_FANDEOUT = 2;

	private Context context;
	private Activity activity;

	/** 时间显示模型 */
	private long showtime = 300;

	private float view_width = 0, view_height = 0, view_x = 0.5f, view_y = 0.5f;
	private float screen_width = 360, screen_height = 480;
	private float StatusBarHeight = 0;
	private float pivotXValue = 0.5f, pivotYValue = 0.5f;

	/** activity主面板 */
	private FrameLayout layout_main;

	/** 盖在内容之上的view(消息、加载等) */
	private View[] views;

	/** activity显示模式 */
	private int showType = NONE;

	/** 是否退出 **/
	private boolean isback = true;

	/**
	 * context and activity are normally the same activity. They may be passed before the
	 * framework attaches the activity, so nothing here touches resources until onCreate.
	 */
	public ZD_BaseActivity(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/** 进入动画结束后调用 */
	public abstract void init();

	/**
	 * 加入管理, 读取启动参数, 创建主面板
	 * 
	 * @return 主面板, 由activity设置为内容
	 */
	public View onCreate(Bundle savedInstanceState) {
		AppManager.getAppManager().addActivity(activity);
		initData();
		initView_base();
		return layout_main;
	}

	/** 初始化传递的数据值 */
	private void initData() {
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		// 状态栏高度
		StatusBarHeight = getStatusBarHeight(context);
		screen_width = metric.widthPixels;
		screen_height = metric.heightPixels - StatusBarHeight;

		// 获取上个页面传过来的参数
		Intent intent = activity.getIntent();
		if (intent != null) {
			showType = intent.getIntExtra("showType", showType);
			view_width = intent.getFloatExtra("view_width", view_width);
			view_height = intent.getFloatExtra("view_height", view_height);
			view_x = intent.getFloatExtra("view_x", view_x);
			// view_y arrives as a getLocationOnScreen value; it is shifted by the status bar so it
			// matches screen_height, which excludes the status bar.
			view_y = intent.getFloatExtra("view_y", view_y) - StatusBarHeight;
		}

		// Pivot as a fraction of the screen, at the centre of the view that started this page.
		pivotXValue = (view_x + view_width / 2.f) / screen_width;
		pivotYValue = (view_y + view_height / 2.f) / screen_height;

		// Without a source view (sizes 0), or with one off screen, zoom from the centre.
		if (screen_width < 1 || screen_height < 1 || view_width < 1 || view_height < 1 || view_x < 0 || view_y < 0
				|| view_x > screen_width || view_y > screen_height) {
			pivotXValue = 0.5f;
			pivotYValue = 0.5f;
		}
	}

	/** 状态栏高度 */
	private static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(id);
		}
		return statusBarHeight;
	}

	/** 初始化图层 **/
	private void initView_base() {
		layout_main = new FrameLayout(context);
		layout_main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout_main.setBackgroundColor(Color.parseColor("#00000000"));
	}

	/**
	 * 设置盖在内容之上的view, 下一次 setSelfContent 时按顺序加入(null 跳过)
	 */
	public void addView(View... views) {
		this.views = views;
	}

	/** 把子view加入父的view中 **/
	public void setSelfContent(View view) {
		// Earlier content and overlays are cleared; the content goes at the bottom and each
		// overlay is drawn above the one before.
		layout_main.removeAllViews();
		if (view != null) {
			layout_main.addView(view);
		}
		if (views != null) {
			for (View v : views) {
				if (v != null) {
					layout_main.addView(v);
				}
			}
		}
	}

	/**
	 * 执行进入动画, 动画结束后调用 init; 无动画时在当前消息处理完后调用 init, 所以 activity 的 onCreate 中
	 * setContentView 之后的代码先于 init 执行
	 */
	public void start() {
		switch (showType) {
		case SHOWTYOE_ZOOM:
			show_zoom(layout_main);
			break;
		case SHOWTYOE_FANDEOUT:
			show_fadeout(layout_main);
			break;

		default:
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					init();
				}
			});
			break;
		}
	}

	/** 设置淡入动画 **/
	private void show_fadeout(FrameLayout layout) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		anim(layout, animation, true);
	}

	/** 设置缩小放大动画 **/
	private void show_zoom(FrameLayout layout) {
		ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, pivotXValue,
				Animation.RELATIVE_TO_SELF, pivotYValue);
		anim(layout, animation, true);
	}

	/** 设置动画: 进入动画结束后调用 init, 退出动画结束后关闭activity **/
	private void anim(FrameLayout layout, Animation animation, final boolean enter) {
		animation.setDuration(showtime);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (enter) {
					init();
				} else {
					activity.finish();
				}
			}
		});
		layout.startAnimation(animation);
		if (!enter) {
			layout.setVisibility(View.GONE);
		}
	}

	/** 设置淡出动画 **/
	private void exit_fadeout(FrameLayout layout) {
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		anim(layout, animation, false);
	}

	/** 设置缩小放大退出动画 **/
	private void exit_zoom(FrameLayout layout) {
		ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, pivotXValue,
				Animation.RELATIVE_TO_SELF, pivotYValue);
		anim(layout, animation, false);
	}

	/**
	 * 按键交给activity的默认处理之前调用; 返回键由 back 处理, 所以一律返回 false
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/** 返回键触发的事件 **/
	public void back() {
		// Only the first call starts the exit, so repeated presses cannot restart the exit
		// animation or finish twice.
		if (isback) {
			switch (showType) {
			case SHOWTYOE_ZOOM:
				exit_zoom(layout_main);
				break;
			case SHOWTYOE_FANDEOUT:
				exit_fadeout(layout_main);
				break;

			default:
				activity.finish();
				break;
			}
		}
		isback = false;
	}

	/** 移出管理 */
	public void delManager() {
		AppManager.getAppManager().finishActivity(activity);
	}

	/** 显示一个view **/
	public TranslateAnimation show(View layout, boolean head, boolean open) {
		TranslateAnimation t = exeAnim(layout, head, open);
		layout.setVisibility(View.VISIBLE);
		return t;
	}

	/** 隐藏一个view **/
	public TranslateAnimation hidn(View layout, boolean head, boolean open) {
		TranslateAnimation t = exeAnim(layout, head, open);
		layout.setVisibility(View.INVISIBLE);
		return t;
	}

	/**
	 * 上下平移一个view
	 * 
	 * @param layout要操作的控件
	 * @param head是否上面
	 * @param open是否展开
	 * **/
	private TranslateAnimation exeAnim(View layout, boolean head, boolean open) {
		TranslateAnimation translateAnimation;
		// RELATIVE_TO_SELF -1 is one view height above its place, 1 one height below.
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
		translateAnimation.setDuration(showtime);
		layout.startAnimation(translateAnimation);
		return translateAnimation;
	}

	/**
	 * 传递过渡效果比较好的
	 * 
	 * @param view这个view决定位置,可为空
	 * @param intent传递到activity_效果
	 * @param context传递context
	 * @param showType传递设置效果
	 */
	public static void startActivity(View view, Intent intent, Context context, int showType) {
		startActivity(view, intent, null, 0, context, showType);
	}

	/**
	 * 传递过渡效果比较好的, context 为 Activity 时带请求码启动, 结果回到它的 onActivityResult
	 * 
	 * @param view这个view决定位置,可为空
	 * @param intent传递到activity_效果
	 * @param context传递context
	 * @param requestCode请求码
	 * @param showType传递设置效果
	 */
	public static void startActivity(View view, Intent intent, Context context, int requestCode, int showType) {
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		startActivity(view, intent, activity, requestCode, context, showType);
	}

	/**
	 * 传递过渡效果比较好的上下文(比较全面的)
	 * 
	 * @param view这个view决定位置,可为空
	 * @param intent传递到activity_效果
	 * @param activity不为空时带请求码启动
	 * @param requestCode请求码
	 * @param context activity为空时用它启动
	 * @param showType传递设置效果
	 */
	public static void startActivity(View view, Intent intent, Activity activity, int requestCode, Context context,
			int showType) {
		// The extras are read by initData of the started page. A null view sends zeros, which makes
		// that page zoom from its centre.
		float view_width = 0, view_height = 0, view_x = 0, view_y = 0;
		if (view != null) {
			int[] location = new int[2];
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

		try {
			if (activity != null) {
				activity.startActivityForResult(intent, requestCode);
			} else {
				context.startActivity(intent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
