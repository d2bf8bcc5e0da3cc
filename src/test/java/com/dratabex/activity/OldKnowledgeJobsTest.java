/*
 * Drives the older knowledge screens against the test server: the index, sorts and a sort's
 * entries, search, an entry's comments and like, the user's liked entries, and cases. Each test
 * signs in a new user by phone number through oldSignIn, opens a screen by class name with typed
 * JSON extras, then checks what the screen shows and the intent it starts. Some tests first write
 * server state through a neighbour's cookies with old(), and afterwards read it back the same way
 * to confirm what the screen sent.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dratabex.R;
import com.dratabex.activity.knowledge.CaseContentActivity;
import com.dratabex.activity.knowledge.CaseListActivity;
import com.dratabex.activity.knowledge.KnowledgeContentActivity;
import com.dratabex.activity.knowledge.KnowledgeIndexActivity;
import com.dratabex.activity.knowledge.KnowledgeListActivity;
import com.dratabex.activity.knowledge.KnowledgeSortListActivity;
import com.dratabex.activity.knowledge.MyKnowledgeListActivity;
import com.dratabex.activity.review.AddReviewActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The older screens' knowledge: the index, the sorts and a sort's entries, search, an entry with comments and like, mine, cases. */
public class OldKnowledgeJobsTest extends OldJobsTestBase {

	@Test
	public void indexRecommendsEntriesAndOpensTheSortsAndASortsEntries() throws Exception {
		oldSignIn("13800001521");
		final KnowledgeIndexActivity index = openByName(KnowledgeIndexActivity.class, "{}");
		// The index recommends both entries; the second one belongs to the sort opened below and
		// the first does not.
		waitFor(() -> texts(index).contains("周末亲子活动怎么安排") && texts(index).contains("夜跑前的热身"), 5000);

		click(index, R.id.fenlei);
		final KnowledgeSortListActivity sorts = opened(KnowledgeSortListActivity.class);
		waitFor(() -> texts(sorts).contains("健康生活"), 5000);
		tap(sorts, "健康生活");
		final KnowledgeListActivity entries = opened(KnowledgeListActivity.class);
		// Tapping the sort name starts its entry list with the sort's id, 2, in the id extra.
		assertEquals(2, started.getIntExtra("id", 0));
		waitFor(() -> texts(entries).contains("夜跑前的热身"), 5000);
		assertEquals("健康生活", text(entries, R.id.tool_bar_title));
		// The index entry outside this sort is absent, so the list holds only this sort's entries,
		// not the whole index.
		assertFalse(texts(entries).contains("周末亲子活动怎么安排"));

		tap(entries, "夜跑前的热身");
		opened(KnowledgeContentActivity.class);
		// The entry opens by its own id, which here is also 2.
		assertEquals(2, started.getIntExtra("id", 0));
	}

	@Test
	public void searchFindsEntriesAndSaysWhenThereIsNone() throws Exception {
		oldSignIn("13800001522");
		final KnowledgeSortListActivity sorts = openByName(KnowledgeSortListActivity.class, "{}");
		// The search button is looked up only after it exists, since the screen builds its views
		// as it loads.
		waitFor(() -> sorts.findViewById(R.id.search_submit) != null, 5000);
		// nothing typed: refused on the screen
		click(sorts, R.id.search_submit);
		assertEquals("请输入", toast());
		// An empty query starts no screen at all.
		assertNull(nextStarted());

		type(sorts, R.id.search_input, "热身");
		click(sorts, R.id.search_submit);
		final KnowledgeListActivity found = opened(KnowledgeListActivity.class);
		waitFor(() -> texts(found).contains("夜跑前的热身"), 5000);
		// Only entries matching the query are listed.
		assertFalse(texts(found).contains("怎样招募活动义工"));

		// The same sort screen searches again; each submit starts a new result list.
		type(sorts, R.id.search_input, "烘焙");
		click(sorts, R.id.search_submit);
		final KnowledgeListActivity none = opened(KnowledgeListActivity.class);
		// A query with no match shows the empty layout and its message instead of rows.
		waitFor(() -> none.findViewById(R.id.none_layout).getVisibility() == View.VISIBLE, 5000);
		assertTrue(texts(none).contains(app.getString(R.string.value_knowledge_none)));
	}

