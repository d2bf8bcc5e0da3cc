/*
 * Drives the older lecturer screens: the lecturer list, a lecturer's page, applying to teach,
 * booking a meeting, nearby lecturers on a map, and choosing a cover picture. Most tests first
 * make a neighbour a lecturer with lecturer(), which keeps that neighbour's cookies in the
 * lecturer field for later server calls in the same test, then sign in a second user who works the
 * screens. Results are checked on the screen and by reading the server back through old() or
 * oldWithPicture().
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.dratabex.R;
import com.dratabex.activity.lecturer.AddTeacherActivity;
import com.dratabex.activity.lecturer.LecturerActivity;
import com.dratabex.activity.lecturer.LecturerListActivity;
import com.dratabex.activity.lecturer.MyYueJianListActivity;
import com.dratabex.activity.lecturer.SystemImageContentActivity;
import com.dratabex.activity.lecturer.SystemImageListActivity;
import com.dratabex.activity.lecturer.YueJianActivity;
import com.dratabex.activity.lecturer.ZhouBianLecturerActivity;
import com.tool.choose.ChooseTypeLayerActivity;
import com.tool.imageselect.SelectImageLayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The older screens' lecturers: the list, a lecturer's page and cover, nearby lecturers, applying, meetings. */
public class OldLecturerJobsTest extends OldJobsTestBase {

	/** The neighbour's cookies, once lecturer() has made them a lecturer. */
	private String lecturer;

	/** A neighbour who applied to teach (the stand-in's review passes at once) as 王老师, good at baking; their id. */
	private int lecturer(String mobile) throws Exception {
		// Sets the shared lecturer field, so lecturer() has to run before any call in the test
		// that sends with it.
		lecturer = neighbour(mobile);
		// Applies with lecturer_type 1; the reply is not used, and the id is read from the
		// neighbour's own detail instead.
		old(lecturer, "m=lecturer&a=add_teacher", "username", "王老师", "lecturer_type", 1, "realname", "王芳", "phone", mobile,
				"speciality", "烘焙");
		return old(lecturer, "m=user&a=get_user_detail").getJSONObject("data").getInt("id");
	}

	@Test
	public void lecturersListShowsThePopularInterviewAndTheSortsAndOpensALecturer() throws Exception {
		int id = lecturer("13800001501");
		// The lecturer likes knowledge entry 2, which makes that entry the one the list heads
		// with.
		old(lecturer, "m=knowledge&a=do_like_all_knowledge", "id", 2, "like_type", 1);
		oldSignIn("13800001502");

		final LecturerListActivity list = openByName(LecturerListActivity.class, "{}");
		// the most liked interview heads the list
		waitFor(() -> texts(list).contains("夜跑前的热身"), 5000);
		final ListView lecturers = (ListView) list.findViewById(R.id.listview);
		// the sorts follow the head (under the pull header): scroll to the first
		waitFor(() -> lecturers.getAdapter().getCount() > 3, 5000);
		// Position 2 is the first row after the head and the pull header; rows further down are
		// not shown until the list is moved there.
		lecturers.setSelection(2);
		waitFor(() -> texts(list).contains("生活技能讲师") && texts(list).contains("王老师"), 5000);

		tap(list, "王老师");
		LecturerActivity page = opened(LecturerActivity.class);
		// The lecturer opens by user id under uid, the same id lecturer() read back from the
		// server.
		assertEquals(id, started.getIntExtra("uid", 0));
		waitFor(() -> texts(page).contains("王老师"), 5000);
	}

