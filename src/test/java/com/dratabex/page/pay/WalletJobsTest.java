/*
 * Checks the wallet screens against a test backend: balance, bills, recharge, withdrawal, paying
 * with the wallet, pay passwords, red packets and the order forms. Money passes between server and
 * app in cents and is shown in yuan, for example 1234 shown as ￥12.34. The helper wallet() opens
 * the wallet and waits until it has loaded, and setPayPassword sets a password through the server.
 * Each test then checks what the screens show, what is started next and what the server holds.
 */
package com.dratabex.page.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.BrowserActivity;
import com.dratabex.page.activity.ActivityPayActivity;
import com.dratabex.safe.DES;
import com.dratabex.wxapi.WXPayEntryActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import server.TestState;

/** The wallet: balance, bills, recharge, withdrawal, paying orders, pay passwords, red packets (jobs G1 to G9). */
public class WalletJobsTest extends AppTestBase {

	/** Presses the digits on the screen's pay-password keypad. */
	private static void press(Activity a, String digits) {
		// Each digit is found as a button text inside key_layout, so the keypad must be on screen
		// when this is called.
		for (char d : digits.toCharArray()) {
			findText(a.findViewById(R.id.key_layout), String.valueOf(d), false).performClick();
		}
	}

	private WalletActivity wallet() throws Exception {
		final WalletActivity wallet = open(WalletActivity.class, new Intent());
		// The wallet marks that it has loaded by writing -1 into its own intent's state extra, and
		// the wait ends on that.
		waitFor(() -> wallet.getIntent().getIntExtra("state", 0) == -1, 5000);
		return wallet;
	}

	private void setPayPassword(Bean_lxf_user me, String pwd) throws Exception {
		// The password is encrypted with the key saved under value_config_Jodeskey, the same key
		// the later password checks use.
		call(me, "Pay/setPayPwd", new JSONObject().put("pwdtype", 1).put("paypwd",
				DES.encrypt(pwd, ZD_Preferences.getString(app, "value_config_Jodeskey"))));
	}

	@Test
	public void g1_walletShowsTheBalanceTheServerHolds() throws Exception {
		Bean_lxf_user me = register("13900000001", true);
		TestState.credit(backend, me.getId(), 1234, 1);
		WalletActivity wallet = wallet();
		// The 1234 cents credited on the server show as ￥12.34, and the stored user keeps 1234.0.
		assertEquals("￥12.34", text(wallet, R.id.balance));
		assertEquals(1234.0, user().getMoney(), 0);
	}

	@Test
	public void g2_billsListAndTheirInAndOutDetails() throws Exception {
		Bean_lxf_user me = register("13900000002", true);
		TestState.credit(backend, me.getId(), 5000, 1);
		// Withdrawing 1000 cents on the server gives the bill list a -10.00 entry beside the
		// +50.00 credit.
		call(me, "Pay/takeMoney", new JSONObject().put("money", 1000));
		WalletActivity wallet = wallet();
		click(wallet, R.id.page_head_right);
		final WalletList_Activity bills = opened(WalletList_Activity.class);
		// The bills screen is started with isall set to 1.
		assertEquals(1, started.getIntExtra("isall", 0));
		waitFor(() -> texts(bills).contains("提现"), 5000);
		String shown = texts(bills);
		assertTrue(shown, shown.contains("-10.00 元") && shown.contains("+50.00 元") && shown.contains("(提现成功)"));

		tap(bills, "提现");
		WalletOutContentActivity out = opened(WalletOutContentActivity.class);
		assertEquals("提现流程", text(out, R.id.page_head_title));
		assertEquals("提现已完成", text(out, R.id.title2));
		assertEquals("￥10.00", text(out, R.id.money));

		tap(bills, "钱包充值");
		WalletInContentActivity in = opened(WalletInContentActivity.class);
		assertEquals("+50.00 元", text(in, R.id.money));
		assertEquals("交易成功", text(in, R.id.status));
	}

