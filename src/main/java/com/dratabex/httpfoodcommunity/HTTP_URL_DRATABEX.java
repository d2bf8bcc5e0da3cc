/*
 * Builds the address of every legacy mobile interface from the current server root and keeps each
 * one both as a public static field and in a map keyed by the field's name. The static block runs
 * load once when the class initializes, and getUrl runs load again before each lookup. load
 * rebuilds everything only when ZDConfig.ROOT_URL_I has changed since the last build. Each address
 * is root + "g=mobile&m=" + module + "&a=" + action, made by url(), which stores the map entry and
 * returns the same string for the field. load and getUrl both lock the class, so a lookup never
 * sees a half-rebuilt map. Reading a field directly does not call load, so a field holds whatever
 * the last build produced.
 */
package com.dratabex.httpfoodcommunity;

import com.evsalix.ZDConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版接口地址表：每个接口是 ZDConfig.ROOT_URL_I + "g=mobile&m=<模块>&a=<方法>"。
 * HTTP_TYPE_DRATABEX 和 HTTP_TYPE_K 的同名方法从这里取地址，页面用 getUrl() 与这里的常量比较。
 * 服务器地址可在运行时改变（MyApp.setServer），所以每次取类型时按当时的 ZDConfig.ROOT_URL_I 重算。
 */
public class HTTP_URL_DRATABEX {

	/** 上次计算用的地址 */
	private static String root;

	/** 接口名 -> 地址 */
	private static Map<String, String> urls = new HashMap<String, String>();

	// 活动 (m=activity)
	public static String GET_ACTIVITY_LIST,
			GET_ACTIVITY_INAREA_LIST,
			GET_ACTIVITY_ALL_LIST,
			GET_HOT_ACTIVITY_LIST,
			GET_ACTIVITY_NEAR_NEW_LIST,
			GET_ACTIVITY_MAP_LIST,
			GET_ACTIVITY_SEARCH_LIST,
			GET_ACTIVITY_SORT2_LIST,
			GET_ACTIVITY_SORT3_LIST,
			GET_SORT_ACTIVITY_LIST,
			GET_SORT2_ACTIVITY_LIST,
			GET_SORT_ALL_ACTIVITY_LIST,
			GET_ACTIVITY_CONTENT,
			GET_ACTIVITY_CONTENT_REVIEW_LIST,
			GET_ACTIVITY_COMMENTL_LIST,
			GET_ACTION_SECOND_COMMENTS,
			GET_ACTIVITY_USER_LIST,
			GET_USER_ACTIVITY_LIST,
			GET_SHOUCANG_ACTIVITY_LIST,
			GET_RECRUIT_LIST,
			GET_RECRUIT_TUIJIAN_LIST,
			DO_ACTIVITY_SIGN,
			DO_SHOUCANG_EXE,
			DO_BAOMING_EXE,
			DO_ACTIVITY_COMMENT,
			DO_LIKE_ACTIVITYREVIEW,
			DO_TOP,
			DO_RECRUIT,
			DO_RECRUIT_EXE,
			DO_RECRUIT_EXIT,
			DO_YAOQING_EXE,
			ADD_ACTION,
			EDIT_ACTION,
			GET_ACTION_INFO,
			ADD_ACTION_TYPE,
			ADD_ACTION_COMMENTS,
			ADD_ACTION_SECOND_COMMENTS,
			GET_ACTION_CONTENT;

	// 社区、话题、食材分享 (m=community)
	public static String GET_TOPIC_LIST,
			GET_TOPIC_CONTENT,
			GET_TOPICREVIEW_LIST,
			DO_TOPICCONTENT_COMMENT,
			DO_LIKE_TOPICONTENT,
			ADD_TOPIC_NEW,
			GET_COM_DETAIL,
			GET_COM_USRE_DETAIL,
			GET_COM_SEARCH_LIST,
			GET_ALL_COMMUNITY_LIST,
			GET_USER_COMMUNITY,
			DO_ADD_COM,
			DO_COMMUNITYUSER,
			GET_USER_FORCOM_LIST,
			GET_SHARE_DETAIL,
			GET_SHARE_COMMENTL,
			GET_SHARE_LIKE,
			DO_LIKE_FOOD,
			DO_FOOD_COMMENT;

