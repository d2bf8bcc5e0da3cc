/*
 * Exercises the profile screens. This covers viewing and editing one's own data, capturing and
 * cropping an avatar, binding QQ, finding a community, the expert application and tasks, and other
 * users' pages with follow and fans. profile() opens UserDataActivity and waits for server data,
 * and serverUser() reads back what the backend holds, so each test checks both the screen and the
 * server. takePhoto runs the shared picture-picker flow for any screen, cropping only when that
 * screen asked for it. After a sub-screen finishes, giveBack hands its result to the screen that
 * started it before that screen's views are checked.
 */
package com.dratabex.page.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.life.AddLifeActivity;
import com.dratabex.page.life.TaskList_Activity;
import com.dratabex.tool.view.select.ChooseArrayLayerActivity;
import com.edmodo.cropper.SelectImageLayerActivity;
import com.tool.imageselect.SelectImageLayerCropActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

/** Own profile, avatar, bindings, community, the expert application and other users (jobs B7 to B16). */
public class ProfileJobsTest extends AppTestBase {

	/** The profile screen, once it shows what the server sent. */
	private UserDataActivity profile() throws Exception {
		final UserDataActivity data = open(UserDataActivity.class, new Intent());
		// A non-empty phone field marks that the server reply has arrived; the wait allows 5000
		// ms.
		waitFor(() -> text(data, R.id.phone).length() > 0, 5000);
		return data;
	}

	/** What the server now holds of the signed-in user. */
	private JSONObject serverUser() throws Exception {
		return result(call(user(), "User/getUserInfo", new JSONObject()));
	}