	@Test
	public void applyingToTeachSendsTheFormForReview() throws Exception {
		oldSignIn("13800001503");
		LecturerListActivity list = openByName(LecturerListActivity.class, "{}");
		list.findViewById(R.id.tool_bar_right1).performClick();
		final AddTeacherActivity form = opened(AddTeacherActivity.class);
		// The form fills in the signed-in user's phone number once it has loaded.
		waitFor(() -> "13800001503".equals(text(form, R.id.phone)), 5000);

		// no lecturer type yet: the form's own check refuses before any request
		click(form, R.id.add_teacher_submit);
		assertEquals("请选择讲师类型", toast());

		click(form, R.id.type_text);
		// The type is chosen in a separate layer whose result is handed back to the form.
		ChooseTypeLayerActivity types = opened(ChooseTypeLayerActivity.class);
		tap(types, "亲子教育讲师");
		giveBack(types, form);
		assertEquals("亲子教育讲师", text(form, R.id.type_text));
		click(form, R.id.user_pic);
		// The picker is answered directly with a result holding a file path, so nothing is
		// actually picked.
		answer(form, SelectImageLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("path", picture("me.jpg")));
		type(form, R.id.title, "李老师");
		type(form, R.id.email, "li@example.com");
		type(form, R.id.address, "西溪花园");
		type(form, R.id.love, "绘本阅读");
		type(form, R.id.real_name, "李红");
		click(form, R.id.add_teacher_submit);
		// The submit waits longer, 8000 ms, because the form sends the avatar picture along with
		// the fields.
		waitFor(form::isFinishing, 8000);
		assertEquals("申请已提交，请等待审核", toast());

		JSONObject held = old(session("13800001503"), "m=lecturer&a=get_user_teacher_info").getJSONObject("data");
		assertEquals("李红", held.getString("realname"));
		// The type chosen on screen is stored as lecturer_type 2.
		assertEquals(2, held.getInt("lecturer_type"));
		assertEquals("绘本阅读", held.getString("speciality"));
		// The uploaded avatar is stored under the server's upload path.
		assertTrue(held.getString("avatar").contains("/data/upload/old/"));
	}

	@Test
	@Config(qualifiers = "w360dp-h720dp")
	public void lecturersPageShowsTheirSkillActivitiesAndProfile() throws Exception {
		int id = lecturer("13800001504");
		// The skill is sent as a multipart form, with the picture read from img.jpg as the file
		// part named img.
		oldWithPicture(lecturer, "m=skill&a=add_skill", "img", "name", "面包入门", "content", "从揉面开始");
		// The start is one day ahead: the current time in Unix seconds plus 86400.
		old(lecturer, "m=activity&a=add_action", "header", "周末烘焙课", "location", "社区厨房",
				"startdate", System.currentTimeMillis() / 1000 + 86400);
		oldSignIn("13800001505");

		// their first skill heads the activities they hold (on a phone tall enough to show both under the cover)
		final LecturerActivity page = openByName(LecturerActivity.class, "{\"uid:i\":" + id + "}");
		waitFor(() -> texts(page).contains("王老师") && texts(page).contains("面包入门") && texts(page).contains("周末烘焙课"), 8000);
		// The page also shows the heading for the lecturer's other skills.
		assertTrue(texts(page).contains(app.getString(R.string.value_otherskill)));

		((LinearLayout) page.findViewById(R.id.buttons)).getChildAt(2).performClick();
		// The third button shows the profile, with the speciality given in lecturer().
		waitFor(() -> texts(page).contains("特长：") && texts(page).contains("烘焙"), 5000);
		((LinearLayout) page.findViewById(R.id.buttons)).getChildAt(3).performClick();
		// The fourth button shows the lecturer's own things.
		waitFor(() -> texts(page).contains(app.getString(R.string.value_lecturer_things)), 5000);
		// a visitor may book a meeting
		click(page, R.id.yuejian);
		opened(YueJianActivity.class);
		// The meeting form receives the lecturer's user id under id.
		assertEquals(id, started.getIntExtra("id", 0));
	}

	@Test
	public void bookingAMeetingReachesTheLecturerAndListsIt() throws Exception {
		int id = lecturer("13800001506");
		int me = oldSignIn("13800001507");

		final YueJianActivity form = openByName(YueJianActivity.class, "{\"id:i\":" + id + "}");
		// nothing typed: refused by the form before any request
		click(form, R.id.submit);
		assertEquals("请输入", toast());
		type(form, R.id.edit_contact, "13800001507");
		type(form, R.id.edit_connect, "想学做面包");
		click(form, R.id.submit);
		waitFor(form::isFinishing, 5000);
		assertEquals("约见已发送", toast());

		// The lecturer's requests not yet met (is_meet 0), first page of 10; only one exists, so
		// it is at index 0.
		JSONObject asked = old(lecturer, "m=lecturer&a=get_user_yuejian_list", "p", 1, "pc", 10, "uid", id, "is_meet", 0)
				.getJSONArray("data").getJSONObject(0);
		assertEquals("想学做面包", asked.getString("content"));
		// The contact typed on the form is stored as message and the note as content.
		assertEquals("13800001507", asked.getString("message"));

		final MyYueJianListActivity mine = openByName(MyYueJianListActivity.class, "{\"uid:i\":" + me + "}");
		// The booking user's own meeting list shows the lecturer's name and the note.
		waitFor(() -> texts(mine).contains("王老师") && texts(mine).contains("想学做面包"), 5000);
	}

