/*
 * Drives the service screens end to end against the test backend. An expert publishes a service
 * through the two-step form, and the detail screen shows price and times and leads to payment. A
 * buyer cancels an order, and a seller takes a service off sale and accepts or rejects orders. The
 * helpers service and buy build the needed service and purchase through backend calls, so each
 * test starts from a known state. Screens are then opened from Intents and checked both through
 * their views and by reading the backend's lists back. Each test registers its own phone numbers,
 * so no users are shared between tests.
 */
package com.dratabex.page.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.activity.ActivityPayActivity;
import com.dratabex.page.activity.AddActivity_All_Activity;
import com.dratabex.page.activity.AddActivity_Server_Activity;
import com.dratabex.wxapi.ShareLayerActivity;
import com.edmodo.cropper.SelectImageLayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import server.TestState;

import java.util.ArrayList;
import java.util.Arrays;

/** Services: publishing, the detail with its times, buying and cancelling, the lists of the seller and buyer. */
public class ServiceJobsTest extends AppTestBase {

	/** a service the expert offers through the stand-in, served Monday morning only; its id */
	private int service(Bean_lxf_user seller, String title) throws Exception {
		// The servicetime value is a JSON object sent as a string: outer key "0" maps inner keys
		// "0", "1" and "2" to "1", "0" and "0". The detail test later reads these back as the tags
		// of select_1 (1) and select_2 (0).
		JSONObject reply = call(seller, "Service/addService", new JSONObject().put("title", title).put("descs", "上门清洗")
				.put("price", 30).put("unit", "次").put("togo", 1).put("comein", 0).put("showphone", 0)
				.put("servicetime", "{\"0\":{\"0\":\"1\",\"1\":\"0\",\"2\":\"0\"}}")
				.put("images", new JSONArray().put(new JSONObject().put("img", "http://img.example/s.jpg"))));
		// getInt throws JSONException when the unwrapped result has no id, which fails the calling
		// test at once.
		return result(reply).getInt("id");
	}

	/** the buyer buys one of the service, paid from a topped-up wallet; the purchase's tid */
	private int buy(Bean_lxf_user buyer, int id) throws Exception {
		// The wallet is credited with 3000, the same money the transaction below asks for.
		TestState.credit(backend, buyer.getId(), 3000, 1);
		// Order matters: the pay password is set first, then the transaction is created, then
		// getPayCertificate pays it with paytype 3 and that same password.
		call(buyer, "Pay/setPayPwd", new JSONObject().put("pwdtype", 1).put("paypwd", "pwd"));
		// opertype 5 with operId set to the service id and nums 1 buys one unit of this service.
		// The orderid in the reply ties the payment call to this order.
		JSONObject order = result(call(buyer, "Pay/getTransactionInfo", new JSONObject().put("opertype", 5)
				.put("operId", id).put("nums", 1).put("money", 3000)));
		call(buyer, "Pay/getPayCertificate", new JSONObject().put("paytype", 3).put("paypwd", "pwd")
				.put("orderid", order.getString("orderid")));
		// zd_result holds the bought list as a JSON string, so it is parsed here. The tid of its
		// first entry is returned.
		return new JSONArray(call(buyer, "Service/getMyBuyService", new JSONObject()).getString("zd_result")).getJSONObject(0).getInt("tid");
	}

