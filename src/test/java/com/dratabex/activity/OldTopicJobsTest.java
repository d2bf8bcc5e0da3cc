/*
 * Exercises the older topic screens: the topic list and its tab form on the main screen, a topic's
 * page with replies and likes, posting with a picture, joining a community and the hot-share list.
 * Each test seeds topics, comments, likes or memberships as a neighbour through the old request
 * helper, then signs in a second user. It drives the screen and checks what the screen shows,
 * which intent it started and what the server stored afterwards. The topic helper posts into
 * community 1 and takes the returned status as the topic's id.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dratabex.R;
import com.dratabex.activity.main.ChildView_Topic;
import com.dratabex.activity.review.AddReviewActivity;
import com.dratabex.activity.topic.AddTopicPicActivity;
import com.dratabex.activity.topic.TopicContentActivity;
import com.dratabex.activity.topic.Topic_list_Activity;
import com.tool.imageselect.SelectImageLayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** The older screens' topics: the list, a topic with replies and like, posting with pictures, the community, hot shares. */
public class OldTopicJobsTest extends OldJobsTestBase {

	/** A neighbour's topic; its id. */
	private int topic(String who, String content) throws Exception {
		// The add call's status field is taken as the new topic's id, which the tests later pass
		// back as "id".
		return old(who, "m=community&a=add_topic_new", "community_id", 1, "content", content).getInt("status");
	}

	@Test
	public void topicListShowsNeighboursTopicsAndOpensOne() throws Exception {
		int id = topic(neighbour("13800001411"), "楼下新开了面包店");
		oldSignIn("13800001412");

		final Topic_list_Activity list = openByName(Topic_list_Activity.class, "{}");
		waitFor(() -> texts(list).contains("楼下新开了面包店"), 5000);
		assertTrue(texts(list).contains("全部话题"));

		// the same list as a tab of the old main screen
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChildView_Topic tab = new ChildView_Topic(host, host, null);
		host.setContentView(tab.getView());
		// init starts the load; without it the tab stays empty and the wait below times out.
		tab.init();
		waitFor(() -> texts(host).contains("楼下新开了面包店"), 5000);

		tap(list, "楼下新开了面包店");
		TopicContentActivity topic = opened(TopicContentActivity.class);
		assertEquals(id, started.getIntExtra("id", 0));
		// A topic opened from the list carries isuser false; the lookup default of true makes a
		// missing extra fail the check.
		assertEquals(false, started.getBooleanExtra("isuser", true));
	}

