/*
 * Tests courses: filtering the course tab by a category chosen on the sort screen, liking a course
 * and taking the like back, commenting and replying, and an expert publishing from the add
 * chooser. The course helper publishes directly as a given author, and each test passes that
 * author through expert first. Screens started by clicks are asserted or opened from nextStarted.
 * Results from the sort and review screens are handed back with receiveResult, and the server's
 * lists confirm every change.
 */
package com.dratabex.page.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.activity.AddActivity_All_Activity;
import com.dratabex.page.activity.AddActivity_Course_Activity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.page.review.ReviewList_Activity;
import com.dratabex.page.review.Review_Activity;
import com.dratabex.wxapi.ShareLayerActivity;
import com.edmodo.cropper.SelectImageLayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** Courses: the tab by category, the detail with like, comments and replies, publishing. */
public class CourseJobsTest extends AppTestBase {

	/** a course an expert published through the stand-in; its id */
	private int course(Bean_lxf_user author, String title, int type) throws Exception {
		// type is the course category, and the body is HTML with one inline image.
		JSONObject reply = call(author, "Course/addCourse", new JSONObject().put("title", title).put("type", type)
				.put("content", "<p>第一步</p><img src=\"http://img.example/step.jpg\"/>"));
		return result(reply).getInt("id");
	}

	@Test
	public void coursesTabFiltersByTheCategoryPickedInTheSortList() throws Exception {
		Bean_lxf_user author = expert(register("13800000011", false));
		course(author, "收纳小技巧", 1);
		int id = course(author, "亲子手工课", 2);
		final ActivityMain_Bar main = open(ActivityMain_Bar.class, new Intent());
		// The test works inside the tab at index 1. Both course titles must be listed before any
		// filter is chosen.
		final View tab = tab(main, 1);
		waitFor(() -> texts(main).contains("收纳小技巧") && texts(main).contains("亲子手工课"), 5000);

		tab.findViewById(R.id.page_head_title_layout).performClick();
		Intent pick = nextStarted();
		final CourseSort_Activity sort = open(CourseSort_Activity.class, pick);
		waitFor(() -> row(sort.getWindow().getDecorView(), "亲子教育") != null, 5000);
		// Picking the 亲子教育 row sets the sort screen's result, which is then handed back to the
		// main screen under the same request intent.
		row(sort.getWindow().getDecorView(), "亲子教育").performClick();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
		// After the filter only the type 2 course remains. Checking that the type 1 title is gone
		// shows the list was replaced.
		waitFor(() -> !texts(main).contains("收纳小技巧") && texts(main).contains("亲子手工课"), 5000);

		row(tab, "亲子手工课").performClick();
		Intent detail = nextStarted();
		assertEquals(Course_Content_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getIntExtra("id", 0));
	}

	@Test
	public void courseDetailLikeIsKeptAtTheServer() throws Exception {
		Bean_lxf_user author = expert(register("13800000012", false));
		int id = course(author, "收纳小技巧", 1);
		Bean_lxf_user me = register("13800000013", true);
		final Course_Content_Activity detail = open(Course_Content_Activity.class, new Intent().putExtra("id", id));
		waitFor(() -> texts(detail).contains("收纳小技巧"), 5000);
		detail.findViewById(R.id.like_action).performClick();
		waitFor(() -> "点赞成功".equals(toast()), 5000);
		// getMyCourse with dataType 3 lists liked courses. Entry 0 must be this course.
		JSONArray liked = new JSONArray(call(me, "Course/getMyCourse", new JSONObject().put("dataType", 3)).getString("zd_result"));
		assertEquals(id, liked.getJSONObject(0).getInt("id"));

		detail.findViewById(R.id.like_action).performClick();
		waitFor(() -> "已取消点赞".equals(toast()), 5000);
		// A second click takes the like back. With nothing liked, the same query fails with error
		// code -220.
		assertEquals(-220, call(me, "Course/getMyCourse", new JSONObject().put("dataType", 3)).getJSONObject("zd_error").getInt("code"));
	}

