/*
 * Drives the older skill and ticket screens end to end. Each test seeds data as one or more
 * neighbours through the old request helper, then signs in a different user. It opens a screen by
 * name with a JSON extras string and waits for the screen's text to load. After acting on the
 * screen, it checks the view, the intent captured as started, or what the server stored. Skills
 * come from the skill helper, which also returns the owner's id so that owner's list can be
 * opened, while the ticket tests use tickets the backend already holds, found by title and code.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dratabex.R;
import com.dratabex.activity.message.ShowTicketActivity;
import com.dratabex.activity.skill.AddSkillActivity;
import com.dratabex.activity.skill.MySkillListActivity;
import com.dratabex.activity.skill.SkillDetailActivity;
import com.dratabex.activity.skill.SkillListActivity;
import com.dratabex.activity.ticket.TicketContentActivity;
import com.dratabex.activity.ticket.TicketListActivity;
import com.tool.imageselect.SelectImageLayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The older screens' skills (a lecturer's, one with its like, mine, adding one) and tickets (the list, redeeming). */
public class OldSkillTicketJobsTest extends OldJobsTestBase {

	/** A neighbour's skill with its picture; the neighbour's id and the skill's id. */
	private int[] skill(String cookies, String name, String content) throws Exception {
		// The add call's "status" field is read as the new skill's id, and the picture goes up
		// under the "img" field.
		int skill = oldWithPicture(cookies, "m=skill&a=add_skill", "img", "name", name, "content", content).getInt("status");
		// The owner's id comes from a second request with the same cookies, so the array is {owner
		// id, skill id} in that order, as the tests index it.
		return new int[] { old(cookies, "m=user&a=get_user_detail").getJSONObject("data").getInt("id"), skill };
	}

	@Test
	public void aLecturersSkillsListOpensOne() throws Exception {
		String other = neighbour("13800001531");
		int[] bread = skill(other, "面包入门", "从揉面开始");
		skill(other, "裱花", "奶油裱花的手法");
		// Signing in as another user after seeding makes the list someone else's, which the hidden
		// head action below depends on.
		oldSignIn("13800001532");

		// Extras keys take the form "name:type", so "id:i" passes an int; the list is opened for
		// the owner's id from bread[0].
		final SkillListActivity list = openByName(SkillListActivity.class, "{\"id:i\":" + bread[0] + "}");
		waitFor(() -> texts(list).contains("面包入门") && texts(list).contains("裱花"), 5000);
		// not my list: nothing to add here
		assertFalse(list.findViewById(R.id.head_action).isShown());
		tap(list, "面包入门");
		opened(SkillDetailActivity.class);
		// started is the intent captured by opened(), and its id must be the skill's id bread[1],
		// not the owner's.
		assertEquals(bread[1], started.getIntExtra("id", 0));
	}

	@Test
	public void aSkillShowsWhatItIsAndTakesAWantToLearn() throws Exception {
		String other = neighbour("13800001533");
		int[] bread = skill(other, "面包入门", "从揉面开始");
		oldSignIn("13800001534");

		final SkillDetailActivity detail = openByName(SkillDetailActivity.class, "{\"id:i\":" + bread[1] + "}");
		waitFor(() -> texts(detail).contains("从揉面开始"), 5000);
		assertEquals("面包入门", text(detail, R.id.title));
		// Before any click the like text is the "no" string, and one click on the action must
		// switch it to the "yes" string and set the count to 1.
		assertEquals(app.getString(R.string.value_skill_no), text(detail, R.id.like));

		click(detail, R.id.actioin);
		waitFor(() -> app.getString(R.string.value_skill_yes).equals(text(detail, R.id.like)), 5000);
		assertEquals("1", text(detail, R.id.count));
		// The like is also read back from the server with the owner's cookies, so a change made
		// only on screen would fail here.
		JSONObject held = old(other, "m=skill&a=get_skill_info", "skill_id", bread[1]).getJSONObject("data");
		assertEquals(1, held.getInt("like_num"));
	}

	@Test
	public void mySkillsListTheSkillsIWantToLearn() throws Exception {
		int[] bread = skill(neighbour("13800001535"), "面包入门", "从揉面开始");
		String mobile = "13800001536";
		int me = oldSignIn(mobile);
		// The like is recorded through the request helper with the signed-in user's own session,
		// so the list below has one entry to show.
		old(session(mobile), "m=skill&a=do_like_all_skill", "id", bread[1], "like_type", 1);

		final MySkillListActivity mine = openByName(MySkillListActivity.class, "{\"uid:i\":" + me + "}");
		waitFor(() -> texts(mine).contains("面包入门"), 5000);
		// Opened with my own uid and no is_lecturer key, the title must be the value_meskill_plus
		// string.
		assertEquals(app.getString(R.string.value_meskill_plus), text(mine, R.id.title));
	}

