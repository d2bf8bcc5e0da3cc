/*
 * Drives the app's start through its screens and checks the results against a test backend whose
 * config and stored data each test edits before starting. The helpers start opens the welcome
 * screen and waits for the main screen's intent, and startedWithin polls until some screen is
 * started and checks its class. Most tests then open that intent themselves, because started
 * screens are only recorded as intents. The tests cover the saved config, deep links, version
 * prompts, plug-ins, crash reports, being signed out, no network, the server setting and error
 * toasts.
 */
package com.dratabex.page.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.about.FoodMain;
import com.dratabex.about.MyApp;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.community.ClientURL;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.config.ShowErrorActivity;
import com.dratabex.page.config.UpdatePlugActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.page.update.ShowVersionActivity;
import com.dratabex.page.update.UpdateApkActivity;
import com.dratabex.page.user.OfflineActivity;
import com.dratabex.page.user.UserDataActivity;
import com.dratabex.user.before.load.LoadUrl;
import com.dratabex.user.before.regist.RegisterUrl;
import com.dratabex.user.before.users.httputils.UserHttpUtils;
import com.evsalix.ZDConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.zenlavia.app.FrameworkFactory;

import java.net.URLEncoder;

/** The start (jobs.md A1, A2, A4-A7): the welcome screen, the config it loads and where it leads. */
public class StartJobsTest extends AppTestBase {

	/** Starts the app from the launcher (or with the given intent) and returns the intent of the main screen it opens. */
	private Intent start(Intent launch) throws Exception {
		// The launch intent decides what the welcome screen forwards, for example a deep link
		// whose target is started after the main screen.
		open(WelcomeActivity.class, launch);
		// Ten seconds leaves room for the config request and any plug-in step, and the class check
		// fails if any other screen opens first.
		return startedWithin(ActivityMain_Bar.class, 10000);
	}

