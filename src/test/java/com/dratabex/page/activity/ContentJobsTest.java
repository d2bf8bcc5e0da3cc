/*
 * Drives the article and status post screens inside the JVM through Robolectric shadows, checking
 * each visible effect against the server's stored data. Content is created directly through API
 * calls: the content helper publishes as a given author with type 1 for an article or 2 for a
 * status post, and detail reads a record back without any user. Screens do not start one another
 * on their own here. Each test takes the recorded intent from nextStarted, asserts its target and
 * extras, and then opens that screen itself or answers it. Results travel back through
 * receiveResult, and server-side effects are confirmed with further API calls or with TestState.
 */
package com.dratabex.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.article.ArticleList_Activity;
import com.dratabex.page.user.AboutMyActivity_old;
import com.dratabex.page.user.OldDataActivity;
import com.dratabex.tool.view.select.ChooseArrayLayerActivity;
import com.dratabex.wxapi.ShareLayerActivity;
import com.edmodo.cropper.SelectImageLayerActivity;
import com.vellevio.pictureviewpage.PictureViewpageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import server.TestState;

/** Articles and status posts: the lists, the detail with pictures, like and report, posting, editing, deleting. */
public class ContentJobsTest extends AppTestBase {

	/** an article (type 1) or status post (type 2) published through the stand-in; its id */
	private int content(Bean_lxf_user author, int type, String title, String text, String... images) throws Exception {
		// Each picture URL becomes an object with the single key img. With no images the array
		// stays empty, as in the article calls, whose pictures appear only inside the HTML body.
		JSONArray list = new JSONArray();
		for (String image : images) {
			list.put(new JSONObject().put("img", image));
		}
		// The reply is unwrapped by result before the id is read. Tests use that id in intent
		// extras, detail lookups and report checks.
		JSONObject reply = call(author, "Content/addContent", new JSONObject().put("type", type).put("title", title)
				.put("content", text).put("images", list));
		return result(reply).getInt("id");
	}

	private JSONObject detail(int id) throws Exception {
		// A null user makes the lookup unsigned. The like count, title and content asserted later
		// all come from this returned object.
		return result(call(null, "Content/getContentDetail", new JSONObject().put("id", id)));
	}

	@Test
	public void articleListOpensTheArticle() throws Exception {
		Bean_lxf_user author = register("13800000031", false);
		int id = content(author, 1, "阳台种菜", "<p>番茄最好种</p><img src=\"http://img.example/t.jpg\"/>");
		final ArticleList_Activity list = open(ArticleList_Activity.class, new Intent());
		// The list loads asynchronously, so the test polls for up to 5000 ms until the title is on
		// screen before it looks up the row.
		waitFor(() -> texts(list).contains("阳台种菜"), 5000);
		row(list.getWindow().getDecorView(), "阳台种菜").performClick();
		// The click only records the start. The test checks that the article detail class is the
		// target and that the id extra equals the id returned when the content was published.
		Intent open = nextStarted();
		assertEquals(LifeAndState_Content_Activity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra("id", 0));
	}

