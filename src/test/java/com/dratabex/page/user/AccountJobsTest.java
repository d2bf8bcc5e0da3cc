/*
 * Drives LoginActivity and SetActivity through each account job: password or e-mail sign-in, SMS
 * registration, password reset and change, WeChat sign-in with phone binding, and sign-out. The
 * screen changes its button label (登录, 注册, 发送, 修改密码, 验证手机号) according to the typed username and
 * how it was opened, and tests wait for that label before acting. SMS codes are read from the
 * backend's record of the last code sent to a number. Sign-in counts as done when user() is set
 * and the screen finishes with -1 under LOGIN_TAG_SUCCESS_STATE. Server-side effects are then
 * confirmed with direct backend calls.
 */
package com.dratabex.page.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratabex.R;
import com.dratabex.activity.OldJobsTestBase;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Signing in, registering, passwords, third-party sign-in and signing out (jobs B1 to B6). */
public class AccountJobsTest extends OldJobsTestBase {

	/** Asks for an SMS code on the screen and types the code the phone got. */
	private void smsCode(Activity a, String mobile) throws Exception {
		// The code from before the click is kept, so the wait only passes on a newly sent code,
		// not on a stale one.
		String before = backend.lastSmsCode(mobile);
		click(a, R.id.getcode);
		waitFor(() -> backend.lastSmsCode(mobile) != null && !backend.lastSmsCode(mobile).equals(before), 5000);
		type(a, R.id.code, backend.lastSmsCode(mobile));
	}

	private void waitSignedIn(Activity a) throws Exception {
		// Both the stored user and the finishing screen are required, because one can happen
		// without the other.
		waitFor(() -> user() != null && a.isFinishing(), 5000);
		// The default 0 means a missing extra fails the check, as does any value other than -1.
		assertEquals(-1, shadowOf(a).getResultIntent().getIntExtra(LoginActivity.LOGIN_TAG_SUCCESS_STATE, 0));
	}

	@Test
	public void b1_signInWithPhoneAndPassword_wrongPasswordShowsRefusal() throws Exception {
		register("13800000001", false);
		final LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.username, "13800000001");
		// After the screen looks up the typed number, the label reads 登录 for a registered number
		// (b2 sees 注册 for a new one).
		waitFor(() -> text(login, R.id.login_load_btn).equals("登录"), 5000);

		type(login, R.id.password, "wrong12");
		click(login, R.id.login_load_btn);
		// A wrong password only raises the toast, and no user is stored.
		waitFor(() -> "密码错误".equals(toast()), 5000);
		assertNull(user());