	@Test
	public void g3_g5_rechargeByAlipayOrWechatComesBackUnpaidAndTheOrderCanBeCancelled() throws Exception {
		Bean_lxf_user me = register("13900000003", true);
		click(wallet(), R.id.balance_in_layout);
		WalletInActivity in = opened(WalletInActivity.class);
		type(in, R.id.inputvalue, "0");
		// A zero amount keeps the confirm button disabled, and 5.5 enables it and shows as ￥5.50
		// below.
		assertFalse(in.findViewById(R.id.yes).isEnabled());
		type(in, R.id.inputvalue, "5.5");
		assertTrue(in.findViewById(R.id.yes).isEnabled());
		click(in, R.id.yes);

		final PayActivity pay = opened(PayActivity.class);
		waitFor(() -> text(pay, R.id.type).startsWith("钱包充值"), 5000);
		assertEquals("￥5.50", text(pay, R.id.money));
		// The qb view is hidden on a recharge.
		assertEquals(View.GONE, pay.findViewById(R.id.qb).getVisibility());
		click(pay, R.id.pay);
		// The first pay press comes back cancelled, and the order list stays at one entry.
		waitFor(() -> "支付已取消".equals(toast()), 5000);
		assertEquals(Arrays.asList("1:1"), TestState.orders(backend, me.getId()));

		click(pay, R.id.wx);
		click(pay, R.id.pay);
		WXPayEntryActivity wx = opened(WXPayEntryActivity.class);
		// The WeChat entry screen is already finishing on open, and the balance on the server is
		// still 0.
		assertTrue(wx.isFinishing());
		idle(300);
		assertEquals(Arrays.asList("1:1"), TestState.orders(backend, me.getId()));
		assertEquals(0, TestState.money(backend, me.getId()));

		pay.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Pressing back and then yes on the dialog changes the order's state on the server, which
		// the test waits for.
		yes();
		waitFor(() -> TestState.orders(backend, me.getId()).equals(Arrays.asList("1:3")), 5000);
	}

	@Test
	public void g4_withdrawWithinTheBalance_refusalsAreShown() throws Exception {
		Bean_lxf_user me = register("13900000004", true);
		TestState.credit(backend, me.getId(), 5000, 1);
		click(wallet(), R.id.balance_out_layout);
		final WalletOutActivity out = opened(WalletOutActivity.class);
		assertEquals("￥50.00", text(out, R.id.balance));
		type(out, R.id.inputvalue, "60");
		// Sixty is above the ￥50.00 balance, so confirming is disabled.
		assertFalse(out.findViewById(R.id.yes).isEnabled());

		type(out, R.id.inputvalue, "20");
		click(out, R.id.yes);
		waitFor(() -> out.isFinishing(), 5000);
		assertEquals("提现申请成功,等待转账到你最近的账户", toast());
		assertEquals(1, shadowOf(out).getResultIntent().getIntExtra("state", 0));
		// Withdrawing 20 yuan takes 2000 cents from the 5000, leaving 3000 on the server and in
		// the stored user.
		assertEquals(3000, TestState.money(backend, me.getId()));
		assertEquals(3000.0, user().getMoney(), 0);

		// the balance was spent on another phone after this screen read it: the server refuses
		call(me, "Pay/takeMoney", new JSONObject().put("money", 2500));
		final WalletOutActivity again = open(WalletOutActivity.class, new Intent().putExtra("showmessage", ""));
		type(again, R.id.inputvalue, "20");
		click(again, R.id.yes);
		waitFor(() -> "余额不足".equals(toast()), 5000);
		assertFalse(again.isFinishing());

		// money that came as income only: the server asks for a first recharge to know the account
		Bean_lxf_user other = register("13900000014", true);
		// The same 5000 cents credited with type 8 instead of 1 gives the no-account case
		// described below.
		TestState.credit(backend, other.getId(), 5000, 8);
		click(wallet(), R.id.balance_out_layout);
		final WalletOutActivity noAccount = opened(WalletOutActivity.class);
		type(noAccount, R.id.inputvalue, "20");
		click(noAccount, R.id.yes);
		// The refusal shows the nopay view, and the screen stays open.
		waitFor(() -> noAccount.findViewById(R.id.nopay).getVisibility() == View.VISIBLE, 5000);
		assertEquals("请先充值一次，用于确认提现账户", toast());
	}

