/*
 * Exercises chat, the message tab, incoming pushes and the push alias, checking each screen
 * against the server counts held in TestState. Chat messages are sent through the API by say,
 * which returns the message's uniqueId. h3 later uses that id to find the matching notification.
 * Pushes are injected by push, which builds the receiver's intent, and deliver hands it to each
 * receiver the manifest resolves for it. unread and the preference checks read the unread counts
 * the app and server keep, and slideRow finds the swipe row that holds a given text.
 */
package com.dratabex.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratabex.AppTestBase;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.go.WelcomeActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.page.user.OfflineActivity;
import com.dratabex.page.user.UserActivity;
import com.dratabex.push.MessageReceiver;
import com.dratabex.push.help.JPushHelp;
import com.dratabex.tool.view.SlideView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import server.TestState;

/** Chat, the message tab, push messages and the push alias (jobs H1 to H4). */
public class ChatJobsTest extends AppTestBase {

	/** The user sends a chat message through the API; its uniqueId. */
	private String say(Bean_lxf_user from, Bean_lxf_user to, String text) throws Exception {
		// The text is nested as content inside msg_text. The uniqueId from the unwrapped result is
		// returned to the caller.
		return result(call(from, "Chat/sendChatMsg", new JSONObject().put("toUid", to.getId())
				.put("msg_text", new JSONObject().put("content", text)))).getString("uniqueId");
	}

	/** Hands MessageReceiver a code and payload as JPushReceiver does, for pushes the server never sends. */
	private void push(int code, JSONObject payload) throws Exception {
		// setPackage limits resolution to this app's receivers. The code and payload are passed
		// under MessageReceiver's own extra keys, with the payload as a JSON string.
		deliver(new Intent(MessageReceiver.ACTIOIN).setPackage(app.getPackageName())
				.putExtra(MessageReceiver.ACTION_RESPONSE_CODE, code).putExtra(MessageReceiver.EXTRA, payload.toString()));
	}

