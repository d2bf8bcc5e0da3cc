/*
 * Runs a one-to-one chat screen with the peer passed in the intent. It pages the conversation from
 * the server ten messages at a time, sends typed messages, takes in pushed messages from that
 * peer, and marks the chat read on exit. initData stores the peer and the logged-in user, which
 * initView, initAction and init then use. list_message is the adapter's backing list, oldest
 * first; network callbacks reach it through Handlers. Each request first sets data and type on the
 * shared ZD_Params instance and then calls HTTP_Send straight away, so those three calls have to
 * stay together in that order.
 */
package com.dratabex.page.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.bean.Bean_lxf_message_template_text;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.go.WelcomeActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.push.MessageReceiver;
import com.dratabex.push.bean.Bean_lxf_push;
import com.dratabex.tool.TimerHelp;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity {
	private View send;
	private EditText edit_content;
	private XListView2 listview;

	/**
	 * Shared with the adapter; index 0 is the oldest message. addList prepends older pages, while
	 * sending and push delivery append at the end.
	 */
	List<Bean_lxf_message> list_message = new ArrayList<Bean_lxf_message>();
	private Bean_lxf_user user;

	private Adapter_lxf_Chat<Bean_lxf_message> adapter = null;

	private boolean loadall = false;
	/**
	 * Set only inside addUserToList; once it is true, later successful sends skip registering the
	 * peer again.
	 */
	private boolean isExUser = false;// 当前用户是否 在未读消息列表中生成了列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("打开了用户与用户之间的聊天页面");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
	}

	@Override
	protected void initData() {
		System.err.println("执行了打开聊天");
		// A missing "bean" extra shows a toast and leaves through back(); with list_message still
		// empty, exit() there only hides the keyboard.
		user_to = (Bean_lxf_user) this.getIntent().getSerializableExtra("bean");
		if (user_to == null) {
			ToastUtil.showMessageStyle(context, "打开聊天面板异常!");
			back();
		}
		// The field's own value, false, is the default when the extra is absent.
		loadall = this.getIntent().getBooleanExtra("loadall", loadall);
		user = ZD_Preferences.getInstance().getUserInfo(context);
	}

	private Bean_lxf_user user_to;

	@Override
	protected void initView() {
		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		if (user_to != null)
			page_head_title.setText(user_to.getUsername());

		listview = (XListView2) findViewById(R.id.listview);

		edit_content = (EditText) findViewById(R.id.edit_content);
		send = findViewById(R.id.send);

	}

	@Override
	public void init() {
		// Without a peer initData has already left the page.
		if (user_to == null)
			return;
		// 相关的一些初始化数据.
		System.err.println("user:" + user);
		System.err.println("user_to:" + user_to.getUsername());
		listview.startLoadMore();

		// 清除该用户的消息数目
		Bean_lxf_message unread = ChatMangerData.getInstance().getUserForId(user_to.getId());
		int unreadCount = unread != null ? unread.getNoReadNums() : 0;
		ChatMangerData.getInstance().clearCountForId(context, user_to.getId(), null);

		// The stored badge totals are adjusted and saved, then MessageReceiver is told to refresh
		// its displayed counts.
		Bean_lxf_push bean = BaseActivity.getMessageForLocation(context);
		bean.setCount_all(bean.getCount_all() - unreadCount);
		bean.setCount_message(bean.getCount_message() - unreadCount);
		BaseActivity.setMessageForLocation(context, bean);
		MessageReceiver.updataData(context, false, true);
	}

	// 用户读取消息
	private void seeMessage(Bean_lxf_message message_last) {

		// 更新未读消息数目
		Bean_lxf_message message = ChatMangerData.getInstance().getUserForId(user_to.getId());
		// The count is cleared only when the peer already has an entry; the last message's
		// template goes along when one is given.
		if (message != null) {
			ChatMangerData.getInstance().clearCountForId(context, user_to.getId(), message_last != null ? message_last.getTemplate() : null);
		}
	}

	private void addList(List<Bean_lxf_message> list, boolean auto) {

		// Orders by createtime2 parsed as a long, so "1700" sorts before "1800". A null template
		// or an unparsable value compares as equal and leaves that pair unordered.
		Comparator c = new Comparator<Bean_lxf_message>() {

			@Override
			public int compare(Bean_lxf_message lhs, Bean_lxf_message rhs) {
				int i = 0;
				if (lhs != null && lhs.getTemplate() != null && rhs != null && rhs.getTemplate() != null)
					try {
						i = Long.compare(Long.parseLong(lhs.getTemplate().getCreatetime2()), Long.parseLong(rhs.getTemplate().getCreatetime2()));
					} catch (Exception e) {
					}
				return i;
			}
		};
		Collections.sort(list, c);

		// auto is true for the first page (no time), which keeps the view pinned to the newest
		// message.
		if (auto == true)
			listview.setTranscriptMode(XListView2.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		else
			listview.setTranscriptMode(XListView2.TRANSCRIPT_MODE_NORMAL);

		// Older batches are prepended. For example, with 10 shown and 10 more loaded, selecting
		// position 10 keeps the previously top message in view instead of jumping.
		list_message.addAll(0, list);
		adapter.notifyDataSetChanged();

		if (auto == true)
			listview.setSelection(list_message.size());
		else
			listview.setSelection(list.size());
	}

	/**
	 * Runs after every fetch. Pull-load is switched off, and load() fetches only while it is off,
	 * so further older pages come through pull-to-refresh.
	 */
	private void stopList() {
		listview.stopLoadMore();
		listview.stopRefresh();
		listview.setPullLoadEnable(false);
		listview.setmEnablePullRefresh(true);
	}

	/**
	 * With time null, the newest page is requested. Otherwise "backward" asks for up to 10
	 * messages before that createtime2 value.
	 */
	protected void getNetData(final String time) {

		final List<Bean_lxf_message> list_new = new ArrayList<Bean_lxf_message>();

		// HTTP_Send fills list_new before this Handler runs. An empty result adds nothing but
		// still resets the list's loading state.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				if (list_new.size() > 0) {
					addList(list_new, time == null);
				}

				stopList();
				System.out.println("数据加载完毕_更新");

			};

		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("toUid", user_to.getId());
		params.put("pc", 10);
		// 存在就是下拉/否则上拉
		if (time != null) {
			params.put("timeType", "backward");
			params.put("time", time);
		}

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Chat_getSomeOneMsg);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list_new, handler,

		new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Chat_getSomeOneMsg();
					}
				});
	}

	@Override
	protected void initAction() {
		// 相关的一些初始化数据.
		adapter = new Adapter_lxf_Chat<Bean_lxf_message>(context, list_message);
		// Tapping an item sends that message object again, reusing its existing template and
		// toUid.
		adapter.setListener(new BaseAdapter_me.OnItemClickListener() {

			@Override
			public void onItemClick(int position, Object obj) {
				doSend((Bean_lxf_message) obj);
			}
		});

		adapter.setUser_to(user_to);
		listview.setSelector(R.drawable.listviewbg_none);
		listview.setAdapter(adapter);

		listview.setXListViewListener(new XListView2.IXListViewListener() {

			@Override
			public void onRefresh() {
				load();
			}

			private void load() {
				// Both pull directions share this guard. The oldest message's createtime2 becomes
				// the cursor, and an empty list requests the newest page.
				if (listview.ismEnablePullLoad() == false) {
					if (list_message.size() > 0)
						getNetData(list_message.get(0).getTemplate().getCreatetime2());
					else
						getNetData(null);
				}
			}

			@Override
			public void onLoadMore() {
				load();
			}
		});

		edit_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listview.setTranscriptMode(XListView2.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				adapter.notifyDataSetChanged();
			}
		});

		edit_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int lenght = s.length();
				// Send is enabled only for non-empty text; the setText("") below fires this
				// watcher, so send starts disabled.
				send.setEnabled(s.length() > 0);
			}
		});

		edit_content.setText("");

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listview.setTranscriptMode(XListView2.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				Bean_lxf_message message = new Bean_lxf_message();
				// -1 is the same state used for failures, so the message shows as not confirmed
				// until doSend's handler sets 0.
				message.setSend_state(-1);
				message.setFromUid(user.getId());
				message.setNoReadNums(0);
				Bean_lxf_message_template_text template = new Bean_lxf_message_template_text();
				template.setContent(edit_content.getText().toString());
				// A local millisecond timestamp is used until the server answers with its own
				// createtime.
				String time = new Date().getTime() + "";
				template.setCreatetime(TimerHelp.getTimeAuto(time));
				template.setCreatetime2(time);
				template.setIsAll(1);
				message.setTemplate(template);
				message.setToUid(user_to.getId());
				message.setUser(user);
				// Appended at the newest end before the request is made, so it appears immediately
				// whatever the outcome.
				list_message.add(message);
				adapter.notifyDataSetChanged();
				edit_content.setText("");

				// 发送到后台并登记发送到createtime列表
				doSend(message);

			}

		});

	}

	private void exit() {
		// Asks the server to mark everything up to the newest shown message as read; the keyboard
		// is hidden in either case.
		if (list_message.size() > 0) {
			// 退出当前聊天,请求查看时间之前的所有消息.
			doBack(list_message.size() > 0 ? list_message.get(list_message.size() - 1) : null);
		}
		ToolHelp.ShowKeyboard(context, edit_content, false);
	}

	@Override
	public void back() {
		exit();
		System.err.println("push:" + this.getIntent().getBooleanExtra("push", false));
		// Only chats opened from a notification clear the status bar, and then every notification
		// of the app is cancelled.
		if (this.getIntent().getBooleanExtra("push", false) == true) {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
			mNotificationManager.cancelAll();
		}

		// If the main screen is not running, plain back would leave no screen behind.
		// WelcomeActivity is started instead, with the message tab position in "dempBundle".
		if (ActivityMain_Bar.ISRUN) {
			super.back();
		} else {
			Intent i = new Intent(context, WelcomeActivity.class);
			Bundle dempBundle = new Bundle();
			dempBundle.putInt("tag_position", ActivityMain_Bar.tag_position_message);
			i.putExtra("dempBundle", dempBundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}

	}

	private void addUserToList(Bean_lxf_message message) {
		// The check runs before addMessage, so a peer that already has a conversation entry is not
		// added twice.
		if (!isExUser) {
			isExUser = ChatMangerData.getInstance().getUserForId(user_to.getId()) != null;
			if (message != null) {

				// The message's user becomes the peer, so the conversation entry shows who the
				// chat is with; this is the same object held in list_message.
				message.setUser(user_to);
				Bean_lxf_user user = message.getUser();
				if (user != null) {
					final List<Bean_lxf_message> list = new ArrayList<Bean_lxf_message>();
					Handler handler = new Handler() {
						@Override
						public void handleMessage(android.os.Message msg) {
							list.clear();
						}
					};
					// The temporary list only receives the result, and the Handler discards it.
					ChatMangerData.getInstance().addMessage(context, message, handler, list, true);
				}
			}

		}
	}

	// 发送成功后登记
	private void doSend(final Bean_lxf_message message) {

		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Bound to the main looper because it updates the adapter and shows toasts.
		Handler handler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);

				// A negative what means the request itself failed; msg.obj carries the text shown,
				// or "none".
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
					message.setSend_state(-1);
					adapter.notifyDataSetChanged();
				} else {
					@SuppressWarnings("unchecked")
					ZD_Code<String> zc = (ZD_Code<String>) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						// Code 1 is success. The first result's data is JSON holding the server's
						// uniqueId and createtime, which replace the local timestamp so paging
						// cursors use server time.
						if (zc.getZd_Error().getCode() == 1) {
							JSONObject z;
							try {
								z = new JSONObject(list.get(0).getData());
								System.err.println("z:" + z);
								String uniqueId = z.getString("uniqueId");
								message.setUniqueId(uniqueId);
								String createtime = z.getString("createtime");
								message.getTemplate().setCreatetime(TimerHelp.getTimeAuto(createtime));
								message.getTemplate().setCreatetime2(createtime);
								message.setSend_state(0);
								addUserToList(message);
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								message.setSend_state(-1);
								adapter.notifyDataSetChanged();
								e.printStackTrace();
							}
						} else {
							message.setSend_state(-1);
							adapter.notifyDataSetChanged();
							ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
						}

					} else {
						message.setSend_state(-1);
						adapter.notifyDataSetChanged();
						String error = msg.obj != null ? msg.obj.toString() : "none";
						ToastUtil.showMessage(context, error);
						System.out.println(error);
					}

				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("toUid", message.getToUid());

		try {
			// Only text templates add msg_text; any other template type sends toUid alone.
			if (message.getTemplate() instanceof Bean_lxf_message_template_text) {
				Bean_lxf_message_template_text template_text = (Bean_lxf_message_template_text) message.getTemplate();
				JSONObject js = new JSONObject();
				js.put("content", template_text.getContent());
				params.put("msg_text", js);
			}

		} catch (Exception e1) {
		}

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Chat_sendChatMsg);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler,

		new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});

	}

	// 当用户关闭当前聊天列表时需要请求后台清除当前用户的所有未读信息.
	private void doBack(final Bean_lxf_message message) {

		if (message != null) {
			// The local count is cleared at once and again when the server replies, whatever the
			// reply says.
			seeMessage(message);
			final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
			Handler handler = new Handler(context.getMainLooper()) {

				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					seeMessage(message);
				}
			};

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("toUid", user_to.getId());
			// The read mark covers messages up to this message's createtime2.
			params.put("time", message.getTemplate().getCreatetime2());

			ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
			ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Chat_changeChatStatus);
			HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler,

			new Request_JSON_Rule_Default() {

						@Override
						public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
							return new ZD_JSON_lxf(json, status).Do();
						}
					});

		}
	}

	@Override
	protected boolean showMessageLayout(Bean_lxf_push bean) {
		boolean b = false;
		// A push with no message or user gives false and shows nothing.
		if (bean != null && bean.getMessage() != null && bean.getMessage().getUser() != null)
			if (user_to.getId() != bean.getMessage().getUser().getId()) {
				b = super.showMessageLayout(bean);
			} else {
				// 不显示layout_message,而是把消息显示在图表中.
				list_message.add(bean.getMessage());
				listview.setTranscriptMode(XListView2.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				adapter.notifyDataSetChanged();
			}
		return b;
	}

	@Override
	protected void clickMessage() {
		// The chat is marked read and the keyboard hidden after the base class handles the banner
		// tap.
		super.clickMessage();
		exit();
	}
}
