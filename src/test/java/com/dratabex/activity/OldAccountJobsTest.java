/*
 * Drives the older account screens against the test backend with OldJobsTestBase's helpers:
 * register and oldSignIn to create users, openByName, type and click to use screens, and old to
 * call the older API directly. old takes either a session, such as the one mine() gives, or null
 * together with explicit fields. Each test uses its own phone numbers, so users from other tests
 * do not collide. PreferencesUtils.getPregnancy turns true after a successful sign-in and false
 * after sign-out, and these tests read it that way.
 */
package com.dratabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.set.SetActivity;
import com.dratabex.activity.user.UpdateUserConActivity;
import com.dratabex.activity.user.UpdateUserMainActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.tool.imageselect.SelectImageLayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The older screens' account: sign in with cookies, register with an SMS code, reset the password, sign out, the profile. */
public class OldAccountJobsTest extends OldJobsTestBase {

	@Test
	public void signInKeepsTheUserAndTheSessionCookies() throws Exception {
		// Registered with the password "secret1", as the successful attempt below shows.
		int id = register("13800001301", false).getId();
		final LoginActivity login = openByName(LoginActivity.class, "{}");
		type(login, R.id.login_user_id, "13800001301");
		click(login, R.id.login_load_btn);
		// An empty password is rejected on the spot: the toast is checked at once, with no waiting
		// for the server.
		assertEquals("您还没输入密码", toast());

		type(login, R.id.login_password, "wrong12");
		click(login, R.id.login_load_btn);
		// A wrong password goes to the server, so the test waits for the answer, and the user is
		// still not signed in afterwards.
		waitFor(() -> "密码错误".equals(toast()), 5000);
		assertFalse(PreferencesUtils.getPregnancy(app));

		type(login, R.id.login_password, "secret1");
		click(login, R.id.login_load_btn);
		waitFor(() -> PreferencesUtils.getPregnancy(app), 5000);
		assertEquals(id, PreferencesUtils.getUserid(app));
		// The login screen's result carries -1 under its success key; the default of 0 would mean
		// the key was never set.
		assertEquals(-1, shadowOf(login).getResultIntent().getIntExtra(LoginActivity.LOGIN_TAG_SUCCESS_STATE, 0));
		// later requests carry the session: the server knows who asks
		assertEquals("13800001301", old(mine(), "m=user&a=get_userinfo_main").getJSONObject("data").getString("phone"));
	}

	@Test
	public void registerWithTheSmsCodeSignsTheNewUserIn() throws Exception {
		// Registering this number first makes the screen's code request for it get refused as
		// already registered.
		register("13800001306", false);
		LoginActivity login = openByName(LoginActivity.class, "{}");
		click(login, R.id.login_reg_btn);
		RegistActivity reg = opened(RegistActivity.class);
		type(reg, R.id.phone_num_text, "13800001306");
		click(reg, R.id.sendSms_btn);
		waitFor(() -> "手机号被注册啦".equals(toast()), 5000);
		type(reg, R.id.phone_num_text, "13800001302");
		click(reg, R.id.sendSms_btn);
		waitFor(() -> "发送验证码成功".equals(toast()), 5000);
		// asked again at once: too soon, not "registered"
		click(reg, R.id.sendSms_btn);
		waitFor(() -> "请求失败".equals(toast()), 5000);
		type(reg, R.id.user_name, "老王");
		type(reg, R.id.password_first, "secret2");
		click(reg, R.id.yes_btn);
		// A missing code is caught by the screen before anything is sent.
		assertEquals("您还没输入验证码", toast());

		// Picks a code that surely differs from the one sent: "111111" if the backend sent
		// "000000", otherwise "000000".
		type(reg, R.id.sms_num, "000000".equals(backend.lastSmsCode("13800001302")) ? "111111" : "000000");
		click(reg, R.id.yes_btn);
		waitFor(() -> "验证码错误".equals(toast()), 5000);

		type(reg, R.id.sms_num, backend.lastSmsCode("13800001302"));
		click(reg, R.id.yes_btn);
		waitFor(() -> PreferencesUtils.getPregnancy(app), 5000);
		assertEquals("老王", PreferencesUtils.getUsername(app));
		opened(ActivityMain_Bar.class);
		// Status 1 from a direct login with the new password shows that the account exists at the
		// server.
		assertEquals(1, old(null, "m=user&a=login", "username", "13800001302", "password", "secret2").getInt("status"));
	}

