/*
 * Drives the older activity screens against the test backend: publishing, editing, the detail
 * screen's sign-up, favourite and volunteer form, search, categories, comments, recruiting, and
 * the user's lists. activity() publishes straight through the older API and detail() reads back
 * what the server stored, so each test checks the screens against the server's own record. Users
 * come from oldSignIn and neighbour, helpers inherited from OldJobsTestBase, and each test uses
 * its own phone numbers. Some tests use a 1600dp-tall screen so that lists lay out rows further
 * down.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.dratabex.R;
import com.dratabex.activity.action.ActionCommentActivity2;
import com.dratabex.activity.action.ActionCommentActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.action.AddActionActivity;
import com.dratabex.activity.action.AddActionCommentActivity;
import com.dratabex.activity.action.AddActionTypeActivity;
import com.dratabex.activity.action.MyActivityListActivity;
import com.dratabex.activity.action.MyGongYiListActivity;
import com.dratabex.activity.action.MyfabuListActivity;
import com.dratabex.activity.action.MyshoucangListActivity;
import com.dratabex.activity.action.RecruitActivity;
import com.dratabex.activity.action.RecruitMangerActivity;
import com.dratabex.activity.action.SearchListActivity;
import com.dratabex.activity.action.SortListActivity;
import com.dratabex.activity.review.AddInputActivity;
import com.dratabex.activity.review.AddReviewActivity;
import com.tool.TimeUtils;
import com.tool.choose.ChooseTimeLayerActivity;
import com.tool.imageselect.SelectImageLayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The older screens' activities: publishing and editing, the detail with its sign-ups and favourite, search and
 * categories, comments and replies, recruiting helpers, and the user's own lists.
 */
public class OldActivityJobsTest extends OldJobsTestBase {

	/** An activity a neighbour published (the old form's fields); its id. */
	protected int activity(String who, String header, Object... more) throws Exception {
		// Defaults for the old form: category 3, sign type 1, and a start one day (86400 s) after
		// now.
		Object[] fields = { "header", header, "activity_cate", 3, "location", "小区广场", "sign_type", 1,
				"startdate", System.currentTimeMillis() / 1000 + 86400 };
		// Extra pairs are appended after the defaults, so a caller can add fields such as weichat
		// or repeat a key such as sign_type.
		Object[] all = java.util.Arrays.copyOf(fields, fields.length + more.length);
		System.arraycopy(more, 0, all, fields.length, more.length);
		// The add call's status field is taken as the new activity's id.
		return old(who, "m=activity&a=add_action", all).getInt("status");
	}

	/** An activity as the server now shows it. */
	protected JSONObject detail(int id) throws Exception {
		return old(null, "m=activity&a=get_action_info", "id", id).getJSONObject("data");
	}

	@Test
	public void publishWithPosterPlaceAndTimeThenPickTheType() throws Exception {
		oldSignIn("13800001321");
		AddActionActivity add = openByName(AddActionActivity.class, "{}");
		click(add, R.id.add_topic_submit);
		idle(400);
		// Submitting with no title is refused with a toast, shown after a short idle.
		assertEquals("请输入活动标题", toast());

		type(add, R.id.action_title, "周末包饺子");
		click(add, R.id.photo_linear);
		answer(add, SelectImageLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("path", picture("poster.jpg")));
		// The start is three days ahead and the end 7200 s, two hours, after the start.
		long start = System.currentTimeMillis() / 1000 + 3 * 86400;
		click(add, R.id.begin_text);
		answer(add, ChooseTimeLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("data", String.valueOf(start)));
		click(add, R.id.end_text);
		answer(add, ChooseTimeLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("data", String.valueOf(start + 7200)));
		LocationBean place = new LocationBean();
		place.setTitle("文三路社区活动中心");
		place.setLng(120.13);
		place.setLat(30.28);
		click(add, R.id.address_more);
		answer(add, LocationActivity.class, Activity.RESULT_OK, new Intent().putExtra("LocationBean", place));
		assertEquals("文三路社区活动中心", text(add, R.id.address_text));
		// Opening the join section shows the contact field that the weixin text goes into.
		click(add, R.id.join_btn_linear);
		type(add, R.id.weixin, "laowang_wx");
		click(add, R.id.add_topic_submit);

		opened(ActivityContentActivity.class);
		// started holds the intent of the screen that opened, and its id extra is the new
		// activity's id.
		int id = started.getIntExtra("id", 0);
		AddActionTypeActivity sort = opened(AddActionTypeActivity.class);
		GridView grid = (GridView) sort.findViewById(R.id.gridview);
		// The category cell is found by its text and tapped at its own position, and the type
		// screen sends the category before finishing.
		View cell = row(grid, "美食");
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		click(sort, R.id.add_type_btn);
		waitFor(sort::isFinishing, 5000);
		assertEquals("活动发布成功！", toast());

		JSONObject saved = detail(id);
		assertEquals("周末包饺子", saved.getString("header"));
		assertEquals("文三路社区活动中心", saved.getString("location"));
		assertEquals("美食", saved.getString("cate_name"));
		// The start time is stored exactly as picked, in seconds.
		assertEquals(start, saved.getLong("begintime"));
		assertTrue(saved.getString("image").contains("/data/upload/"));
	}

