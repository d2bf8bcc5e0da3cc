/*
 * Covers parties end to end: publishing, the detail screen's sign-up and favourite, the nearby
 * list, search, and the user's own lists of parties and courses. Most parties are created directly
 * by the party helper, which fixes a start time one day ahead and a place. One test instead
 * publishes through the full form, answering every chooser with prepared results. The remaining
 * tests open the screens, click through them, and check both the on-screen text and the server's
 * lists. Clicks record the started intent, so the next screen is either asserted from nextStarted
 * or opened by the test itself.
 */
package com.dratabex.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.page.user.AboutMyActivity;
import com.dratabex.page.user.UserList_Activity;
import com.dratabex.tool.view.select.ChooseArrayLayerActivity;
import com.dratabex.tool.view.select.ChooseTimeLayerActivity;
import com.dratabex.wxapi.ShareLayerActivity;
import com.edmodo.cropper.SelectImageLayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Parties: publishing, the detail screen with sign-up and favourite, the lists and search. */
public class PartyJobsTest extends AppTestBase {

	/** a free party for up to ten people published by the host through the stand-in; its id */
	private int party(Bean_lxf_user host, String header, int cate) throws Exception {
		// Leaves room for ten people by default. Only the full-party test passes a smaller limit.
		return party(host, header, cate, 10);
	}

	private int party(Bean_lxf_user host, String header, int cate, int max) throws Exception {
		// Times are epoch seconds. The start is now plus 86400 seconds, one day ahead, and the end
		// adds 7200 seconds, two hours. For example, a call at 1000 seconds gives 87400 to 94600.
		long start = System.currentTimeMillis() / 1000 + 86400;
		// Every party shares the same cover, body, place, coordinates and cost_type 0. Only
		// header, category and limit vary between calls.
		JSONObject reply = call(host, "Party/saveParty", new JSONObject().put("header", header)
				.put("image", "http://img.example/cover.jpg").put("content", "<p>一起去</p>")
				.put("datetime", start).put("enddatetime", start + 7200).put("activity_cate", cate)
				.put("baidu_address", "人民公园").put("location", "东门").put("lng", 121.47).put("lat", 31.23)
				.put("cost_type", 0).put("max_number", max));
		// The reply is unwrapped by result, and its id is what the detail intents, sign-ups and
		// list checks refer to.
		return result(reply).getInt("id");
	}

	@Test
	public void partyDetailSignsUpFavouritesAndOpensTheSignList() throws Exception {
		Bean_lxf_user host = register("13800000001", false);
		int id = party(host, "周末登山", 2);
		// The screens below act for this later account, registered with true. The host was
		// registered with false.
		Bean_lxf_user me = register("13800000002", true);

		final Activity_Content_Activity detail = open(Activity_Content_Activity.class, new Intent().putExtra("id", id));
		waitFor(() -> texts(detail).contains("周末登山"), 5000);
		final TextView sign = (TextView) detail.findViewById(R.id.sign);
		// Before signing up, the button shows the v_sing text.
		assertEquals(detail.getString(R.string.v_sing), sign.getText().toString());

		sign.performClick();
		// After a successful sign-up the same button switches to v_sing_success.
		waitFor(() -> detail.getString(R.string.v_sing_success).equals(sign.getText().toString()), 5000);
		JSONObject signs = call(host, "Party/getSignList", new JSONObject().put("id", id));
		// The host's sign list is read back from the server. Its zd_result string must parse to
		// exactly one entry, this user's.
		assertEquals(1, new org.json.JSONArray(signs.getString("zd_result")).length());
		// Once someone has signed up, the detail shows the v_sign_users section.
		assertTrue(texts(detail).contains(detail.getString(R.string.v_sign_users)));

		// The sign-up area opens the user list for this party, carrying the same id extra.
		detail.findViewById(R.id.signuser_layout_list).performClick();
		Intent list = nextStarted();
		assertEquals(UserList_Activity.class.getName(), list.getComponent().getClassName());
		assertEquals(id, list.getIntExtra("id", 0));

		// favourite: the party joins the user's favourites at the server
		detail.findViewById(R.id.like_action).performClick();
		waitFor(() -> "收藏成功".equals(toast()), 5000);
		// getMyParties with type 3 lists the favourites. This user's only one must be this party.
		JSONArray liked = new JSONArray(call(me, "Party/getMyParties", new JSONObject().put("type", 3)).getString("zd_result"));
		assertEquals(id, liked.getJSONObject(0).getInt("id"));
	}