	// 商家点评 (m=seller)
	public static String DO_CHECK_CODE,
			DO_FOODREVIEW,
			GET_FOODREVIEW_CONTENT,
			GET_FOODREVIEW_LIST,
			DO_SEND_MOBILE,
			GET_SELLER_LIST;

	// 相册 (m=atlas)
	public static String GET_IMAGES_LIST,
			DO_LIKE_IMAGES;

	// 讲师 (m=lecturer)
	public static String GET_LECTURER_ALL_LIST,
			GET_LECTURER_USER_LIST,
			GET_LECTURER_SEARCH_USER_LIST,
			GET_USER_DETAIL_LECTURER,
			GET_USER_LECTURER_ACTIVITY_LIST,
			GET_USER_MAP_LIST,
			GET_ZHUANFAN_LIST,
			ADD_TEACHER,
			GET_USER_TEACHER_INFO,
			GET_USER_YUEJIAN_LIST,
			DO_YUEJIAN_COMMENT,
			GET_SYSTEMIMAGE_LIST,
			DO_CHANGEIMAGE;

	// 知识、案例 (m=knowledge)
	public static String GET_KNOWLEDGE_CONTENT,
			GET_KNOWLEDGEREVIEW_LIST,
			GET_KNOWLEDGEREVIEW_TUIJIAN_LIST,
			GET_KNOWLEDGEREVIEW_SEARCH_LIST,
			GET_KNOWLEDGEREVIEW_SORT_LIST,
			GET_KNOWLEDGEREVIEW_SORT_LIST_LIST,
			GET_USER_KNOWLEDGE_LIST,
			DO_KNOWLEDGE_COMMENT,
			DO_LIKE_ALL_KNOWLEDGE,
			GET_CASE_LIST,
			GET_CASE_CONTENT,
			GET_SHOUCANG_CASE_LIST,
			DO_SHOUCANG_CASE_EXE;

	// 技能 (m=skill)
	public static String GET_USER_SKILL_LIST,
			GET_SKILL_INFO,
			ADD_SKILL,
			DO_LIKE_ALL_SKILL;

	// 券 (m=ticket)
	public static String GET_TICKET_LIST,
			GET_TICKET_CONTENT,
			DO_SEND_TICKET;

	// 工作室 (m=team)
	public static String GET_TEAM_INFO,
			GET_TEAM_XIEYI_INFO,
			DO_TEAM_COMMENT;

	// 用户 (m=user)
	public static String DO_LOGIN,
			DO_REGIST,
			RESET_PASSWORD,
			UPDATE_USER_INFO,
			GET_USERINFO_MAIN,
			GET_USER_DETAIL,
			GET_USERINFO_ALL_LIST,
			GET_FOLLOW_LETTER_LIST,
			GET_FOLLOW_NOT_LETTER_LIST,
			GET_FOLLOW_RECOMMEND_LIST;

	// 私信、推送 (m=message)
	public static String GET_LETTER_CONTENT_LIST,
			DO_LETTER,
			GET_PUSH_LIST,
			DO_MESSAGE_CHANGE,
			GET_MESSAGE;

	// 广告 (m=ad)
	public static String GET_AD_LIST;

	// 公共 (m=public)
	public static String GET_CITY_AREA_LIST,
			DO_ERROR;

	// 版本 (m=update)
	public static String GET_CHECK;

	static {
		// Fills every field and map entry when the class initializes, so fields read directly
		// before any getUrl call already hold addresses built from the root that was current at
		// that moment.
		load();
	}