	@Test
	public void aLecturerAddsASkillWithAPicture() throws Exception {
		String mobile = "13800001537";
		int me = oldSignIn(mobile);
		// The extras carry is_lecturer besides uid, and with them the head action leads to the add
		// screen.
		final MySkillListActivity mine = openByName(MySkillListActivity.class, "{\"uid:i\":" + me + ",\"is_lecturer:i\":1}");
		click(mine, R.id.head_action);
		final AddSkillActivity add = opened(AddSkillActivity.class);

		type(add, R.id.title, "手冲咖啡");
		type(add, R.id.content, "磨豆、闷蒸、注水");
		// no picture yet: refused on the screen
		click(add, R.id.add_skill_submit);
		// The toast is read straight after the click with no wait, so the refusal has to happen on
		// the screen without a request.
		assertEquals("请上传技能图片", toast());

		click(add, R.id.photo_linear);
		// answer hands the picker's result back to the add screen as if a file had been chosen,
		// with the file's location in the "path" extra.
		answer(add, SelectImageLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("path", picture("coffee.jpg")));
		click(add, R.id.add_skill_submit);
		// The add screen finishes once the upload succeeds; the longer wait allows for sending the
		// picture.
		waitFor(add::isFinishing, 8000);

		// Read back with my own session, the first page must hold exactly the new skill, with its
		// title and a non-empty image path.
		JSONArray held = old(session(mobile), "m=skill&a=get_user_skill_list", "p", 1, "pc", 10, "uid", me).getJSONArray("data");
		assertEquals(1, held.length());
		assertEquals("手冲咖啡", held.getJSONObject(0).getString("title"));
		assertTrue(held.getJSONObject(0).getString("image").length() > 0);
	}

	@Test
	public void aTicketIsRedeemedWithItsCodeOnce() throws Exception {
		oldSignIn("13800001538");
		final TicketListActivity tickets = openByName(TicketListActivity.class, "{}");
		// Both titles come from tickets the backend already holds; none are created in this test.
		waitFor(() -> texts(tickets).contains("社区菜场代金券") && texts(tickets).contains("亲子绘本礼包"), 5000);
		tap(tickets, "社区菜场代金券");
		final TicketContentActivity ticket = opened(TicketContentActivity.class);
		waitFor(() -> texts(ticket).contains("凭兑换码领取10元代金券。"), 5000);

		click(ticket, R.id.send_now);
		final ShowTicketActivity redeem = opened(ShowTicketActivity.class);
		assertEquals(app.getString(R.string.value_ticket_now), text(redeem, R.id.title));
		click(redeem, R.id.submit);
		// An empty code is refused at once with a toast, so no wait is needed.
		assertEquals("请输入", toast());
		type(redeem, R.id.code, "T9999");
		click(redeem, R.id.submit);
		// An unknown code reaches the server and comes back as an invalid-code toast while the
		// screen stays open.
		waitFor(() -> "兑换码无效".equals(toast()), 5000);
		type(redeem, R.id.code, "T1001");
		click(redeem, R.id.submit);
		// A valid code finishes the redeem screen, and only then is the success toast checked.
		waitFor(redeem::isFinishing, 5000);
		assertEquals("兑换成功", toast());

		// the same code a second time
		click(ticket, R.id.send_now);
		// A fresh redeem screen is opened from the ticket page, which is still open under the
		// finished one.
		final ShowTicketActivity again = opened(ShowTicketActivity.class);
		type(again, R.id.code, "T1001");
		click(again, R.id.submit);
		waitFor(() -> "兑换码已使用".equals(toast()), 5000);
		// A code already used must leave this second screen open.
		assertFalse(again.isFinishing());
	}

	@Test
	public void aPrizeByPostTakesTheAddress() throws Exception {
		oldSignIn("13800001539");
		// Opened directly by id instead of through the list; waiting for the title shows the page
		// has loaded.
		final TicketContentActivity ticket = openByName(TicketContentActivity.class, "{\"id:i\":2}");
		waitFor(() -> texts(ticket).contains("亲子绘本礼包"), 5000);
		click(ticket, R.id.send_old);
		final ShowTicketActivity redeem = opened(ShowTicketActivity.class);
		// send_old leads to the by-post form with the value_ticket_old title, where send_now gave
		// value_ticket_now.
		assertEquals(app.getString(R.string.value_ticket_old), text(redeem, R.id.title));

		type(redeem, R.id.phone, "13800001539");
		type(redeem, R.id.name, "陈静");
		type(redeem, R.id.code, "T2001");
		// no address: refused on the screen
		click(redeem, R.id.submit);
		assertEquals("请输入", toast());
		type(redeem, R.id.address, "西溪花园3幢");
		click(redeem, R.id.submit);
		waitFor(redeem::isFinishing, 5000);
		// The by-post success toast differs from the plain one checked in the previous test.
		assertEquals("兑换成功，奖品将寄到你填写的地址", toast());
	}
}
