/*
 * Drives the older people screens: a user's page with their posts, the follow button and their
 * fans, the users signed up for an activity, forwarding an activity to a followed user, and
 * confirming who joined a group buy. Neighbours set up follows, posts, sign-ups and joins through
 * old() before the signed-in user works the screens. user() reads any user's public info without
 * cookies, and the results are checked on the screen and at the server.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.activity.share.ShareLayerActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.activity.user.UserListActivity;
import com.dratabex.activity.user.find.FindUserListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The older screens' people: a user's page with the follow button and fans, the people of an activity, forwarding to a followed user. */
public class OldPeopleJobsTest extends OldJobsTestBase {

	/** A user as the server shows them. */
	private JSONObject user(int id) throws Exception {
		// Sent with no cookies, so it reads any user by id without a session.
		return old(null, "m=user&a=get_userinfo_main", "uid", id).getJSONObject("data");
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void followAUserFromTheirPageAndSeeTheirFans() throws Exception {
		String other = neighbour("13800001341");
		// With no uid the call returns the caller's own info, which gives the neighbour's id.
		final int them = old(other, "m=user&a=get_userinfo_main").getJSONObject("data").getInt("id");
		// The neighbour posts one of each kind the page lists: an activity, a group buy, a
		// community topic and a shared dish.
		old(other, "m=activity&a=add_action", "header", "周日读书会", "location", "社区图书室",
				"startdate", System.currentTimeMillis() / 1000 + 86400);
		old(other, "m=togetherbuy&a=add", "title", "合买草莓", "products[0][title]", "草莓", "products[0][price]", "30",
				"products[0][tb_url]", "https://item.taobao.com/item.htm?id=1");
		old(other, "m=community&a=add_topic_new", "community_id", 1, "content", "楼下新开了面包店");
		old(other, "m=community&a=shareVegetable", "title", "外婆的红烧肉", "content", "小火慢炖两小时", "share_type", 1);
		int me = oldSignIn("13800001342");

		final UserActivity page = openByName(UserActivity.class, "{\"uid:i\":" + them + "}");
		// Loaded once the title shows the name the server holds for them.
		waitFor(() -> user(them).getString("username").equals(text(page, R.id.tool_bar_title)), 5000);
		// what they posted, under their page's head, each row with when they posted it
		for (String posted : new String[] { "周日读书会", "合买草莓", "楼下新开了面包店", "外婆的红烧肉" }) {
			waitFor(() -> findText(page, posted, false) != null, 5000);
			// Each row's time is relative, just now or N minutes ago, since every post was made
			// moments before.
			assertTrue(posted, ((TextView) row(findText(page, posted, false)).findViewById(R.id.time)).getText().toString()
					.matches("刚刚|\\d+分钟前"));
		}
		View party = row(findText(page, "周日读书会", false));
		// An activity row's time reads two-digit month and day, hour and minute, then a dash and
		// the rest.
		assertTrue(((TextView) party.findViewById(R.id.content_activity).findViewById(R.id.createtime)).getText().toString()
				.matches("\\d{2}月\\d{2}日 \\d{2}:\\d{2}-.+"));
		View buy = row(findText(page, "合买草莓", false)).findViewById(R.id.content_buy);
		// The price 30 sent is shown with two decimals, 30.00.
		assertEquals("30.00", ((TextView) buy.findViewById(R.id.now_price)).getText().toString());
		// A product sent with tb_url shows its link icon.
		assertTrue(buy.findViewById(R.id.taobao_icon).isShown());
		assertEquals("关注", text(page, R.id.action_message));
		// The follow button sits in the follow block; its label turns from follow to followed once
		// the server replies.
		page.findViewById(R.id.guanzhu_actioin_all).findViewById(R.id.action).performClick();
		waitFor(() -> "已关注".equals(text(page, R.id.action_message)), 5000);

		click(page, R.id.fansi);
		final FansActivity fans = opened(FansActivity.class);
		assertEquals(them, started.getIntExtra("uid", 0));
		assertEquals("TA的粉丝", text(fans, R.id.title));
		// The fans list opens for the followed user's uid and then holds the user who just
		// followed them.
		waitFor(() -> texts(fans).contains(user(me).getString("username")), 5000);
	}

	@Test
	public void forwardAnActivityToAFollowedNeighbour() throws Exception {
		String other = neighbour("13800001343");
		int them = old(other, "m=user&a=get_userinfo_main").getJSONObject("data").getInt("id");
		// The status of the add_action reply holds the new activity's id.
		int aid = old(other, "m=activity&a=add_action", "header", "社区义卖", "location", "小区广场",
				"startdate", System.currentTimeMillis() / 1000 + 86400).getInt("status");
		int me = oldSignIn("13800001344");
		// The follow is sent with this phone's own cookie, so the finder below lists the
		// neighbour.
		old(mine(), "m=user&a=doFollow", "uid", them);

		// The extras carry id as an int and title as a string, by the :i and :s suffixes.
		ShareLayerActivity share = openByName(ShareLayerActivity.class, "{\"id:i\":" + aid + ",\"title:s\":\"社区义卖\"}");
		tap(share, "短信");
		// The SMS choice starts the user finder for a result; the test opens the finder itself
		// from that intent.
		Intent ask = shadowOf(share).getNextStartedActivityForResult().intent;
		final FindUserListActivity find = open(FindUserListActivity.class, ask);
		String name = user(them).getString("username");
		waitFor(() -> texts(find).contains(name), 5000);
		tap(find, name);
		// The confirmation is answered yes, after which the finder closes with state true.
		yes();
		waitFor(find::isFinishing, 5000);
		assertTrue(shadowOf(find).getResultIntent().getBooleanExtra("state", false));

		// The first letter the neighbour has from this user carries the share: share_mtype 2 and
		// the activity's id.
		JSONObject letter = old(other, "m=message&a=get_letter_content_list", "muid", me).getJSONArray("data").getJSONObject(0);
		assertEquals(2, letter.getInt("share_mtype"));
		assertEquals(aid, letter.getInt("share_id"));
	}

	@Test
	public void theUsersSignedUpForAnActivity() throws Exception {
		String organizer = neighbour("13800001345");
		int aid = old(organizer, "m=activity&a=add_action", "header", "晨跑", "location", "河边", "sign_type", 1,
				"startdate", System.currentTimeMillis() / 1000 + 86400).getInt("status");
		String runner = neighbour("13800001346");
		// The runner signs up with sign_action 1, so the activity has one signed-up user.
		old(runner, "m=activity&a=do_activity_sign", "activity_id", aid, "sign_action", 1);
		String name = old(runner, "m=user&a=get_userinfo_main").getJSONObject("data").getString("username");
		oldSignIn("13800001347");

		final UserListActivity users = openByName(UserListActivity.class, "{\"id:i\":" + aid + "}");
		waitFor(() -> texts(users).contains(name), 5000);
		assertEquals("全部用户", text(users, R.id.title));

		// type 2 and peoplecount 1 make the title read one signed up.
		final PeopleActivity people = openByName(PeopleActivity.class, "{\"id:i\":" + aid + ",\"type:i\":2,\"peoplecount:i\":1}");
		waitFor(() -> texts(people).contains(name), 5000);
		assertEquals("已报名1人", text(people, R.id.title));
	}

	@Test
	public void theOrganizerConfirmsWhoJoinedTheGroupBuy() throws Exception {
		oldSignIn("13800001348");
		// The status of the add reply holds the new group buy's id.
		int bid = old(mine(), "m=togetherbuy&a=add", "title", "合买草莓", "products[0][title]", "草莓", "products[0][price]", "30")
				.getInt("status");
		String member = neighbour("13800001349");
		old(member, "m=togetherbuy&a=joinbuy", "id", bid);
		String name = old(member, "m=user&a=get_userinfo_main").getJSONObject("data").getString("username");
		// Both screens get the same extras: type 3, isuser as a boolean given as 1, and a count of
		// 1.
		String extras = "{\"id:i\":" + bid + ",\"type:i\":3,\"isuser:b\":1,\"peoplecount:i\":1}";

		final SigninPeopleActivity all = openByName(SigninPeopleActivity.class, extras);
		waitFor(() -> texts(all).contains(name), 5000);

		final PeopleMangerActivity manage = openByName(PeopleMangerActivity.class, extras);
		waitFor(() -> texts(manage).contains(name), 5000);
		assertEquals("1", text(manage, R.id.count));
		// The first action on the member's row confirms them; the server's nopayment count for the
		// buy then reads 1, and the row shows its second action.
		row(findText(manage, name, false)).findViewById(R.id.layout_action_1).performClick();
		waitFor(() -> old(null, "m=community&a=get_type_num", "id", bid).getJSONObject("data").getInt("nopayment") == 1, 5000);
		waitFor(() -> row(findText(manage, name, false)).findViewById(R.id.layout_action_2).isShown(), 5000);
	}
}