	/**
	 * Each missing piece of the form is caught by the header button through a toast, in order:
	 * text, pictures, then address. Saving only succeeds once all of them are in place.
	 */
	@Test
	public void expertPublishesServiceInTwoStepsWithPicturesTimesAndPlace() throws Exception {
		Bean_lxf_user me = expert(register("13800000021", true));
		AddActivity_All_Activity chooser = open(AddActivity_All_Activity.class, new Intent());
		// Waits 1200 ms so the chooser's bottom layout holds its children before the third one's
		// image is clicked.
		idle(1200);
		((LinearLayout) chooser.findViewById(R.id.layout_bottom)).getChildAt(2).findViewById(R.id.imageview).performClick();
		// The click starts the form. nextStarted takes that Intent, and open builds
		// AddActivity_Server_Activity from it.
		final AddActivity_Server_Activity form = open(AddActivity_Server_Activity.class, nextStarted());
		// step2 is fetched before any click so its visibility can be checked once step 1 passes.
		View step2 = form.findViewById(R.id.next_server);

		form.findViewById(R.id.page_head_right).performClick();
		// With every field empty, the first refusal is the text prompt.
		assertEquals("请输入", toast());
		((EditText) form.findViewById(R.id.edit_title)).setText("空调清洗");
		((EditText) form.findViewById(R.id.edit_content)).setText("自带工具");
		((EditText) form.findViewById(R.id.edit_money)).setText("30");
		form.findViewById(R.id.page_head_right).performClick();
		// Title, content and price are now filled, so the next refusal is for the missing
		// pictures.
		assertEquals("请上传图片", toast());
		form.findViewById(R.id.addImage).performClick();
		// answer delivers RESULT_OK with two picture paths under "pathlist", as if the picker had
		// returned them.
		answer(form, SelectImageLayerActivity.class, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pathlist",
				new ArrayList<String>(Arrays.asList(picture("a.jpg"), picture("b.jpg")))));
		form.findViewById(R.id.page_head_right).performClick();
		// With text and pictures present, the same header button reveals step 2 instead of saving.
		assertEquals(View.VISIBLE, step2.getVisibility());