	/** The next screen started within the time, which must be of the class. */
	private Intent startedWithin(Class<? extends Activity> cls, long millis) throws Exception {
		// The one-element array lets the polling lambda store the intent, since a lambda cannot
		// assign a local variable.
		final Intent[] next = new Intent[1];
		// Each poll takes the next started intent, so the loop ends on the first screen started,
		// whatever its class.
		waitFor(() -> (next[0] = nextStarted()) != null, millis);
		// If nothing started in time, next[0] is still null and this line throws instead of
		// asserting.
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	@Test
	public void startLoadsTheConfigAndOpensTheMainScreen() throws Exception {
		// A plain ACTION_MAIN intent carries no link, so the welcome screen goes straight to the
		// main screen.
		Intent main = start(new Intent(Intent.ACTION_MAIN));
		// the web addresses and the key of the config are kept
		assertEquals(backend.url() + "/web/index", ZD_Preferences.getString(app, "value_config_web_index"));
		assertEquals(backend.url() + "/web/index_banner", ZD_Preferences.getString(app, "value_config_web_index_banner"));
		assertEquals(backend.url() + "/web/connect", ZD_Preferences.getString(app, "value_config_web_connect"));
		// The config's key is kept because the wallet tests encrypt pay passwords with the value
		// stored under this name.
		assertEquals("zdpay808", ZD_Preferences.getString(app, "value_config_Jodeskey"));
		// the main screen: five tabs, the home tab shows the config's home page
		ActivityMain_Bar bar = open(ActivityMain_Bar.class, main);
		// The tab labels are matched as one newline-joined run, so their order counts as well as
		// their presence.
		assertTrue(texts(bar).contains("首页\n课程\n生活家\n消息\n我"));
		assertEquals(backend.url() + "/web/index", ((WebView) bar.findViewById(R.id.webView)).getUrl());
		// the course tab shows the server's answer: nothing yet
		tab(bar, 1);
		// The course list is fetched after the tab is chosen, so the test waits rather than
		// reading the texts at once.
		waitFor(() -> texts(bar).contains("全部分类") && texts(bar).contains("暂无数据"), 5000);
		// No other screen may have been started by opening the tabs.
		assertNull(nextStarted());
	}

	@Test
	public void messageAndUserTabsShowWhatTheServerHolds() throws Exception {
		Bean_lxf_user me = register("13900000001", true);
		Bean_lxf_user friend = register("13900000002", false);
		// The friend sends the chat message through the server before the screen opens, so the
		// message tab must read it from there.
		call(friend, "Chat/sendChatMsg", new JSONObject().put("toUid", me.getId())
				.put("msg_text", new JSONObject().put("content", "周末一起爬山吗")));
		// This follow is what should give the user tab its count of one follower.
		call(friend, "User/followUser", new JSONObject().put("fuid", me.getId()).put("followType", 1));
		final ActivityMain_Bar bar = open(ActivityMain_Bar.class, new Intent());
		// message tab: the conversation, and the unread counts of conversations and notices
		tab(bar, 3);
		waitFor(() -> texts(bar).contains("周末一起爬山吗") && texts(bar).contains(friend.getUsername()), 5000);
		// The unread counts are matched as a joined run, one conversation and one notice, coming
		// from the message and the follow above.
		waitFor(() -> texts(bar).contains("私信\n1\n通知\n1"), 3000);
		// user tab: the signed-in user
		tab(bar, 4);
		waitFor(() -> texts(bar).contains(me.getUsername()) && texts(bar).contains("粉丝 1"), 5000);
	}

	@Test
	public void deepLinkOpensThePageWithTypedExtras() throws Exception {
		// Each key carries a type suffix (:i int, :s string, :b boolean), so the page should get
		// id 7 as an int, the title as a string and edit as true from the 1. The JSON is
		// URL-encoded so it stays one query value.
		String extras = URLEncoder.encode("{\"id:i\":7,\"title:s\":\"插花课\",\"edit:b\":1}", "UTF-8");
		Intent link = new Intent(Intent.ACTION_VIEW,
				Uri.parse("dratabex://open?open=1&pagename=com.dratabex.page.course.Course_Content_Activity&url=" + extras));
		Intent main = start(link);
		open(ActivityMain_Bar.class, main);
		// The linked page is started only once the main screen is open, so it is the next intent
		// after the main screen's.
		Intent page = nextStarted();
		assertEquals("com.dratabex.page.course.Course_Content_Activity", page.getComponent().getClassName());
		assertEquals(7, page.getIntExtra("id", 0));
		assertEquals("插花课", page.getStringExtra("title"));
		// The 1 sent for edit:b must arrive as a true boolean, not an int.
		assertTrue(page.getBooleanExtra("edit", false));
	}

	@Test
	public void newVersionIsOfferedUntilPutOffOrSkippedAndDownloads() throws Exception {
		// Version code 2 is above the versionCode 1 that the crash report carries for the app, so
		// a prompt is expected.
		backend.config().getJSONObject("version").put("versionCode", 2).put("version", "1.1").put("content", "修复了已知问题");
		Intent main = start(new Intent(Intent.ACTION_MAIN));
		open(ActivityMain_Bar.class, main);
		ShowVersionActivity prompt = open(ShowVersionActivity.class, startedWithin(ShowVersionActivity.class, 1000));
		assertTrue(texts(prompt).contains("版本号:1.1\n"));
		assertTrue(texts(prompt).contains("修复了已知问题"));
		// now: the new apk is downloaded from the server and handed to the installer
		click(prompt, R.id.submit);
		Intent update = startedWithin(UpdateApkActivity.class, 1000);
		assertEquals(backend.url() + "/apk/app-release.apk", update.getStringExtra("url"));
		final UpdateApkActivity download = open(UpdateApkActivity.class, update);
		// The action button reads the install label once the download has finished, which may take
		// up to ten seconds.
		waitFor(() -> "安装".equals(text(download, R.id.action)), 10000);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The finished download is handed on as a view intent with the package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());
		// later: not asked again before tomorrow
		click(prompt, R.id.close);
		// Putting off saves a time later than now, and the next main-screen start checks against
		// it.
		assertTrue(Long.parseLong(ZD_Preferences.getString(app, "value_versioncode_time")) > System.currentTimeMillis());
		open(ActivityMain_Bar.class, main);
		assertNull(nextStarted());
		// skip: this version is not offered again
		ZD_Preferences.save(app, "value_versioncode_time", "");
		open(ActivityMain_Bar.class, main);
		prompt = open(ShowVersionActivity.class, startedWithin(ShowVersionActivity.class, 1000));
		click(prompt, R.id.close_yes);
		// Skipping stores the offered version code, 2, so later starts do not offer it.
		assertEquals(2, ZD_Preferences.getInt(app, "value_versioncode_no"));
		open(ActivityMain_Bar.class, main);
		assertNull(nextStarted());
	}