	@Test
	public void editShowsWhatWasPublishedAndSavesTheChange() throws Exception {
		oldSignIn("13800001322");
		// published with a contact to sign up through (sign type 2): WeChat
		int id = activity(mine(), "读书会", "sign_type", 2, "weichat", "dushu_wx");

		// The typed keys pass add_type 1 and the activity id, which opens the form in edit mode
		// and loads what was published.
		final AddActionActivity edit = openByName(AddActionActivity.class, "{\"add_type:i\":1,\"aid:i\":" + id + "}");
		waitFor(() -> "读书会".equals(text(edit, R.id.action_title)), 5000);
		assertEquals("dushu_wx", text(edit, R.id.weixin));
		type(edit, R.id.action_title, "周三读书会");
		click(edit, R.id.add_topic_submit);
		waitFor(() -> "活动编辑成功".equals(toast()), 5000);
		assertEquals("周三读书会", detail(id).getString("header"));
		// Saving the title leaves the contact that was published with the activity unchanged.
		assertEquals("dushu_wx", detail(id).getString("weichat"));
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void detailTakesSignUpFavouriteAndVolunteerSignUp() throws Exception {
		String organizer = neighbour("13800001323");
		int id = activity(organizer, "亲子手工课");
		// The organizer opens volunteer recruiting (helper type 2) with a declaration, which the
		// detail screen shows.
		old(organizer, "m=activity&a=do_recruit", "id", id, "helper_type", 2, "declaration", "需要两位义工帮忙");
		int me = oldSignIn("13800001324");

		final ActivityContentActivity content = openByName(ActivityContentActivity.class, "{\"id:i\":" + id + "}");
		waitFor(() -> "亲子手工课".equals(text(content, R.id.activity_content_head_title)), 5000);
		assertTrue(texts(content).contains("需要两位义工帮忙"));
		// The start time is shown as year-month-day hour:minute.
		assertTrue(text(content, R.id.activity_content_head_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

		View sign = content.findViewById(R.id.action_all_sign);
		sign.findViewById(R.id.action).performClick();
		// The server's sign-up count is polled first, then the button, whose text flips to the
		// cancel label.
		waitFor(() -> detail(id).getInt("signcount") == 1, 5000);
		waitFor(() -> "取消报名".equals(((android.widget.TextView) content.findViewById(R.id.action_all_sign)
				.findViewById(R.id.action_message)).getText().toString()), 5000);

		content.findViewById(R.id.action_all_shoucang).findViewById(R.id.action).performClick();
		waitFor(() -> old(null, "m=activity&a=get_shoucang_activity_list", "uid", me)
				.getJSONArray("data").length() == 1, 5000);

		View volunteers = content.findViewById(R.id.a_activity_content_head_yigong);
		volunteers.findViewById(R.id.action).performClick();
		// The volunteer form opens in a popup window, whose content view holds the three fields.
		View form = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) form.findViewById(R.id.show_et_1)).setText("王小明");
		((EditText) form.findViewById(R.id.show_et_2)).setText("13800001324");
		((EditText) form.findViewById(R.id.show_et_3)).setText("3幢201");
		form.findViewById(R.id.show_yes).performClick();
		waitFor(() -> old(organizer, "m=activity&a=get_recruit_list", "id", id, "helper_type", 2).getJSONArray("data").length() == 1, 5000);
		assertEquals("王小明", old(organizer, "m=activity&a=get_recruit_list", "id", id, "helper_type", 2).getJSONArray("data")
				.getJSONObject(0).getString("realname"));

		// taken as a volunteer: the timeline shows the sign-ups from the start time, and the new volunteer as one
		old(organizer, "m=activity&a=do_recruit_exe", "id", id, "helper_type", 2, "user_id", me, "is_agree", 1);
		final ActivityContentActivity again = openByName(ActivityContentActivity.class, "{\"id:i\":" + id + "}");
		// The expected line is built from the server's begin time, formatted the same way the
		// screen formats it.
		String signUps = TimeUtils.getShowTime(detail(id).getString("begintime")) + "开始的活动报名";
		waitFor(() -> texts(again).contains(signUps) && texts(again).contains("成为本活动义工"), 5000);
		assertTrue(texts(again).contains("做过 1 次义工"));
	}

	@Test
	public void searchByWordAndBrowseACategory() throws Exception {
		activity(neighbour("13800001326"), "楼顶夜跑团");
		oldSignIn("13800001327");
		final SearchListActivity search = openByName(SearchListActivity.class, "{}");
		waitFor(() -> texts(search).contains("美食"), 5000);
		type(search, R.id.search_input, "夜跑");
		click(search, R.id.search_submit);
		// The search word matches part of the title, so the published activity is listed.
		waitFor(() -> texts(search).contains("楼顶夜跑团"), 5000);
		tap(search, "楼顶夜跑团");
		opened(ActivityContentActivity.class);

		// Back on the search screen, the category list loaded earlier is still there to tap.
		search.back();
		tap(search, "美食");
		final SortListActivity sort = opened(SortListActivity.class);
		assertEquals("美食", text(sort, R.id.title));
		waitFor(() -> texts(sort).contains("楼顶夜跑团"), 5000);
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void commentOnAnActivityAndReplyToAComment() throws Exception {
		int id = activity(neighbour("13800001351"), "小区篮球赛");
		oldSignIn("13800001352");
		final ActivityContentActivity content = openByName(ActivityContentActivity.class, "{\"id:i\":" + id + "}");
		waitFor(() -> content.findViewById(R.id.review).isShown(), 5000);
		click(content, R.id.review);
		Intent ask = shadowOf(content).getNextStartedActivityForResult().intent;
		AddActionCommentActivity add = open(AddActionCommentActivity.class, ask);
		type(add, R.id.topic_content, "我报名当裁判");
		click(add, R.id.add_topic_submit);
		waitFor(add::isFinishing, 5000);
		giveBack(add, content);
		final android.widget.ListView timeline = (android.widget.ListView) content.findViewById(R.id.listview);
		// the user scrolls down past the activity to its comments
		waitFor(() -> {
			// Each poll scrolls to the last row, so that the list lays out the comment rows below
			// the activity.
			timeline.setSelection(timeline.getCount() - 1);
			return texts(content).contains("我报名当裁判");
		}, 5000);

		// The comment's own row is found from its text, and its review layout opens that comment's
		// screen.
		row(findText(content, "我报名当裁判", false)).findViewById(R.id.activity_content_review_layout).performClick();
		final ActionCommentActivity comment = opened(ActionCommentActivity.class);
		int cid = started.getIntExtra("id", 0);
		waitFor(() -> "我报名当裁判".equals(text(comment, R.id.commets_text)), 5000);
		click(comment, R.id.review);
		AddReviewActivity review = opened(AddReviewActivity.class);
		type(review, R.id.review_content, "裁判要懂规则哦");
		click(review, R.id.review_submit);
		waitFor(review::isFinishing, 3000);
		giveBack(review, comment);
		waitFor(() -> texts(comment).contains("裁判要懂规则哦"), 5000);

		// the same comment's replies on the second screen, which takes a reply of its own
		final ActionCommentActivity2 second = openByName(ActionCommentActivity2.class, "{\"aid:i\":" + id + ",\"id:i\":" + cid + "}");
		waitFor(() -> texts(second).contains("裁判要懂规则哦"), 5000);
		type(second, R.id.comments_content, "我来记分");
		click(second, R.id.add_submit);
		waitFor(() -> text(second, R.id.comments_content).isEmpty(), 5000);
		assertTrue(texts(second).contains("我来记分"));
		// Two second-level comments: the reply from AddReviewActivity and the one from the second
		// screen.
		assertEquals(2, old(null, "m=activity&a=get_action_second_comments", "comment_id", cid).getJSONArray("data").length());

		AddInputActivity input = openByName(AddInputActivity.class, "{}");
		click(input, R.id.review_submit);
		// An empty review is refused locally; a non-empty one finishes with submit set to true in
		// the result.
		assertEquals("请输入评论内容", toast());
		type(input, R.id.review_content, "好");
		click(input, R.id.review_submit);
		waitFor(input::isFinishing, 3000);
		assertTrue(shadowOf(input).getResultIntent().getBooleanExtra("submit", false));
	}

	@Test
	public void recruitVolunteersTakeOneAndCloseTheRecruiting() throws Exception {
		oldSignIn("13800001353");
		int id = activity(mine(), "旧物改造");
		RecruitActivity recruit = openByName(RecruitActivity.class, "{\"id:i\":" + id + ",\"type:i\":0}");
		// Type 0 opens the volunteer recruiting form, which is titled accordingly.
		assertEquals("招募义工", text(recruit, R.id.tool_bar_title));
		type(recruit, R.id.content, "需要会用缝纫机的邻居");
		click(recruit, R.id.submit);
		waitFor(recruit::isFinishing, 5000);
		assertTrue(shadowOf(recruit).getResultIntent().getBooleanExtra(RecruitActivity.key_recruit, false));

		String helper = neighbour("13800001354");
		// The helper signs up straight through the API, with name, phone and building.
		old(helper, "m=activity&a=do_baoming_exe", "id", id, "helper_type", 2, "realname", "张阿姨", "phone", "13800001354",
				"street", "5幢");
		final RecruitMangerActivity manage = openByName(RecruitMangerActivity.class, "{\"id:i\":" + id + ",\"type:i\":0}");
		waitFor(() -> texts(manage).contains("张阿姨"), 5000);
		row(findText(manage, "张阿姨", false)).findViewById(R.id.action_yes).performClick();
		yes();
		// Type 3 is the helper's own list that the accepted activity appears in; it drops back to
		// empty after the acceptance is withdrawn.
		waitFor(() -> old(helper, "m=activity&a=get_user_activity_list", "type", 3).getJSONArray("data").length() == 1, 5000);
		// changing one's mind: the same button now reads 取消通过; a finger's tap on it, and yes
		waitFor(() -> texts(manage).contains(app.getString(R.string.value_quxiaotongguo)), 5000);
		// The current popup is noted so that the wait below can tell when the touch has brought up
		// a new one.
		final android.widget.PopupWindow asked = shadowOf(app).getLatestPopupWindow();
		touch(row(findText(manage, "张阿姨", false)).findViewById(R.id.action_yes));
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != asked, 5000);
		yes();
		waitFor(() -> old(helper, "m=activity&a=get_user_activity_list", "type", 3).getJSONArray("data").length() == 0, 5000);
		// The button reads the plain approve label again; the newlines make the match the whole
		// text, not part of the withdraw label.
		waitFor(() -> texts(manage).contains("\n" + app.getString(R.string.value_tongguo) + "\n"), 5000);

		click(manage, R.id.submit);
		yes();
		waitFor(manage::isFinishing, 5000);
		// Closing the recruiting sets volunteer_start to 2 at the server.
		assertEquals(2, detail(id).getInt("volunteer_start"));
	}

	@Test
	public void myPublishedSignedUpVolunteeredAndFavouriteActivities() throws Exception {
		String organizer = neighbour("13800001355");
		int theirs = activity(organizer, "湖边骑行");
		old(organizer, "m=activity&a=do_recruit", "id", theirs, "helper_type", 2, "declaration", "需要领骑");
		int me = oldSignIn("13800001356");
		activity(mine(), "楼道大扫除");
		// The user signs up, favourites the organizer's activity and applies as a volunteer, and
		// the organizer accepts, so it appears in every list below.
		old(mine(), "m=activity&a=do_activity_sign", "activity_id", theirs, "sign_action", 1);
		old(mine(), "m=activity&a=do_shoucang_exe", "activity_id", theirs, "type", 0);
		old(mine(), "m=activity&a=do_baoming_exe", "id", theirs, "helper_type", 2, "realname", "小周", "phone", "13800001356", "street", "2幢");
		old(organizer, "m=activity&a=do_recruit_exe", "id", theirs, "helper_type", 2, "is_agree", 1, "user_id", me);

		final MyActivityListActivity mine = openByName(MyActivityListActivity.class, "{\"uid:i\":" + me + "}");
		waitFor(() -> texts(mine).contains("楼道大扫除"), 5000);
		assertEquals("我的活动", text(mine, R.id.title));
		((android.view.ViewGroup) mine.findViewById(R.id.buttons)).getChildAt(1).performClick();
		waitFor(() -> texts(mine).contains("湖边骑行"), 5000);

		final MyfabuListActivity published = openByName(MyfabuListActivity.class, "{\"uid:i\":" + me + ",\"title:s\":\"我发起的\"}");
		waitFor(() -> texts(published).contains("楼道大扫除"), 5000);
		// The published list holds only the user's own activity.
		assertTrue(!texts(published).contains("湖边骑行"));

		final MyGongYiListActivity helped = openByName(MyGongYiListActivity.class, "{\"uid:i\":" + me + "}");
		((android.view.ViewGroup) helped.findViewById(R.id.buttons)).getChildAt(1).performClick();
		waitFor(() -> texts(helped).contains("湖边骑行"), 5000);

		final MyshoucangListActivity kept = openByName(MyshoucangListActivity.class, "{\"uid:i\":" + me + "}");
		waitFor(() -> texts(kept).contains("湖边骑行"), 5000);
		tap(kept, "湖边骑行");
		opened(ActivityContentActivity.class);
		// Tapping a favourite opens the detail screen for that activity's id.
		assertEquals(theirs, started.getIntExtra("id", 0));
	}
}
