/*
 * Drives the app's demo, test and debug screens under Robolectric, opening each screen afresh
 * through helpers inherited from AppTestBase. Each test checks views, toasts, started intents or
 * saved preferences. Steps that wait on the test backend or on delayed UI work either poll with
 * waitFor or run the looper for a set time with idle. The debug-panel test changes the static
 * ZD_URL.Release flag and OpenBaiDuMap's location fields. Its finally block sets Release back to
 * true and restores the saved location, so later tests in the same JVM start from those values.
 */
package com.dratabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.dratabex.about.MyApp;
import com.dratabex.activity.MangeTestActivity;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.debug.FloatView;
import com.dratabex.http.ZD_URL;
import com.dratabex.lib.OpenBaiDuMap;
import com.dratabex.page.TestPlugActivity;
import com.dratabex.page.activity.AddActivity_Activity_Activity;
import com.dratabex.page.activity.AddActivity_All_Activity2;
import com.dratabex.page.activity.AddActivity_All_Activity3;
import com.dratabex.page.activity.AddActivity_State_Activity;
import com.dratabex.page.chat.ChatActivity2;
import com.dratabex.page.demp.LoadContentctivity;
import com.dratabex.page.demp.LoadListctivity;
import com.dratabex.page.expertad.ViewPageHelp;
import com.dratabex.page.go.FirstAppActivity;
import com.dratabex.page.go.WelcomeActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.page.main.help.TestBigHeadActivity;
import com.dratabex.page.pay.PayActivity;
import com.dratabex.page.pay.TestPay;
import com.dratabex.page.user.LoginActivity;
import com.dratabex.page.user.UserActivitytest;
import com.dratabex.pay.PayWXActivity;
import com.dratabex.wxapi.WXPayEntryActivity;
import com.tool.view.ImageViewShow;
import com.tool.view.ViewPagerFixed;
import com.vellevio.pictureviewpage.PictureViewpageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;

import java.util.ArrayList;
import java.util.Arrays;

/** The demo and test screens of the app and its debug panels, each from its own start. */
public class DemoScreensTest extends AppTestBase {

