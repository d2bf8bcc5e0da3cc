/*
 * Keeps a stored list of conversation keys of the form uid_toid_time, sometimes ending in _last,
 * and answers lookups over it. Every public operation first loads the whole list through
 * getChatList with saving off, then works on it inside a Handler callback once that load finishes.
 * addValue and delValue then write the edited list back through getChatList with saving on.
 * Storage goes through HTTP_Send's file cache under a key built from a fixed constant plus
 * ChatConfig.version. Results reach callers later, through ValueListen or the caller's Handler,
 * not as return values.
 */
package com.dratabex.page.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.bean.Bean_lxf_json;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.elletor.HTTP_Config;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天人的最后聊天时间相关
 * 
 */
public class ChatTimeData {

	private LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();

	/**
	 * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
	 * initialization makes that happen once even across threads.
	 */
	private static class LazyHolder {
		private static final ChatTimeData INSTANCE = new ChatTimeData();
	}

	private ChatTimeData() {
	}

	public static final ChatTimeData getInstance() {
		return LazyHolder.INSTANCE;
	}

	/**
	 * 初始化得到用户之间的聊天最后时间列表
	 * 
	 * @param context
	 * @param handler
	 * @param list_value
	 */
	private void init(Context context, Handler handler,
			List<String> list_value) {
		// Loads into list_value and then messages handler; callers read list_value only inside
		// that handler, after the load has run.
		getChatList(context, list_value, null, handler, false);
	}

	/**
	 * 
	 * @param uid_a
	 * @param uid_b
	 * @param time_a
	 * @param last
	 *            是否是最后时间
	 * @return
	 */
	private String fromat(int uid_a, int uid_b, long time_a, boolean last) {
		// Builds a full entry key: uid_a 1, uid_b 2, time_a 1700 and last true give
		// "1_2_1700_last", so splitting on _ puts the time at index 2 and the marker at index 3.
		return new StringBuilder(String.valueOf(uid_a)).append("_").append(uid_b).append("_").append(time_a)
				.append(last ? "_last" : "").toString();
	}

	/**
	 * 
	 * @param uid_a
	 * @param uid_b
	 * @return
	 */
	private String fromat(int uid_a, int uid_b) {
		// Prefix for one direction of a conversation: (1,2) gives "1_2" and (2,1) gives "2_1", so
		// the two directions are stored and looked up separately.
		return new StringBuilder(String.valueOf(uid_a)).append("_").append(uid_b)
				.toString();
	}
	

	private String[] fromatTo(String value) {
		// Splits an entry on _, so index 2 holds the time; null stays null.
		return value == null ? null : value.split("_");
	}

	interface ValueListen {
		/**
		 * Receives the chosen entry key, or null when no entry matched.
		 */
		void getValue(String value);

	}

