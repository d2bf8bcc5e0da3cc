/*
 * Builds a list header that shows a web page from a URL with a shimmering placeholder label laid
 * over it. getHeadView sizes the WebView from the URL's "h" and "touch" parameters, wires it to a
 * JavaScriptObject that receives the pager set through setmViewPager, and stacks the label above
 * it in a FrameLayout. The label fades in at once, and the page-finished callback fades it out
 * through anim. Call setmViewPager before getHeadView, because the pager is handed over while the
 * header is built.
 */
package com.dratabex.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.dratabex.R;
import com.dratabex.tool.Tool_URLHelp;
import com.tool.view.shimmer.Shimmer;
import com.tool.view.shimmer.ShimmerTextView;

import java.util.Map;

/**
 * @category 帮助类 代码片段公用
 * 
 */
public class WebViewHelp {

	/**
	 * The context builds the views and reads resources; the activity is passed only to
	 * JavaScriptObject.
	 */
	Context context;
	Activity activity;

	public WebViewHelp(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Stays null unless setmViewPager runs first, and is passed to each header's JavaScriptObject.
	 */
	ViewPager mViewPager;
	public void setmViewPager(ViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}

	/**
	 * @category 获取listView添加Activities="URL"的 HeadView(内容为一个WebView)
	 * @param listViewURL
	 *            Activities="URL" 该标签的链接地址
	 * @param screenX
	 *            网页宽度
	 * @return View 可以直接 addHeaderView(View)
	 * */
	public View getHeadView(String listViewURL, int screenX) {
		// Stays null when the URL is null, empty or "none", or the width is below 1, so callers
		// must check before addHeaderView.
		View v = null;
		if (listViewURL != null && listViewURL.length() >= 1
				&& !"none".equals(listViewURL) && screenX >= 1) {
			// 创建WebView;
			WebView webview = new WebView(context);
			// With screenX 1080 the default is 540, which is also kept when "h" is missing, zero,
			// negative or unparsable.
			int height = (int) (0.5 * screenX); // 默认高度
			// 获取网页链接 url?h=xxx&touch=x
			Map<String, String> param = Tool_URLHelp.URLRequest(listViewURL);
			// 提取网页高度h
			if (param != null && param.containsKey("h")) {
				String wh = param.get("h");
				if (wh != null) {
					float rate = 0;
					try {
						rate = Float.parseFloat(wh);
					} catch (Exception e) {
					}
					// Values above 1 are pixels and values from 0 to 1 are a fraction of the
					// width: h=300 gives 300, h=0.4 gives 432, and h=1 gives the full 1080 at
					// width 1080.
					if (rate > 1) {
						height = (int) rate;
					} else if (rate > 0) {
						height = (int) (rate * screenX);
					}
				}
			}
			// 设置参数
			AbsListView.LayoutParams webviewParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height);
			webview.setLayoutParams(webviewParams);
			// 是否可触摸获取焦点
			int webviewTouchFoces = 0;
			// 提取 touch参数
			if (param != null && param.containsKey("touch")) {
				// A missing or non-integer "touch" leaves 0, so clearOnTouch runs only for
				// touch=1.
				try {
					String touch = param.get("touch");
					webviewTouchFoces = Integer.parseInt(touch);
				} catch (Exception e) {
				}
			}
			// 处理Js交互
			JavaScriptObject javaInterface = new JavaScriptObject(activity,
					webview);
			javaInterface.setmViewPager(mViewPager);
			// 加载网页
			webview.loadUrl(listViewURL);
			// 判断能否滚动
			if (webviewTouchFoces == 1) {
				javaInterface.clearOnTouch();
			}
					
			
			FrameLayout fl;
			fl = new FrameLayout(context);
			fl.addView( webview );
			ShimmerTextView st = new ShimmerTextView(context);
			st.setGravity(Gravity.CENTER);
			st.setText("\u6d3b\u52a8\u4e13\u9898");

			Shimmer shimmer = new Shimmer();
			if (shimmer != null && shimmer.isAnimating()) {
				shimmer.cancel();
			}

			shimmer.setRepeatCount(Animation.INFINITE).setDuration(3 * 1000)
					.setStartDelay(500).setDirection(0);
			shimmer.start(st);
			fl.addView( st );
			webview.reload();
			// Fades the label out once the page finishes loading, uncovering the WebView.
			javaInterface.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					anim(st, false);
				}
			});
			Resources resource = context.getResources();
			ColorStateList csl = resource
					.getColorStateList(R.color.font_gray);
			if (csl != null) {
				st.setTextColor(csl);
			}
			st.setReflectionColor(Color.parseColor("#35b374"));
			st.setBackgroundResource(R.color.app_bg);
			st.setTextSize(TypedValue.COMPLEX_UNIT_PX, resource.getDimension(R.dimen.font_h2));
			// Fades the label in, so it shows while the page loads.
			anim(st, true);
			
			return fl;
		}
		return v;
	}

	private void anim(final View view, final boolean switch_swit) {
		// A true flag fades from 0 to 1 and a false flag fades from 1 to 0, over 500 ms.
		AlphaAnimation anim = new AlphaAnimation((switch_swit) ? 0.0f : 1.0f,
				(!switch_swit) ? 0.0f : 1.0f);
		anim.setDuration(500);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				// Visibility is set when the animation starts, not when it ends.
				view.setVisibility( (switch_swit)?View.VISIBLE:View.GONE );
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		view.startAnimation(anim);
	}
}
