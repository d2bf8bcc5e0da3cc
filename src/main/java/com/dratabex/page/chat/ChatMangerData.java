/*
 * Keeps one process-wide map of chat-list entries, one per user id, and loads it from or saves it
 * to a cached chat-list request through HTTP_Send. getChatList builds the request config. When
 * isSave is true, it also sends the entries of list_new as a {"chatlist":[...]} body. The response
 * parser fills the caller's list, and the inner handler rebuilds the map with toMap, sorts the
 * list with getData, then notifies the caller's handler. addMessage, delMessageForId and
 * clearCountForId first edit the map. toList then sends a snapshot of the whole map back through
 * getChatList with isSave true.
 */
package com.dratabex.page.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_json;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.bean.Bean_lxf_message_template;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.elletor.HTTP_Config;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMangerData
{
	/**
	 * Set to true at the start of every getChatList call; nothing in this class sets it back to
	 * false.
	 */
	private boolean refresh = false;
	/**
	 * Holds one entry per user id: a later put for the same id replaces the earlier value.
	 */
	private LinkedHashMap<Integer, Bean_lxf_message> map = new LinkedHashMap<Integer, Bean_lxf_message>();

	private ChatMangerData()
	{
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	/**
	 * Uses a throwaway list and a handler that clears that list when notified, so after a load
	 * only the map keeps the result.
	 */
	public void init(Context context) {
		
		final List<Bean_lxf_message> list = new ArrayList<Bean_lxf_message>();
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				list.clear();
			};
		};
		init(context, handler, list);
	}

	public void init(Context context, Handler handler, List<Bean_lxf_message> list) {
		getChatList(context, list, null, handler, false);
	}

	/**
	 * Clears the caller's list, refills it from the map, sorts it and, only when a handler is
	 * given, posts what=1 to it.
	 */
	public void getData(Context context, Handler handler, List<Bean_lxf_message> list) {
		list.clear();
		for (Map.Entry<Integer, Bean_lxf_message> me : map.entrySet())
		{
			list.add(me.getValue());
		}
		// newest first, by template creation time
		Comparator c = new Comparator<Bean_lxf_message>()
		{
			@Override
			public int compare(Bean_lxf_message lhs, Bean_lxf_message rhs) {
				// Stays 0 when either side or its template is null or a time fails to parse, so
				// such pairs compare as equal.
				int i = 0;
				if (lhs != null && lhs.getTemplate() != null && rhs != null && rhs.getTemplate() != null) {
					try
					{
						// Larger times sort first. With rhs 2000 and lhs 1000 this gives 1, so
						// lhs goes after rhs.
						long r = Long.parseLong(rhs.getTemplate().getCreatetime2());
						long l = Long.parseLong(lhs.getTemplate().getCreatetime2());
						i = r > l ? 1 : (r < l ? -1 : 0);
					} catch (Exception e) {
					}
				}
				return i;
			}
		};
		Collections.sort(list, c);
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * The holder class is initialized once, on the first call, so the instance is created lazily.
	 */
	public final static ChatMangerData getInstance()
	{
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder
	{
		private static final ChatMangerData INSTANCE = new ChatMangerData();
	}

	/**
	 * Returns null when the map has no entry for this id.
	 */
	public Bean_lxf_message getUserForId(int id) {
		Bean_lxf_message message = null;
		if (map.containsKey(id))
		{
			message = map.get(id);
		}
		return message;
	}

	/**
	 * Entries that are null or have a null user are skipped. For list [A(id 5), B(id 5)], the map
	 * ends up holding only B, at A's position in insertion order.
	 */
	private void toMap(List<Bean_lxf_message> list) {
		map.clear();
		int size = list.size();
		for (int i = 0; i < size; i++)
		{
			Bean_lxf_message message = list.get(i);
			if (message != null && message.getUser() != null) {
				map.put(message.getUser().getId(), message);
			}
		}
	}

	/**
	 * The map snapshot becomes list_new, the body to save; the caller's list receives the reloaded
	 * result.
	 */
	private void toList(Context context, LinkedHashMap<Integer, Bean_lxf_message> map, Handler handler,
			List<Bean_lxf_message> list) {
		List<Bean_lxf_message> list_new = new ArrayList<Bean_lxf_message>();
		for (Map.Entry<Integer, Bean_lxf_message> me : map.entrySet())
		{
			list_new.add(me.getValue());
		}
		getChatList(context, list, list_new, handler, true);
	}

	/**
	 * A null message is ignored; otherwise it is wrapped in a one-item list.
	 */
	public void addMessage(Context context, Bean_lxf_message message, Handler handler, List<Bean_lxf_message> list,
			boolean is) {
		if (message != null) {
			List<Bean_lxf_message> message_s = new ArrayList<Bean_lxf_message>();
			message_s.add(message);
			addMessage(context, message_s, handler, list, is);
		}
	}

	/**
	 * An unknown id does nothing; otherwise the remaining map is saved and reloaded.
	 */
	public void delMessageForId(Context context, int id) {
		if (map.containsKey(id)) {
			map.remove(id);
			final List<Bean_lxf_message> list = new ArrayList<Bean_lxf_message>();
			Handler handler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					list.clear();
				};
			};
			toList(context, map, handler, list);
		}
	}

	/**
	 * Replaces the template only if one is given and zeroes the unread count. Re-adding with
	 * isRemove false overwrites the same id in place.
	 */
	public void clearCountForId(Context context, int id, Bean_lxf_message_template template) {
		Bean_lxf_message message = getUserForId(id);
		if (message != null) {
			if (template != null) {
				message.setTemplate(template);
			}
			message.setNoReadNums(0);
			final List<Bean_lxf_message> list = new ArrayList<Bean_lxf_message>();
			Handler handler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					list.clear();
				};
			};
			addMessage(context, message, handler, list, false);
		}

	}

	/**
	 * With isRemove true, the old entry is removed before the put, so the user moves to the end of
	 * insertion order. Without it, put keeps the old position. Messages with a null user are
	 * skipped, and an empty list saves nothing.
	 */
	public void addMessage(Context context, List<Bean_lxf_message> message, Handler handler,
			List<Bean_lxf_message> list, boolean isRemove) {
		if (message != null) {
			int size = message.size();
			if (size >= 1) {
				for (int i = 0; i < size; i++)
				{
					if (message.get(i).getUser() != null) {
						if (map.containsKey(message.get(i).getUser().getId()))
						{
							if (isRemove)
							{
								map.remove(message.get(i).getUser().getId());
							}
						}
						map.put(message.get(i).getUser().getId(), message.get(i));
					}
				}
				toList(context, map, handler, list);
			}
		}
	}

	public void getChatList(final Context context, final List<Bean_lxf_message> list,
			final List<Bean_lxf_message> list_new, final Handler handler_top, boolean isSave)
	{
		setRefresh(true);
		final Handler handler_top_t = handler_top;
		Handler handler = new Handler()
		{
			// Runs after the response: the map is rebuilt from the loaded list, the list is
			// sorted, then handler_top is notified, so handler_top must not be null here.
			public void handleMessage(Message msg)
			{
				toMap(list);
				getData(context, null, list);
				list.size();
				handler_top_t.sendMessage(obtainMessage());
			};
		};

		HTTP_Config hTTP_Config = new HTTP_Config();
		hTTP_Config.setMust(true);
		hTTP_Config.setMemCache(false);
		hTTP_Config.setFileCache(true);
		// isSave true forces a refresh and saving to SD; with false, the request may be served
		// from the file cache.
		hTTP_Config.setMust_refresh(isSave);
		hTTP_Config.setSaveSD(isSave);
		final ZD_JSON_lxf zd = new ZD_JSON_lxf(null, null);
		// The content is appended only after the whole JSON is built, so any exception leaves the
		// body empty.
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
		Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
		String url = ZD_URL_lxf.LOCATION_CHAT_USERLIST;
		// Each logged-in user gets a URL suffixed with "_" and their id; with no user, the base
		// URL is used.
		if (user != null) {
			url = ZD_URL_lxf.LOCATION_CHAT_USERLIST + "_" + user.getId();
		}
		HTTP_Send.getInstance().setHTTP_Config(hTTP_Config).setRefresh(true).getData(
				context, url, null, list, handler, new Request_JSON_Rule_Default()
				{
					@Override
					public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status)
					{
						// Parses into a fresh list. The code is set to 1 only when "chatlist" is
						// present and non-empty, and to -201 on a JSON error; otherwise the
						// default ZD_Code is kept.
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