	@Test
	public void listedPluginIsInstalledOnceBeforeTheMainScreen() throws Exception {
		// A plug-in listed with version 2 and isstart 1 makes the welcome screen send the user to
		// the plug-in screen before the main screen.
		backend.config().getJSONArray("plugins").put(new JSONObject().put("id", 1).put("plugName", "com.dratabex.plug.map")
				.put("version", 2).put("isstart", 1).put("apkUrl", "/apk/map.apk"));
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		Intent ask = startedWithin(UpdatePlugActivity.class, 10000);
		final UpdatePlugActivity update = open(UpdatePlugActivity.class, ask);
		// The plug-in screen closes itself after the download and install, so the test waits for
		// that rather than for a result.
		waitFor(update::isFinishing, 10000);
		Bundle installed = null;
		for (Bundle b : FrameworkFactory.getInstance().getFrame().getSystemBundleContext().getBundles()) {
			// The search keeps the last bundle with the symbolic name, or null if none was
			// installed.
			installed = "com.dratabex.plug.map".equals(b.getSymbolicName()) ? b : installed;
		}
		assertNotNull(installed);
		// The welcome screen goes on to the main screen only once it gets the plug-in screen back.
		giveBack(update, welcome);
		startedWithin(ActivityMain_Bar.class, 1000);
		// the same version is not fetched again
		start(new Intent(Intent.ACTION_MAIN));
		installed.uninstall(); // the plug-in framework lives as long as the test JVM
	}

	@Test
	public void listedPluginThatFailsToDownloadStillLeadsToTheMainScreen() throws Exception {
		backend.config().getJSONArray("plugins").put(new JSONObject().put("id", 2).put("plugName", "com.dratabex.plug.gone")
				.put("version", 1).put("isstart", 1).put("apkUrl", "/files/gone.apk")); // no such file: the server answers 404
		WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		final UpdatePlugActivity update = open(UpdatePlugActivity.class, startedWithin(UpdatePlugActivity.class, 10000));
		waitFor(update::isFinishing, 10000);
		giveBack(update, welcome);
		startedWithin(ActivityMain_Bar.class, 1000);
	}

	@Test
	public void crashIsReportedAndTheAppCanBeOpenedAgain() throws Exception {
		// Calling the default handler directly runs the app's crash path without ending the test
		// thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("列表越界"));
		ShowErrorActivity error = open(ShowErrorActivity.class, startedWithin(ShowErrorActivity.class, 1000));
		assertTrue(texts(error).contains("程序意外退出"));
		// The report is sent to the server in the background, so the test waits until exactly one
		// has arrived.
		waitFor(() -> backend.debugReports().size() == 1, 5000);
		JSONObject report = backend.debugReports().get(0).getJSONObject("report");
		assertTrue(report.getString("errorContent").contains("IllegalStateException: 列表越界"));
		assertEquals(1, report.getInt("versionCode"));
		click(error, R.id.show_no);
		// Declining on the error screen restarts from the welcome screen and closes the error
		// screen.
		startedWithin(WelcomeActivity.class, 1000);
		assertTrue(error.isFinishing());
	}