	@Test
	public void nearbyLecturersOnTheMapOfferAMeeting() throws Exception {
		int id = lecturer("13800001508");
		// the lecturer's phone reports where they are
		old(lecturer, "m=lecturer&a=get_user_map_list", "lng", 120.146, "lat", 30.259);
		oldSignIn("13800001509");

		final ZhouBianLecturerActivity map = openByName(ZhouBianLecturerActivity.class, "{}");
		final MapView view = (MapView) map.findViewById(R.id.bmapView);
		// The map's lecturers are clickable image views placed directly in the map view.
		waitFor(() -> marker(view) != null, 5000);
		// Clicking the marker shows the lecturer's card with name and speciality.
		marker(view).performClick();
		assertTrue(texts(map).contains("王老师"));
		assertTrue(texts(map).contains("特长：烘焙"));

		// The card's meeting button is found inside the map view.
		view.findViewById(R.id.yuejian).performClick();
		opened(YueJianActivity.class);
		assertEquals(id, started.getIntExtra("id", 0));
	}

	/** A lecturer on the map: the first marker the map view shows, or null. */
	private static View marker(ViewGroup map) {
		// Only direct children are searched, in order, so the first clickable ImageView is
		// returned and any later marker is not.
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof ImageView && map.getChildAt(i).hasOnClickListeners()) {
				return map.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void aLecturerTakesASystemPictureAsTheirCover() throws Exception {
		String mobile = "13800001510";
		int me = oldSignIn(mobile);
		// This user applies through a second session of their own, with lecturer_type 3 and no
		// username.
		old(session(mobile), "m=lecturer&a=add_teacher", "lecturer_type", 3, "realname", "赵敏", "phone", mobile, "speciality", "瑜伽");

		final LecturerActivity page = openByName(LecturerActivity.class, "{\"uid:i\":" + me + "}");
		// With no username given, the page shows a default name ending in the number's last four
		// digits, 1510.
		waitFor(() -> texts(page).contains("用户1510"), 5000);
		click(page, R.id.changeimage);
		// The change-image button starts the picker for a result; the test opens the picker itself
		// from that intent.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		SelectImageLayerActivity layer = open(SelectImageLayerActivity.class, pick);
		tap(layer, "推荐封面");
		// Choosing recommended covers and handing the result back makes the page open the system
		// picture list.
		giveBack(layer, page);

		final SystemImageListActivity covers = opened(SystemImageListActivity.class);
		final ListView pictures = (ListView) covers.findViewById(R.id.listview);
		// two to a line under the pull header: the second picture
		waitFor(() -> pictures.getChildCount() > 1 && pictures.getChildAt(1) instanceof ViewGroup, 5000);
		((ViewGroup) pictures.getChildAt(1)).getChildAt(1).performClick();
		final SystemImageContentActivity picture = opened(SystemImageContentActivity.class);
		// Submit is clicked only once it has become enabled.
		waitFor(() -> picture.findViewById(R.id.submit).isEnabled(), 5000);
		click(picture, R.id.submit);
		waitFor(picture::isFinishing, 3000);
		// Results travel back in turn: the picture to the list, then the list to the page.
		giveBack(picture, covers);
		// the list closes with the chosen picture
		waitFor(covers::isFinishing, 3000);
		giveBack(covers, page);

		// the server now serves the second system picture as the lecturer's cover
		final String other = neighbour("13800001511");
		// A third user reads the lecturer's detail until the cover's path names cover-2, the
		// second picture chosen.
		waitFor(() -> old(other, "m=lecturer&a=get_user_detail_lecturer", "uid", me).getJSONObject("data")
				.getString("cover").contains("cover-2"), 5000);
	}
}