		// The same screen is retried with the right password, with no reopening needed.
		type(login, R.id.password, "secret1");
		click(login, R.id.login_load_btn);
		waitSignedIn(login);
		assertEquals("13800000001", user().getPhone());
	}

	@Test
	public void b1_signInWithTheEmailTheOlderProfileSaved() throws Exception {
		register("13800000008", false);
		// The e-mail is saved through the older user endpoint. Signing in with it must resolve to
		// the account of 13800000008.
		old(session("13800000008"), "m=user&a=userinfo", "email", "wang@example.com");
		final LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.username, "wang@example.com");
		waitFor(() -> text(login, R.id.login_load_btn).equals("登录"), 5000);
		type(login, R.id.password, "secret1");
		click(login, R.id.login_load_btn);
		waitSignedIn(login);
		assertEquals("13800000008", user().getPhone());
	}

	@Test
	public void b2_registerWithSmsCode() throws Exception {
		final LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.username, "13800000002");
		waitFor(() -> text(login, R.id.login_load_btn).equals("注册"), 5000);
		// For an unknown number the code field is shown, because registration needs an SMS code.
		assertEquals(View.VISIBLE, login.findViewById(R.id.code_layout).getVisibility());

		smsCode(login, "13800000002");
		// Once a code is sent, getcode counts down (its text ends in 秒) and stays disabled; the
		// wait allows 2000 ms.
		waitFor(() -> text(login, R.id.getcode).endsWith("秒"), 2000);
		assertTrue(!login.findViewById(R.id.getcode).isEnabled());
		type(login, R.id.password, "secret2");
		click(login, R.id.login_load_btn);
		waitSignedIn(login);
		assertEquals("13800000002", user().getPhone());
	}

	@Test
	public void b2_emptyOrMalformedPhoneIsRefusedByTheScreen() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// neither a mobile number (11 digits from 1) nor an e-mail address
		for (String phone : new String[] { "", "1380000", "138000000031", "23800000003", "user@example" }) {
			type(login, R.id.username, phone);
			// A pause of 300 ms lets the screen react to the typed text before the button is
			// clicked.
			idle(300);
			click(login, R.id.login_load_btn);
			assertEquals(login.getString(R.string.value_message_pshoujiyouxiang), toast());
			assertEquals("登录/注册", text(login, R.id.login_load_btn));
			assertEquals(View.GONE, login.findViewById(R.id.code_layout).getVisibility());
		}
		// No SMS code may have been sent to the malformed number.
		assertNull(backend.lastSmsCode("23800000003"));
	}

	@Test
	public void b3_forgottenPasswordIsResetWithSmsCode() throws Exception {
		register("13800000004", false);
		final LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.username, "13800000004");
		waitFor(() -> text(login, R.id.login_load_btn).equals("登录"), 5000);
		click(login, R.id.getpass);
		// getpass switches the screen to password reset, and its button reads 发送.
		assertEquals("发送", text(login, R.id.login_load_btn));

		smsCode(login, "13800000004");
		type(login, R.id.password, "newpass");
		click(login, R.id.login_load_btn);
		waitSignedIn(login);
		// The backend now accepts the new password: loginUser with type 1 returns code 1.
		assertEquals(1, code(call(null, "User/loginUser", new JSONObject().put("mobile", "13800000004").put("password", "newpass").put("type", 1))));
	}

	@Test
	public void b4_changePasswordFromSettings() throws Exception {
		register("13800000005", true);
		SetActivity set = open(SetActivity.class, new Intent());
		click(set, R.id.updatePassWord);
		final LoginActivity login = opened(LoginActivity.class);
		// Settings opens LoginActivity with state 8 and the signed-in number already filled in.
		assertEquals(8, login.getIntent().getIntExtra("state", 0));
		assertEquals("13800000005", text(login, R.id.username));
		assertEquals("修改密码", text(login, R.id.login_load_btn));

		smsCode(login, "13800000005");
		type(login, R.id.password, "newpass");
		click(login, R.id.login_load_btn);
		waitSignedIn(login);
		// giveBack hands the sign-in screen's result to settings, which then shows the success
		// toast.
		giveBack(login, set);
		assertEquals("修改密码成功", toast());
		assertEquals(1, code(call(null, "User/loginUser", new JSONObject().put("mobile", "13800000005").put("password", "newpass").put("type", 1))));
	}

	@Test
	public void b5_weChatSignInThenBindPhone() throws Exception {
		final LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.login_weixin);
		// WeChat's sign-in page answers with a one-time code; the app trades it for the profile
		ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, request.intent).setup();
		// The Intent that WXEntryActivity started is fed back to it with newIntent, after which it
		// must finish.
		wx.newIntent(nextStarted());
		assertTrue(wx.get().isFinishing());
		// Its result reaches the sign-in screen under the original request code.
		shadowOf(login).callOnActivityResult(request.requestCode, Activity.RESULT_OK, shadowOf(wx.get()).getResultIntent());
		waitFor(() -> text(login, R.id.login_load_btn).equals("验证手机号"), 5000);
		// In this mode only a phone number and SMS code are asked for; the password field is GONE.
		assertEquals(View.GONE, login.findViewById(R.id.password_layout).getVisibility());

		type(login, R.id.username, "13800000006");
		smsCode(login, "13800000006");
		click(login, R.id.login_load_btn);
		waitSignedIn(login);
		Bean_lxf_user me = user();
		assertEquals("13800000006", me.getPhone());
		// The account made from WeChat is marked bound (1), is named with the 微信用户 prefix, and has
		// gender 1.
		assertEquals(1, me.getBind_wechat());
		assertTrue(me.getUsername().startsWith("微信用户"));
		assertEquals(1, me.getGender());
	}

	@Test
	public void b6_signOut() throws Exception {
		Bean_lxf_user me = register("13800000007", true);
		final SetActivity set = open(SetActivity.class, new Intent());
		// Signing out finishes settings with state -1 and clears the stored user.
		assertEquals("退出登录", text(set, R.id.exitLogin));
		click(set, R.id.exitLogin);
		waitFor(() -> set.isFinishing(), 5000);
		assertNull(user());
		assertEquals(-1, shadowOf(set).getResultIntent().getIntExtra("state", 0));
		// The old session is then refused by the server: getUserInfo returns -202.
		assertEquals(-202, code(call(me, "User/getUserInfo", new JSONObject())));
	}
}