	@Test
	public void commentThenReplyFromTheCommentList() throws Exception {
		Bean_lxf_user author = expert(register("13800000014", false));
		int id = course(author, "收纳小技巧", 1);
		Bean_lxf_user me = register("13800000015", true);
		final Course_Content_Activity detail = open(Course_Content_Activity.class, new Intent().putExtra("id", id));
		waitFor(() -> texts(detail).contains("收纳小技巧"), 5000);

		detail.findViewById(R.id.review).performClick();
		Intent write = nextStarted();
		assertEquals(Review_Activity.class.getName(), write.getComponent().getClassName());
		Review_Activity review = open(Review_Activity.class, write);
		// Submitting with no text must post nothing, so the course still has zero comments.
		review.submit(null);
		assertEquals(0, comments(id).length());
		((EditText) review.findViewById(R.id.edit_content)).setText("学到了");
		review.submit(null);
		// A successful submit finishes the review screen. Its result is then passed to the detail
		// so the new comment shows there.
		waitFor(() -> review.isFinishing(), 5000);
		shadowOf(detail).receiveResult(write, Activity.RESULT_OK, shadowOf(review).getResultIntent());
		waitFor(() -> texts(detail).contains("学到了"), 5000);

		// the whole list, and a reply to the comment from there
		detail.findViewById(R.id.more).performClick();
		final ReviewList_Activity list = open(ReviewList_Activity.class, nextStarted());
		waitFor(() -> row(list.getWindow().getDecorView(), "学到了") != null, 5000);
		// Tapping a comment in the full list starts a new review screen that answers that comment.
		row(list.getWindow().getDecorView(), "学到了").performClick();
		Intent reply = nextStarted();
		Review_Activity answer = open(Review_Activity.class, reply);
		((EditText) answer.findViewById(R.id.edit_content)).setText("谢谢");
		answer.submit(null);
		// The count becomes 2 once the reply is stored.
		waitFor(() -> comments(id).length() == 2, 5000);
		JSONObject newest = comments(id).getJSONObject(0);
		assertEquals("谢谢", newest.getString("content"));
		// The newest entry comes first and holds the reply. Its refer_userInfo is this user, who
		// wrote the comment being answered.
		assertEquals(me.getId(), newest.getJSONObject("refer_userInfo").getInt("id"));
	}

	private JSONArray comments(int id) throws Exception {
		String result = call(null, "Public/getCommentList", new JSONObject().put("id", id).put("type", 3)).getString("zd_result");
		// An empty zd_result string is turned into an empty array, because new JSONArray("") would
		// throw.
		return result.length() == 0 ? new JSONArray() : new JSONArray(result);
	}

	@Test
	public void expertPublishesCourseWithPictureFromTheAddChooser() throws Exception {
		Bean_lxf_user me = register("13800000016", true);
		expert(me);
		AddActivity_All_Activity chooser = open(AddActivity_All_Activity.class, new Intent());
		idle(1200);
		LinearLayout entries = (LinearLayout) chooser.findViewById(R.id.layout_bottom);
		// An expert sees three entries in the chooser, and the first is the course form.
		assertEquals(3, entries.getChildCount());
		entries.getChildAt(0).findViewById(R.id.imageview).performClick();
		final AddActivity_Course_Activity form = open(AddActivity_Course_Activity.class, nextStarted());

		((EditText) form.findViewById(R.id.edit_title)).setText("面包入门");
		((EditText) ((LinearLayout) form.findViewById(R.id.edit_layout)).getChildAt(0)).setText("揉面二十分钟");
		form.findViewById(R.id.page_head_right).performClick();
		// A course without a picture is refused with this toast, even though a title and text are
		// filled in.
		assertEquals("建议首图为成品图做为封面", toast());
		form.findViewById(R.id.addImage).performClick();
		answer(form, SelectImageLayerActivity.class, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("pathlist", new ArrayList<String>(Arrays.asList(picture("bread.jpg")))));
		form.findViewById(R.id.page_head_right).performClick();
		waitStarted(ShareLayerActivity.class);

		// The course list is read without a user. This test publishes one course, so entry 0 is
		// that course.
		JSONObject course = new JSONArray(call(null, "Course/getCourseList", new JSONObject()).getString("zd_result")).getJSONObject(0);
		assertEquals("面包入门", course.getString("title"));
		// The first picture becomes the cover after upload, under the content upload path of the
		// backend URL.
		assertTrue(course.getString("frontimg"), course.getString("frontimg").startsWith(backend.url() + "/data/upload/content/deatil/"));
		// The stored body must not mention the app's files directory, so local picture paths were
		// replaced before saving.
		assertFalse(course.getString("content").contains(app.getFilesDir().getPath()));
	}
}