	@Test
	public void signUpForAFullPartyShowsTheServersRefusal() throws Exception {
		Bean_lxf_user host = register("13800000009", false);
		// A limit of one means a single sign-up fills the party.
		int id = party(host, "周末登山", 2, 1);
		// Another account signs up through the API with type 1 and takes the only place before the
		// detail screen is opened.
		call(register("13800000010", false), "Party/signParty", new JSONObject().put("id", id).put("type", 1));
		register("13800000019", true);
		final Activity_Content_Activity detail = open(Activity_Content_Activity.class, new Intent().putExtra("id", id));
		final TextView sign = (TextView) detail.findViewById(R.id.sign);
		// After loading a full party, the button shows v_sing_max.
		waitFor(() -> detail.getString(R.string.v_sing_max).equals(sign.getText().toString()), 5000);
		// The click still goes through and must be refused. The refusal text is shown as a toast.
		sign.performClick();
		waitFor(() -> "报名人数已满".equals(toast()), 5000);
		// The refused sign-up leaves the host's list at one entry.
		assertEquals(1, new JSONArray(call(host, "Party/getSignList", new JSONObject().put("id", id)).getString("zd_result")).length());
	}

	@Test
	public void nearbyPartiesTabListsPublishedPartiesAndOpensTheirDetail() throws Exception {
		Bean_lxf_user host = register("13800000004", false);
		int id = party(host, "周末登山", 2);
		register("13800000005", true);
		final ActivityMain_Bar main = open(ActivityMain_Bar.class, new Intent());
		// The test works inside the tab view at index 2. Both row and the header click are scoped
		// to it.
		View tab = tab(main, 2);
		// The test clicks action_right on the tab before waiting for the published party to appear
		// in its list.
		tab.findViewById(R.id.action_right).performClick();
		waitFor(() -> texts(main).contains("周末登山"), 5000);
		// Tapping the party row records a start of the party detail with the party's id.
		row(tab, "周末登山").performClick();
		Intent open = nextStarted();
		assertEquals(Activity_Content_Activity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra("id", 0));

		// The tab's header right view opens the search screen.
		tab.findViewById(R.id.page_head_right).performClick();
		assertEquals(SearchActivity_Activity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void searchFindsPartiesByKeywordAndByCategoryTag() throws Exception {
		Bean_lxf_user host = register("13800000006", false);
		party(host, "周末登山", 2);
		// Two parties in categories 2 and 4 let each search show one and hide the other.
		party(host, "绘本读书会", 4);
		final SearchActivity_Activity search = open(SearchActivity_Activity.class, new Intent());
		// The tag list loads first. Its 读书 tag is visible before any search is made.
		waitFor(() -> texts(search).contains("读书"), 5000);
		EditText keywords = (EditText) search.findViewById(R.id.edit_content);
		keywords.setText("登山");
		// submit is called directly with the keyword field, as the screen's own search action
		// would be.
		search.submit(keywords);
		waitFor(() -> texts(search).contains("周末登山"), 5000);
		// The keyword matches only the category 2 party's header.
		assertTrue(!texts(search).contains("绘本读书会"));

		search.back();
		// After back, the test idles 700 ms so the tag layout is back before a tag is tapped.
		idle(700);
		ViewGroup tags = (ViewGroup) search.findViewById(R.id.tag_layout);
		// Tapping the 读书 tag must list only the category 4 party.
		findText(tags, "读书", false).performClick();
		waitFor(() -> texts(search).contains("绘本读书会"), 5000);
		assertTrue(!texts(search).contains("周末登山"));
	}

	@Test
	public void publishPartyWithCoverPlaceAndTimesFromTheAddChooser() throws Exception {
		register("13800000003", true);
		AddActivity_All_Activity chooser = open(AddActivity_All_Activity.class, new Intent());
		// Idling 1200 ms lets the chooser build its entries before the children of layout_bottom
		// are read.
		idle(1200);
		// not an expert: the course entry is gone and the party entry comes first
		LinearLayout entries = (LinearLayout) chooser.findViewById(R.id.layout_bottom);
		entries.getChildAt(0).findViewById(R.id.imageview).performClick();
		Intent add = nextStarted();
		assertEquals(AddActivity_Activity_Activity.class.getName(), add.getComponent().getClassName());

		final AddActivity_Activity_Activity form = open(AddActivity_Activity_Activity.class, add);
		// The form's activity type list loads asynchronously. The test waits for at least one
		// entry before anything else.
		waitFor(() -> form.list_activity_type.size() > 0, 5000);
		form.findViewById(R.id.page_head_right).performClick();
		// A submit with no title stops at this toast.
		assertEquals("请输入活动标题", toast());

		((EditText) form.findViewById(R.id.edit_title)).setText("湖边野餐");
		form.findViewById(R.id.select_image_cover).performClick();
		// The cover picker answers with a single path extra, unlike the pathlist used for several
		// pictures.
		answer(form, SelectImageLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("path", picture("cover.jpg")));
		((EditText) ((LinearLayout) form.findViewById(R.id.edit_layout)).getChildAt(0)).setText("带上垫子和水果");
		form.findViewById(R.id.open_bottom_layout2).performClick();
		// The second bottom layout is opened, and idling 900 ms lets it show before the type field
		// is tapped.
		idle(900);
		form.findViewById(R.id.tv_type).performClick();
		// The type chooser answers with index 1.
		answer(form, ChooseArrayLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("select", 1));
		form.findViewById(R.id.address_more).performClick();
		LocationBean place = new LocationBean();
		place.setTitle("滨江公园");
		place.setAddress("浦东滨江大道");
		place.setLng(121.5);
		place.setLat(31.24);
		// The location screen is answered with result code 1, not RESULT_OK. The bean carries the
		// title, address and coordinates.
		answer(form, LocationActivity.class, 1, new Intent().putExtra("LocationBean", place));
		// The start is three days ahead in epoch seconds, which is 3 × 86400 = 259200 seconds past
		// now.
		long start = System.currentTimeMillis() / 1000 + 3 * 86400;
		form.findViewById(R.id.begin_text).performClick();
		// The time chooser returns the seconds as a string in data. The same string is later
		// compared with the stored datetime.
		answer(form, ChooseTimeLayerActivity.class, Activity.RESULT_OK,
				new Intent().putExtra("data", start + ""));
		((EditText) form.findViewById(R.id.address_text)).setText("3号门集合");
		((EditText) form.findViewById(R.id.edit_people)).setText("12");
		form.findViewById(R.id.page_head_right).performClick();
		// The share sheet's intent carries the new party's id, which is used to open its detail.
		Intent share = waitStarted(ShareLayerActivity.class);

		// the new party's detail, as the share sheet opens it
		final Activity_Content_Activity detail = open(Activity_Content_Activity.class,
				new Intent().putExtra("id", share.getIntExtra("id", 0)));
		waitFor(() -> texts(detail).contains("湖边野餐"), 5000);
		// The detail joins the chosen address and the typed meeting point with a tab character.
		// The location title is not shown there.
		assertTrue(texts(detail).contains("浦东滨江大道\t3号门集合"));
		assertTrue(texts(detail).contains("带上垫子和水果"));
		// getParties is read without a user. This test publishes a single party, so entry 0 is
		// that party.
		JSONObject party = new JSONArray(call(null, "Party/getParties", new JSONObject()).getString("zd_result")).getJSONObject(0);
		assertEquals("湖边野餐", party.getString("header"));
		assertEquals("浦东滨江大道", party.getString("baidu_address"));
		assertEquals("3号门集合", party.getString("location"));
		// The stored datetime equals the chooser's seconds string, so the form sent the time
		// unchanged.
		assertEquals(start + "", party.getString("datetime"));
		assertEquals(12, party.getInt("max_number"));
		assertTrue(party.getString("content"), Html.fromHtml(party.getString("content")).toString().contains("带上垫子和水果"));
		// The cover must have been uploaded. The stored image starts with the backend URL and the
		// party upload path, not the local file path.
		assertTrue(party.getString("image"), party.getString("image").startsWith(backend.url() + "/data/upload/party/deatil/"));
	}

	@Test
	public void myJoinedAndPublishedPartiesAndCoursesWithOwnCourseDeleted() throws Exception {
		Bean_lxf_user host = register("13800000007", false);
		int joined = party(host, "绘本读书会", 4);
		// The second account is passed through expert and then used for its own party, a sign-up
		// to the host's party and a course.
		Bean_lxf_user me = expert(register("13800000008", true));
		party(me, "周末登山", 2);
		// Signing up with type 1 puts the host's party into this user's participation list.
		call(me, "Party/signParty", new JSONObject().put("id", joined).put("type", 1));
		int course = result(call(me, "Course/addCourse", new JSONObject().put("title", "面包入门").put("type", 1)
				.put("content", "<p>揉面</p>"))).getInt("id");

		final AboutMyActivity took = open(AboutMyActivity.class, new Intent().putExtra("dataType", AboutMyActivity.dataType_participation));
		// The participation list shows the joined party but not the user's own one.
		waitFor(() -> texts(took).contains("绘本读书会"), 5000);
		assertFalse(texts(took).contains("周末登山"));

		final AboutMyActivity mine = open(AboutMyActivity.class, new Intent().putExtra("dataType", AboutMyActivity.dataType_add)
				.putExtra("edit", true));
		waitFor(() -> texts(mine).contains("周末登山"), 5000);
		((ViewGroup) mine.findViewById(R.id.buttons)).getChildAt(1).performClick();
		// The second button switches the list to courses, where the course added above appears.
		waitFor(() -> texts(mine).contains("面包入门"), 5000);
		row(mine.getWindow().getDecorView(), "面包入门").findViewById(R.id.del_action).performClick();
		// yes confirms the delete dialog. Without it nothing is removed.
		yes();
		waitFor(() -> !texts(mine).contains("面包入门"), 5000);
		// After the row disappears, fetching the deleted course must fail with error code -204.
		assertEquals(-204, call(null, "Course/getCourse", new JSONObject().put("id", course)).getJSONObject("zd_error").getInt("code"));
	}
}
