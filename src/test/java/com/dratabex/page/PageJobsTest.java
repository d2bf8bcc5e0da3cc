/*
 * Covers settings, feedback and the in-app browser with its script bridge. Each test registers a
 * user, then drives SetActivity, FeedbackActivity or BrowserActivity. It checks on-screen text,
 * toasts, files on disk, what the backend stored through TestState and what the "linjulu"
 * JavaScript interface returns. The bridge test also feeds page-start events to the page's
 * WebViewClient to show that user data is withheld from another site and returned on the first
 * page.
 */
package com.dratabex.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.config.ZD_Config;
import com.dratabex.page.user.FeedbackActivity;
import com.dratabex.page.user.SetActivity;
import com.dratabex.wxapi.ShareLayerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;

import server.TestState;

/** Settings, feedback and the web pages with their script bridge (jobs L1 to L3). */
public class PageJobsTest extends AppTestBase {

	@Test
	public void l1_settingsClearTheCacheCheckTheVersionAndOpenAbout() throws Exception {
		register("13600000001", true);
		// A 2048-byte file in the temp base's plug folder is what the settings screen counts as
		// cache.
		File cache = new File(ZD_Config.getInstance().getTempBase(app), "plug");
		cache.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(cache, "old.apk"));
		out.write(new byte[2048]);
		out.close();

		final SetActivity set = open(SetActivity.class, new Intent());
		// 2048 bytes show as (2.00KB), since 2048 / 1024 = 2.00 with two decimals; after clearing,
		// zero shows as (0.0B).
		assertEquals("(2.00KB)", text(set, R.id.filesize));
		assertEquals("退出登录", text(set, R.id.exitLogin));
		click(set, R.id.filesize_layout);
		// Clearing runs in the background, so the test waits for the done toast before checking
		// the size and the file.
		waitFor(() -> "已清理".equals(toast()), 5000);
		assertEquals("(0.0B)", text(set, R.id.filesize));
		assertFalse(new File(cache, "old.apk").exists());

		click(set, R.id.checkVersion);
		waitFor(() -> "已是最新版本".equals(toast()), 5000);

		click(set, R.id.aboutWe);
		BrowserActivity about = opened(BrowserActivity.class);
		assertEquals("关于我们", text(about, R.id.page_head_title));
		// The about page opens in the browser with the backend's about URL as the "url" extra.
		assertEquals(backend.url() + "/web/about", started.getStringExtra("url"));
	}

	@Test
	public void l2_feedbackIsSent_blankTextIsRefusedByTheScreen() throws Exception {
		register("13600000002", true);
		final FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
		// The counter starts at the 512-character limit and counts down as text is typed; the 8
		// characters typed later leave 504.
		assertEquals("512", text(feedback, R.id.edit_content_count));
		// Text of spaces only counts as blank and is refused on the screen.
		type(feedback, R.id.edit_content, "   ");
		click(feedback, R.id.page_head_right);
		assertEquals("请输入", toast());
		// A short idle gives any stray request time to arrive before checking that nothing was
		// stored.
		idle(300);
		assertTrue(TestState.advices(backend).isEmpty());

		type(feedback, R.id.edit_content, "希望多办夜跑活动");
		assertEquals("504", text(feedback, R.id.edit_content_count));
		click(feedback, R.id.page_head_right);
		waitFor(() -> feedback.isFinishing(), 5000);
		assertEquals("希望多办夜跑活动", TestState.advices(backend).get(0).getString("content"));
	}

	@Test
	public void l3_webPageWithTheScriptBridge() throws Exception {
		Bean_lxf_user me = register("13600000003", true);
		String url = backend.url() + "/web/connect";
		final BrowserActivity page = open(BrowserActivity.class, new Intent().putExtra("url", url)
				.putExtra("title", "联系我们").putExtra("close", "true").putExtra("share", "true"));
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.page_head_right).getVisibility());
		JavaScriptObject bridge = (JavaScriptObject) shadowOf(web).getJavascriptInterface("linjulu");

		assertEquals(me.getId(), new JSONObject(bridge.getUser()).getInt("id"));
		// getUser and getUserAuthorities return JSON strings for the signed-in user, with its id
		// and session id.
		assertEquals(me.getSessionId(), new JSONObject(bridge.getUserAuthorities()).getString("sessionId"));
		// a link to another site: that page gets no user data, and back on the first one it does
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Page-start events are passed straight to the client, with no real page load.
		client.onPageStarted(web, url, null);
		client.onPageStarted(web, "http://elsewhere.example/page", null);
		assertEquals(null, bridge.getUserAuthorities());
		assertEquals(null, bridge.getUser());
		client.onPageStarted(web, url, null);
		assertEquals(me.getId(), new JSONObject(bridge.getUser()).getInt("id"));

		// openActiviy takes JSON extras, a class name and an int, and returns true here; the
		// started intent carries id as an int.
		assertTrue(bridge.openActiviy("{\"id:i\":5}", "com.dratabex.page.activity.Activity_Content_Activity", 1));
		idle(100);
		assertEquals(5, nextStarted().getIntExtra("id", 0));

		bridge.openShareView(url, null, "desc", "联系我们", "社区");
		idle(100);
		// Without an image URL the share fails with a toast instead of opening the share layer.
		assertEquals("打开分享失败 image null", toast());
		bridge.openShareView(url, "http://img.example/a.png", "desc", "联系我们", "社区");
		opened(ShareLayerActivity.class);
		assertEquals(url, started.getStringExtra("url"));
		// The share intent carries the page URL and a type of 4.
		assertEquals(4, started.getIntExtra("type", 0));

		// The reload count is taken first, so the check is a difference of one and does not depend
		// on earlier loads.
		int reloads = shadowOf(web).getReloadInvocations();
		bridge.refresh();
		idle(100);
		assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

		bridge.close();
		idle(500);
		// close loads a javascript: URL calling the page's zdapp_close, then finishes the screen;
		// the 500 ms idle lets both happen.
		assertEquals("javascript: zdapp_close()", shadowOf(web).getLastLoadedUrl());
		assertTrue(page.isFinishing());

		// Clearing the stored user makes getUser return null, so the bridge reads the user at each
		// call rather than keeping the one from page load.
		ZD_Preferences.getInstance().setUserInfo(app, null);
		assertEquals(null, bridge.getUser());
	}
}
