/*
 * Drives the older settings screens, the push notice list and the QR scan through their screens,
 * each test starting from a screen opened by class name. The suggestion, version and team tests
 * begin at the settings screen and follow the screens it opens; the push test relies on a
 * neighbour's follow to produce a notice. The scan test feeds texts through scan(), which answers
 * the scanner a screen starts with the given text and hands its result back. Results are checked
 * in toasts, started intents, backend state and server replies.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.aboutold.food.AddFoodReviewActivity;
import com.dratabex.activity.message.ShowVersionActivity;
import com.dratabex.activity.other.FindDistrictActivity;
import com.dratabex.activity.set.AboutAppActivity;
import com.dratabex.activity.set.SetActivity;
import com.dratabex.activity.set.SuggestActivity;
import com.dratabex.activity.team.TeamAddActivity;
import com.dratabex.activity.team.TeamContentActivity;
import com.dratabex.activity.team.TeamXieYiContentActivity;
import com.dratabex.activity.user.UserActivity;
import com.xiaobai.viewimage.PictureViewActivity;
import com.zd.qr_codescan.MipcaActivityCapture;

import org.junit.Test;

import server.TestState;

/** The older settings screens (suggestion, about, version, team), the push secretary and the QR scan. */
public class OldSettingsJobsTest extends OldJobsTestBase {

	@Test
	public void sendASuggestionAndSeeAbout() throws Exception {
		oldSignIn("13800001331");
		SetActivity set = openByName(SetActivity.class, "{}");
		click(set, R.id.suggest_layout);
		final SuggestActivity suggest = opened(SuggestActivity.class);
		click(suggest, R.id.add_suggest_btn);
		assertEquals("您还没有添加任何建议~", toast());
		type(suggest, R.id.suggest_edittext, "希望多办亲子活动");
		click(suggest, R.id.add_suggest_btn);
		waitFor(() -> "感谢您宝贵的建议，我们会继续加油的！".equals(toast()), 5000);
		// TestState reads what the backend stored; the suggestion is its first advice.
		assertEquals("希望多办亲子活动", TestState.advices(backend).get(0).getString("content"));

		click(set, R.id.about_app_layout);
		AboutAppActivity about = opened(AboutAppActivity.class);
		for (int image : new int[] { R.id.update_code, R.id.weixin_code }) {
			// Both codes on the about page show bitmap images.
			assertTrue(((ImageView) about.findViewById(image)).getDrawable() instanceof BitmapDrawable);
		}
		click(about, R.id.weixin_code);
		opened(PictureViewActivity.class);
		// Tapping the second code opens the viewer at position 1 of a two-picture list.
		assertEquals(1, started.getIntExtra("position", 0));
		assertEquals(2, started.getStringArrayListExtra("list").size());
	}

	@Test
	public void checkTheVersionAndUpdate() throws Exception {
		// The version check runs without signing in first.
		SetActivity set = openByName(SetActivity.class, "{}");
		click(set, R.id.versioin_layout);
		// While the backend's version is not newer, the check only toasts.
		waitFor(() -> "已是最新版".equals(toast()), 5000);

		// Raising versionCode to 2 in the backend's config makes the next check open the version
		// page.
		backend.config().getJSONObject("version").put("versionCode", 2).put("version", "1.1").put("content", "修复了已知问题");
		click(set, R.id.versioin_layout);
		ShowVersionActivity version = opened(ShowVersionActivity.class);
		assertEquals("版本号:1.1", text(version, R.id.version_code));
		assertEquals("修复了已知问题", text(version, R.id.version_content));
		click(version, R.id.submit);
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals(UpdateAppService.class.getName(), update.getComponent().getClassName());
		// Update starts the update service with a path to the release package.
		assertTrue(update.getStringExtra("updatePath").endsWith("/apk/app-release.apk"));
	}