	@Test
	public void anEntryShowsItsCommentsTakesOneAndALike() throws Exception {
		// A neighbour comments on entry 3 before this user signs in, so the page has to load
		// comments written by others.
		String other = neighbour("13800001523");
		old(other, "m=knowledge&a=do_knowledge_comment", "id", 3, "comment", "先找楼长帮忙");
		oldSignIn("13800001524");

		// The extras key carries its type after the colon, i for an int, as OpenHelp.open reads
		// it.
		final KnowledgeContentActivity entry = openByName(KnowledgeContentActivity.class, "{\"id:i\":3}");
		waitFor(() -> texts(entry).contains("先找楼长帮忙"), 5000);
		assertTrue(texts(entry).contains("怎样招募活动义工"));
		assertTrue(texts(entry).contains("写清楚需要做什么"));

		click(entry, R.id.review);
		final AddReviewActivity review = opened(AddReviewActivity.class);
		((EditText) review.findViewById(R.id.review_content)).setText("贴一张招募海报");
		review.findViewById(R.id.review_submit).performClick();
		waitFor(review::isFinishing, 3000);
		// The review screen finishes after sending; its result is handed to the entry, which then
		// shows the new comment.
		giveBack(review, entry);
		waitFor(() -> texts(entry).contains("贴一张招募海报"), 5000);

		click(entry, R.id.actioin);
		// The like count on the screen goes to 1 after the click.
		waitFor(() -> "1".equals(text(entry, R.id.like)), 5000);
		JSONObject held = old(other, "m=knowledge&a=get_knowledge_content", "id", 3).getJSONObject("data");
		assertEquals(1, held.getInt("like_num"));
		// counts is 2: the neighbour's comment plus the one sent from the review screen.
		assertEquals(2, held.getInt("counts"));
	}

	@Test
	public void myKnowledgeListsTheEntriesILike() throws Exception {
		String mobile = "13800001525";
		int me = oldSignIn(mobile);
		// The like is made through a second session of the same user, not on a screen, so the list
		// must come from the server.
		old(session(mobile), "m=knowledge&a=do_like_all_knowledge", "id", 1, "like_type", 1);

		final MyKnowledgeListActivity mine = openByName(MyKnowledgeListActivity.class, "{\"uid:i\":" + me + "}");
		waitFor(() -> texts(mine).contains("周末亲子活动怎么安排"), 5000);
		assertEquals(app.getString(R.string.value_meknowledge_plus), text(mine, R.id.title));
		// An entry this user never liked stays off the list.
		assertFalse(texts(mine).contains("夜跑前的热身"));
		tap(mine, "周末亲子活动怎么安排");
		opened(KnowledgeContentActivity.class);
		// Entry 1 is the one liked above.
		assertEquals(1, started.getIntExtra("id", 0));
	}

	@Test
	public void casesOpenACaseThatTakesAFavourite() throws Exception {
		String mobile = "13800001526";
		int me = oldSignIn(mobile);
		final CaseListActivity cases = openByName(CaseListActivity.class, "{}");
		waitFor(() -> texts(cases).contains("小区亲子手工日") && texts(cases).contains("周三夜跑团"), 5000);

		tap(cases, "周三夜跑团");
		final CaseContentActivity item = opened(CaseContentActivity.class);
		waitFor(() -> texts(item).contains("每周三晚上绕小区跑五公里。"), 5000);
		assertEquals("周三夜跑团", text(item, R.id.tool_bar_title));
		assertTrue(texts(item).contains("穿亮色衣服，带上水。"));
		// The case page also lists a related knowledge entry, opened at the end.
		assertTrue(texts(item).contains("夜跑前的热身"));

		click(item, R.id.action);
		// The favourite is checked at the server through another session of the same user: the
		// first page of 10 favourite cases, with interest 1, must hold exactly one case.
		String session = session(mobile);
		waitFor(() -> old(session, "m=knowledge&a=get_shoucang_case_list", "p", 1, "pc", 10, "uid", me, "interest", 1)
				.getJSONArray("data").length() == 1, 5000);

		click(item, R.id.tuijian_layout);
		opened(KnowledgeContentActivity.class);
		// The related entry opens with id 2.
		assertEquals(2, started.getIntExtra("id", 0));
	}
}