	@Test
	public void resetPasswordWithTheSmsCode() throws Exception {
		register("13800001303", false);
		LoginActivity login = openByName(LoginActivity.class, "{}");
		click(login, R.id.login_forget_password);
		// The reset screen is started for a result from the login screen, so it is opened with
		// that intent.
		Intent ask = shadowOf(login).getNextStartedActivityForResult().intent;
		final ResetPasswordActivity reset = open(ResetPasswordActivity.class, ask);
		type(reset, R.id.phone_num_text, "13800001303");
		click(reset, R.id.sendSms_btn);
		waitFor(() -> "发送验证码成功".equals(toast()), 5000);
		type(reset, R.id.sms_num, backend.lastSmsCode("13800001303"));
		// The code is checked before the password fields are used.
		click(reset, R.id.next_btn);
		type(reset, R.id.password_first, "newpass1");
		type(reset, R.id.password_sec, "newpass2");
		click(reset, R.id.yes_btn);
		// Two passwords that differ are rejected locally, without a request.
		assertEquals("两次密码不一致", toast());

		type(reset, R.id.password_sec, "newpass1");
		click(reset, R.id.yes_btn);
		waitFor(reset::isFinishing, 5000);
		assertEquals("修改密码成功", toast());
		assertEquals(1, old(null, "m=user&a=login", "username", "13800001303", "password", "newpass1").getInt("status"));
	}

	@Test
	public void signOutForgetsTheUserHereAndAtTheServer() throws Exception {
		// a second time in the same process too: the older client keeps its cookies in between
		for (String mobile : new String[] { "13800001304", "13800001306" }) {
			oldSignIn(mobile);
			// The session is kept before signing out, so the check below can ask with the old
			// session.
			String sid = mine();
			SetActivity set = openByName(SetActivity.class, "{}");
			assertTrue(set.findViewById(R.id.is_login_linear).isShown());

			click(set, R.id.out_login);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle(300);
			assertFalse(PreferencesUtils.getPregnancy(app));
			assertTrue(set.findViewById(R.id.login_btn).isShown());
			// The server answers -202 to the old session, so it has forgotten it.
			assertEquals(-202, old(sid, "m=user&a=get_userinfo_main").getInt("status"));
		}
	}

	@Test
	public void editTheNameAndTheAvatar() throws Exception {
		int id = oldSignIn("13800001305");
		final UpdateUserMainActivity main = openByName(UpdateUserMainActivity.class, "{}");
		// The profile shows the phone number masked: 13800001305 becomes 138****1305.
		waitFor(() -> "138****1305".equals(text(main, R.id.phone_text)), 5000);

		click(main, R.id.name_linear);
		Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
		UpdateUserConActivity con = open(UpdateUserConActivity.class, ask);
		// The screen for editing the name is titled for the nickname, the field that was clicked.
		assertEquals("昵称", text(con, R.id.tool_bar_title));
		type(con, R.id.add_text, "楼上小李");
		click(con, R.id.add_topic_submit);
		waitFor(con::isFinishing, 5000);
		giveBack(con, main);
		waitFor(() -> "楼上小李".equals(text(main, R.id.user_name)), 5000);

		click(main, R.id.pic_linear);
		// The picker is answered with a picture path instead of being opened; the upload is then
		// checked at the server by user id.
		answer(main, SelectImageLayerActivity.class, Activity.RESULT_OK, new Intent().putExtra("path", picture("me.jpg")));
		waitFor(() -> old(null, "m=user&a=get_userinfo_main", "uid", id).getJSONObject("data").getString("avatar")
				.contains("/data/upload/old/"), 5000);
		assertEquals("楼上小李", old(null, "m=user&a=get_userinfo_main", "uid", id).getJSONObject("data").getString("username"));
	}
}
