package com.dratabex.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alipay.share.sdk.openapi.BaseResp;
import com.dratabex.apshare.ShareEntryActivity;
import com.dratabex.AppTestBase;
import com.dratabex.page.activity.Activity_Content_Activity;
import com.dratabex.tool.view.select.ChooseArrayLayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.TestState;

/** The share sheet and the Alipay share callback (jobs I1, I2). */
public class ShareJobsTest extends AppTestBase {

	/** The share sheet as a detail screen opens it for party 7 (toShare), with the report button. */
	private ActivityController<ShareLayerActivity> sheet(String close) throws Exception {
		// Party 7 of type 1; each share record is checked against these two values, and close is
		// the only extra the tests vary.
		Intent intent = new Intent().putExtra("title", "湖边徒步").putExtra("url", backend.url() + "/share/party/7")
				.putExtra("image", "http://img.example/p.png").putExtra("image_small", "http://img.example/p.png")
				.putExtra("info", "周六上午").putExtra("name", "社区").putExtra("id", 7).putExtra("type", 1)
				.putExtra("istitle", false).putExtra("close", close).putExtra("report", true);
		ActivityController<ShareLayerActivity> c = Robolectric.buildActivity(ShareLayerActivity.class, intent).setup();
		idle(400);
		return c;
	}

	/**
	 * Waits up to 5000 ms for the count-th share and checks only the newest one. For example, the
	 * QZone click is the third share, so count is 3 and it reads index 2.
	 */
	private void shared(Activity sheet, String shareType, int count) throws Exception {
		waitFor(() -> TestState.shares(backend).size() == count, 5000);
		JSONObject record = TestState.shares(backend).get(count - 1);
		assertEquals(shareType, record.getString("shareType"));
		assertEquals(7, record.getInt("id"));
		assertEquals(1, record.getInt("type"));
		assertTrue(shadowOf(sheet).getResultIntent().getBooleanExtra("share", false));
	}

	@Test
	public void i1_shareSheetSharesRecordsCopiesOpensAndReports() throws Exception {
		// Signs in first, since shares of a signed-out user are not recorded (see the next test).
		register("13500000001", true);
		ShareLayerActivity wechat = sheet("close_activity").get();
		wechat.findViewById(2).performClick();
		opened(WXEntryActivity.class);
		assertEquals("分享微信成功", toast());
		shared(wechat, "wechat", 1);
		// With close set to "close_activity", a WeChat share goes on to open the party's detail
		// screen for id 7.
		opened(Activity_Content_Activity.class);
		assertEquals(7, started.getIntExtra("id", 0));

		ShareLayerActivity qq = sheet("").get();
		qq.findViewById(4).performClick();
		idle(200);
		assertEquals("分享QQ成功", toast());
		shared(qq, "qq", 2);
		ShareLayerActivity qzone = sheet("").get();
		qzone.findViewById(5).performClick();
		// The QZone button records its share under "qq", the same type as the QQ button.
		shared(qzone, "qq", 3);

		// The controller is kept so that the intent the Weibo click started can be delivered back
		// to the sheet with newIntent; the success toast is only checked after that.
		ActivityController<ShareLayerActivity> weibo = sheet("");
		weibo.get().findViewById(6).performClick();
		weibo.newIntent(nextStarted());
		idle(200);
		assertEquals("分享微博成功", toast());
		shared(weibo.get(), "sina", 4);

		ShareLayerActivity other = sheet("").get();
		other.findViewById(7).performClick();
		assertEquals(backend.url() + "/share/party/7",
				((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("已经复制到剪贴板", toast());
		other.findViewById(9).performClick();
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(backend.url() + "/share/party/7", browser.getDataString());

		// A report choice of select 1 comes back in the sheet's result as report 2.
		other.findViewById(8).performClick();
		Intent choose = nextStarted();
		assertEquals(ChooseArrayLayerActivity.class.getName(), choose.getComponent().getClassName());
		shadowOf(other).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("select", 1));
		assertEquals(2, shadowOf(other).getResultIntent().getIntExtra("report", 0));
		// Still 4, because copying the link, opening it in a browser and reporting record no
		// share.
		assertEquals(4, TestState.shares(backend).size());
	}

	@Test
	public void i1_sharesOfSomeoneSignedOutAreNotRecorded() throws Exception {
		ShareLayerActivity qq = sheet("").get();
		qq.findViewById(4).performClick();
		idle(500);
		assertEquals("分享QQ成功", toast());
		// Without register(), the sheet still shows the success toast, but the backend keeps no
		// record.
		assertTrue(TestState.shares(backend).isEmpty());
	}

	@Test
	public void i2_alipayShareCallbackScreenIsOpenToTheAlipayApp() throws Exception {
		assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, ShareEntryActivity.class), 0).exported);
		ShareEntryActivity callback = open(ShareEntryActivity.class, new Intent());
		// An anonymous, empty response is enough to reach onResp.
		callback.onResp(new BaseResp() {
		});
		assertTrue(!callback.isFinishing());
	}
}
