package com.dratabex.about;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratabex.bean.Bean_lxf_json;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.bean.Bean_plug_lxf;
import com.dratabex.http.ZD_JSON_lxf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的设置和用户信息. Every value lives in the private preferences file "zd_preferences";
 * a missing string reads as "", a missing int as 0 and a missing list as an empty list.
 */
public class ZD_Preferences {

	public static final String SP_NAME = "zd_preferences";

	/** 登录用户 */
	private static final String KEY_USERINFO = "value_userinfo";
	/** 插件版本, 后接插件名 */
	private static final String KEY_PLUG = "value_plug_";

	private static ZD_Preferences instance;

	private ZD_Preferences() {
	}

	public static ZD_Preferences getInstance() {
		if (instance == null) {
			instance = new ZD_Preferences();
		}
		return instance;
	}

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void save(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static void save(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	public static void save(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存字符串列表, 存为JSON数组文本; getList 取回同样顺序的列表
	 */
	public static void save(Context context, String key, List<String> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (String s : list) {
				array.put(s);
			}
		}
		save(context, key, array.toString());
	}

	public static String getString(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	public static int getInt(Context context, String key) {
		return getSp(context).getInt(key, 0);
	}

	/**
	 * 取回 save(Context, String, List) 保存的列表. Nothing saved, or a value that is not a JSON
	 * array (such as the "" a clear leaves), gives an empty list. The list can be changed and
	 * saved back.
	 */
	public static List<String> getList(Context context, String key) {
		List<String> list = new ArrayList<String>();
		String value = getString(context, key);
		if (value.length() > 0) {
			try {
				JSONArray array = new JSONArray(value);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 保存登录用户, null 为退出登录
	 */
	public void setUserInfo(Context context, Bean_lxf_user user) {
		setUserInfo(context, user, true);
	}

	/**
	 * 保存登录用户, null 为退出登录. The raw server JSON the user was parsed from is kept, with the
	 * fields ZD_JSON_lxf.toBean_lxf_user writes overlaid from the bean, so local edits (name,
	 * money, UKey, sessionId ...) survive and getUserInfo parses the same keys back.
	 * 
	 * @param commit true 立即写入, false 后台写入(内存中的值立即可读)
	 */
	public void setUserInfo(Context context, Bean_lxf_user user, boolean commit) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (user == null) {
			editor.remove(KEY_USERINFO);
		} else {
			Bean_lxf_json json;
			try {
				json = user.getJson() != null ? new Bean_lxf_json(user.getJson().toString()) : new Bean_lxf_json();
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			new ZD_JSON_lxf(null, null).toBean_lxf_user(user, json);
			editor.putString(KEY_USERINFO, json.toString());
		}
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	/**
	 * 登录用户, 未登录为 null. Each call parses a new bean, so changes to it are kept only after
	 * setUserInfo.
	 */
	public Bean_lxf_user getUserInfo(Context context) {
		String value = getSp(context).getString(KEY_USERINFO, null);
		Bean_lxf_user user = null;
		if (value != null && value.length() > 0) {
			try {
				user = new ZD_JSON_lxf(null, null).initBean_user_lxf(new JSONObject(value), null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * 登录用户, 未登录为 null
	 * 
	 * @param tag 调用位置, 只用于日志
	 */
	public Bean_lxf_user getUserInfo(Context context, int tag) {
		Bean_lxf_user user = getUserInfo(context);
		System.out.println("ZD_Preferences getUserInfo tag:" + tag + " user:" + (user != null));
		return user;
	}

	/**
	 * 验证插件: 去掉列表中本地已是同版本或更新版本的插件, 剩下的是需要下载安装的, 并记下它们的新版本
	 * ("&lt;version&gt;_&lt;plugName&gt;", see Bean_plug_lxf.getFormatInfo)
	 */
	public void verPlugInfo(Context context, List<Bean_plug_lxf> list) {
		if (list == null) {
			return;
		}
		Iterator<Bean_plug_lxf> it = list.iterator();
		while (it.hasNext()) {
			Bean_plug_lxf plug = it.next();
			String key = KEY_PLUG + plug.getPlugName();
			int version_old = plug.formatInfo(getString(context, key));
			if (plug.getVersion() > version_old) {
				save(context, key, plug.getFormatInfo());
			} else {
				it.remove();
			}
		}
	}
}
