/*
 * Exercises the older group-buy screens: the buy lists, joining from a notice, choosing amounts
 * and ordering, the organiser's order handling, creating a buy, and refusals. buy() seeds a group
 * buy as a given session and returns the reply's status as its id. Each test then signs in as
 * another number (or as the organiser), drives the screens, and checks the server through
 * togetherbuy queries. order() reads a buy's first order as the organiser sees it, and the
 * organiser test polls it until the acceptance is stored.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.dratabex.R;
import com.dratabex.TestHemaiActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The older screens' group buys (合买): the lists, joining, buying, the organiser's screens. */
public class OldBuyJobsTest extends OldJobsTestBase {

	/** A group buy a neighbour starts in community 1 with two products; its id. */
	private int buy(String who, String title) throws Exception {
		// Times are in seconds since the epoch. The buy runs from now to now + 7 * 86400 = now +
		// 604800 s, a week, so it is open throughout the test.
		long now = System.currentTimeMillis() / 1000;
		// Products are sent as indexed form fields. Every buy made here carries the same two
		// products whatever its title, so the tests look for 脐橙5斤装 and 脐橙10斤装 even on a rice or
		// walnut buy.
		return old(who, "m=togetherbuy&a=add", "cid", 1, "title", title, "content", "产地直发，周六到货", "togetherbuytype", 1,
				"buy_num", 20, "start_time", now, "end_time", now + 7 * 86400, "address", "小区东门", "payment", "支付宝",
				"paymentaccount", "pay@example.com", "contact", "13800001499",
				"products[0][title]", "脐橙5斤装", "products[0][price]", "39", "products[0][orgprice]", "59",
				"products[1][title]", "脐橙10斤装", "products[1][price]", "69", "products[1][orgprice]", "99").getInt("status");
	}