	/**
	 * 按当前服务器地址重算全部地址；地址没变时什么也不做。
	 */
	private static synchronized void load() {
		// root starts null, so the first call always builds. After that the check compares by
		// content: setting ROOT_URL_I to an equal string causes no rebuild, while any different
		// string rebuilds every entry.
		if (ZDConfig.ROOT_URL_I.equals(root)) {
			return;
		}
		// root must be set before the url() calls because url() reads it; set afterwards, the
		// first build would concatenate the null reference and every address would begin with the
		// text "null".
		root = ZDConfig.ROOT_URL_I;
		// 活动
		GET_ACTIVITY_LIST = url("GET_ACTIVITY_LIST", "activity", "get_activity_list");
		// Each line pairs a field with a map key spelled exactly like the field name; HTTP_TYPE_K
		// passes these names to getUrl, so renaming a field without changing its key string breaks
		// lookups by name.
		GET_ACTIVITY_INAREA_LIST = url("GET_ACTIVITY_INAREA_LIST", "activity", "get_activity_inarea_list");
		GET_ACTIVITY_ALL_LIST = url("GET_ACTIVITY_ALL_LIST", "activity", "get_activity_all_list");
		GET_HOT_ACTIVITY_LIST = url("GET_HOT_ACTIVITY_LIST", "activity", "get_hot_activity_list");
		GET_ACTIVITY_NEAR_NEW_LIST = url("GET_ACTIVITY_NEAR_NEW_LIST", "activity", "get_activity_near_new_list");
		GET_ACTIVITY_MAP_LIST = url("GET_ACTIVITY_MAP_LIST", "activity", "get_activity_map_list");
		GET_ACTIVITY_SEARCH_LIST = url("GET_ACTIVITY_SEARCH_LIST", "activity", "get_activity_search_list");
		GET_ACTIVITY_SORT2_LIST = url("GET_ACTIVITY_SORT2_LIST", "activity", "get_activity_sort2_list");
		GET_ACTIVITY_SORT3_LIST = url("GET_ACTIVITY_SORT3_LIST", "activity", "get_activity_sort3_list");
		GET_SORT_ACTIVITY_LIST = url("GET_SORT_ACTIVITY_LIST", "activity", "get_sort_activity_list");
		GET_SORT2_ACTIVITY_LIST = url("GET_SORT2_ACTIVITY_LIST", "activity", "get_sort2_activity_list");
		GET_SORT_ALL_ACTIVITY_LIST = url("GET_SORT_ALL_ACTIVITY_LIST", "activity", "get_sort_all_activity_list");
		GET_ACTIVITY_CONTENT = url("GET_ACTIVITY_CONTENT", "activity", "get_activity_content");
		GET_ACTIVITY_CONTENT_REVIEW_LIST = url("GET_ACTIVITY_CONTENT_REVIEW_LIST", "activity", "get_activity_content_review_list");
		GET_ACTIVITY_COMMENTL_LIST = url("GET_ACTIVITY_COMMENTL_LIST", "activity", "get_activity_commentl_list");
		GET_ACTION_SECOND_COMMENTS = url("GET_ACTION_SECOND_COMMENTS", "activity", "get_action_second_comments");
		GET_ACTIVITY_USER_LIST = url("GET_ACTIVITY_USER_LIST", "activity", "get_activity_user_list");
		GET_USER_ACTIVITY_LIST = url("GET_USER_ACTIVITY_LIST", "activity", "get_user_activity_list");
		GET_SHOUCANG_ACTIVITY_LIST = url("GET_SHOUCANG_ACTIVITY_LIST", "activity", "get_shoucang_activity_list");
		GET_RECRUIT_LIST = url("GET_RECRUIT_LIST", "activity", "get_recruit_list");
		GET_RECRUIT_TUIJIAN_LIST = url("GET_RECRUIT_TUIJIAN_LIST", "activity", "get_recruit_tuijian_list");
		DO_ACTIVITY_SIGN = url("DO_ACTIVITY_SIGN", "activity", "do_activity_sign");
		DO_SHOUCANG_EXE = url("DO_SHOUCANG_EXE", "activity", "do_shoucang_exe");
		DO_BAOMING_EXE = url("DO_BAOMING_EXE", "activity", "do_baoming_exe");
		DO_ACTIVITY_COMMENT = url("DO_ACTIVITY_COMMENT", "activity", "do_activity_comment");
		DO_LIKE_ACTIVITYREVIEW = url("DO_LIKE_ACTIVITYREVIEW", "activity", "do_like_activityreview");
		DO_TOP = url("DO_TOP", "activity", "do_top");
		DO_RECRUIT = url("DO_RECRUIT", "activity", "do_recruit");
		DO_RECRUIT_EXE = url("DO_RECRUIT_EXE", "activity", "do_recruit_exe");
		DO_RECRUIT_EXIT = url("DO_RECRUIT_EXIT", "activity", "do_recruit_exit");
		DO_YAOQING_EXE = url("DO_YAOQING_EXE", "activity", "do_yaoqing_exe");
		// ADD_ACTION, EDIT_ACTION and the keys below them through GET_ACTION_CONTENT are names
		// HTTP_TYPE_K builds types for, and HTTP_JSON_K parses their replies by the same strings.
		ADD_ACTION = url("ADD_ACTION", "activity", "add_action");
		EDIT_ACTION = url("EDIT_ACTION", "activity", "edit_action");
		GET_ACTION_INFO = url("GET_ACTION_INFO", "activity", "get_action_info");
		ADD_ACTION_TYPE = url("ADD_ACTION_TYPE", "activity", "add_action_type");
		ADD_ACTION_COMMENTS = url("ADD_ACTION_COMMENTS", "activity", "add_action_comments");
		ADD_ACTION_SECOND_COMMENTS = url("ADD_ACTION_SECOND_COMMENTS", "activity", "add_action_second_comments");
		GET_ACTION_CONTENT = url("GET_ACTION_CONTENT", "activity", "get_action_content");
		// 社区、话题、食材分享
		GET_TOPIC_LIST = url("GET_TOPIC_LIST", "community", "get_topic_list");
		// From here on the action sometimes differs from the key: GET_TOPIC_CONTENT is stored
		// under its field name but requests a=topic, so callers must look up by the field name,
		// never by the action.
		GET_TOPIC_CONTENT = url("GET_TOPIC_CONTENT", "community", "topic");
		GET_TOPICREVIEW_LIST = url("GET_TOPICREVIEW_LIST", "community", "topic_comment_list");
		// DO_TOPICCONTENT_COMMENT requests a=add_comment, so the posted comment goes through the
		// community module under an add_ action.
		DO_TOPICCONTENT_COMMENT = url("DO_TOPICCONTENT_COMMENT", "community", "add_comment");
		DO_LIKE_TOPICONTENT = url("DO_LIKE_TOPICONTENT", "community", "do_like_topiccontent");
		ADD_TOPIC_NEW = url("ADD_TOPIC_NEW", "community", "add_topic_new");
		GET_COM_DETAIL = url("GET_COM_DETAIL", "community", "get_com_detail");
		// Key and action differ again: GET_COM_USRE_DETAIL requests a=detailinfo, and the key is
		// kept exactly as spelled, so getUrl must be called with that same spelling.
		GET_COM_USRE_DETAIL = url("GET_COM_USRE_DETAIL", "community", "detailinfo");
		GET_COM_SEARCH_LIST = url("GET_COM_SEARCH_LIST", "community", "get_com_search_list");
		GET_ALL_COMMUNITY_LIST = url("GET_ALL_COMMUNITY_LIST", "community", "get_all_community_list");
		GET_USER_COMMUNITY = url("GET_USER_COMMUNITY", "community", "get_user_community");
		DO_ADD_COM = url("DO_ADD_COM", "community", "do_add_com");
		DO_COMMUNITYUSER = url("DO_COMMUNITYUSER", "community", "do_communityuser");
		// GET_USER_FORCOM_LIST requests a=get_users in the community module, not in the user
		// module.
		GET_USER_FORCOM_LIST = url("GET_USER_FORCOM_LIST", "community", "get_users");
		GET_SHARE_DETAIL = url("GET_SHARE_DETAIL", "community", "get_share_detail");
		GET_SHARE_COMMENTL = url("GET_SHARE_COMMENTL", "community", "get_share_commentl");
		GET_SHARE_LIKE = url("GET_SHARE_LIKE", "community", "get_share_like");
		DO_LIKE_FOOD = url("DO_LIKE_FOOD", "community", "do_like_food");
		DO_FOOD_COMMENT = url("DO_FOOD_COMMENT", "community", "do_food_comment");
		// 商家点评
		DO_CHECK_CODE = url("DO_CHECK_CODE", "seller", "do_check_code");
		DO_FOODREVIEW = url("DO_FOODREVIEW", "seller", "do_foodreview");
		GET_FOODREVIEW_CONTENT = url("GET_FOODREVIEW_CONTENT", "seller", "get_foodreview_content");
		GET_FOODREVIEW_LIST = url("GET_FOODREVIEW_LIST", "seller", "get_foodreview_list");
		DO_SEND_MOBILE = url("DO_SEND_MOBILE", "seller", "do_send_mobile");
		// GET_SELLER_LIST is the only seller entry with its own HTTP_TYPE_K method and HTTP_JSON_K
		// case.
		GET_SELLER_LIST = url("GET_SELLER_LIST", "seller", "get_seller_list");
		// 相册
		GET_IMAGES_LIST = url("GET_IMAGES_LIST", "atlas", "data_list");
		DO_LIKE_IMAGES = url("DO_LIKE_IMAGES", "atlas", "onlike");
		// 讲师
		GET_LECTURER_ALL_LIST = url("GET_LECTURER_ALL_LIST", "lecturer", "get_lecturer_all_list");
		GET_LECTURER_USER_LIST = url("GET_LECTURER_USER_LIST", "lecturer", "get_lecturer_user_list");
		GET_LECTURER_SEARCH_USER_LIST = url("GET_LECTURER_SEARCH_USER_LIST", "lecturer", "get_lecturer_search_user_list");
		GET_USER_DETAIL_LECTURER = url("GET_USER_DETAIL_LECTURER", "lecturer", "get_user_detail_lecturer");
		GET_USER_LECTURER_ACTIVITY_LIST = url("GET_USER_LECTURER_ACTIVITY_LIST", "lecturer", "get_user_lecturer_activity_list");
		GET_USER_MAP_LIST = url("GET_USER_MAP_LIST", "lecturer", "get_user_map_list");
		GET_ZHUANFAN_LIST = url("GET_ZHUANFAN_LIST", "lecturer", "get_zhuanfan_list");
		ADD_TEACHER = url("ADD_TEACHER", "lecturer", "add_teacher");
		GET_USER_TEACHER_INFO = url("GET_USER_TEACHER_INFO", "lecturer", "get_user_teacher_info");
		GET_USER_YUEJIAN_LIST = url("GET_USER_YUEJIAN_LIST", "lecturer", "get_user_yuejian_list");
		DO_YUEJIAN_COMMENT = url("DO_YUEJIAN_COMMENT", "lecturer", "do_yuejian_comment");
		GET_SYSTEMIMAGE_LIST = url("GET_SYSTEMIMAGE_LIST", "lecturer", "get_systemimage_list");
		DO_CHANGEIMAGE = url("DO_CHANGEIMAGE", "lecturer", "do_changeimage");
		// 知识、案例
		GET_KNOWLEDGE_CONTENT = url("GET_KNOWLEDGE_CONTENT", "knowledge", "get_knowledge_content");
		GET_KNOWLEDGEREVIEW_LIST = url("GET_KNOWLEDGEREVIEW_LIST", "knowledge", "get_knowledgereview_list");
		GET_KNOWLEDGEREVIEW_TUIJIAN_LIST = url("GET_KNOWLEDGEREVIEW_TUIJIAN_LIST", "knowledge", "get_knowledgereview_tuijian_list");
		GET_KNOWLEDGEREVIEW_SEARCH_LIST = url("GET_KNOWLEDGEREVIEW_SEARCH_LIST", "knowledge", "get_knowledgereview_search_list");
		GET_KNOWLEDGEREVIEW_SORT_LIST = url("GET_KNOWLEDGEREVIEW_SORT_LIST", "knowledge", "get_knowledgereview_sort_list");
		GET_KNOWLEDGEREVIEW_SORT_LIST_LIST = url("GET_KNOWLEDGEREVIEW_SORT_LIST_LIST", "knowledge", "get_knowledgereview_sort_list_list");
		GET_USER_KNOWLEDGE_LIST = url("GET_USER_KNOWLEDGE_LIST", "knowledge", "get_user_knowledge_list");
		DO_KNOWLEDGE_COMMENT = url("DO_KNOWLEDGE_COMMENT", "knowledge", "do_knowledge_comment");
		DO_LIKE_ALL_KNOWLEDGE = url("DO_LIKE_ALL_KNOWLEDGE", "knowledge", "do_like_all_knowledge");
		GET_CASE_LIST = url("GET_CASE_LIST", "knowledge", "get_case_list");
		GET_CASE_CONTENT = url("GET_CASE_CONTENT", "knowledge", "get_case_content");
		GET_SHOUCANG_CASE_LIST = url("GET_SHOUCANG_CASE_LIST", "knowledge", "get_shoucang_case_list");
		DO_SHOUCANG_CASE_EXE = url("DO_SHOUCANG_CASE_EXE", "knowledge", "do_shoucang_case_exe");
		// 技能
		GET_USER_SKILL_LIST = url("GET_USER_SKILL_LIST", "skill", "get_user_skill_list");
		GET_SKILL_INFO = url("GET_SKILL_INFO", "skill", "get_skill_info");
		ADD_SKILL = url("ADD_SKILL", "skill", "add_skill");
		DO_LIKE_ALL_SKILL = url("DO_LIKE_ALL_SKILL", "skill", "do_like_all_skill");
		// 券
		GET_TICKET_LIST = url("GET_TICKET_LIST", "ticket", "get_ticket_list");
		GET_TICKET_CONTENT = url("GET_TICKET_CONTENT", "ticket", "get_ticket_content");
		DO_SEND_TICKET = url("DO_SEND_TICKET", "ticket", "do_send_ticket");
		// 工作室
		GET_TEAM_INFO = url("GET_TEAM_INFO", "team", "get_team_info");
		GET_TEAM_XIEYI_INFO = url("GET_TEAM_XIEYI_INFO", "team", "get_team_xieyi_info");
		DO_TEAM_COMMENT = url("DO_TEAM_COMMENT", "team", "do_team_comment");
		// 用户
		DO_LOGIN = url("DO_LOGIN", "user", "login");
		DO_REGIST = url("DO_REGIST", "user", "register");
		RESET_PASSWORD = url("RESET_PASSWORD", "user", "findpwd");
		// "UPDATE_USER_INFO" is also a case label in HTTP_JSON_K, so the name here, the
		// HTTP_TYPE_K method and that label must stay spelled alike.
		UPDATE_USER_INFO = url("UPDATE_USER_INFO", "user", "userinfo");
		GET_USERINFO_MAIN = url("GET_USERINFO_MAIN", "user", "get_userinfo_main");
		GET_USER_DETAIL = url("GET_USER_DETAIL", "user", "get_user_detail");
		GET_USERINFO_ALL_LIST = url("GET_USERINFO_ALL_LIST", "user", "get_userinfo_all_list");
		GET_FOLLOW_LETTER_LIST = url("GET_FOLLOW_LETTER_LIST", "user", "get_follow_letter_list");
		GET_FOLLOW_NOT_LETTER_LIST = url("GET_FOLLOW_NOT_LETTER_LIST", "user", "get_follow_not_letter_list");
		GET_FOLLOW_RECOMMEND_LIST = url("GET_FOLLOW_RECOMMEND_LIST", "user", "get_follow_recommend_list");
		// 私信、推送
		GET_LETTER_CONTENT_LIST = url("GET_LETTER_CONTENT_LIST", "message", "get_letter_content_list");
		DO_LETTER = url("DO_LETTER", "message", "do_letter");
		GET_PUSH_LIST = url("GET_PUSH_LIST", "message", "get_push_list");
		DO_MESSAGE_CHANGE = url("DO_MESSAGE_CHANGE", "message", "do_message_change");
		GET_MESSAGE = url("GET_MESSAGE", "message", "get_message");
		// 广告
		GET_AD_LIST = url("GET_AD_LIST", "ad", "getlist");
		// 公共
		GET_CITY_AREA_LIST = url("GET_CITY_AREA_LIST", "public", "get_city_area_list");
		// DO_ERROR sits in the public module beside the city list, and like every other entry it
		// is rebuilt whenever the root changes.
		DO_ERROR = url("DO_ERROR", "public", "do_error");
		// 版本
		GET_CHECK = url("GET_CHECK", "update", "check");
	}