	@Test
	public void g5_payAnOrderFromTheWalletWithThePayPassword() throws Exception {
		Bean_lxf_user me = register("13900000005", true);
		Bean_lxf_user author = register("13900000015", false);
		int article = result(call(author, "Content/addContent", new JSONObject().put("type", 1)
				.put("title", "春游").put("content", "去西湖"))).getInt("id");
		TestState.credit(backend, me.getId(), 1000, 1);
		setPayPassword(me, "246810");
		wallet();

		// A reward of 300 cents goes to the author for the article. With 1000 cents in the wallet,
		// the wallet line ends in ￥10.00.
		Intent intent = new Intent().putExtra("opertype", PayActivity.opertype_2).putExtra("operId", author.getId())
				.putExtra("contentId", article).putExtra("money", 300.0);
		final PayActivity pay = open(PayActivity.class, intent);
		waitFor(() -> text(pay, R.id.type).equals("打赏 - 春游"), 5000);
		assertTrue(text(pay, R.id.qb_message).endsWith("￥10.00"));
		click(pay, R.id.pay);
		final PayPassActivity pass = opened(PayPassActivity.class);
		// The pay password screen gets the order number shown on the pay screen.
		assertEquals(text(pay, R.id.order), started.getStringExtra("orderid"));

		press(pass, "111111");
		waitFor(() -> "支付密码错误".equals(toast()), 5000);
		// A wrong password leaves the balance at 1000.
		assertEquals(1000, TestState.money(backend, me.getId()));

		press(pass, "246810");
		waitFor(() -> pass.isFinishing(), 5000);
		assertEquals("支付成功", text(pass, R.id.ver_title));
		// The right password takes 300 cents, leaving 700 on the server and in the stored user.
		assertEquals(700, TestState.money(backend, me.getId()));
		assertEquals(Arrays.asList("8:2"), TestState.orders(backend, author.getId()));
		assertEquals(700.0, user().getMoney(), 0);

		giveBack(pass, pay);
		waitFor(() -> pay.isFinishing(), 5000);
		// The password screen's result makes the pay screen finish with state 1.
		assertEquals(1, shadowOf(pay).getResultIntent().getIntExtra("state", 0));
	}

	@Test
	public void g6_setAndChangeThePayPassword() throws Exception {
		Bean_lxf_user me = register("13900000006", true);
		WalletActivity wallet = wallet();
		click(wallet, R.id.pay_manage_layout);
		final PassActivity create = opened(PassActivity.class);
		assertEquals("创建支付密码", text(create, R.id.page_head_title));
		press(create, "135790");
		// After the first entry, the screen asks for the password again.
		assertEquals("请再次输入新的支付密码", text(create, R.id.message_title));
		press(create, "135791");
		assertEquals("两次密码输入不相同", toast());
		// After the mismatch, one more entry of 135790 is enough to finish.
		press(create, "135790");
		waitFor(() -> create.isFinishing(), 5000);
		assertEquals("支付密码设置成功", toast());
		// The stored user now shows a pay password is set.
		assertEquals(1, user().getIs_paypwd());
		giveBack(create, wallet);

		click(wallet, R.id.pay_manage_layout);
		PayPassManageActivity manage = opened(PayPassManageActivity.class);
		click(manage, R.id.update_layout);
		final PassActivity change = opened(PassActivity.class);
		assertEquals("请输入原支付密码", text(change, R.id.message_title));
		press(change, "000000");
		waitFor(() -> "原支付密码错误".equals(toast()), 5000);
		press(change, "135790");
		// Only the right old password moves the screen on to asking for the new one.
		waitFor(() -> text(change, R.id.message_title).equals("请输入新的支付密码"), 5000);
		press(change, "864200");
		press(change, "864200");
		waitFor(() -> change.isFinishing(), 5000);
		// The server's check answers code 1 for the new password, which proves the change reached
		// the server.
		assertEquals(1, code(call(me, "Pay/checkMonfiyPwd", new JSONObject().put("paypwd",
				DES.encrypt("864200", ZD_Preferences.getString(app, "value_config_Jodeskey"))))));
	}

	@Test
	public void g7_forgottenPayPasswordIsResetAfterTheSmsCheck() throws Exception {
		final Bean_lxf_user me = register("13900000007", true);
		setPayPassword(me, "111111");
		GetPassManageActivity get = open(GetPassManageActivity.class, new Intent());
		// The phone number shows with its middle four digits masked.
		assertEquals("139****0007", text(get, R.id.phone));
		click(get, R.id.select_next);
		assertEquals(View.VISIBLE, get.findViewById(R.id.ver_layout).getVisibility());
		click(get, R.id.getcode);
		waitFor(() -> backend.lastSmsCode("13900000007") != null, 5000);

		// The typed code is chosen to differ from the real one: if the server sent 000000, 111111
		// is typed, and otherwise 000000.
		type(get, R.id.code, "000000".equals(backend.lastSmsCode("13900000007")) ? "111111" : "000000");
		click(get, R.id.action_ver);
		waitFor(() -> "验证码错误".equals(toast()), 5000);

		type(get, R.id.code, backend.lastSmsCode("13900000007"));
		click(get, R.id.action_ver);
		final PassActivity reset = opened(PassActivity.class);
		assertEquals("重设支付密码", text(reset, R.id.page_head_title));
		press(reset, "975310");
		press(reset, "975310");
		waitFor(() -> reset.isFinishing(), 5000);
		// Finishing the reset also closes the screen that checked the SMS code.
		assertTrue(get.isFinishing());
		assertEquals(1, code(call(me, "Pay/checkMonfiyPwd", new JSONObject().put("paypwd",
				DES.encrypt("975310", ZD_Preferences.getString(app, "value_config_Jodeskey"))))));
	}