	@Test
	public void topicShowsRepliesTakesAReplyAndALike() throws Exception {
		String other = neighbour("13800001413");
		int id = topic(other, "周末一起打羽毛球吗");
		// The reply is added by the owner before the reader signs in, so it shows on the page's
		// first load.
		old(other, "m=community&a=add_comment", "id", id, "topic_type", 0, "comment", "算我一个");
		oldSignIn("13800001414");

		final TopicContentActivity topic = openByName(TopicContentActivity.class, "{\"id:i\":" + id + "}");
		waitFor(() -> texts(topic).contains("算我一个"), 5000);
		assertTrue(texts(topic).contains("周末一起打羽毛球吗"));
		// the reply's time as a date, not seconds
		assertTrue(((android.widget.TextView) row(findText(topic, "算我一个", false)).findViewById(R.id.createtime)).getText()
				.toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

		topic.findViewById(R.id.review).performClick();
		AddReviewActivity review = opened(AddReviewActivity.class);
		((EditText) review.findViewById(R.id.review_content)).setText("我也来");
		review.findViewById(R.id.review_submit).performClick();
		waitFor(() -> review.isFinishing(), 3000);
		// giveBack returns the review screen's result to the topic page, which then shows the new
		// reply.
		giveBack(review, topic);
		waitFor(() -> texts(topic).contains("我也来"), 5000);

		topic.findViewById(R.id.actioin).performClick();
		// The like is checked on screen here and on the server below.
		waitFor(() -> "1".equals(text(topic, R.id.like)), 5000);

		JSONObject at = old(other, "m=community&a=topic", "id", id).getJSONObject("data");
		assertEquals(1, at.getInt("like_num"));
		// counts is 2: the owner's reply plus the one posted here.
		assertEquals(2, at.getInt("counts"));
	}

	@Test
	public void postingATopicWithAPictureListsIt() throws Exception {
		int me = oldSignIn("13800001415");
		Topic_list_Activity list = openByName(Topic_list_Activity.class, "{}");
		list.findViewById(R.id.go_add).performClick();
		AddTopicPicActivity add = opened(AddTopicPicActivity.class);

		((android.view.View) add.findViewById(R.id.sudoku_layout).findViewById(R.id.image_layout).getParent()).performClick();
		// This picker answers with a "pathlist" array of paths, not the single "path" extra used
		// by other screens.
		answer(add, SelectImageLayerActivity.class, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("pathlist", new ArrayList<String>(Arrays.asList(picture("t.jpg")))));
		((EditText) add.findViewById(R.id.topic_content)).setText("小区花园的月季开了");
		add.findViewById(R.id.add_topic_submit).performClick();
		waitFor(() -> add.isFinishing(), 8000);

		// Read as a different neighbour but filtered to my uid with isuser 1, the first entry must
		// be the topic just posted, with one image.
		JSONArray mine = old(neighbour("13800001416"), "m=community&a=get_topic_list", "p", 1, "pc", 10, "uid", me, "isuser", 1)
				.getJSONArray("data");
		assertEquals("小区花园的月季开了", mine.getJSONObject(0).getString("content"));
		assertEquals(1, mine.getJSONObject(0).getJSONArray("images").length());
	}

	@Test
	public void communityIntroTakesAMemberAndListsThem() throws Exception {
		// The neighbour joins first, so the count starts at 1 when the second user opens the page.
		old(neighbour("13800001417"), "m=community&a=do_add_com", "id", 1, "type", 0);
		oldSignIn("13800001418");

		final CommunityIntroActivity intro = openByName(CommunityIntroActivity.class, "{\"cid:i\":1}");
		waitFor(() -> "1".equals(text(intro, R.id.com_people)), 5000);
		assertEquals("西溪花园", text(intro, R.id.com_name));

		intro.findViewById(R.id.actioin).performClick();
		// yes() confirms the dialog the join action opens; without it the count stays at 1.
		yes();
		waitFor(() -> "2".equals(text(intro, R.id.com_people)), 5000);
		assertEquals(app.getString(R.string.value_add_com_yes), text(intro, R.id.actioin_message));

		intro.findViewById(R.id.com_people_layout).performClick();
		final AllUersForCommActivity members = opened(AllUersForCommActivity.class);
		// Both the neighbour and the signed-in user must appear among the members.
		waitFor(() -> texts(members).contains("用户1417") && texts(members).contains("用户1418"), 5000);
	}

	@Test
	public void hotSharesOpenATopicsDiscussionThatTakesAReply() throws Exception {
		String other = neighbour("13800001419");
		int hot = topic(other, "小区停车位怎么分");
		int quiet = topic(other, "谁家的猫丢了");
		// Only the first topic gets a like and a reply, which is what puts it ahead of the other
		// one in the default order checked below.
		old(other, "m=community&a=do_like_topiccontent", "id", hot);
		old(other, "m=community&a=add_comment", "id", hot, "topic_type", 0, "comment", "按楼栋抽签");
		oldSignIn("13800001420");

		final HotShareActivity shares = openByName(HotShareActivity.class, "{}");
		waitFor(() -> texts(shares).contains("谁家的猫丢了"), 5000);
		assertTrue(texts(shares).indexOf("小区停车位怎么分") < texts(shares).indexOf("谁家的猫丢了"));
		shares.findViewById(R.id.center).performClick();
		shares.findViewById(R.id.dropdown_new).performClick();
		// After switching the dropdown to newest, the later topic must come first; the >= 0 check
		// keeps indexOf's -1 from passing the comparison while the list reloads.
		waitFor(() -> texts(shares).contains("最新话题") && texts(shares).indexOf("谁家的猫丢了") >= 0
				&& texts(shares).indexOf("谁家的猫丢了") < texts(shares).indexOf("小区停车位怎么分"), 5000);

		tap(shares, "小区停车位怎么分");
		// From this list a topic opens in Topic_huiti_Activity, not TopicContentActivity.
		final Topic_huiti_Activity topic = opened(Topic_huiti_Activity.class);
		assertEquals(hot, started.getIntExtra("id", 0));
		waitFor(() -> texts(topic).contains("按楼栋抽签"), 5000);
		topic.findViewById(R.id.review).performClick();
		// Replies here are typed into a popup window rather than a new activity, so its content
		// view is taken from Robolectric's latest popup.
		android.view.View input = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) input.findViewById(R.id.review_content)).setText("我同意抽签");
		input.findViewById(R.id.review_submit).performClick();
		waitFor(() -> texts(topic).contains("我同意抽签"), 5000);

		JSONArray comments = old(other, "m=community&a=topic_comment_list", "id", hot, "type", 0, "p", 1, "pc", 10).getJSONArray("data");
		// Index 0 of the first page must be the comment posted through the popup.
		assertEquals("我同意抽签", comments.getJSONObject(0).getString("comment"));
		// quiet is only checked to have been created with a positive id.
		assertTrue(quiet > 0);
	}

	@Test
	public void anEmptyTopicIsRefusedByTheServer() throws Exception {
		oldSignIn("13800001421");
		final AddTopicPicActivity add = openByName(AddTopicPicActivity.class, "{}");
		add.findViewById(R.id.add_topic_submit).performClick();
		// The refusal comes back from the server as a toast, so the test waits for it, and the
		// screen must stay open.
		waitFor(() -> "请输入内容".equals(toast()), 5000);
		assertTrue(!add.isFinishing());
	}
}