	/**
	 * 接口的完整地址，按当前服务器地址算出。
	 */
	public static synchronized String getUrl(String name) {
		// Calling load first means a change to ZDConfig.ROOT_URL_I is picked up on the next
		// lookup, before the map is read. The nested call is allowed because both methods hold the
		// same class lock.
		load();
		// Returns null for any name that no url() call registered, for example a misspelled key or
		// an action string such as "login" in place of "DO_LOGIN".
		return urls.get(name);
	}

	/**
	 * Only load calls this, so it always runs under the class lock. It reads root rather than
	 * ZDConfig.ROOT_URL_I, which keeps every address in one build on the same root even if the
	 * setting changes during the build.
	 */
	private static String url(String name, String m, String a) {
		// Worked example: with root R, url("GET_AD_LIST", "ad", "getlist") gives R +
		// "g=mobile&m=ad&a=getlist". Nothing is inserted between root and g=, so any separator the
		// query needs must already end ROOT_URL_I.
		String url = root + "g=mobile&m=" + m + "&a=" + a;
		// put replaces the entry from the previous build under the same name, so the map holds one
		// address per key and does not grow across reloads.
		urls.put(name, url);
		// The same string goes to the field, so the field and getUrl(name) agree until the next
		// rebuild.
		return url;
	}

}