		// step 2: Monday morning off in the time picker, the place picked on the map
		form.findViewById(R.id.set_time).performClick();
		// The picker's Intent is kept so that receiveResult below answers that exact request.
		Intent pick = nextStarted();
		SelectTime_Activity times = open(SelectTime_Activity.class, pick);
		// select_1 is toggled and then confirmed with yes. This puts the picker's choice into its
		// result Intent, which the next line hands to the form.
		times.findViewById(R.id.select_1).performClick();
		times.findViewById(R.id.yes).performClick();
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(times).getResultIntent());
		form.findViewById(R.id.page_head_right).performClick();
		// The times are set but no place has been chosen yet, so saving is refused with this
		// toast.
		assertEquals("请选择活动地址", toast());
		form.findViewById(R.id.address_more).performClick();
		LocationBean place = new LocationBean();
		place.setAddress("徐汇区漕溪北路");
		place.setLng(121.43);
		place.setLat(31.19);
		// LocationActivity answers with result code 1, not RESULT_OK, and carries the place under
		// the key "LocationBean".
		answer(form, LocationActivity.class, 1, new Intent().putExtra("LocationBean", place));
		((EditText) form.findViewById(R.id.address_text)).setText("1号楼");
		form.findViewById(R.id.page_head_right).performClick();
		// With every part filled in, saving leads on to the share screen. waitStarted blocks until
		// that screen is started.
		waitStarted(ShareLayerActivity.class);

		// Reads back, with type 1, the first entry of the expert's service list as the server
		// stored it.
		JSONObject s = new JSONArray(call(me, "Service/getUserServiceList", new JSONObject().put("type", 1)).getString("zd_result")).getJSONObject(0);
		assertEquals("空调清洗", s.getString("title"));
		assertEquals(2, s.getJSONArray("images").length());
		assertEquals("徐汇区漕溪北路", s.getString("baidu_address"));
		// servicetime comes back as a string. Here key "0" holds "0" and key "1" holds "1" at
		// inner key "0", the values the time picker produced.
		assertEquals("0", new JSONObject(s.getString("servicetime")).getJSONObject("0").getString("0"));
		assertEquals("1", new JSONObject(s.getString("servicetime")).getJSONObject("1").getString("0"));
	}

	/**
	 * The service comes from service(), so its price 30 and unit 次 are shown together as
	 * "30.0元/次".
	 */
	@Test
	public void serviceDetailShowsItsTimesBuysAndTheBuyerCancelsTheOrder() throws Exception {
		Bean_lxf_user seller = expert(register("13800000022", false));
		int id = service(seller, "空调清洗");
		Bean_lxf_user buyer = register("13800000023", true);
		final Server_Content_Activity detail = open(Server_Content_Activity.class, new Intent().putExtra("id", id));
		// The detail loads asynchronously, so the test waits up to 5000 ms for the title before
		// checking the price.
		waitFor(() -> texts(detail).contains("空调清洗"), 5000);
		assertTrue(texts(detail).contains("30.0元/次"));

		detail.findViewById(R.id.server_time).performClick();
		SelectTime_Activity times = open(SelectTime_Activity.class, nextStarted());
		// Opened from the detail, the time picker is read-only: its yes button is GONE.
		assertEquals(View.GONE, times.findViewById(R.id.yes).getVisibility());
		// Each slot's tag holds the stored value, so select_1 reads 1 and select_2 reads 0,
		// matching what service() sent.
		assertEquals(1, Integer.parseInt(times.findViewById(R.id.select_1).getTag().toString()));
		assertEquals(0, Integer.parseInt(times.findViewById(R.id.select_2).getTag().toString()));

		TextView buy = (TextView) detail.findViewById(R.id.buy_action);
		// Tapping buy starts ActivityPayActivity with type type_server and the service id. The
		// payment itself is then made through buy() rather than through that screen.
		buy.performClick();
		Intent pay = nextStarted();
		assertEquals(ActivityPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(ActivityPayActivity.type_server, pay.getIntExtra("type", 0));
		assertEquals(id, pay.getIntExtra("id", 0));

		// the order of a purchase: cancelled by the buyer after confirming
		int tid = buy(buyer, id);
		// Opening the detail with a tid as well shows that purchase, and its action button turns
		// into 取消订单.
		final Server_Content_Activity order = open(Server_Content_Activity.class, new Intent().putExtra("id", id).putExtra("tid", tid));
		final TextView cancel = (TextView) order.findViewById(R.id.buy_action);
		waitFor(() -> "取消订单".equals(cancel.getText().toString()), 5000);
		cancel.performClick();
		// yes() answers the confirmation that the cancel click asks for. Without it, the label
		// would never change.
		yes();
		waitFor(() -> "已取消订单".equals(cancel.getText().toString()), 5000);
		// On the server, the cancelled purchase must now have status 4.
		assertEquals(4, new JSONArray(call(buyer, "Service/getMyBuyService", new JSONObject()).getString("zd_result"))
				.getJSONObject(0).getInt("status"));
	}

	@Test
	public void sellerTakesServiceOffSaleAndBuyerSeesWhatWasBought() throws Exception {
		Bean_lxf_user seller = expert(register("13800000024", true));
		int id = service(seller, "空调清洗");
		// server_type_seeforuser lists the signed-in seller's own services, each with a sale
		// toggle.
		final ServerList_Activity mine = open(ServerList_Activity.class, new Intent().putExtra("server_type", ServerList_Activity.server_type_seeforuser));
		waitFor(() -> texts(mine).contains("空调清洗"), 5000);
		// The row is kept, so the same add_action button is pressed for both toggles.
		final View item = row(mine.getWindow().getDecorView(), "空调清洗");
		assertTrue(texts(mine).contains("下架"));
		// A service on sale shows 下架. Pressing it takes the service off sale, and the label
		// becomes 上架.
		item.findViewById(R.id.add_action).performClick();
		waitFor(() -> texts(mine).contains("上架"), 5000);
		// While the service is off sale, an unsigned call listing this seller's services with type
		// 2 gets -220 in zd_error.
		assertEquals(-220, call(null, "Service/getUserServiceList", new JSONObject().put("type", 2).put("uid", seller.getId()))
				.getJSONObject("zd_error").getInt("code"));

		// The service is put back on sale before the buyer buys it.
		item.findViewById(R.id.add_action).performClick();
		waitFor(() -> texts(mine).contains("下架"), 5000);
		Bean_lxf_user buyer = register("13800000025", true);
		buy(buyer, id);
		// server_type_buyforme lists what the signed-in user has bought.
		final ServerList_Activity bought = open(ServerList_Activity.class, new Intent().putExtra("server_type", ServerList_Activity.server_type_buyforme));
		waitFor(() -> texts(bought).contains("空调清洗"), 5000);
		assertTrue(texts(bought).contains("已下单"));
		// A bought row shows the order state 已下单 and has no 下架 sale toggle.
		assertFalse(texts(bought).contains("下架"));
	}

	@Test
	public void sellerAcceptsOneOrderWithAProposedTimeAndRejectsTheOther() throws Exception {
		Bean_lxf_user seller = expert(register("13800000026", true));
		int id = service(seller, "空调清洗");
		Bean_lxf_user buyer = register("13800000027", false);
		// The same buyer buys twice, which gives the seller two orders to handle.
		buy(buyer, id);
		buy(buyer, id);
		final ServerList_Sell_Activity sold = open(ServerList_Sell_Activity.class, new Intent());
		waitFor(() -> texts(sold).contains("空调清洗"), 5000);
		ListView list = (ListView) sold.findViewById(R.id.listview);
		// getHeaderViewsCount skips the list's header rows. The first data row is the newest order
		// and the next one is the oldest.
		final View newest = list.getChildAt(list.getHeaderViewsCount());
		View oldest = list.getChildAt(list.getHeaderViewsCount() + 1);

		// Accepting an order asks for a start time in ChooseServerTimeLayerActivity.
		newest.findViewById(R.id.server_yes).performClick();
		Intent pick = nextStarted();
		assertEquals(ChooseServerTimeLayerActivity.class.getName(), pick.getComponent().getClassName());
		ChooseServerTimeLayerActivity time = open(ChooseServerTimeLayerActivity.class, pick);
		idle(1000);
		// the picker starts at now; the seller drags the year column a row on, to a start a year ahead
		ListView years = find(time.findViewById(R.id.content_layout), ListView.class);
		long t = SystemClock.uptimeMillis();
		// This is a synthetic drag over one second: down at y 200, move to y 60, up at y 60. It
		// moves the column 140 px upward.
		years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		years.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 60, 0));
		years.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 60, 0));
		idle(500);
		time.findViewById(R.id.action_yes).performClick();
		// "data" holds a time in seconds as a string. It must be more than now/1000 + 300 × 86400
		// (25,920,000 s, 300 days), which only a start about a year ahead satisfies.
		assertTrue(Long.parseLong(shadowOf(time).getResultIntent().getStringExtra("data")) > System.currentTimeMillis() / 1000 + 300 * 86400);
		// Delivers the picker's result to the list under the original request Intent, after which
		// the row shows 已接单.
		shadowOf(sold).receiveResult(pick, Activity.RESULT_OK, shadowOf(time).getResultIntent());
		waitFor(() -> texts(sold).contains("已接单"), 5000);

		oldest.findViewById(R.id.server_no).performClick();
		// yes() confirms the rejection prompt before the row turns to 订单已拒绝.
		yes();
		waitFor(() -> texts(sold).contains("订单已拒绝"), 5000);
		// The server keeps the list in the same order as the screen. The accepted order (index 0)
		// has status 1 and a non-empty starttime; the rejected one (index 1) has status 2.
		JSONArray orders = new JSONArray(call(seller, "Service/getSellServiceList", new JSONObject()).getString("zd_result"));
		assertEquals(1, orders.getJSONObject(0).getInt("status"));
		assertTrue(orders.getJSONObject(0).getString("starttime").length() > 0);
		assertEquals(2, orders.getJSONObject(1).getInt("status"));
	}
}
