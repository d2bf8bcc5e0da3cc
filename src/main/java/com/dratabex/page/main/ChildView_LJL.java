/*
 * Shows a web page in a WebView, with the address read from preferences under
 * "value_config_web_index" in onCreate. A JavaScriptObject wraps the WebView: its client calls
 * dismAll when a page finishes, and its action listener goes back, reloads or shows a message. The
 * isRefresh flag gates loading: init loads once, while onRefresh and the reload action set the
 * flag again and call init.
 */
package com.dratabex.page.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.page.JavaScriptObject;
import com.dratabex.tool.ToastUtil;

public class ChildView_LJL extends BaseChildView {
	private JavaScriptObject jso;
	public ChildView_LJL(Context context, ActivityMain_Bar activity,
			Bundle savedInstanceState) {
		super(context, activity, savedInstanceState);
	}

	WebView webview = null;
	String url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ZD_Preferences.getInstance();
		// Read before setContentView and initView, so the address is ready when init first runs.
		url = ZD_Preferences.getString(context, "value_config_web_index");
		setContentView(R.layout.activity_ljl);
		initView();
		initAction();
	}

	@Override
	protected void initView() {
		// 设置标题
		{
			findViewById(R.id.page_head_title_icon).setVisibility(View.GONE);
			((TextView)findViewById(R.id.page_head_title)).setText(R.string.v_main_ljl);
			findViewById(R.id.page_head_left).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goAdd(v);
				}
			});
		}
		
		webview = (WebView) findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		jso = new JavaScriptObject(activity, webview);
		jso.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs when a page finishes; zd_loadUrl calls showLoad(false) when it starts a
				// load.
				dismAll();
			}
        });
		jso.setActioinListen(new JavaScriptObject.ActioinListen() {

			@Override
			public void action(int type, Object... obj) {
				if (type == 0) {
					boolean b = (Boolean) obj[0];
					if (obj.length > 1) {
						String url = (String) obj[1];
					}
				} else if (type == 1) {
					// Action type 1 goes back, type 2 reloads the page, and type 3 shows a message
					// that shaking is not supported here.
					back();
				} else if (type == 2) {// 重新加载
					// Sets the flag so that init loads the page again.
					isRefresh = true;
					init();
				} else if (type == 3) {// 摇摇摇
					ToastUtil.showMessageStyle(context, "此位置不支持摇一摇");
				}
			}
		});
	}

	@Override
	protected void initAction() {
	}

	@Override
	protected void changeView() {
	}
	boolean isRefresh = true;
	@Override
	public void init() {
		System.err.println("isRefresh:" + isRefresh );
		// Loads at most once until onRefresh or a reload request sets the flag again.
		if (isRefresh) {
			isRefresh = false;
			// A null address loads nothing and shows a toast instead; the flag is still cleared.
			if (url != null) {
				zd_loadUrl(url);
			} else {
				Toast.makeText(this, "sorry,no found url", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	public void zd_loadUrl(String url) {
		// Does nothing until initView has created the WebView.
		if (webview != null) {
			webview.loadUrl(url);
			showLoad(false);
			webview.reload();
		}
	}
	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Sets the flag so that the init call below always loads the page again.
		isRefresh = true;
		init();
	}
}