	/**
	 * On the picture picker the screen opened: takes a photo (the camera writes it), crops it
	 * when the screen asked for a crop, and hands the picture back to the screen.
	 */
	private void takePhoto(Activity screen) throws Exception {
		gallery();
		// The picker Intent is kept, because the final result must be delivered under that same
		// request.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		final SelectImageLayerActivity layer = open(SelectImageLayerActivity.class, pick);
		((ViewGroup) layer.findViewById(Integer.MAX_VALUE - 1)).getChildAt(0).performClick();
		Intent camera = shadowOf(layer).getNextStartedActivityForResult().intent;
		// A 320 × 240 picture is written to the EXTRA_OUTPUT path the camera Intent named, so the
		// layer finds a real file when the camera result comes back with no data.
		picture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 320, 240);
		shadowOf(layer).receiveResult(camera, Activity.RESULT_OK, null);
		// A crop runs only when the screen passed crop=true. The layer then starts
		// SelectImageLayerCropActivity, and the test waits up to 10 s for that before pressing
		// crop.
		if (pick.getBooleanExtra("crop", false)) {
			waitFor(() -> shadowOf(layer).peekNextStartedActivityForResult() != null && SelectImageLayerCropActivity.class.getName()
					.equals(shadowOf(layer).peekNextStartedActivityForResult().intent.getComponent().getClassName()), 10000);
			Intent ask = shadowOf(layer).getNextStartedActivityForResult().intent;
			Activity cropper = open(SelectImageLayerCropActivity.class, ask);
			click(cropper, R.id.button_crop);
			giveBack(cropper, layer);
		}
		// The layer finishes only after it has its final picture. Its result is then handed to the
		// screen as the answer to the original pick.
		waitFor(layer::isFinishing, 10000);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(layer).getResultIntent());
	}

	@Test
	public void b7_viewOwnProfile() throws Exception {
		register("13900000001", true);
		// changed on another phone since: the screen shows what the server holds
		call(user(), "User/updateUser", new JSONObject().put("username", "小林").put("nspecialty", "烹饪").put("interest", "跑步"));
		UserDataActivity data = profile();
		assertEquals("小林", text(data, R.id.username));
		assertEquals("13900000001", text(data, R.id.phone));
		assertEquals("烹饪", text(data, R.id.specialty));
		assertEquals("跑步", text(data, R.id.interest));
		// An untouched account shows gender 女, the expert prompt 申请生活家 and the WeChat label 绑定.
		assertEquals("女", text(data, R.id.sex));
		assertEquals("申请生活家", text(data, R.id.lifehome));
		assertEquals("绑定", text(data, R.id.bind_wc));
		assertEquals("小林", user().getUsername());
	}

	@Test
	public void b8_editNameAndGender() throws Exception {
		register("13900000002", true);
		UserDataActivity data = profile();
		click(data, R.id.username_layout);
		final UpdateUserDataActivity name = opened(UpdateUserDataActivity.class);
		assertEquals("修改昵称", text(name, R.id.page_head_title));
		type(name, R.id.edit_content, "阿明");
		click(name, R.id.page_head_right);
		waitFor(name::isFinishing, 5000);
		giveBack(name, data);
		assertEquals("阿明", text(data, R.id.username));

		click(data, R.id.sex_layout);
		final UpdateUserDataActivity sex = opened(UpdateUserDataActivity.class);
		// The gender screen hides its header button. Choosing boy_layout saves and closes at once.
		assertEquals(View.INVISIBLE, sex.findViewById(R.id.page_head_right).getVisibility());
		click(sex, R.id.boy_layout);
		waitFor(sex::isFinishing, 5000);
		giveBack(sex, data);
		assertEquals("男", text(data, R.id.sex));
		JSONObject server = serverUser();
		assertEquals("阿明", server.getString("username"));
		// On the server, 男 is stored as gender 1.
		assertEquals(1, server.getInt("gender"));
	}

	@Test
	public void b8_emptyOrTakenNameIsRefused() throws Exception {
		// Another account takes the name 老王 first, so it is already in use below.
		call(register("13900000003", false), "User/updateUser", new JSONObject().put("username", "老王"));
		register("13900000004", true);
		UpdateUserDataActivity edit = open(UpdateUserDataActivity.class, new Intent().putExtra("state", 1));
		// A name of spaces alone is refused as empty.
		type(edit, R.id.edit_content, "  ");
		click(edit, R.id.page_head_right);
		assertEquals("请输入", toast());
		type(edit, R.id.edit_content, "老王");
		click(edit, R.id.page_head_right);
		waitFor(() -> "该昵称已被使用".equals(toast()), 5000);
		// A taken name keeps the screen open, and the server keeps the default name. For
		// 13900000004 that default is 用户0004.
		assertFalse(edit.isFinishing());
		assertEquals("用户0004", serverUser().getString("username"));
	}

	@Test
	public void b9_changeAvatar() throws Exception {
		register("13900000005", true);
		UserDataActivity data = profile();
		click(data, R.id.usericon_layout);
		// The avatar picker is asked to crop with scale 1.0, so the upload comes out square.
		Intent pick = shadowOf(data).peekNextStartedActivityForResult().intent;
		assertTrue(pick.getBooleanExtra("crop", false));
		assertEquals(1f, pick.getFloatExtra("scale", 0), 0);
		takePhoto(data);
		// The upload is asynchronous. The local user's image_old fills in once the server answers,
		// within 10 s.
		waitFor(() -> user().getAvatar().getImage_old().length() > 0, 10000);
		String avatar = serverUser().getString("avatar");
		assertTrue(avatar.contains("/avatar/"));
		assertEquals(avatar, user().getAvatar().getImage_old());
		// The stored URL is fetched and decoded. Equal width and height show that the 320 × 240
		// photo was cropped 1:1.
		HttpURLConnection image = (HttpURLConnection) new URL(avatar).openConnection();
		assertEquals(200, image.getResponseCode());
		Bitmap shown = BitmapFactory.decodeStream(image.getInputStream());
		assertEquals("cropped 1:1", shown.getWidth(), shown.getHeight());
	}

	@Test
	public void b10_bindQqThenSignInWithIt() throws Exception {
		int id = register("13900000006", true).getId();
		final UserDataActivity data = profile();
		assertEquals("绑定", text(data, R.id.bind_qq));
		click(data, R.id.bind_qq);
		waitFor(() -> text(data, R.id.bind_qq).equals("解除绑定"), 5000);
		// After binding, the label reads 解除绑定 and the server holds bind_qq 1.
		assertEquals(1, serverUser().getInt("bind_qq"));

		// signed out, QQ alone now signs this account in
		ZD_Preferences.getInstance().setUserInfo(app, null);
		final LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.login_qq);
		// A QQ sign-in with no other input must reach the same account id.
		waitFor(() -> user() != null && login.isFinishing(), 5000);
		assertEquals(id, user().getId());
	}

	@Test
	public void b11_findAndJoinCommunity() throws Exception {
		register("13900000007", true);
		UserDataActivity data = profile();
		click(data, R.id.com_layout);
		final UserSearchCom_Activity search = opened(UserSearchCom_Activity.class);
		// Before any search, the community list shows 翠苑一区. Typing 西溪 narrows it to 西溪花园.
		waitFor(() -> texts(search).contains("翠苑一区"), 5000);
		type(search, R.id.edit_content, "西溪");
		waitFor(() -> texts(search).contains("西溪花园") && !texts(search).contains("翠苑一区"), 5000);
		// the clear button empties the field and the list, and the list stays empty once any search is answered
		click(search, R.id.clear_action);
		final me.maxwin.view.XListView results = (me.maxwin.view.XListView) search.findViewById(R.id.listview);
		// The wait lasts until XListView has no load running, so the list state checked below is
		// final.
		waitFor(() -> !results.ismPullLoading(), 5000);
		assertEquals("", text(search, R.id.edit_content));
		assertFalse(texts(search).contains("西溪花园") || texts(search).contains("翠苑一区"));
		type(search, R.id.edit_content, "西溪");
		waitFor(() -> texts(search).contains("西溪花园"), 5000);
		// Pressing 加入 on the result joins that community and closes the search.
		findText(search, "加入", false).performClick();
		waitFor(search::isFinishing, 5000);
		giveBack(search, data);
		assertEquals("西溪花园", text(data, R.id.com));
		assertEquals("西溪花园", serverUser().getString("communityName"));
	}

	@Test
	public void b12_applyToBecomeLifeExpert() throws Exception {
		register("13900000008", true);
		UserDataActivity data = profile();
		click(data, R.id.lifehome_layout);
		final AddLifeActivity life = opened(AddLifeActivity.class);
		click(life, R.id.next);
		// Pressing next with no pictures leaves the second page hidden.
		assertEquals(View.GONE, life.findViewById(R.id.nextpage_layout).getVisibility());
		click(life, R.id.add_1);
		takePhoto(life);
		click(life, R.id.add_2);
		takePhoto(life);
		click(life, R.id.next);
		assertEquals(View.VISIBLE, life.findViewById(R.id.nextpage_layout).getVisibility());

		click(life, R.id.value_layout);
		// The skill list is loaded before ChooseArrayLayerActivity starts, so the test waits up to
		// 5000 ms for that start.
		waitFor(() -> shadowOf(life).peekNextStartedActivityForResult() != null && ChooseArrayLayerActivity.class.getName()
				.equals(shadowOf(life).peekNextStartedActivityForResult().intent.getComponent().getClassName()), 5000);
		Intent ask = shadowOf(life).getNextStartedActivityForResult().intent;
		Activity skills = open(ChooseArrayLayerActivity.class, ask);
		((ViewGroup) skills.findViewById(Integer.MAX_VALUE - 1)).getChildAt(0).performClick();
		shadowOf(life).receiveResult(ask, Activity.RESULT_OK, shadowOf(skills).getResultIntent());
		assertEquals("烹饪", text(life, R.id.value));
		type(life, R.id.edit_content, "十年厨师经验");
		click(life, R.id.page_head_right);
		waitFor(life::isFinishing, 10000);
		assertEquals("申请成功,请耐心等待!", toast());
		giveBack(life, data);
		// After a successful application, the profile label turns to 审核中(生活家) and the server holds
		// the skill name.
		assertEquals("审核中(生活家)", text(data, R.id.lifehome));
		assertEquals("烹饪", serverUser().getString("skillname"));
	}

	@Test
	public void b13_expertTasksThenOfficialApplication() throws Exception {
		// a trainee expert (the server approves applications at once)
		Bean_lxf_user me = expert(register("13900000009", true));
		final TaskList_Activity tasks = open(TaskList_Activity.class, new Intent());
		// A new expert's tasks start at 0/1 with the apply button disabled.
		waitFor(() -> texts(tasks).contains("发布1个课程"), 5000);
		assertTrue(texts(tasks).contains("0/1"));
		assertFalse(tasks.findViewById(R.id.action_add).isEnabled());

		// published since on the expert's phone: a course, a party and a service
		call(me, "Course/addCourse", new JSONObject().put("type", 1).put("title", "家常菜").put("content", "<p>红烧肉</p>"));
		call(me, "Party/saveParty", new JSONObject().put("header", "包饺子").put("image", "party/a.jpg").put("content", "一起包饺子")
				.put("datetime", 2000000000).put("enddatetime", 2000003600).put("baidu_address", "西溪花园").put("location", "会所")
				.put("activity_cate", 1).put("max_number", 9));
		call(me, "Service/addService", new JSONObject().put("title", "上门做饭").put("descs", "四菜一汤").put("price", 100).put("unit", "次"));
		final TaskList_Activity done = open(TaskList_Activity.class, new Intent());
		// A newly opened task list reads the completed tasks and enables the apply button.
		waitFor(() -> done.findViewById(R.id.action_add).isEnabled(), 5000);
		assertFalse(texts(done).contains("0/1"));
		click(done, R.id.action_add);
		// Applying turns the label to 审核中(正式生活家), and the local user's isExpert becomes 3.
		waitFor(() -> text(done, R.id.action_add).equals("审核中(正式生活家)"), 5000);
		assertEquals(3, user().getIsExpert());
	}

	@Test
	public void b14_viewAnotherUserAndFollowThenUnfollow() throws Exception {
		Bean_lxf_user other = register("13900000010", false);
		call(other, "User/updateUser", new JSONObject().put("username", "老王"));
		// The other user is made an expert with one service, so that user's page shows
		// lifehome_layout and the service count (1).
		call(other, "Expert/applyExpert", new JSONObject().put("skillId", 2).put("content", "摄影师"));
		call(other, "Service/addService", new JSONObject().put("title", "上门拍照").put("descs", "家庭合影").put("price", 100).put("unit", "次"));
		register("13900000011", true);
		final UserActivity page = open(UserActivity.class, new Intent().putExtra("id", other.getId()));
		waitFor(() -> text(page, R.id.user_name).equals("老王"), 5000);
		assertEquals("(1)", text(page, R.id.servernums));
		assertEquals(View.VISIBLE, page.findViewById(R.id.lifehome_layout).getVisibility());
		assertEquals("粉丝 0", text(page, R.id.user_fans_count));

		click(page, R.id.click_follow);
		// Each click on click_follow toggles the follow. The fan count goes 0 → 1 → 0, and the
		// server's isfollow follows it (1, then 0).
		waitFor(() -> text(page, R.id.user_fans_count).equals("粉丝 1"), 5000);
		assertEquals("取消关注", text(page, R.id.titile));
		JSONObject ask = new JSONObject().put("uid", other.getId());
		assertEquals(1, result(call(user(), "User/getUserInfo", ask)).getInt("isfollow"));
		click(page, R.id.click_follow);
		waitFor(() -> text(page, R.id.user_fans_count).equals("粉丝 0"), 5000);
		assertEquals(0, result(call(user(), "User/getUserInfo", ask)).getInt("isfollow"));
	}

	@Test
	public void b16_fansListLeadsToTheFollower() throws Exception {
		Bean_lxf_user other = register("13900000012", false);
		call(other, "User/updateUser", new JSONObject().put("username", "老王"));
		Bean_lxf_user fan = register("13900000013", false);
		call(fan, "User/updateUser", new JSONObject().put("username", "小李"));
		// The fan follows the other user through the backend with followType 1 before the page is
		// opened.
		call(fan, "User/followUser", new JSONObject().put("fuid", other.getId()).put("followType", 1));
		final UserActivity page = open(UserActivity.class, new Intent().putExtra("id", other.getId()));
		waitFor(() -> text(page, R.id.user_fans_count).equals("粉丝 1"), 5000);
		click(page, R.id.user_fans_count);
		final UserList_Activity fans = opened(UserList_Activity.class);
		assertEquals("TA的粉丝", text(fans, R.id.page_head_title));
		waitFor(() -> findText(fans, "小李", false) != null, 5000);
		// row finds the list item that holds the text 小李. Tapping it must open UserActivity with
		// the fan's id.
		row(findText(fans, "小李", false)).performClick();
		Intent to = nextStarted();
		assertEquals(UserActivity.class.getName(), to.getComponent().getClassName());
		assertEquals(fan.getId(), to.getIntExtra("id", 0));
	}
}
