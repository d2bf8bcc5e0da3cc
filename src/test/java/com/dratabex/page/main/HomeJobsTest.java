/*
 * Checks the home tab's web page and the experts tab against a test backend. The helper
 * expertWithParty creates a party for a user through the server and returns its id. One test then
 * calls the web page's script bridge by hand and follows the expert page to that party, and the
 * other finds the expert's row in the experts tab by the name the server holds.
 */
package com.dratabex.page.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.JavaScriptObject;
import com.dratabex.page.activity.Activity_Content_Activity;
import com.dratabex.page.expertad.Expertad_Content_Activity;
import com.dratabex.page.user.UserActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The home tab's web page with its script bridge, the experts tab and an expert's page. */
public class HomeJobsTest extends AppTestBase {

	/** an expert with a party of theirs; the party's id */
	private int expertWithParty(Bean_lxf_user user) throws Exception {
		// Times are in seconds: the party starts one day (86400 s) from now and ends an hour (3600
		// s) after that.
		long start = System.currentTimeMillis() / 1000 + 86400;
		JSONObject reply = call(expert(user), "Party/saveParty", new JSONObject().put("header", "厨艺分享会")
				.put("image", "http://img.example/c.jpg").put("content", "<p>一起做饭</p>").put("datetime", start)
				.put("enddatetime", start + 3600).put("activity_cate", 3).put("baidu_address", "社区中心")
				.put("location", "二楼").put("cost_type", 0).put("max_number", 8));
		// The id from the server's reply is what the party's detail screen must later get as its
		// id extra.
		return result(reply).getInt("id");
	}

	@Test
	public void homeWebPageOpensAnExpertPageThatLeadsToTheirParty() throws Exception {
		Bean_lxf_user chef = register("13800000041", false);
		int party = expertWithParty(chef);
		register("13800000042", true);
		String page = backend.url() + "/web/index";
		ZD_Preferences.save(app, "value_config_web_index", page);
		ActivityMain_Bar main = open(ActivityMain_Bar.class, new Intent());
		final WebView web = (WebView) main.findViewById(R.id.webView);
		// The bridge is fetched only once the configured page has loaded, so the test waits for
		// the web view's last loaded URL to match it.
		waitFor(() -> page.equals(shadowOf(web).getLastLoadedUrl()), 5000);

		// what the page's script calls on window.linjulu
		JavaScriptObject bridge = (JavaScriptObject) shadowOf(web).getJavascriptInterface("linjulu");
		// The method is called as the page's script would call it: a typed extras string with an
		// int id, a class name and a flag of 1.
		bridge.openActiviy("{\"id:i\":" + chef.getId() + "}", Expertad_Content_Activity.class.getName(), 1);
		// Idling lets the posted start of the screen run before the next started intent is read.
		idle(300);
		Intent open = nextStarted();
		assertEquals(Expertad_Content_Activity.class.getName(), open.getComponent().getClassName());

		final Expertad_Content_Activity ad = open(Expertad_Content_Activity.class, open);
		// Both texts must show before the click, because the list rows are filled from the
		// server's answer.
		waitFor(() -> texts(ad).contains("十年厨龄") && texts(ad).contains("厨艺分享会"), 5000);
		((ViewGroup) ad.findViewById(R.id.activity_layout_list)).getChildAt(0).performClick();
		Intent detail = nextStarted();
		assertEquals(Activity_Content_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(party, detail.getIntExtra("id", 0));
	}

	@Test
	public void expertsTabListsExpertsAndOpensTheirPage() throws Exception {
		Bean_lxf_user chef = register("13800000043", false);
		expertWithParty(chef);
		register("13800000044", true);
		final ActivityMain_Bar main = open(ActivityMain_Bar.class, new Intent());
		View tab = tab(main, 2);
		// The username is read from the server, since the tab's row is found by the name it shows.
		final String name = result(call(chef, "User/getUserInfo", new JSONObject())).getString("username");
		// The tab fills its list from the server, so the test waits until a row with that name
		// exists.
		waitFor(() -> row(tab, name) != null, 5000);
		row(tab, name).performClick();
		Intent open = nextStarted();
		assertEquals(UserActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(chef.getId(), open.getIntExtra("id", 0));
	}
}
