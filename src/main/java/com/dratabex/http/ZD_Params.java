/*
 * Singleton builder for request parameters that reuses ZD_Code's fields. login copies the saved
 * user's key and session id into it. getParams then builds a fresh map from the inherited fields
 * and these two values, and adds a new zd_unique and a zd_key derived from it. The one instance is
 * shared, so values set for one request stay for later ones until they are changed.
 */
package com.dratabex.http;

import android.content.Context;

import com.dratabex.about.MyApp;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.safe.DES;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 请求参数
 */
public class ZD_Params extends ZD_Code
{
	private String zd_UKey;
	private String zd_sessionId;

	private ZD_Params()
	{

	}

	public static final ZD_Params getInstance()
	{
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder
	{
		/**
		 * Created on the first getInstance call; JVM class initialization makes that creation
		 * happen once across threads.
		 */
		private static final ZD_Params INSTANCE = new ZD_Params();
	}

	public ZD_Params login(Context mcontext)
	{
		Bean_lxf_user bean = ZD_Preferences.getInstance().getUserInfo(mcontext);
		// When no user is saved, the key and session id from any earlier login are left in place.
		if (bean != null)
		{
			setZd_UKey(bean.getUKey());
			setZd_sessionId(bean.getSessionId());
		}
		return this;
	}

	// 设置休眠请求
	public ZD_Params setZd_keepedRequest()
	{
		// Sets the inherited field to 1, and nothing here resets it, so later getParams calls also
		// send 1.
		this.zd_keepedRequest = 1;
		return this;
	}

	public Map<String, Object> getParams()
	{
		Map<String, Object> map = new HashMap<String, Object>();

		String zd_t = getZd_type();
		
		map.put("zd_os", "android" + "_"+MyApp.Version);
		map.put("zd_type", zd_t);

		map.put("zd_keepedRequest", getZd_keepedRequest());
		map.put("zd_requestData", getZd_RequestData());
		map.put("zd_callback", getZd_callback());
		map.put("zd_option", getZd_option());
		map.put("zd_UKey", getZd_UKey());
		map.put("zd_sessionId", getZd_sessionId());

		// 动态获取 zd_unique = md5(设备号,UUID,时间戳,zd_type)
		String zd_unique = getUnique(zd_t);
		map.put("zd_unique", zd_unique);
		// zd_key = md5("zd_type:" + zd_type + ",zd_unique:" + zd_unique)
		String zd_key = "zd_type:" + zd_t + ",zd_unique:" + zd_unique;
		// The key ties the type to this call's unique value. Example: type "User/loginUser" with
		// unique u hashes "zd_type:User/loginUser,zd_unique:u".
		zd_key = DES.md5(zd_key);
		map.put("zd_key", zd_key);

		return map;
	}

	/**
	 * A random UUID and the current time make the hash different on every call, so each getParams
	 * map carries a new zd_unique and zd_key.
	 */
	private String getUnique(String zd_t)
	{
		UUID uuid = UUID.randomUUID();
		String _UUID = uuid.toString();

		String unique = MyApp.DEVICE_ID + "," + _UUID + "," + System.currentTimeMillis() + "," + zd_t;

		return DES.md5(unique);
	}

	

	public String getZd_UKey()
	{
		return zd_UKey;
	}

	public String getZd_sessionId()
	{
		return zd_sessionId;
	}

	public void setZd_UKey(String zd_UKey)
	{

		this.zd_UKey = zd_UKey;
	}

	public void setZd_sessionId(String zd_sessionId)
	{

		this.zd_sessionId = zd_sessionId;
	}



}