	/** Delivers a broadcast to the receivers the manifest declares for it, as the system does. */
	private void deliver(Intent intent) throws Exception {
		// Receivers are resolved from the manifest's intent filters. Each one is created anew by
		// reflection through its no-argument constructor and receives the intent directly. The 300
		// ms idle afterwards lets work that onReceive posts get done.
		for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
		}
		idle(300);
	}

	private int unread(Bean_lxf_user me) throws Exception {
		// Reads count_message from the server's push state for this user, not from the app.
		return TestState.push(backend, me.getId()).getInt("count_message");
	}

	private static SlideView slideRow(Activity a, String text) {
		View v = findText(a, text, true);
		// Climbs from the view holding the text to its enclosing SlideView, so callers can touch
		// the row or reach its delete button.
		while (!(v instanceof SlideView)) {
			v = (View) v.getParent();
		}
		return (SlideView) v;
	}

	@Test
	public void h1_chatSendsReceivesMarksReadAndKeepsTheConversation() throws Exception {
		final Bean_lxf_user me = register("13700000001", true);
		JPushHelp.refreshConnectDriver(app);
		final Bean_lxf_user friend = register("13700000011", false);
		// This message is sent before the chat opens, so it has to arrive with the conversation's
		// history.
		say(friend, me, "在吗");
		final ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("bean", friend));
		waitFor(() -> texts(chat).contains("在吗"), 5000);
		// The send button stays disabled while the input is empty and is enabled once text is
		// typed.
		assertFalse(chat.findViewById(R.id.send).isEnabled());

		type(chat, R.id.edit_content, "周末去爬山");
		assertTrue(chat.findViewById(R.id.send).isEnabled());
		click(chat, R.id.send);
		// The local conversation entry for the friend must exist, and its latest template content
		// must be the text just sent.
		waitFor(() -> ChatMangerData.getInstance().getUserForId(friend.getId()) != null
				&& "周末去爬山".equals(ChatMangerData.getInstance().getUserForId(friend.getId()).getTemplate().getContent()), 5000);
		// The friend's side of the conversation, read from the server, holds the message, so it
		// was stored and not only shown.
		assertTrue(call(friend, "Chat/getSomeOneMsg", new JSONObject().put("toUid", me.getId())).toString().contains("周末去爬山"));

		say(friend, me, "好的");
		waitFor(() -> texts(chat).contains("好的"), 5000);
		// Two messages from the friend have arrived, 在吗 and 好的, so the server counts 2 unread even
		// though the chat is open.
		assertEquals(2, unread(me));

		chat.back();
		// Leaving the chat marks the conversation read, and the server's count drops from 2 to 0.
		waitFor(() -> unread(me) == 0, 5000);

		// opened with no peer, either chat page says so instead of crashing
		for (Class<? extends Activity> page : Arrays.asList(ChatActivity.class, ChatActivity2.class)) {
			// Both chat classes are opened with an empty intent and must show the error toast.
			open(page, new Intent());
			assertEquals("打开聊天面板异常!", toast());
		}
	}

	@Test
	public void h2_messageTabListsConversationsAndNotices_readDeleteOpen() throws Exception {
		final Bean_lxf_user me = register("13700000002", true);
		final Bean_lxf_user friend = register("13700000012", false);
		say(friend, me, "在吗");
		say(friend, me, "今天有空吗");
		// The follow adds one notice next to the two unread messages.
		call(friend, "User/followUser", new JSONObject().put("fuid", me.getId()).put("followType", 1));
		Bundle tab = new Bundle();
		tab.putInt("tag_position", ActivityMain_Bar.tag_position_message);
		// The tag_position entry inside dempBundle makes the main screen open on the message tab.
		final ActivityMain_Bar main = open(ActivityMain_Bar.class, new Intent().putExtra("dempBundle", tab));
		waitFor(() -> texts(main).contains("今天有空吗"), 5000);
		// The app stores the message count per user under a key suffixed with the user's id. Here
		// it holds 2, one for each message.
		assertEquals(2, ZD_Preferences.getInt(app, "value_message_count_message_" + me.getId()));

		touch(slideRow(main, "今天有空吗"));
		final ChatActivity chat = opened(ChatActivity.class);
		// started holds the intent that opened the chat. Its bean extra is the friend.
		assertEquals(friend.getId(), ((Bean_lxf_user) started.getSerializableExtra("bean")).getId());
		// opening the chat reads both messages: the stored counts lose both
		waitFor(() -> texts(chat).contains("在吗") && texts(chat).contains("今天有空吗"), 5000);
		assertEquals(0, ZD_Preferences.getInt(app, "value_message_count_message_" + me.getId()));
		// The combined count keeps 1, the follow notice, after both messages are read.
		assertEquals(1, ZD_Preferences.getInt(app, "value_message_count_all_" + me.getId()));

		View pager = slideRow(main, "今天有空吗");
		// Climbs from the row to its ViewPager. Page 1 holds the notices.
		while (!(pager instanceof ViewPager)) {
			pager = (View) pager.getParent();
		}
		((ViewPager) pager).setCurrentItem(1);
		waitFor(() -> texts(main).contains("新的粉丝"), 5000);
		touch(slideRow(main, "新的粉丝"));
		opened(UserActivity.class);
		// Tapping the new-follower notice opens that user's page with the friend's id. The
		// server's count_push then falls to 0.
		assertEquals(friend.getId(), started.getIntExtra("id", 0));
		waitFor(() -> TestState.push(backend, me.getId()).getInt("count_push") == 0, 5000);

		slideRow(main, "新的粉丝").findViewById(R.id.delete).performClick();
		// After the notice is deleted, getSystemMsg must answer with error code -220.
		waitFor(() -> code(call(me, "Chat/getSystemMsg", new JSONObject())) == -220, 5000);

		slideRow(main, "今天有空吗").findViewById(R.id.delete).performClick();
		waitFor(() -> unread(me) == 0, 5000);
		// Deleting the conversation clears the server's unread count and removes the friend's
		// entry from ChatMangerData.
		assertEquals(null, ChatMangerData.getInstance().getUserForId(friend.getId()));
	}

	@Test
	public void h2_messageTabWithNoConversationsSaysNoData() throws Exception {
		register("13700000009", true);
		Bundle tab = new Bundle();
		tab.putInt("tag_position", ActivityMain_Bar.tag_position_message);
		final ActivityMain_Bar main = open(ActivityMain_Bar.class, new Intent().putExtra("dempBundle", tab));
		// With no conversations, the tab shows its no-data text, which spans two lines.
		waitFor(() -> texts(main).contains("暂无数据\n点击刷新"), 5000);
	}

	@Test
	public void h3_pushesReachTheSignedInUser_bannerBadgeNotificationsAndTheOfflineKick() throws Exception {
		Bean_lxf_user me = signIn("13700000003");
		Bean_lxf_user friend = register("13700000013", false);
		final ActivityMain_Bar main = open(ActivityMain_Bar.class, new Intent().putExtra("dempBundle", new Bundle()));
		// The message badge is the message TextView inside child 3 of the main bar.
		final TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.main_bar)).getChildAt(3).findViewById(R.id.message);

		// a message with the app in front: a banner on the open screen, the badge counts it, a tap opens the chat
		say(friend, me, "晚上好");
		// With the app in front, the incoming message shows as the layout banner carrying its
		// text.
		waitFor(() -> main.findViewById(R.id.layout).getVisibility() == View.VISIBLE && texts(main).contains("晚上好"), 5000);
		waitFor(() -> "1".equals(badge.getText().toString()), 5000);
		click(main, R.id.layout);
		// The banner opens the chat with loadall set to true.
		assertTrue(waitStarted(ChatActivity.class).getBooleanExtra("loadall", false));

		// a new follower: the push service shows the notice, the badge counts it, its tap opens the notices
		call(friend, "User/followUser", new JSONObject().put("fuid", me.getId()).put("followType", 1));
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The badge reaches 2, one message and one follow, and exactly one notification is posted
		// for the follow.
		waitFor(() -> "2".equals(badge.getText().toString()) && shadowOf(nm).size() == 1, 5000);
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		// The notification's intent starts WelcomeActivity, and its dempBundle selects the push
		// position.
		assertEquals(ActivityMain_Bar.select_position_push, waitStarted(WelcomeActivity.class).getBundleExtra("dempBundle").getInt("select_position"));

		// another app in front: a system notification, whose tap opens the chat
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		// The shadow's only running task now belongs to another app, so the next message is
		// handled as if this app were in the background.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(other));
		final String id = say(friend, me, "睡了吗");
		// The notification is looked up by the message's uniqueId as its tag, with id 0.
		waitFor(() -> shadowOf(nm).getNotification(id, 0) != null, 5000);
		shadowOf(nm).getNotification(id, 0).contentIntent.send();
		assertEquals(friend.getId(), ((Bean_lxf_user) waitStarted(ChatActivity.class).getSerializableExtra("bean")).getId());
		// Opened from a notification, the chat also carries the push extra set to true.
		assertTrue(started.getBooleanExtra("push", false));

		// the account signs in on another phone: this one is told it is offline
		call(null, "User/loginUser", new JSONObject().put("mobile", "13700000003").put("password", "secret1").put("type", 1));
		// A new login for the same mobile must lead this device to the offline screen.
		waitStarted(OfflineActivity.class);
	}

	@Test
	public void h3_aKickForAnotherUserIsIgnoredAndANoticeToAllOpensItsTarget() throws Exception {
		Bean_lxf_user me = register("13700000004", true);
		// The uid is one more than this user's id, so the logout is meant for someone else and
		// starts no screen.
		push(MessageReceiver.ACTION_RESPONSE_CODE_MESSAGE, new JSONObject().put("uid", me.getId() + 1).put("logout", 1));
		assertEquals(null, nextStarted());

		JSONObject notice = new JSONObject().put("uniqueId", "n9").put("title", "本周活动").put("open", 1)
				.put("android_pagename", "com.dratabex.page.activity.Activity_Content_Activity").put("url", "{\"id:i\":3}");
		// toUid 0 sends the notice to every user. The click code makes the receiver open the
		// notice's target.
		push(MessageReceiver.ACTION_RESPONSE_CODE_PUSH_CLICK, notice.put("toUid", 0));
		opened(WelcomeActivity.class);
		Bundle open = started.getBundleExtra("dempBundle");
		// Welcome receives openPage true together with the target page's class name, taken from
		// the notice's android_pagename.
		assertTrue(open.getBoolean("openPage"));
		assertEquals("com.dratabex.page.activity.Activity_Content_Activity", open.getString("pagename"));
	}

	@Test
	public void h4_pushAliasIsTheSignedInUser() throws Exception {
		Bean_lxf_user me = signIn("13700000005");
		// Waits until the app's own preferences record value_jpush_alias as true.
		waitFor(() -> app.getSharedPreferences(ZD_Preferences.SP_NAME, 0).getBoolean("value_jpush_alias", false), 5000);
		// The alias kept in the second preferences file is the signed-in user's id as a string.
		assertEquals(String.valueOf(me.getId()), app.getSharedPreferences("push_standin", 0).getString("alias", null));
	}
}
