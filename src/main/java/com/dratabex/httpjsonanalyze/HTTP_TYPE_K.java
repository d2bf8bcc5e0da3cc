/*
 * Gives one static factory per legacy interface name, each returning a new HTTP_TYPE that pairs
 * the name with its address from HTTP_URL_DRATABEX.getUrl. The name is both the map key for the
 * address and the label HTTP_JSON_K switches on; DO_LOGIN has no case there, so the parent class
 * parses it.
 */
package com.dratabex.httpjsonanalyze;

import com.dratabex.httpfoodcommunity.HTTP_URL_DRATABEX;
import com.evsalix.HTTP_TYPE;

/**
 * 旧版接口类型（登录注册、发布、讲师、技能等），地址同在 HTTP_URL_DRATABEX 表中，
 * 返回的数据由 HTTP_JSON_K 按名字解析（DO_LOGIN 也可交给 HTTP_JSON_DRATABEX）。
 */
public class HTTP_TYPE_K {

	public static HTTP_TYPE ADD_ACTION() {
		return type("ADD_ACTION");
	}

	public static HTTP_TYPE ADD_ACTION_COMMENTS() {
		return type("ADD_ACTION_COMMENTS");
	}

	public static HTTP_TYPE ADD_ACTION_SECOND_COMMENTS() {
		return type("ADD_ACTION_SECOND_COMMENTS");
	}

	public static HTTP_TYPE ADD_ACTION_TYPE() {
		return type("ADD_ACTION_TYPE");
	}

	public static HTTP_TYPE ADD_SKILL() {
		return type("ADD_SKILL");
	}

	public static HTTP_TYPE ADD_TEACHER() {
		return type("ADD_TEACHER");
	}

	public static HTTP_TYPE ADD_TOPIC_NEW() {
		return type("ADD_TOPIC_NEW");
	}

	public static HTTP_TYPE DO_LOGIN() {
		return type("DO_LOGIN");
	}

	public static HTTP_TYPE DO_REGIST() {
		return type("DO_REGIST");
	}

	public static HTTP_TYPE EDIT_ACTION() {
		return type("EDIT_ACTION");
	}

	public static HTTP_TYPE GET_ACTION_CONTENT() {
		return type("GET_ACTION_CONTENT");
	}

	public static HTTP_TYPE GET_ACTION_INFO() {
		return type("GET_ACTION_INFO");
	}

	public static HTTP_TYPE GET_ACTION_SECOND_COMMENTS() {
		return type("GET_ACTION_SECOND_COMMENTS");
	}

	public static HTTP_TYPE GET_SELLER_LIST() {
		return type("GET_SELLER_LIST");
	}

	public static HTTP_TYPE GET_SKILL_INFO() {
		return type("GET_SKILL_INFO");
	}

	public static HTTP_TYPE GET_USERINFO_MAIN() {
		return type("GET_USERINFO_MAIN");
	}

	public static HTTP_TYPE GET_USER_TEACHER_INFO() {
		return type("GET_USER_TEACHER_INFO");
	}

	public static HTTP_TYPE RESET_PASSWORD() {
		return type("RESET_PASSWORD");
	}

	public static HTTP_TYPE UPDATE_USER_INFO() {
		return type("UPDATE_USER_INFO");
	}

	/**
	 * 地址在取类型时按当前服务器地址算出。
	 */
	private static HTTP_TYPE type(String name) {
		// The address is fixed when the type is made, so a type created before a server change
		// keeps the old address, and calling the factory again picks up the new one. A name
		// missing from the map yields a null address.
		return new HTTP_TYPE(name, HTTP_URL_DRATABEX.getUrl(name));
	}

}