	@Test
	public void signedInElsewhereTheStartSignsOut() throws Exception {
		register("13900000003", true);
		// the same account signs in on another phone
		call(null, "User/loginUser", new JSONObject().put("mobile", "13900000003").put("password", "secret1").put("type", 1));
		open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
		OfflineActivity offline = open(OfflineActivity.class, startedWithin(OfflineActivity.class, 10000));
		// The local user is cleared by the time the offline screen shows.
		assertNull(user());
		assertTrue(texts(offline).contains("其他设备登录"));
		click(offline, R.id.show_no);
		Intent main = startedWithin(ActivityMain_Bar.class, 1000);
		// Leaving the offline screen opens the main screen on its user tab, passed as tag_position
		// inside the dempBundle extra.
		assertEquals(ActivityMain_Bar.tag_position_user, main.getBundleExtra("dempBundle").getInt("tag_position"));
	}

	@Test
	public void noNetworkIsShownAndRefreshLoadsOnceBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected network info is kept so it can be restored later in this test.
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// With no active network, the course tab should show the network error and its refresh
		// link instead of asking the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		final ActivityMain_Bar bar = open(ActivityMain_Bar.class, new Intent());
		tab(bar, 1);
		waitFor(() -> texts(bar).contains("网络连接失败，请检查网络\n设置网络\n点击刷新"), 5000);
		// The empty-list text must not appear, which shows no answer from the server was shown.
		assertFalse(texts(bar).contains("暂无数据"));
		shadowOf(cm).setActiveNetworkInfo(connected);
		// The refresh link is clicked only after the network is restored, so the reload can reach
		// the server.
		findText(bar, "点击刷新", false).performClick();
		waitFor(() -> texts(bar).contains("暂无数据") && !texts(bar).contains("网络连接失败"), 5000);
	}

	@Test
	public void everyServerRootFollowsTheServerSetting() throws Exception {
		// every root of the app follows the saved server, again when it changes
		String[] roots = { backend.url() + "/", "http://127.0.0.1:9/" };
		for (String root : roots) {
			ZD_Preferences.save(app, "value_debug_server", root + "frontend/total_entry");
			MyApp.setServer(app);
			assertEquals(root + "frontend/total_entry", ZD_URL_lxf.URL);
			assertEquals(root + "index.php?", FoodMain.ROOT_URL_I);
			assertEquals(root + "index.php?", ZDConfig.ROOT_URL_I);
			assertEquals(root, LoadUrl.ROOT_URL);
			assertEquals(root + "mobile.php?", RegisterUrl.ROOT_URL2);
			assertEquals(root, UserHttpUtils.ROOT_URL);
			assertEquals(root + "index.php?g=mobile&m=update&a=check", ClientURL.UPDATE_URL);
		}
	}

	@Test
	public void refusedSessionSignsOutAndOnlyThirdPartyErrorsAreToasted() throws Exception {
		register("13900000004", true);
		// the same account signs in on another phone: this phone's session is refused (-202)
		call(null, "User/loginUser", new JSONObject().put("mobile", "13900000004").put("password", "secret1").put("type", 1));
		// Opening the user data screen makes a request with the refused session, which the server
		// answers with -202.
		open(UserDataActivity.class, new Intent());
		startedWithin(OfflineActivity.class, 5000);
		// prompt codes are left to the screens; third-party ones are toasted
		assertNull(toast());
		ZD_Code third = new ZD_Code();
		third.getZd_Error().setCode(-301);
		third.getZd_Error().setMessage("支付渠道异常");
		ZD_Error.getInstance().showError(app, third);
		// The toast for a third-party code is the prefix, the message, a tab and code:-301.
		assertEquals("第三方错误:支付渠道异常\tcode:-301", toast());
		// Showing a third-party error starts no screen.
		assertNull(nextStarted());
	}
}
