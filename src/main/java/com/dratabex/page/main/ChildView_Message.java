/*
 * Shows two list pages in a ViewPager, each run by a ViewPager_Help whose load callback is routed
 * by page index to loadChat or loadNotice. Tab clicks set the pager item, and page changes select
 * the tab and initialise that page's helper. init loads only while the activity's isInit_message
 * flag is set, then clears it; updataDataMessage_ForMain sets it again. Pushes reach this tab
 * through updateMessage for the badges and through showMessageLayout for the chat list.
 */
package com.dratabex.page.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_chat;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.bean.Bean_lxf_notice;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.chat.ChatMangerData;
import com.dratabex.page.main.adapter.Adapter_lxf_message_left;
import com.dratabex.page.main.adapter.Adapter_lxf_message_right;
import com.dratabex.page.main.help.MessagHelp;
import com.dratabex.page.main.help.ViewPager_Help;
import com.dratabex.push.bean.Bean_lxf_push;
import com.dratabex.tool.SelectListener;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息页：左边是私信会话(Chat/getMsgList，与本地保存的会话列表 ChatMangerData 合并)，右边是系统通知
 * (Chat/getSystemMsg)。头部两个标签的小红点分别是未读私信数和未读通知数。
 */
public class ChildView_Message extends BaseChildView {
	private Bar_item_help bar_item_help;
	private ViewPager mViewPager;
	private BaseAdapter_me[] ba_s;