	@Test
	public void buyListsShowNeighboursBuysAndOpenOne() throws Exception {
		int id = buy(neighbour("13800001431"), "赣南脐橙合买");
		oldSignIn("13800001432");

		// There are two classes named AllHemaiListActivity in different packages. Each of the
		// three lists must show the buy and open BuyListUserActivity with the buy's id.
		for (Class<? extends Activity> list : new Class[] { HemaiListActivity.class, AllHemaiListActivity.class,
				com.dratabex.activity.aboutold.buy.AllHemaiListActivity.class }) {
			final Activity screen = openByName(list, "{}");
			waitFor(() -> texts(screen).contains("赣南脐橙合买"), 5000);
			tap(screen, "赣南脐橙合买");
			opened(BuyListUserActivity.class);
			assertEquals(id, started.getIntExtra("id", 0));
			// The getter's default is true, so reading false proves that the list set isuser
			// explicitly.
			assertEquals(false, started.getBooleanExtra("isuser", true));
		}

		// Back on the buy before its products have come in (it asks for them only once its opening
		// animation has run, and the clock has not moved): the screen just closes
		final BuyListUserActivity buy = Robolectric.buildActivity(BuyListUserActivity.class, started).setup().get();
		assertTrue(!texts(buy).contains("脐橙5斤装"));
		buy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> buy.isFinishing(), 5000);
	}

	@Test
	public void aBuysNoticeOpensItAndJoins() throws Exception {
		String other = neighbour("13800001433");
		int id = buy(other, "有机大米合买");
		oldSignIn("13800001434");

		// Opened as a notice with type 3. Before joining, the state text is value_state_3. After
		// joining it becomes value_state_4 and the join button turns off.
		final Topic_hemai_Activity buy = openByName(Topic_hemai_Activity.class, "{\"id:i\":" + id + ",\"type:i\":3}");
		waitFor(() -> texts(buy).contains("有机大米合买") && buy.findViewById(R.id.addsign).isEnabled(), 5000);
		assertEquals(app.getString(R.string.value_state_3), text(buy, R.id.issign));

		buy.findViewById(R.id.addsign).performClick();
		waitFor(() -> app.getString(R.string.value_state_4).equals(text(buy, R.id.issign)), 5000);
		assertTrue(!buy.findViewById(R.id.addsign).isEnabled());

		// Read as the organiser: joining must have made exactly one order.
		JSONObject orders = old(other, "m=togetherbuy&a=orderDetailByTid", "tid", id, "p", 1, "pc", 10).getJSONObject("data");
		assertEquals(1, orders.getInt("count"));
	}

	@Test
	public void buyingChoosesAmountsAndOrders() throws Exception {
		String other = neighbour("13800001435");
		int id = buy(other, "土鸡蛋合买");
		oldSignIn("13800001436");

		final BuyListUserActivity buy = openByName(BuyListUserActivity.class, "{\"id:i\":" + id + ",\"isuser:b\":0}");
		waitFor(() -> texts(buy).contains("脐橙5斤装"), 5000);
		// Climbs from the product's title to the row that contains its plus control. Two taps give
		// a total of 2.
		View row = findText(buy, "脐橙5斤装", false);
		while (row.findViewById(R.id.layout_plus) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.layout_plus).performClick();
		row.findViewById(R.id.layout_plus).performClick();
		assertEquals("2", text(buy, R.id.allcount));

		// The first submit leads to the name, phone and address being filled in, and the second
		// sends the order. The screen closes once the order has gone.
		click(buy, R.id.submit);
		type(buy, R.id.realname, "王阿姨");
		type(buy, R.id.phone, "13800001436");
		type(buy, R.id.address, "3幢201");
		click(buy, R.id.submit);
		waitFor(() -> buy.isFinishing(), 5000);

		// The organiser's first order shows the quantity of 2 that the two plus taps chose.
		JSONObject order = order(other, id);
		assertEquals(2, order.getInt("quantity"));
		assertEquals("王阿姨", order.getString("realname"));
	}

	@Test
	public void myBuysOpenTheProductListAndItsBuyers() throws Exception {
		int me = oldSignIn("13800001437");
		// The signed-in number's own session makes this user the organiser of the buy.
		String mine = session("13800001437");
		int id = buy(mine, "山核桃合买");
		// A neighbour joins with one item, so the buyer and manage screens have a buyer to show.
		old(neighbour("13800001438"), "m=togetherbuy&a=joinbuy", "id", id, "contact", "13800001438", "quantity", 1);

		final User_ListTogetherbuy lists = openByName(User_ListTogetherbuy.class, "{\"uid:i\":" + me + ",\"isuser:b\":1}");
		waitFor(() -> texts(lists).contains("山核桃合买"), 5000);
		tap(lists, "山核桃合买");
		final BuyListActivity products = opened(BuyListActivity.class);
		waitFor(() -> texts(products).contains("脐橙5斤装") && texts(products).contains("山核桃合买"), 5000);

		click(products, R.id.buy_info);
		final BuyInfoActivity info = opened(BuyInfoActivity.class);
		waitFor(() -> texts(info).contains("用户1438"), 5000);
		assertTrue(texts(info).contains("脐橙10斤装"));

		// Back on the product screen, the second toolbar button opens the buyer management screen.
		click(products, R.id.tool_bar_right2);
		final HemaiPeopleManageActivity people = opened(HemaiPeopleManageActivity.class);
		waitFor(() -> texts(people).contains("用户1438"), 5000);

		// the organiser accepts the order
		people.findViewById(R.id.listview).findViewById(R.id.action).performClick();
		// The row's action opens a popup window. Its verify option is clicked, and the server is
		// then polled until the order's verify field reads 1.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tool_buy_action_op_verify1).performClick();
		waitFor(() -> order(mine, id).getInt("verify") == 1, 5000);
	}

	private JSONObject order(String organiser, int id) throws Exception {
		// Takes the first order on the first page of up to ten.
		return old(organiser, "m=togetherbuy&a=orderDetailByTid", "tid", id, "p", 1, "pc", 10).getJSONObject("data")
				.getJSONArray("list").getJSONObject(0);
	}

	@Test
	public void aProductAndTheBuysFormMakeANewBuy() throws Exception {
		oldSignIn("13800001439");
		// The form starts with a picture path. Submitting the product through add_new_linear opens
		// the product list that holds it.
		AddBuySignActivity form = openByName(AddBuySignActivity.class, "{\"path:s\":\"" + picture("p.jpg") + "\"}");
		type(form, R.id.shop_name, "五常大米");
		type(form, R.id.shop_nowprice, "88");
		type(form, R.id.shop_oldprice, "120");
		click(form, R.id.direction_down);
		type(form, R.id.shop_content, "10斤装");
		click(form, R.id.add_new_linear);
		final BuyListActivity list = opened(BuyListActivity.class);
		waitFor(() -> texts(list).contains("五常大米"), 5000);

		// next: the buy's own form; its submit sends the buy with the product
		click(list, R.id.buy_next);
		AddBuyActivity buy = opened(AddBuyActivity.class);
		type(buy, R.id.buy_name, "五常大米合买");
		type(buy, R.id.buy_phone, "13800001439");
		type(buy, R.id.buy_address, "小区东门");
		type(buy, R.id.buy_moneynumber, "pay@example.com");
		click(buy, R.id.buy_submit);
		// giveBack hands the buy form's result to the list, which shows the success toast and
		// takes the buy's title.
		giveBack(buy, list);
		waitFor(() -> "发布成功".equals(toast()), 5000);
		assertEquals("五常大米合买", text(list, R.id.tool_bar_title));

		// The first entry of getlist is taken as the newest buy, with the typed product as its
		// first product.
		JSONObject held = old(neighbour("13800001445"), "m=togetherbuy&a=getlist", "p", 1, "pc", 10).getJSONArray("data").getJSONObject(0);
		assertEquals("五常大米合买", held.getString("title"));
		assertEquals("五常大米", held.getJSONArray("products").getJSONObject(0).getString("title"));
	}

	@Test
	public void theDemoBuyPageSendsItsBuy() throws Exception {
		oldSignIn("13800001440");
		// This screen's submit sends a fixed buy and needs no input.
		TestHemaiActivity demo = openByName(TestHemaiActivity.class, "{}");
		demo.findViewById(R.id.submit).performClick();
		waitFor(() -> "发布成功".equals(toast()), 5000);

		// its demo buy: community 36, three products
		JSONObject buy = old(neighbour("13800001441"), "m=togetherbuy&a=getlist", "cid", 36, "p", 1, "pc", 10)
				.getJSONArray("data").getJSONObject(0);
		assertEquals("我来发表合买啦", buy.getString("title"));
		assertEquals(3, buy.getJSONArray("products").length());
	}

	@Test
	public void buyingRefusals() throws Exception {
		oldSignIn("13800001442");
		// The buy is made with the signed-in user's own session, so that user is its organiser.
		int mine = buy(session("13800001442"), "自家种的青菜");

		// the organiser cannot join their own buy: the server's refusal is shown and joining stays open
		final Topic_hemai_Activity own = openByName(Topic_hemai_Activity.class, "{\"id:i\":" + mine + ",\"type:i\":3}");
		waitFor(() -> own.findViewById(R.id.addsign).isEnabled(), 5000);
		own.findViewById(R.id.addsign).performClick();
		waitFor(() -> "不能参加自己发起的合买".equals(toast()), 5000);
		assertEquals(app.getString(R.string.value_state_3), text(own, R.id.issign));

		// an order without any product is stopped by the screen before it is sent
		int other = buy(neighbour("13800001443"), "土豆合买");
		final BuyListUserActivity buy = openByName(BuyListUserActivity.class, "{\"id:i\":" + other + ",\"isuser:b\":0}");
		waitFor(() -> texts(buy).contains("脐橙5斤装"), 5000);
		// No plus control is tapped and no phone is typed. After the second submit, the screen
		// refuses for want of a product, and the server's user_count stays at 0.
		click(buy, R.id.submit);
		type(buy, R.id.realname, "李叔");
		type(buy, R.id.address, "5幢");
		click(buy, R.id.submit);
		assertEquals("最少选择一件商品", toast());
		assertEquals(0, old(neighbour("13800001444"), "m=togetherbuy&a=detail", "id", other).getJSONObject("data").getInt("user_count"));
	}
}
