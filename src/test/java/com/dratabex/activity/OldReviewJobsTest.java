/*
 * Drives the older comment page of a community topic: a neighbour posts the topic and one comment,
 * then a signed-in user loads the page, sends a comment and a reply from the popup input, and the
 * server's comment list is read back.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.dratabex.R;

import org.json.JSONObject;
import org.junit.Test;

/** The older screens' comment page of a post (ReviewActivity): its comments, a comment and a reply sent from it. */
public class OldReviewJobsTest extends OldJobsTestBase {

	@Test
	public void reviewPageListsCommentsAndSendsACommentAndAReply() throws Exception {
		String other = neighbour("13800001511");
		// The status of the reply holds the new topic's id.
		int id = old(other, "m=community&a=add_topic_new", "community_id", 1, "content", "谁家有梯子").getInt("status");
		old(other, "m=community&a=add_comment", "id", id, "topic_type", 0, "comment", "我家有");
		oldSignIn("13800001512");

		final ReviewActivity page = openByName(ReviewActivity.class, "{\"id:i\":" + id + ",\"type:i\":0}");
		waitFor(() -> texts(page).contains("我家有"), 5000);
		// the input opens with the page
		View input = shadowOf(app).getLatestPopupWindow().getContentView();
		EditText content = (EditText) input.findViewById(R.id.review_content);
		input.findViewById(R.id.review_submit).performClick();
		// An empty comment is refused with a toast.
		assertEquals("请输入评论内容", toast());

		content.setText("借我用一下");
		input.findViewById(R.id.review_submit).performClick();
		waitFor(() -> texts(page).contains("借我用一下"), 5000);
		// The input is cleared after a comment is sent.
		assertEquals("", content.getText().toString());

		// tapping a comment answers it
		tap(page, "我家有");
		// Tapping a comment switches the hint to a reply prompt.
		assertTrue(content.getHint().toString().startsWith("回复 "));
		content.setText("谢谢");
		input.findViewById(R.id.review_submit).performClick();
		waitFor(() -> texts(page).contains(" :谢谢"), 5000);

		JSONObject all = old(other, "m=community&a=topic_comment_list", "id", id, "type", 0, "p", 1, "pc", 10);
		// Three comments: the neighbour's, this user's and the reply; the list runs newest first,
		// so the reply at index 0 refers to the oldest at index 2.
		assertEquals(3, all.getJSONArray("data").length());
		JSONObject reply = all.getJSONArray("data").getJSONObject(0);
		assertTrue(reply.getString("comment").startsWith("回复 @"));
		assertEquals(all.getJSONArray("data").getJSONObject(2).getInt("id"), reply.getInt("referid"));
	}
}