	/** 0 私信，1 通知 */
	int count = 2;
	/**
	 * Index of the page on screen, kept by onPageSelected; onRefresh and showMessageLayout act on
	 * the helper at this index.
	 */
	int position_demp = 0;
	/**
	 * One helper per page, index 0 chats and 1 notices; this order must match the tab titles in
	 * initView and the position check in the load listener.
	 */
	ViewPager_Help[] vhs = new ViewPager_Help[count];
	private ArrayList<View> mPageViews = new ArrayList<View>();
	/**
	 * The page views are added to mPageViews in initAction before the pager is given this adapter.
	 */
	private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews,
			context);

	public ChildView_Message(Context context, ActivityMain_Bar activity,
			Bundle savedInstanceState) {
		super(context, activity, savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_message);
		initView();
		initAction();
	}

	@Override
	protected void initView() {
		bar_item_help = new Bar_item_help();
		bar_item_help.setBar_title_s(new int[] {
				R.string.v_main_message_message,
				R.string.v_main_message_notice });
		bar_item_help.setSelectListener(new SelectListener() {
			@Override
			public void OnClickListener(int position, View view) {
				if (mViewPager != null) {
					mViewPager.setCurrentItem(position);
				}
			}
		});
		bar_item_help.initAction_ItemBar(activity, false, 0, 0,
				(LinearLayout) findViewById(R.id.main_head));

		mViewPager = (ViewPager) findViewById(R.id.myviewpager);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initAction() {
		ba_s = new BaseAdapter_me[vhs.length];
		for (int i = 0; i < vhs.length; i++) {
			final int position = i;
			vhs[i] = new ViewPager_Help(context);
			if (i == 0) {
				ba_s[i] = new Adapter_lxf_message_left<Bean_lxf_message>(
						context, vhs[i].getList());
				// 会话一次全部返回，没有下一页
				vhs[i].setPullLoadEnable(false);
			} else {
				ba_s[i] = new Adapter_lxf_message_right<Bean_lxf_notice>(
						context, vhs[i].getList());
			}
			ba_s[i].setActivity(activity);
			vhs[i].setAdapter(ba_s[i]);
			vhs[i].setLoadListener(new ViewPager_Help.LoadListener() {
				@Override
				public void load(Map<String, Object> params, Handler handler,
						List list, long time) {
					if (position == 0) {
						loadChat(params, handler, list);
					} else {
						loadNotice(params, handler, list);
					}
				}
			});
			// Views are added in the same order as vhs, so pager position i shows helper i.
			mPageViews.add(vhs[i].getView());
			ba_s[i].setListview(vhs[i].getListview());
		}
		mViewPager.setAdapter(mp);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				position_demp = position;
				if (bar_item_help != null) {
					bar_item_help.setSelect(position);
				}
				// The newly shown page's helper gets init on every page change, including the turn
				// made by init().
				vhs[position_demp].init();
			}
		});
	}

	/**
	 * 私信会话：服务器返回每个会话的最后一条及未读数(chatNums)，保存计数后并入本地会话列表，
	 * 列表再由本地按时间排好。请求失败时显示本地保存的会话。
	 */
	private void loadChat(Map<String, Object> params, final Handler handler,
			final List list) {
		// The server reply is parsed into this list, not into the page list; the page gets only
		// what ChatMangerData builds from it.
		final List<Bean_lxf_chat> list_chat = new ArrayList<Bean_lxf_chat>();
		Handler handler_chat = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 本地列表准备好后，把服务器的回复交给页面
				final Message msg_page = Message.obtain(msg);
				// msg_page is a copy because a handled Message is recycled once handleMessage
				// returns, and this handler forwards it later, after ChatMangerData has rebuilt
				// the local list.
				Handler handler_location = new Handler() {
					@Override
					public void handleMessage(Message m) {
						handler.sendMessage(msg_page);
					}
				};
				ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
				// Only a successful reply (what 1, positive code) with at least one parsed item is
				// merged, and its first item carries the counts and messages. A failed or empty
				// reply falls through to init, which shows the saved sessions.
				if (msg.what == 1 && zc != null && zc.getZd_Error().getCode() > 0
						&& list_chat.size() > 0) {
					Bean_lxf_chat chat = list_chat.get(0);
					// Stores the reply's counts in the local store that init reads through
					// getMessageForLocation.
					BaseActivity.setMessageForLocation(context, chat.getPush());
					if (chat.getMessages().size() > 0) {
						ChatMangerData.getInstance().addMessage(context,
								chat.getMessages(), handler_location, list, true);
						// Returns so that only addMessage, which is given handler_location,
						// rebuilds the list; otherwise init would run as well.
						return;
					}
				}
				ChatMangerData.getInstance().init(context, handler_location, list);
			}
		};
		// ZD_Params is a shared singleton: the request data and type are set right before
		// getParams reads them, so no other request may be built in between.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Chat_getMsgList);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(), list_chat,
				handler_chat, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Chat_getMsgList();
					}
				});
	}

	/** 系统通知，分页 */
	private void loadNotice(Map<String, Object> params, Handler handler,
			List list) {
		// Unlike loadChat, the reply goes straight into the page's own list and handler.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Chat_getSystemMsg);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(), list,
				handler, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Chat_getSystemMsg();
					}
				});
	}

	@Override
	public void init() {
		System.out.println("init " + tag);
		// 从通知打开时要显示的页(只取一次)，翻页时加载那一页
		int select = ((ActivityMain_Bar) activity).getSelect_position();
		// Example: opened from a notice with select 1 while page 0 shows gives turn true; select 0
		// never turns, nor does any select outside 1 to count-1.
		boolean turn = select > 0 && select < vhs.length && select != position_demp;
		// 第一次进入时加载；数据要全部刷新后 isInit_message 重新置为 true
		if (((ActivityMain_Bar) activity).isInit_message) {
			((ActivityMain_Bar) activity).isInit_message = false;
			updateMessage(BaseActivity.getMessageForLocation(context));
			// When turning, the load is left to the page change, whose onPageSelected initialises
			// the target helper.
			if (!turn) {
				onRefresh();
			}
		}
		if (turn) {
			mViewPager.setCurrentItem(select);
		}
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		System.out.println("onRefresh " + tag);
		// Only the helper of the page on screen is started.
		vhs[position_demp].start();
	}

	@Override
	public void updateMessage(Bean_lxf_push push_bean) {
		setTextMessage(bar_item_help.getMessage_left(), push_bean.getCount_message());
		setTextMessage(bar_item_help.getMessage_right(), push_bean.getCount_push());
	}

	private void setTextMessage(TextView tv, int count) {
		if (tv != null) {
			MessagHelp.getInstance().setTextMessage(context, tv, count);
		}
	}

	/**
	 * 正在看私信列表时，新到的私信直接刷新列表(已由 BaseActivity 存入本地)，不再弹提示。
	 */
	@Override
	public boolean showMessageLayout(Bean_lxf_push bean) {
		// Applies only while the chat page shows and the push carries a chat message; page 0's
		// list is then refilled from local data and redrawn.
		if (position_demp == 0 && bean != null && bean.getMessage() != null) {
			ChatMangerData.getInstance().getData(context, null, vhs[0].getList());
			ba_s[0].notifyDataSetChanged();
			return false;
		}
		return true;
	}

	@Override
	protected void updataDataMessage_ForMain() {
		super.updataDataMessage_ForMain();
		// 数据要全部刷新时(如登录后)，下次进入消息页重新加载
		((ActivityMain_Bar) activity).isInit_message = true;
	}

	@Override
	protected void changeView() {
	}
}