	/**
	 * 得到比指定时间大的一个值
	 * 
	 * @param context
	 * @param valueListen
	 * @param uid
	 * @param toid
	 * @param time
	 */
	public void getValueNext(final Context context,
			final ValueListen valueListen, final int uid, final int toid,
			final long time) {
		final List<String> list_value = new ArrayList<String>();
		// Handlers made with the no-argument constructor bind to the calling thread's Looper, so
		// these methods must be called on a thread that has one.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// The trailing _ stops uid 1, toid 2 from also matching entries for toid 23.
				String v = fromat(uid, toid) + "_";
				System.out.println("v:" + v);
				// The value with the smallest time above the given one.
				long demp = 0;
				String demp_value = null;
				for (int i = 0, size = list_value.size(); i < size; i++) {
					String value = list_value.get(i);
					System.out.println("value:" + value);
					if (value != null && value.startsWith(v)) {
						long v_2 = Long.parseLong(fromatTo(value)[2]);
						// Keeps the smallest time strictly above time: entries 1_2_100, 1_2_300
						// and 1_2_200 with time 150 give 1_2_200, and on a tie the first one seen
						// stays.
						if (v_2 > time && (demp_value == null || v_2 < demp)) {
							demp = v_2;
							demp_value = value;
						}
					}
				}
				if (valueListen != null)
					valueListen.getValue(demp_value);
			}
		};
		init(context, handler, list_value);
	}

	/**
	 * 得到两个用户之间的最大时间
	 * 
	 * @param context
	 * @param valueListen
	 * @param uid
	 * @param toid
	 */
	public void getValueMax(final Context context,
			final ValueListen valueListen, final int uid, final int toid) {
		final List<String> list_value = new ArrayList<String>();
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String v = fromat(uid, toid) + "_";
				System.out.println("v:" + v);
				String value;
				long demp = 0;
				String demp_value = null;
				for (int i = 0, size = list_value.size(); i < size; i++) {
					value = list_value.get(i);
					System.out.println("===value:" + value);
					if (value != null && value.startsWith(v)) {
						String[] vs = fromatTo(value);
						long v_2 = 0;
						// An entry with fewer than three parts counts as time 0; since demp starts
						// at 0 and the test is strict, such entries and any time at or below 0 are
						// never chosen, and equal maxima keep the first seen.
						if (vs != null && vs.length >= 3)
							v_2 = Long.parseLong(vs[2]);

						fromatTo(value);
						if (v_2 > demp) {
							demp = v_2;
							demp_value = value;
						}
					}
				}
				System.out.println("demp_value:" + demp_value);
				if (valueListen != null) {
					valueListen.getValue(demp_value);
				}
			}
		};
		init(context, handler, list_value);
	}

	/**
	 * 得到最后一个聊天的数据
	 * 
	 * @param context
	 * @param valueListen
	 * @param uid
	 * @param toid
	 */
	public void getValueLast(final Context context,
			final ValueListen valueListen, final int uid, final int toid) {
		final List<String> list_value = new ArrayList<String>();
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				String v = fromat(uid, toid) + "_";
				System.out.println("v:" + v);
				String value;
				String demp_value = null;
				for (int i = 0, size = list_value.size(); i < size; i++) {
					value = list_value.get(i);
					System.out.println("===value:" + value);
					if (value != null && value.startsWith(v)) {
						String[] vs = fromatTo(value);
						// Needs a fourth part and the text last somewhere in the key; each later
						// match overwrites the one before, so the result is the matching last
						// entry that comes latest in list order.
						if (vs != null && vs.length >= 4 && value.contains("last")) {
							demp_value = value;
						}
					}
				}
				System.out.println("demp_value:" + demp_value);
				if (valueListen != null) {
					valueListen.getValue(demp_value);
				}
			}
		};
		init(context, handler, list_value);
	}

	/**
	 * 添加数据信息
	 * 
	 * @param context
	 * @param handler
	 * @param list
	 * @param uid
	 * @param toid
	 * @param time_a
	 *            最新聊天数据的时间
	 * @param last
	 *            当前时间是否是最后一个聊天数据
	 */
	public void addValue(final Context context, final Handler handler,
			final List list, final int uid, final int toid, final long time_a,
			final boolean last) {
		final List<String> list_value = new ArrayList<String>();
		Handler handler_get = new Handler() {
			public void handleMessage(Message msg) {
				System.out.println("time_a:" + time_a);
				String fromatname = fromat(uid, toid, time_a, last);
				System.out.println("fromatname:" + fromatname);
				// The caller's list always gets the key, duplicates included, while the stored
				// list gets it only if it is not already there.
				list.add(fromatname);
				if (!list_value.contains(fromatname)) {
					list_value.add(fromatname);
				}
				List<String> list_data = new ArrayList<String>();
				// Writes the edited list back; list_data only receives what the save request
				// loads, and handler is messaged once that request completes.
				getChatList(context, list_data, list_value, handler, true);
			}
		};
		init(context, handler_get, list_value);
	}

	/**
	 * 删除数据信息
	 * Removes only the conversation's "_last" entry; its older, time-keyed entries stay.
	 * 
	 * @param context
	 * @param handler
	 * @param uid
	 * @param toid
	 */
	public void delValue(final Context context, final Handler handler,
			final int uid, final int toid) {
		final List<String> list_value = new ArrayList<String>();
		Handler handler_get = new Handler() {
			public void handleMessage(Message msg) {
				String fromatname = fromat(uid, toid) + "_";
				System.out.println("fromatname:" + fromatname);
				// Walks backwards so that removing index i does not shift entries still to be
				// visited; every matching _last entry is removed, not just one.
				for (int i = list_value.size() - 1; i >= 0; i--) {
					String value = list_value.get(i);
					if (value != null && value.startsWith(fromatname) && value.endsWith("_last")) {
						list_value.remove(i);
					}
				}
				List<String> list_data = new ArrayList<String>();
				getChatList(context, list_data, list_value, handler, true);
			}
		};
		init(context, handler_get, list_value);
	}

	/**
	 * 读取保存的聊天时间列表到list中，isSave为true时先保存list_new
	 * 
	 * @param context
	 * @param list
	 * @param list_new
	 * @param handler_top
	 * @param isSave
	 */
	public void getChatList(final Context context, final List<String> list,
			final List<String> list_new, final Handler handler_top,
			boolean isSave) {
		// Passes completion on to handler_top, which therefore must not be null.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				list.size();
				handler_top.sendMessage(obtainMessage());
			}
		};
		HTTP_Config hTTP_Config = new HTTP_Config();
		// isSave drives both must_refresh and saveSD, so a save also forces a refresh while a
		// plain load leaves both off.
		hTTP_Config.setMust(true);
		hTTP_Config.setMemCache(false);
		hTTP_Config.setFileCache(true);
		hTTP_Config.setMust_refresh(isSave);
		hTTP_Config.setSaveSD(isSave);
		new ZD_JSON_lxf(null, null);
		if (isSave) {
			// Serializes list_new as {"chatusertousertime":[{"key":...},...]}, the same shape the
			// parser below reads; if building fails, content stays empty.
			StringBuffer content = new StringBuffer();
			try {
				JSONObject js = new JSONObject();
				int size = list_new.size();
				JSONArray ja = new JSONArray();
				for (int i = 0; i < size; i++) {
					Bean_lxf_json json = new Bean_lxf_json();
					json.put("key", list_new.get(i));
					ja.put(json);
				}
				js.put("chatusertousertime", ja);
				content.append(js.toString());
			} catch (Exception e) {
			}
			hTTP_Config.setContent(content);
		}
		// Because of the version suffix, changing ChatConfig.version points both loads and saves
		// at a different stored list.
		String url = new StringBuilder(String.valueOf(ZD_URL_lxf.LOCATION_CHAT_USERTOUSER_TIME)).append("_")
				.append(ChatConfig.version).toString();

		HTTP_Send.getInstance().setHTTP_Config(hTTP_Config)
				.setRefresh(true).getData(context, url, null, list, handler,
				new Request_JSON_Rule_Default() {
					public com.elletor.HTTP_DATA getJson(String url,
							JSONObject json, AjaxStatus status) {
						List list = new ArrayList();
						HTTP_DATA<ZD_Code> hd = new HTTP_DATA<ZD_Code>();
						hd.setList(list);
						ZD_Code zd_c = new ZD_Code();
						if (json != null) {
							try {
								// A missing or empty array gives an empty list and leaves the code
								// as ZD_Code set it; an element without a readable key is skipped
								// on its own; the code becomes 1 after a non-empty array is
								// walked, and -201 if reading the array itself throws.
								if (json.has("chatusertousertime")) {
									JSONArray ja = json
											.getJSONArray("chatusertousertime");
									if (ja != null && ja.length() > 0) {
										for (int i = 0; i < ja.length(); i++) {
											try {
												String time = ja
														.getJSONObject(i)
														.getString("key");
												list.add(time);
											} catch (Exception e) {
											}
										}
										zd_c.getZd_Error().setCode(1);
									}
								}
							} catch (Exception error) {
								zd_c.getZd_Error().setCode(-201);
							}
						}
						hd.setT(zd_c);
						return hd;
					};
				});
	}
}