	@Test
	public void statusDetailShowsItsPicturesIsLikedAndReported() throws Exception {
		Bean_lxf_user author = register("13800000032", false);
		int id = content(author, 2, "", "今天的晚霞", "http://img.example/a.jpg", "http://img.example/b.jpg");
		// The detail screen acts for this later account, registered with true, while the author
		// was registered with false.
		register("13800000033", true);
		final LifeAndState_Content_Activity detail = open(LifeAndState_Content_Activity.class,
				new Intent().putExtra("id", id).putExtra("type", 2));
		waitFor(() -> texts(detail).contains("今天的晚霞"), 5000);

		ViewGroup images = (ViewGroup) detail.findViewById(R.id.images_layout);
		// findViewWithTag returns the first view tagged image. Clicking it must open the picture
		// viewer, and the list extra must hold both URLs in the order they were published.
		View first = images.findViewWithTag("image");
		assertEquals(View.VISIBLE, first.getVisibility());
		first.performClick();
		Intent viewer = nextStarted();
		assertEquals(PictureViewpageActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(Arrays.asList("http://img.example/a.jpg", "http://img.example/b.jpg"), viewer.getStringArrayListExtra("list"));

		detail.findViewById(R.id.like_action).performClick();
		waitFor(() -> "点赞成功".equals(toast()), 5000);
		// One like from this account must leave the stored like_nums at exactly 1.
		assertEquals(1, detail(id).getInt("like_nums"));

		// report through the share sheet's report choice
		((ViewGroup) detail.findViewById(R.id.page_head_right)).getChildAt(0).performClick();
		// The first child of the header's right area opens the share sheet. The test then runs
		// that sheet itself from the recorded intent.
		Intent sheet = nextStarted();
		assertEquals(ShareLayerActivity.class.getName(), sheet.getComponent().getClassName());
		ShareLayerActivity share = open(ShareLayerActivity.class, sheet);
		tap(share, share.getString(R.string.value_share_report));
		// The report entry starts an array chooser. Its answer of select 1 is what must reach the
		// server, where it is checked below as option 2.
		answer(share, ChooseArrayLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("select", 1));
		// Idling lets the share sheet process the chooser answer and set its own result before
		// that result is read.
		idle(1000);
		// The sheet's result intent is handed to the detail screen by hand, under the same request
		// intent, so the detail's result handling sends the report.
		shadowOf(detail).receiveResult(sheet, Activity.RESULT_OK, shadowOf(share).getResultIntent());
		// Waiting for exactly one report also shows that the share sheet and the detail screen did
		// not send it twice.
		waitFor(() -> TestState.reports(backend).size() == 1, 5000);
		JSONObject report = TestState.reports(backend).get(0);
		assertEquals(id, report.getInt("id"));
		assertEquals(2, report.getInt("option"));
	}

	@Test
	public void postStatusWithPicture() throws Exception {
		Bean_lxf_user me = register("13800000034", true);
		final AddActivity_State_Activity form = open(AddActivity_State_Activity.class, new Intent());
		form.findViewById(R.id.page_head_right).performClick();
		// With an empty text, submitting only shows this toast and posts nothing, which is why the
		// later checks find just one post.
		assertEquals("请输入", toast());
		((EditText) form.findViewById(R.id.edit_content)).setText("小区花开了");
		form.findViewById(R.id.addImage).performClick();
		answer(form, SelectImageLayerActivity.class, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("pathlist", new ArrayList<String>(Arrays.asList(picture("flower.jpg")))));
		form.findViewById(R.id.page_head_right).performClick();
		// The share sheet starts only after the post has gone through, so waiting for it also
		// waits for the upload.
		waitStarted(ShareLayerActivity.class);
		// zd_result arrives as a JSON string and must be parsed again. This account has only the
		// one post, so entry 0 is that post.
		JSONObject post = new JSONArray(call(me, "Content/getMyContent", new JSONObject().put("type", 2)).getString("zd_result")).getJSONObject(0);
		assertEquals("小区花开了", post.getString("content"));
		// Exactly one image entry must be stored for the single picked file.
		assertEquals(1, post.getJSONArray("images").length());
	}

	@Test
	public void oldContentIsListedEditedAndDeleted() throws Exception {
		Bean_lxf_user me = register("13800000035", true);
		int article = content(me, 1, "旧文章", "<p>正文</p><img src=\"http://img.example/old.jpg\"/>");
		// The account owns one article and one status post, so each of the two list tabs has a row
		// to act on.
		int post = content(me, 2, "", "旧动态", "http://img.example/p.jpg");
		OldDataActivity old = open(OldDataActivity.class, new Intent());
		// On OldDataActivity the add_activity view opens the list of the user's older content.
		old.findViewById(R.id.add_activity).performClick();
		Intent mine = nextStarted();
		assertEquals(AboutMyActivity_old.class.getName(), mine.getComponent().getClassName());
		final AboutMyActivity_old list = open(AboutMyActivity_old.class, mine);
		waitFor(() -> texts(list).contains("旧文章"), 5000);

		// edit_action sits inside the article's row, so the edit form is opened for that article.
		row(list.getWindow().getDecorView(), "旧文章").findViewById(R.id.edit_action).performClick();
		Intent edit = nextStarted();
		assertEquals(AddActivity_Show_Activity.class.getName(), edit.getComponent().getClassName());
		final AddActivity_Show_Activity form = open(AddActivity_Show_Activity.class, edit);
		final EditText title = (EditText) form.findViewById(R.id.edit_title);
		// The form fills its title asynchronously. Waiting until the old title shows makes the new
		// title replace the loaded one.
		waitFor(() -> "旧文章".equals(title.getText().toString()), 5000);
		title.setText("新文章");
		form.findViewById(R.id.page_head_right).performClick();
		// Saving waits longer, 8000 ms, before the edit toast.
		waitFor(() -> "编辑成功".equals(toast()), 8000);
		assertEquals("新文章", detail(article).getString("title"));
		// The stored content is HTML. Converting it to text with Html.fromHtml shows that the
		// unedited body survived a change made only to the title.
		assertTrue(Html.fromHtml(detail(article).getString("content")).toString().contains("正文"));

		((ViewGroup) list.findViewById(R.id.buttons)).getChildAt(1).performClick();
		// The second button of the buttons row switches the list to status posts, where the post's
		// row appears.
		waitFor(() -> texts(list).contains("旧动态"), 5000);
		row(list.getWindow().getDecorView(), "旧动态").findViewById(R.id.del_action).performClick();
		// yes answers the confirmation dialog. Without it the delete is never sent.
		yes();
		waitFor(() -> !texts(list).contains("旧动态"), 5000);
		// Once the row is gone, a detail lookup of the deleted post must fail with error code
		// -204.
		assertEquals(-204, call(null, "Content/getContentDetail", new JSONObject().put("id", post)).getJSONObject("zd_error").getInt("code"));
	}
}