	@Test
	public void introPagesEndInTheMainScreen() throws Exception {
		FirstAppActivity first = open(FirstAppActivity.class, new Intent());
		// Opening the intro screen alone must store value_first as 1, before any page is turned.
		assertEquals(1, ZD_Preferences.getInt(app, "value_first"));
		ViewPager pager = (ViewPager) first.findViewById(R.id.myviewpager);
		LinearLayout dots = (LinearLayout) first.findViewById(R.id.show_radio);
		assertEquals(4, pager.getAdapter().getCount());
		// drawable() yields the resource id each dot's background came from, so the current page's
		// dot is told apart by id, not by pixels.
		assertEquals(R.drawable.round_point_appcolor, drawable(dots.getChildAt(0)));
		// A jump without smooth scrolling fires the page change at once; idle(100) then lets any
		// posted dot update run.
		pager.setCurrentItem(3, false);
		idle(100);
		assertEquals(R.drawable.round_point_gray, drawable(dots.getChildAt(0)));
		assertEquals(R.drawable.round_point_appcolor, drawable(dots.getChildAt(3)));
		// This takes the pager's last child as the final page, which holds the go_index button
		// shown only on page 3.
		View go = ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).findViewById(R.id.go_index);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertEquals(ActivityMain_Bar.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void olderPublishMenusOpenTheirPublishScreens() throws Exception {
		AddActivity_All_Activity2 menu = open(AddActivity_All_Activity2.class, new Intent());
		ViewGroup entries = (ViewGroup) menu.findViewById(R.id.content_layout);
		assertEquals(3, entries.getChildCount());
		entries.getChildAt(0).findViewById(R.id.imageview).performClick();
		assertEquals(AddActivity_Activity_Activity.class.getName(), nextStarted().getComponent().getClassName());

		AddActivity_All_Activity3 menu3 = open(AddActivity_All_Activity3.class, new Intent());
		// The bottom panel of this menu appears after a delay, so the looper runs 800 ms before
		// its visibility is checked.
		idle(800);
		ViewGroup panel = (ViewGroup) menu3.findViewById(R.id.layout_bottom);
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.getChildAt(2).findViewById(R.id.imageview).performClick();
		// This menu launches with startActivityForResult, so the intent is read from the
		// for-result queue, not from nextStarted.
		Intent state = shadowOf(menu3).getNextStartedActivityForResult().intent;
		assertEquals(AddActivity_State_Activity.class.getName(), state.getComponent().getClassName());
		// a tap beside the menu closes it
		menu3.findViewById(R.id.layout_main).performClick();
		// Closing need not happen in the same frame, so the test polls for up to 3 s.
		waitFor(menu3::isFinishing, 3000);
	}

	@Test
	public void chatActivity2SendsAMessageTheOtherUserReceives() throws Exception {
		Bean_lxf_user me = register("13800001001", true);
		Bean_lxf_user peer = register("13800001002", false);
		ChatActivity2 chat = open(ChatActivity2.class, new Intent().putExtra("bean", peer));
		assertTrue(texts(chat).contains(peer.getUsername()));
		type(chat, R.id.edit_content, "你好");
		click(chat, R.id.send);
		// Success is checked on the server: acting as peer, the test asks for messages from me's
		// id until the text appears or 5 s pass.
		waitFor(() -> call(peer, "Chat/getSomeOneMsg", new JSONObject().put("toUid", me.getId())).toString().contains("你好"), 5000);
		assertTrue(texts(chat).contains("你好"));
	}

	@Test
	public void viewPageHelpWrapsTheImagesAroundAndOpensTheViewer() throws Exception {
		// Each uploaded URL fills all four fields of its bean, so whichever size the pager asks
		// for resolves to the same picture.
		String a = upload(picture("expert_a.jpg", 60, 40)), b = upload(picture("expert_b.jpg", 40, 60));
		// A bare Activity hosts the pager, so ViewPageHelp runs here without any app screen around
		// it.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPagerFixed pager = new ViewPagerFixed(host);
		LinearLayout dots = new LinearLayout(host);
		LinearLayout page = new LinearLayout(host);
		page.setOrientation(LinearLayout.VERTICAL);
		// Fixed 480x320 params give the pager a measured size, so it lays out and instantiates
		// pages.
		page.addView(pager, new LinearLayout.LayoutParams(480, 320));
		page.addView(dots);
		host.setContentView(page);
		new ViewPageHelp(new ArrayList<Bean_ImageUrl_lxf>(Arrays.asList(new Bean_ImageUrl_lxf(a, a, a, a),
				new Bean_ImageUrl_lxf(b, b, b, b))), pager, dots, 0, host);
		// b a b a: the ends copy the other end, and the pager starts on the first picture
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// With two pictures there are four dots, and the two at the wrap copies (0 and 3) are
		// hidden so only two show.
		assertEquals(View.INVISIBLE, dots.getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, dots.getChildAt(3).getVisibility());
		// shown() returns a page only after its image has loaded, so this waits on the download.
		waitFor(() -> shown(pager, a) != null, 5000);
		shown(pager, a).performClick();
		Intent viewer = nextStarted();
		assertEquals(PictureViewpageActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the two real URLs and position 0, although the first picture sits at
		// pager index 1.
		assertEquals(Arrays.asList(a, b), viewer.getStringArrayListExtra("list"));
		assertEquals(0, viewer.getIntExtra("position", -1));
		// past the last picture the pager lands on the copy of the first, then jumps to it
		pager.setCurrentItem(3, false);
		idle(500);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void testPayOpensTheRewardPaymentOrRefusesBadInput() throws Exception {
		TestPay pay = open(TestPay.class, new Intent());
		// The first EditText in the window is the amount; the operId field is the next child of
		// the same parent.
		EditText money = find(pay.getWindow().getDecorView(), EditText.class);
		money.setText("一元");
		((EditText) ((ViewGroup) money.getParent()).getChildAt(1)).setText("7");
		// A non-numeric amount is refused with a toast and starts nothing.
		findText(pay, "打赏", false).performClick();
		assertEquals("正确填写哦", toast());
		money.setText("12.5");
		findText(pay, "打赏", false).performClick();
		Intent reward = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(PayActivity.class.getName(), reward.getComponent().getClassName());
		assertEquals(PayActivity.opertype_2, reward.getIntExtra("opertype", 0));
		assertEquals(7, reward.getIntExtra("operId", 0));
		// The amount is sent multiplied by 100: 12.5 becomes 1250.0.
		assertEquals(1250.0, reward.getDoubleExtra("money", 0), 0.001);
	}

	@Test
	public void userActivitytestShowsItsFixedUserOrTheRefusal() throws Exception {
		UserActivitytest test = open(UserActivitytest.class, new Intent());
		// uid 378 is not on the stand-in: its refusal is what the page shows
		waitFor(() -> texts(test).contains("用户不存在"), 5000);
		TextView name = (TextView) test.findViewById(R.id.username);
		// On refusal the username view stays empty.
		assertEquals("", name.getText().toString());
	}

	@Test
	public void demoPagesShowTheHeaderTheListAndTheLoadingStates() throws Exception {
		TestBigHeadActivity big = open(TestBigHeadActivity.class, new Intent());
		assertEquals(500, big.findViewById(R.id.body_head).getLayoutParams().height);

		LoadListctivity list = open(LoadListctivity.class, new Intent());
		// XListView wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter's count
		// leaves out header and footer rows.
		HeaderViewListAdapter rows = (HeaderViewListAdapter) ((me.maxwin.view.XListView) list.findViewById(R.id.listview)).getAdapter();
		assertEquals(20, rows.getWrappedAdapter().getCount());

		LoadContentctivity content = open(LoadContentctivity.class, new Intent());
		String loading = app.getString(R.string.v_page_loading);
		assertTrue(texts(content).contains(loading));
		// 1800 ms covers the demo's delayed switch away from the loading state.
		idle(1800);
		// one of three outcomes, picked at random by the demo: loaded, an error, or no network
		String shown = texts(content);
		// The page text is the assertion message, so a failure shows what was actually on screen.
		assertTrue(shown, shown.contains("code:110") || shown.contains("网络连接失败") || !shown.contains(loading));
	}

	@Test
	public void payWxAsksWeChatToPayTheServersOrderAndWeChatAnswersUnpaid() throws Exception {
		final PayWXActivity pay = open(PayWXActivity.class, new Intent());
		// a tap before the server's order has come does nothing; the user taps again
		waitFor(() -> {
			// Each poll taps again, because a tap before the order arrives shows no toast.
			pay.findViewById(R.id.openwxpay).performClick();
			return "正常调起支付".equals(toast());
		}, 5000);
		Intent answer = nextStarted();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		pay.findViewById(R.id.openzfbpay).performClick();
		// The other pay button starts no activity.
		assertNull(nextStarted());
	}

	@Test
	public void debugPanelsSwitchTheServerOverrideTheLocationAndSignInWithASavedLogin() throws Exception {
		// With Release off, the main screen shows its debug panel and the current server.
		ZD_URL.Release = false;
		// Saved so the finally block can put the location back.
		double lat = OpenBaiDuMap.lat, lng = OpenBaiDuMap.lng;
		String where = OpenBaiDuMap.v_title;
		try {
			ActivityMain_Bar main = open(ActivityMain_Bar.class, new Intent());
			assertTrue(texts(main).contains("服务器:" + ZD_URL.URL));
			// the panel floats: a drag moves it
			FloatView panel = (FloatView) main.findViewById(R.id.floatView);
			int left = panel.getLeft(), top = panel.getTop();
			// Down at (10,10) and a move to (40,30) make a drag of 30 right and 20 down, which the
			// panel's position must follow.
			panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			panel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
			assertEquals(left + 30, panel.getLeft());
			assertEquals(top + 20, panel.getTop());
			// location override
			main.findViewById(R.id.location_up).performClick();
			Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
			LocationBean place = new LocationBean();
			place.setLng(120.1);
			place.setLat(30.2);
			place.setTitle("西湖");
			place.setAddress("杭州");
			// The picked place is delivered as the result of the location request, under the
			// LocationBean extra.
			shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("LocationBean", place));
			assertEquals(30.2, OpenBaiDuMap.lat, 0.0001);
			// The label joins title and address with no separator: 西湖 then 杭州.
			assertTrue(texts(main).contains("当前位置(点击查看):西湖杭州"));
			// server switch: saved, then read on the next start
			main.findViewById(R.id.server_up).performClick();
			AlertDialog servers = (AlertDialog) ShadowDialog.getLatestDialog();
			// Picking the first server saves it and restarts the app at WelcomeActivity.
			shadowOf(servers).clickOnItem(0);
			assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals(ZD_URL.URL_S[0], ZD_Preferences.getString(app, "value_debug_server"));
			// setServer reads the saved key into ZD_URL.URL, which is the step a fresh start would
			// take.
			MyApp.setServer(app);
			assertEquals(ZD_URL.URL_S[0], ZD_URL.URL);
			// The saved server is pointed back at the test backend, so the sign-in below still
			// reaches it.
			ZD_Preferences.save(app, "value_debug_server", backend.url() + "/frontend/total_entry");
			MyApp.setServer(app);

			// a sign-in is saved as a test login; the login panel signs in with it later
			signIn("13800001003");
			ZD_Preferences.getInstance().setUserInfo(app, null, true);
			LoginActivity again = open(LoginActivity.class, new Intent());
			again.findViewById(R.id.openlist2).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
			AlertDialog logins = (AlertDialog) ShadowDialog.getLatestDialog();
			ListView items = logins.getListView();
			// Exactly one saved login is expected, the one from signIn above.
			assertEquals(1, items.getCount());
			assertTrue(items.getItemAtPosition(0).toString().contains("13800001003"));
			shadowOf(logins).clickOnItem(0);
			// Signing in from the list must both set a user and close the login screen.
			waitFor(() -> user() != null && again.isFinishing(), 5000);
		} finally {
			// Release is set to true, not to the value it held before the test.
			ZD_URL.Release = true;
			OpenBaiDuMap.lat = lat;
			OpenBaiDuMap.lng = lng;
			OpenBaiDuMap.v_title = where;
		}
	}

	@Test
	public void mangeTestOpensTheUserPageOfTheTypedId() throws Exception {
		MangeTestActivity manage = open(MangeTestActivity.class, new Intent());
		manage.findViewById(R.id.button_user).performClick();
		// An empty id field is refused with a toast.
		assertEquals("请输入", toast());
		((EditText) manage.findViewById(R.id.edit_user)).setText("42");
		manage.findViewById(R.id.button_user).performClick();
		// The user page starts after a delay, so the looper runs 600 ms first.
		idle(600);
		Intent user = nextStarted();
		assertEquals(com.dratabex.activity.user.UserActivity.class.getName(), user.getComponent().getClassName());
		// The typed text arrives as an int extra: "42" gives uid 42.
		assertEquals(42, user.getIntExtra("uid", 0));
	}

	@Test
	public void testPlugTriesItsPluginInstallAndListsTheHostsBundles() throws Exception {
		TestPlugActivity plug = open(TestPlugActivity.class, new Intent());
		// the build packs no assets, so the plug-in file the screen installs from is not there
		plug.findViewById(R.id.see).performClick();
		assertTrue(texts(plug).contains("插件安装_结束安装APP"));
		// The install step's message must not appear, only the end message.
		assertTrue(!texts(plug).contains("插件安装_插件安装"));
		plug.findViewById(R.id.isEx).performClick();
		// The local bundle list shows system.bundle and no com.vellevio.code bundle.
		assertTrue(texts(plug), texts(plug).contains("插件本地安装列表_插件名称system.bundle"));
		assertTrue(!texts(plug).contains("com.vellevio.code"));
		plug.findViewById(R.id.listen).performClick();
		// The listen button starts no activity.
		assertNull(nextStarted());
	}

	/** the page showing the picture loaded from url, or null */
	private static View shown(ViewPager pager, String url) {
		// Only the pages the pager currently holds as children are searched.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// Pages carry their URL as tag; the wrap copies can match too, and the first matching
			// child is returned.
			if (child instanceof ImageViewShow && ((ImageViewShow) child).isSuccess() && url.equals(child.getTag())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * ShadowDrawable records the resource id a drawable was created from, which the tests compare
	 * against R.drawable ids.
	 */
	private static int drawable(View v) {
		ShadowDrawable d = shadowOf(v.getBackground());
		return d.getCreatedFromResId();
	}
}