	@Test
	public void applyForATeamAfterReadingTheTerms() throws Exception {
		oldSignIn("13800001332");
		SetActivity set = openByName(SetActivity.class, "{}");
		click(set, R.id.team_layout);
		final TeamContentActivity team = opened(TeamContentActivity.class);
		waitFor(() -> texts(team).contains("入驻流程"), 5000);

		click(team, R.id.submit);
		// Submit starts the form for a result; the test opens the form itself from that intent.
		Intent ask = shadowOf(team).getNextStartedActivityForResult().intent;
		final TeamAddActivity add = open(TeamAddActivity.class, ask);
		click(add, R.id.xieyi);
		final TeamXieYiContentActivity terms = opened(TeamXieYiContentActivity.class);
		waitFor(() -> texts(terms).contains("工作室合作协议"), 5000);

		click(add, R.id.submit);
		// An empty form is refused with a toast before anything is sent.
		assertEquals("请输入", toast());
		type(add, R.id.edit_name, "小李烘焙工作室");
		type(add, R.id.edit_address, "文三路16号");
		type(add, R.id.edit_contactname, "李师傅");
		type(add, R.id.edit_contact, "13800001332");
		click(add, R.id.submit);
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing(), 5000);
		// After submit a popup opens; its show_no button is clicked, and the form still finishes.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.show_no).performClick();
		waitFor(add::isFinishing, 3000);
		giveBack(add, team);
		// Back on the team page, submit reads under review and is disabled.
		assertEquals("审核中", text(team, R.id.submit));
		assertFalse(team.findViewById(R.id.submit).isEnabled());
	}

	@Test
	public void pushSecretaryListsANoticeAndOpensWhatItNames() throws Exception {
		int me = oldSignIn("13800001333");
		String other = neighbour("13800001334");
		// The neighbour follows this user, which produces the new-fan notice.
		old(other, "m=user&a=doFollow", "uid", me);
		int them = old(other, "m=user&a=get_userinfo_main").getJSONObject("data").getInt("id");

		final PushSecretaryActivity push = openByName(PushSecretaryActivity.class, "{}");
		waitFor(() -> texts(push).contains("新的粉丝"), 5000);
		TextView content = (TextView) row(findText(push, "新的粉丝", true)).findViewById(R.id.content);
		((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
		opened(UserActivity.class);
		assertEquals(them, started.getIntExtra("userid", 0));

		tap(push, "新的粉丝");
		opened(UserActivity.class);
		assertEquals(them, started.getIntExtra("uid", 0));
		// Opening the notice marks it at the server: the first push gets status 1.
		waitFor(() -> old(mine(), "m=message&a=get_push_list").getJSONArray("data").getJSONObject(0).getInt("status") == 1, 5000);
	}

	@Test
	public void scanCodesOfACommunityAnActivityAndAShop() throws Exception {
		oldSignIn("13800001335");
		FindDistrictActivity find = openByName(FindDistrictActivity.class, "{}");
		scan(find, "http://qr.example/index.php?g=mobile&m=index&a=home&community_id=2");
		opened(CommunityIntroActivity.class);
		// A community code opens the community intro with cid taken from community_id.
		assertEquals(2, started.getIntExtra("cid", 0));

		scan(find, "http://qr.example/index.php?g=mobile&m=activity&a=show&id=7");
		opened(ActivityContentActivity.class);
		assertEquals(7, started.getIntExtra("id", 0));
		// codes with no number after the key open nothing
		scan(find, "http://qr.example/index.php?g=mobile&m=activity&a=show");
		scan(find, "http://qr.example/index.php?g=mobile&m=index&a=home&community_id=");
		// Only the scanner itself was started by those scans; no other screen opened.
		for (Intent i = nextStarted(); i != null; i = nextStarted()) {
			assertEquals(MipcaActivityCapture.class.getName(), i.getComponent().getClassName());
		}

		// a shop's review code is checked with the server before the review form opens
		scan(find, "http://qr.example/index.php?g=mobile&m=shopwx&a=review&id=1&code=C9999");
		// A review code the server does not know is refused with a toast.
		waitFor(() -> "无效的点评码".equals(toast()), 5000);
		scan(find, "http://qr.example/index.php?g=mobile&m=shopwx&a=review&id=1&code=C1001");
		opened(AddFoodReviewActivity.class);
		assertEquals("C1001", started.getStringExtra("code"));
		// A valid code opens the review form with the code and the shop's name.
		assertEquals("西溪鲜果铺", started.getStringExtra("name"));
	}

	/** The scanner the screen opens "sees" the text and hands it back. */
	private void scan(Activity screen, String text) throws Exception {
		// head_action starts the scanner for a result.
		screen.findViewById(R.id.head_action).performClick();
		Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), ask.getComponent().getClassName());
		// The scanner opens with the text as its result extra, and its result code and intent are
		// fed back to the screen.
		Activity scanner = open(MipcaActivityCapture.class, new Intent(ask).putExtra("result", text));
		shadowOf(screen).receiveResult(ask, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		// A short idle lets the screen act on the result.
		idle(200);
	}
}