	@Test
	public void g8_redPacketsShowTheEmptyPageAndTheGetRedPacketPage() throws Exception {
		register("13900000008", true);
		final RedpacketsList_Activity packets = open(RedpacketsList_Activity.class, new Intent());
		waitFor(() -> texts(packets).contains("如何获得红包"), 5000);
		// When the list is empty, the page shows this error text along with the how-to link.
		assertTrue(texts(packets).contains("接口不存在: http://123.123"));

		findText(packets, "如何获得红包", false).performClick();
		BrowserActivity page = opened(BrowserActivity.class);
		assertEquals("如何获得红包", text(page, R.id.page_head_title));
		// The how-to link loads the address saved under value_config_web_pay_getredpacket.
		assertEquals(ZD_Preferences.getString(app, "value_config_web_pay_getredpacket"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

		click(packets, R.id.page_head_right_title);
		opened(BrowserActivity.class);
		// The header's right title opens the browser with the help address as its url extra.
		assertEquals(ZD_Preferences.getString(app, "value_config_web_pay_help"), started.getStringExtra("url"));
	}

	@Test
	public void g9_orderFormsForARewardAPaidSignUpAndAServicePurchase() throws Exception {
		Bean_lxf_user me = register("13900000009", true);
		ActivityPayActivity reward = open(ActivityPayActivity.class, new Intent().putExtra("title", "打赏")
				.putExtra("type", ActivityPayActivity.type_reward_show).putExtra("uid", 77).putExtra("contentId", 5));
		type(reward, R.id.reward_value_diy, "3");
		click(reward, R.id.next);
		opened(PayActivity.class);
		assertEquals(PayActivity.opertype_2, started.getIntExtra("opertype", 0));
		// A custom reward of 3 yuan is passed on as 300.0 cents, with the uid and content id as
		// operId and contentId.
		assertEquals(300.0, started.getDoubleExtra("money", 0), 0);
		assertEquals(77, started.getIntExtra("operId", 0));
		assertEquals(5, started.getIntExtra("contentId", 0));

		ActivityPayActivity own = open(ActivityPayActivity.class, new Intent()
				.putExtra("type", ActivityPayActivity.type_reward_course).putExtra("uid", me.getId()));
		click(own, R.id.next);
		// A reward whose uid is the signed-in user is refused on the form, and no pay screen is
		// started.
		assertEquals("不能打赏自己的哟", toast());

		Bean_lxf_topic_huodong party = new Bean_lxf_topic_huodong();
		party.setId(9);
		party.setTitle("湖边徒步");
		party.setCost("20");
		party.setCost_type(1);
		party.setCost_unit("人");
		party.setCost_name("AA");
		ActivityPayActivity sign = open(ActivityPayActivity.class, new Intent().putExtra("title", "报名")
				.putExtra("type", ActivityPayActivity.type_activity).putExtra("bean", party));
		assertTrue(texts(sign).contains("湖边徒步"));
		click(sign, R.id.next);
		opened(PayActivity.class);
		assertEquals(PayActivity.opertype_3, started.getIntExtra("opertype", 0));
		// The party's cost of "20" is passed as 2000.0 cents, and the party id 9 as operId.
		assertEquals(2000.0, started.getDoubleExtra("money", 0), 0);
		assertEquals(9, started.getIntExtra("operId", 0));

		ActivityPayActivity buy = open(ActivityPayActivity.class, new Intent().putExtra("title", "购买服务")
				.putExtra("type", ActivityPayActivity.type_server).putExtra("id", 4).putExtra("unit", "次").putExtra("price", 12.5));
		click(buy, R.id.auto_max);
		// The total 25.0 matches two units at the price of 12.5.
		assertEquals("25.0", text(buy, R.id.allmoney));
		type(buy, R.id.value_diy, "0");
		click(buy, R.id.next);
		// A quantity of 0 is refused with a toast before any pay screen is started.
		assertEquals("购买数量最少为1", toast());
		type(buy, R.id.value_diy, "2");
		click(buy, R.id.next);
		opened(PayActivity.class);
		assertEquals(PayActivity.opertype_5, started.getIntExtra("opertype", 0));
		assertEquals(2, started.getIntExtra("nums", 0));
		// Two units at 12.5 give 25 yuan, passed as 2500.0 cents with nums 2.
		assertEquals(2500.0, started.getDoubleExtra("money", 0), 0);
	}
}
