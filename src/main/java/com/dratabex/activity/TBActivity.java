/*
 * Web page screen. It loads the "url" extra into a WebView with JavaScript turned on, and keeps
 * every link that is followed inside the same view. The toolbar title follows each page's title,
 * and the back key steps back through the page history before it leaves the screen.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dratabex.R;

/**
 * 打开网页（商品链接、推送的链接），地址来自 "url"
 */
public class TBActivity extends BaseActivity {

	private WebView webview;
	private TextView tool_bar_title;
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "url" extra leaves the WebView empty; nothing is loaded.
		url = getIntent().getStringExtra("url");
		setContentView(R.layout.a_tb);

		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接在本页打开, 标题跟随网页
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the link has been handled here, so it is not
				// passed to an outside browser.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// A page without a title keeps the title that was shown before.
				if (view.getTitle() != null) {
					tool_bar_title.setText(view.getTitle());
				}
			}
		});
		if (url != null) {
			webview.loadUrl(url);
		}
	}

	@Override
	public void init() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先回到上一个网页
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		// When there is no page history left, the normal back handling closes the screen.
		return super.onKeyDown(keyCode, event);
	}
}
