/*
 * Extends Center_find_community to reuse its httpUpload and postRequest helpers. Each method sends
 * the given parameter map to one ClientURL endpoint and passes the raw response text to the
 * matching Json_find_community parser.
 */
package com.dratabex.community;

import android.content.Context;

import com.dratabex.community.json.Json_find_community;

import java.util.Map;

public class HttpUtils extends Center_find_community {

	/**
	 * 新建社群（回复）帖子
	 */
	public static Map<String, Object> addTopic(Context cxt,
			Map<String, String> map) throws Exception {
		// Only this method uses httpUpload instead of postRequest, and its response is parsed by
		// Json_find_community.addCommunity.
		String _response = httpUpload(cxt, ClientURL.ADD_TOPIC_URL, map);
		return Json_find_community.addCommunity(cxt, _response);
	}

	/**
	 * 获取社群版块说明
	 */
	public static Map<String, Object> getCommunityIntro(Context cxt,
			Map<String, String> map) throws Exception {
		// Exceptions from the request or the parser propagate to the Controller_find_community
		// wrappers, which turn them into an empty map.
		String _response = postRequest(cxt, ClientURL.GET_COMMUNITY_INTRO, map);
		return Json_find_community.getCommunityIntro(cxt, _response);
	}

	/**
	 * 社群签到
	 */
	public static Map<String, Object> addSignIn(Context cxt,
			Map<String, String> map) throws Exception {
		String _response = postRequest(cxt, ClientURL.ADD_SIGN_URL, map);
		return Json_find_community.addSignIn(cxt, _response);
	}

	/**
	 * 修改社群信息
	 */
	public static Map<String, Object> Update(Context cxt,
			Map<String, String> map) throws Exception {
		String _response = postRequest(cxt, ClientURL.UPDATE_URL, map);
		return Json_find_community.Update(cxt, _response);
	}

	/**
	 * 获取一个社群基本信息
	 */
	public static Map<String, Object> GetCommunity(Context cxt,
			Map<String, String> map) throws Exception {
		String _response = postRequest(cxt, ClientURL.GET_COMMUNITY_ONE, map);
		return Json_find_community.GetCommunity(cxt, _response);
	}
}
