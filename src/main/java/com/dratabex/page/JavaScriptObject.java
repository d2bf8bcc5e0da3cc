/*
 * Binds a WebView to its Activity: it enables JavaScript, registers this object under the name
 * "linjulu" for page scripts, and installs a WebViewClient that records the first page's URL. Page
 * calls that touch views, the vibrator or other screens are posted to the UI thread, and several
 * reach an ActioinListen as an integer code. The away flag is recomputed on every page start, and
 * it makes getUser and getUserAuthorities return null while the current page's host differs from
 * the first page's host. The outer WebViewClient, ViewPager, ScrollView and listener come later
 * through setters and are null-checked where they are used.
 */
package com.dratabex.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.main.help.OpenHelp;
import com.dratabex.tool.ToastUtil;
import com.tool.Tool_VibratorUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptObject {
	Activity activity;
	WebView webview;
	ViewPager mViewPager;
	ScrollView mScrollView;
	WebViewClient client;
	/**
	 * Set once, from the URL of the first page start, and never reassigned afterwards; its host is
	 * the reference that away is compared against.
	 */
	String home;//首个页面的地址
	volatile boolean away;//当前页面与首个页面不在同一域名
	 /**
	  * init runs here, so constructing this object at once replaces the WebView's WebChromeClient
	  * and WebViewClient.
	  */
	 public JavaScriptObject(Activity activity,WebView webview) {
		super();
		this.activity = activity;
		this.webview=webview;
		init();
	}
	 private void init(){
		 WebSettings webSettings = webview.getSettings();
		 //支持js
	        webSettings.setJavaScriptEnabled(true);
	  	  	//多窗口
	  	  	webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	  	  	//设置是否开启数据库
	  	    webSettings.setDatabaseEnabled(true);
	  	    //设置java插件
	  	    webview.addJavascriptInterface(this, "linjulu");
	  	    //设置web端 loadUrl 弹出提示框
	  	    webview.setWebChromeClient(new WebChromeClient());
	  	    
	  	    //拦截web链接
	  	    webview. setWebViewClient(new WebViewClient(){  
	  	    	// Loads every navigation in this same WebView and only then notifies the outer
	  	    	// client; the outer client's return value is ignored, so it cannot cancel a
	  	    	// navigation.
	  	    	@Override  
	  	    	public boolean shouldOverrideUrlLoading(WebView view, String url){  
	  	    		view.loadUrl(url);  
	  	    		if(client!=null){
	  	    			client.shouldOverrideUrlLoading(view, url);
	  	    		}
	  	    	    return false;
	  	    	}  
	  	    	
	  	    	@Override
	  	    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	  	    		super.onPageStarted(view, url, favicon);
	  	    		// The user data is only handed to pages on the first page's host.
	  	    		if(home==null){
	  	    			home=url;
	  	    		}
	  	    		// Example: home is on host A and a link then goes to host B, so away becomes
	  	    		// true; going back to host A sets it to false again. Two URLs without a host
	  	    		// both give null and count as equal.
	  	    		away=!TextUtils.equals(Uri.parse(home).getHost(), Uri.parse(url).getHost());
	  	    	}

	  	    	@Override
	  	    	public void onPageFinished(WebView view, String url) {
	  	    		super.onPageFinished(view, url);
	  	    		// Only URL overrides and finished loads are forwarded to the outer client;
	  	    		// page starts are not.
	  	    		if(client!=null){
	  	    			client.onPageFinished(view, url);
	  	    		}
	  	    	}
	  	    	});  	    
	  	    
	 }
	 
	 
	 /**
	  * 设置 WebViewClient 加载状态
	  * @param client
	  */
	 public void setWebViewClient(WebViewClient client){
		 this.client=client;
	 }
	 @JavascriptInterface
	 public boolean test(){
		 
		 System.out.println("aa");
			return false;
	 }
	 
	 
	 @JavascriptInterface
	 public String HtmlcallJava() {
	  return "Html call Java";
	 }
	 @JavascriptInterface
	 public String HtmlcallJava2(String param) {
	  return "Html call Java : " + param;
	 }
	 @JavascriptInterface
	 public void JavacallHtml() {
	  // WebView calls must run on the UI thread, but this method is invoked from the JavaScript
	  // bridge thread, hence the post; it runs the page's own showFromHtml function.
	  activity.runOnUiThread(new Runnable() {
	   @Override
	   public void run() {
	    webview.loadUrl("javascript: showFromHtml()");
	    Toast.makeText(activity, "JAVA提示", Toast.LENGTH_SHORT).show();
	   }
	  });
	 }
	 @JavascriptInterface
	 public void JavacallHtml2() {
	  activity.runOnUiThread(new Runnable() {
	   @Override
	   public void run() {
	    webview.loadUrl("javascript: showFromHtml2('this java code')");
	    Toast.makeText(activity, "JAVA提示2", Toast.LENGTH_SHORT).show();
	   }
	  });
	 }
 
	 /**
	  * 开始监听传感器数值
	  */
	 @JavascriptInterface
	 public void addSensorEvent(){
	  activity.runOnUiThread(new Runnable() {
	   @Override
	   public void run() {
		   // With a single null argument, Java passes the varargs array itself as null, so the
		   // listener receives objs == null for code 3.
		   if(ActioinListen!=null){
			   ActioinListen.action(3,null);
		   }
	   }
	  });
	 }
	 
	 /**
	  * 返回传感器数值
	  */
	public void zdapp_sensorEvent(){
		 // Not annotated with @JavascriptInterface, so page scripts cannot call this method or the
		 // two below it; native code uses them to invoke the matching zdapp_ functions defined by
		 // the page.
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   webview.loadUrl("javascript: zdapp_sensorEvent()");
			   }
			  });
	 }
	
	 /**
	  * 关闭界面
	  */
	public void zdapp_close(){
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   webview.loadUrl("javascript: zdapp_close()");
			   }
			  });
	 }
	
	 /**
	  * 分享
	  */
	public void zdapp_shareAction(){
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   webview.loadUrl("javascript: zdapp_shareAction()");
			   }
			  });
	 }
	 
	 /**
	  * 用户信息
	  */
	 @JavascriptInterface
	public String getUser(){
		 // Reads the stored user on each call and returns null when none is stored or when away is
		 // set; otherwise it returns the user's JSON text.
		 Bean_lxf_user lxf_user = ZD_Preferences.getInstance().getUserInfo(activity);
		 if(lxf_user==null||away){
			 return null;
		 }else{
			 return lxf_user.getJson().toString();
		 }
	 }
	 
	/**
	 * 获取权限
	 */
	@JavascriptInterface
	public String getUserAuthorities(){
		Bean_lxf_user lxf_user = ZD_Preferences.getInstance().getUserInfo(activity);
		 if(lxf_user==null||away){
			 return null;
		 }else{
			 JSONObject json=new JSONObject();
			 try {
				json.put("key", lxf_user.getUKey());
				json.put("sessionId", lxf_user.getSessionId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 return json.toString();
		 }
		
	}
	
	/**
	 * 清理ONTouch
	 */
	@JavascriptInterface
	public void clearOnTouch(){
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   // Replaces any touch listener on the WebView. While a gesture is down or
				   // moving, the ViewPager and ScrollView are told not to steal it, so drags
				   // inside the page stay with the WebView. ACTION_UP lets them intercept again.
				   // Both views are read on every event, so they may be set after this runs.
				   webview.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent arg1) {
								// 当在Webview上手指按下和抬起的时将ViewPager的点击事件屏蔽
							if(mViewPager!=null){
								if(arg1.getAction() == MotionEvent.ACTION_UP){ 
									mViewPager.requestDisallowInterceptTouchEvent(false);
								}else{
									mViewPager.requestDisallowInterceptTouchEvent(true);
								}
							}
							if(mScrollView!=null){
								if(arg1.getAction() == MotionEvent.ACTION_UP){ 
									mScrollView.requestDisallowInterceptTouchEvent(false);
								}else{
									mScrollView.requestDisallowInterceptTouchEvent(true);
								}
							}
							
							// Returning false leaves the event unconsumed, so the WebView still
							// handles the touch itself.
							return false;

						}
					});
			   }
			  });
	}
	 
	

	
	
	public void setmViewPager(ViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}
	public void setmScrollView(ScrollView mScrollView) {
		this.mScrollView = mScrollView;
	}
	/**
	  * 打开指定Activity
	  */
	 @JavascriptInterface
	 public boolean openActiviy(final String url,final String android_pagename,final int open){
		 // OpenHelp runs later on the UI thread, and its failure shows only a toast, so the page
		 // cannot learn of it.
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   if(!OpenHelp.open(activity,webview,url,android_pagename,open,2)){
					   ToastUtil.showMessageStyle(activity, "打开失败");
				   }
			   }
			  });
		// Computed at once from the arguments alone: it is true only when url and android_pagename
		// are both non-null, even if opening then fails. Example: a null android_pagename returns
		// false, yet the open attempt is still posted.
		return url!=null&&android_pagename!=null;
	 }
	 
	 /**
	  * 震动
	  */
	 @JavascriptInterface
	 public void vibratorUtil(final long[] pattern, final boolean isRepeat){
		 // This overload takes a pattern and a repeat flag, and the one below takes a single
		 // duration; both only forward to Tool_VibratorUtil on the UI thread.
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   Tool_VibratorUtil.Vibrate(activity, pattern, isRepeat);
			   }
			  });
	 }
	 /**
	  * 震动
	  */
	 @JavascriptInterface
	 public void vibratorUtil(final long milliseconds){
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   Tool_VibratorUtil.Vibrate(activity, milliseconds);
			   }
			  });
	 }
	 /**
	  *  停止震动
	  */
	 @JavascriptInterface
	 public void vibratorUtilcancel(){
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   Tool_VibratorUtil.cancel(activity);
			   }
			  });
	 }
	 
	 /**
	  * 分享单个页面
	  */
	 @JavascriptInterface
	 public boolean openShareView(final String url,final String image,final String desc,
			 final String title,final String name){
		 // The five strings reach the listener as code 4, in the order url, image, desc, title,
		 // name; false is returned whether or not a listener is set.
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   System.out.println("openShareView");
				   if(ActioinListen!=null){
					   ActioinListen.action(4,url,image,desc,title,name);
				   }
			   }
			  });
		return false;
	 }
	 /**
	  * 关闭展示界面
	  */
	 @JavascriptInterface
	 public boolean close(){
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   if(ActioinListen!=null){
					   // The cast passes a null array rather than an array that holds one null, so
					   // the listener gets objs == null.
					   ActioinListen.action(1,(Object[])null);
				   }
				   
			   }
			  });
		return true;
	 }
	 /**
	  * 刷新展示界面
	  */
	 @JavascriptInterface
	 public boolean refresh(){
		 activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() {
				   if(ActioinListen!=null){
					   ActioinListen.action(2, (Object[])null);
				   }
			   }
			  });
		return true;
	 }
	 public void setActioinListen(ActioinListen actioinListen) {
			ActioinListen = actioinListen;
	}
	 /**
	  * Receives page-triggered requests as an integer code plus optional arguments. The codes used
	  * here are 1 close, 2 refresh, 3 sensor start and 4 share.
	  */
	 public interface ActioinListen{
		 public void action(int action,Object... objs);
	 }
	 /**
	  * The field shares its name with the interface type; inside this class,
	  * ActioinListen.action(...) resolves to the field.
	  */
	 ActioinListen ActioinListen;	
}
