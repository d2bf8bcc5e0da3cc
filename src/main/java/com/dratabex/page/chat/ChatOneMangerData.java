/*
 * Loads and saves one conversation between uid and toid as pages, each stored under a name that
 * ChatTimeData gives for a time. addMessage with time 0 takes the messages' earliest and latest
 * creation times and asks ChatTimeData for the last page name. With no last page, the messages go
 * into a new page at the latest time. Otherwise the last page is reloaded and re-added under the
 * earliest time, its old name is deleted, and the messages are then added at the latest time.
 * getData reads the last page or the page after a given time, and getChatList does the HTTP load
 * or save for one page name.
 */
package com.dratabex.page.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.bean.Bean_lxf_json;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.elletor.HTTP_Config;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatOneMangerData
{
	/**
	 * Set to true at the start of every getChatList call; nothing here sets it back to false.
	 */
	private boolean refresh = false;
	private Context context;
	private int uid;
	private int toid;
	private String fromat;

	@SuppressWarnings("unused")
	private ChatOneMangerData()
	{
	}

	/**
	 * The context is kept for every later ChatTimeData and HTTP call.
	 */
	public ChatOneMangerData(Context context, int toid, int uid)
	{
		this.context = context;
		this.toid = toid;
		this.uid = uid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getToid() {
		return toid;
	}

	public void setToid(int toid) {
		this.toid = toid;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	/**
	 * Asks ChatTimeData for the value after the given time; the one-argument overload below asks
	 * for the last one.
	 */
	public void getTime(long time, ChatTimeData.ValueListen valueListen)
	{
		ChatTimeData.getInstance().getValueNext(context, valueListen, uid, toid, time);
	}

	public void getTime(ChatTimeData.ValueListen valueListen)
	{
		ChatTimeData.getInstance().getValueLast(context, valueListen, uid, toid);
	}

	/**
	 * The result is always null; the outcome reaches the caller through the handler.
	 */
	public String addMessage(final List<Bean_lxf_message> message, final Handler handler, final List<Bean_lxf_message> list, final long time_p)
	{

		if (message != null) {
			int size = message.size();
			System.out.println("添加信息条数:" + size);
			System.out.println("添加信息time :" + time_p);
			if (size >= 1) {
				long time_v = time_p;
				if (time_p == 0)
				{
					// For creation times 1000, 3000 and 2000, max ends at 3000 and min at 1000. A
					// min of 0 counts as unset, so the first parsed time seeds it. Unparseable
					// times are skipped, and if none parse, both stay 0.
					long time_max = 0;
					long time_min = 0;
					for (int i = 0; i < size; i++)
					{
						Bean_lxf_message bean = message.get(i);
						if (bean != null && bean.getTemplate() != null) {
							try
							{
								long time = Long.parseLong(bean.getTemplate().getCreatetime2());
								if (time > time_max) {
									time_max = time;
								}

								if (time < time_min || time_min == 0) {
									time_min = time;
								}
							} catch (Exception e) {
							}
						}
					}
					System.out.println("添加信息time_min :" + time_min);
					System.out.println("添加信息time_max :" + time_max);
					final long time_max_demp = time_max;
					final long time_min_demp = time_min;

					ChatTimeData.ValueListen valueListen = new ChatTimeData.ValueListen()
					{

						@Override
						public void getValue(String value)
						{
							// A null value means there is no last page, so the messages start a
							// new last page at time_max.
							if (value == null)
							{
								System.out.println("不包含最后一条,直接添加最新一条");
								addList(message, handler, list, time_max_demp, true);
							} else {
								System.out.println("包含了最后的一条,进行修改最后一条,进行修改最后 名字:" + value);
								// Order: reload the old last page, re-add it at time_min, then
								// delete the old entry, and only after that add the new messages
								// at time_max as last.
								Handler handler_top = new Handler()
								{
									public void handleMessage(Message msg)
									{

										System.out.println("修改完成,删除老的文件,,再次添加");
										Handler handler_del = new Handler()
										{
											public void handleMessage(Message msg)
											{
												System.out.println("删除老的文件成功,添加");
												addList(message, handler, list, time_max_demp, true);
											};
										};
										ChatTimeData.getInstance()
												.delValue(context, handler_del, uid, toid);
									};
								};
								updateListName(value, time_min_demp, handler_top);
							}
						}
					};
					getTime(valueListen);
				} else {
					// A caller-given time adds the messages under it as a non-last page.
					addList(message, handler, list, time_p, false);
				}
				System.out.println("添加信息time_v :" + time_v);
			}
		}
		return null;
	}

	private void addList(final List<Bean_lxf_message> message, final Handler handler,
			final List<Bean_lxf_message> list, final long time_p, boolean last)
	{
		// addValue fills list_time, and its first item is the page name to save under; if it stays
		// empty, nothing is saved and the caller's handler is never notified.
		final List<String> list_time = new ArrayList<String>();
		Handler handler_time = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (list_time.size() > 0)
				{
					String fromatname = list_time.get(0);
					getChatList(context, list, message, handler, true, fromatname);
				}
			};
		};
		ChatTimeData.getInstance().addValue(context, handler_time, list_time, uid, toid, time_p, last);
	}

	/**
	 * Loads the page named fromatname into a fresh list, then re-adds that list under time_p.
	 */
	private void updateListName(final String fromatname, final long time_p, final Handler handler_top)
	{
		final List<Bean_lxf_message> list = new ArrayList<Bean_lxf_message>();
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				System.out.println("修改最后一条的新名字为:" + time_p);
				addList(list, handler_top, list, time_p, false);
			};
		};
		getChatList(context, list, null, handler, false, fromatname);
	}

	/**
	 * last true reads the newest page; otherwise it reads the page after time_min. A null value is
	 * concatenated into the URL as "null".
	 */
	public void getData(final List<Bean_lxf_message> list, final Handler handler_top, long time_min, boolean last)
	{

		ChatTimeData.ValueListen valueListen = new ChatTimeData.ValueListen()
		{

			@Override
			public void getValue(String value)
			{
				System.out.println("valuevaluevalue:" + value);
				getChatList(context, list, null, handler_top, false, value);
			}
		};
		if (last)
		{
			ChatTimeData.getInstance().getValueLast(context, valueListen, uid, toid);
		} else {
			ChatTimeData.getInstance().getValueNext(context, valueListen, uid, toid, time_min);
		}
	}

	public void getChatList(final Context context, final List<Bean_lxf_message> list,
			final List<Bean_lxf_message> list_new, final Handler handler_top, boolean isSave,
			String fromatname)
	{
		setRefresh(true);
		final Handler handler_top_t = handler_top;
		Handler handler = new Handler()
		{
			// No map or sorting here: once the request completes, handler_top, which must not be
			// null, is simply notified.
			public void handleMessage(Message msg)
			{
				list.size();
				handler_top_t.sendMessage(obtainMessage());
			};
		};

		HTTP_Config hTTP_Config = new HTTP_Config();
		hTTP_Config.setMust(true);
		hTTP_Config.setMemCache(false);
		hTTP_Config.setFileCache(true);
		hTTP_Config.setMust_refresh(isSave);
		hTTP_Config.setSaveSD(isSave);
		final ZD_JSON_lxf zd = new ZD_JSON_lxf(null, null);
		// The body has the same {"chatlist":[...]} form, and an exception leaves it empty.
		if (isSave) {
			StringBuffer content = new StringBuffer();
			try {
				JSONObject js = new JSONObject();
				int size = list_new.size();
				JSONArray ja = new JSONArray();
				for (int i = 0; i < size; i++) {
					Bean_lxf_json json = new Bean_lxf_json();
					zd.toBean_lxf_message(list_new.get(i), json);
					ja.put(json);
				}
				js.put("chatlist", ja);
				content.append(js.toString());
			} catch (Exception e) {
			}
			hTTP_Config.setContent(content);
		}
		// Each page has its own URL: the base, ChatConfig.version and the page name, joined by
		// "_".
		String url = ZD_URL_lxf.LOCATION_CHAT_USERTOUSER + "_" + ChatConfig.version + "_" + fromatname;
		HTTP_Send.getInstance().setHTTP_Config(hTTP_Config).setRefresh(true).getData(
				context, url, null, list, handler, new Request_JSON_Rule_Default()
				{
					@Override
					public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status)
					{
						// Parses the same way as the chat-list loader: code 1 for a non-empty
						// "chatlist", -201 on a JSON error.
						List list = new ArrayList<String>();
						HTTP_DATA<ZD_Code> hd = new HTTP_DATA<ZD_Code>();
						hd.setList(list);
						ZD_Code zd_c = new ZD_Code();
						if (json != null)
						{
							try {
								if (json.has("chatlist"))
								{
									JSONArray ja = json.getJSONArray("chatlist");
									if (ja != null && ja.length() > 0) {
										for (int i = 0; i < ja.length(); i++)
										{
											zd.initBean_lxf_message(ja.getJSONObject(i), list);
										}
										zd_c.getZd_Error().setCode(1);
									}
								}
							} catch (Exception e) {
								zd_c.getZd_Error().setCode(-201);
							}
						}
						hd.setT(zd_c);
						return hd;
					}
				});
	}
}
