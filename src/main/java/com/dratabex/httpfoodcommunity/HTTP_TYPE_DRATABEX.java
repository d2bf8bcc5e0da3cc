/*
 * Builds request descriptors for the HTTP_TYPE base class. Each descriptor pairs a string key with
 * the address that HTTP_URL_DRATABEX.getUrl returns for that same key. Every public static method
 * sends its key through the private type helper, so the key is looked up and stored in one place.
 * No instance is cached: each call makes a new object. The class keeps no fields of its own, so
 * all stored state lives in HTTP_TYPE.
 */
package com.dratabex.httpfoodcommunity;

import com.evsalix.HTTP_TYPE;

/**
 * 旧版接口类型：每个方法给出一个接口（名字和地址，地址见 HTTP_URL_DRATABEX），
 * 交给 HTTP_Controller.getList，由 HTTP_JSON_DRATABEX 按名字解析返回的数据。
 */
public class HTTP_TYPE_DRATABEX extends HTTP_TYPE {

	/**
	 * Public, so any code can build a descriptor from its own name and address without going
	 * through getUrl. Both values reach HTTP_TYPE unchanged, and this subclass adds no checks, so
	 * a null or empty name or url passes through as given.
	 */
	public HTTP_TYPE_DRATABEX(String name, String url) {
		super(name, url);
	}

	/**
	 * 地址在取类型时按当前服务器地址算出。
	 */
	private static HTTP_TYPE_DRATABEX type(String name) {
		// One string is used twice: as the lookup key for getUrl and as the stored name, so the
		// two always agree. A key that getUrl has no entry for still yields an object, carrying
		// whatever getUrl returns for it. No registry is kept, so calling the same factory twice
		// gives two separate objects with equal contents.
		return new HTTP_TYPE_DRATABEX(name, HTTP_URL_DRATABEX.getUrl(name));
	}

	/**
	 * Each factory passes a literal equal to its own method name; for example,
	 * DO_ACTIVITY_COMMENT() calls type("DO_ACTIVITY_COMMENT"). Renaming the method without its
	 * literal, or the reverse, breaks that match and changes the key sent to getUrl.
	 */
	public static HTTP_TYPE_DRATABEX DO_ACTIVITY_COMMENT() {
		return type("DO_ACTIVITY_COMMENT");
	}

	public static HTTP_TYPE_DRATABEX DO_ACTIVITY_SIGN() {
		return type("DO_ACTIVITY_SIGN");
	}

	public static HTTP_TYPE_DRATABEX DO_ADD_COM() {
		return type("DO_ADD_COM");
	}

	public static HTTP_TYPE_DRATABEX DO_BAOMING_EXE() {
		return type("DO_BAOMING_EXE");
	}

	public static HTTP_TYPE_DRATABEX DO_CHANGEIMAGE() {
		return type("DO_CHANGEIMAGE");
	}

	public static HTTP_TYPE_DRATABEX DO_CHECK_CODE() {
		return type("DO_CHECK_CODE");
	}

	public static HTTP_TYPE_DRATABEX DO_COMMUNITYUSER() {
		return type("DO_COMMUNITYUSER");
	}

	/**
	 * Built the same way as every other factory here. The key is only a string, so this method
	 * makes no request itself.
	 */
	public static HTTP_TYPE_DRATABEX DO_ERROR() {
		return type("DO_ERROR");
	}

	public static HTTP_TYPE_DRATABEX DO_FOODREVIEW() {
		return type("DO_FOODREVIEW");
	}

	public static HTTP_TYPE_DRATABEX DO_FOOD_COMMENT() {
		return type("DO_FOOD_COMMENT");
	}

	public static HTTP_TYPE_DRATABEX DO_KNOWLEDGE_COMMENT() {
		return type("DO_KNOWLEDGE_COMMENT");
	}

	public static HTTP_TYPE_DRATABEX DO_LETTER() {
		return type("DO_LETTER");
	}

	public static HTTP_TYPE_DRATABEX DO_LIKE_ACTIVITYREVIEW() {
		return type("DO_LIKE_ACTIVITYREVIEW");
	}

	public static HTTP_TYPE_DRATABEX DO_LIKE_ALL_KNOWLEDGE() {
		return type("DO_LIKE_ALL_KNOWLEDGE");
	}

	public static HTTP_TYPE_DRATABEX DO_LIKE_ALL_SKILL() {
		return type("DO_LIKE_ALL_SKILL");
	}

	public static HTTP_TYPE_DRATABEX DO_LIKE_FOOD() {
		return type("DO_LIKE_FOOD");
	}

	public static HTTP_TYPE_DRATABEX DO_LIKE_IMAGES() {
		return type("DO_LIKE_IMAGES");
	}

	public static HTTP_TYPE_DRATABEX DO_LIKE_TOPICONTENT() {
		return type("DO_LIKE_TOPICONTENT");
	}

	public static HTTP_TYPE_DRATABEX DO_MESSAGE_CHANGE() {
		return type("DO_MESSAGE_CHANGE");
	}

	/**
	 * DO_RECRUIT, DO_RECRUIT_EXE and DO_RECRUIT_EXIT are three distinct keys. Each gets its own
	 * getUrl lookup, so sharing a prefix does not make them share an address.
	 */
	public static HTTP_TYPE_DRATABEX DO_RECRUIT() {
		return type("DO_RECRUIT");
	}

	public static HTTP_TYPE_DRATABEX DO_RECRUIT_EXE() {
		return type("DO_RECRUIT_EXE");
	}

	public static HTTP_TYPE_DRATABEX DO_RECRUIT_EXIT() {
		return type("DO_RECRUIT_EXIT");
	}

	public static HTTP_TYPE_DRATABEX DO_SEND_MOBILE() {
		return type("DO_SEND_MOBILE");
	}

	public static HTTP_TYPE_DRATABEX DO_SEND_TICKET() {
		return type("DO_SEND_TICKET");
	}

	public static HTTP_TYPE_DRATABEX DO_SHOUCANG_CASE_EXE() {
		return type("DO_SHOUCANG_CASE_EXE");
	}

	public static HTTP_TYPE_DRATABEX DO_SHOUCANG_EXE() {
		return type("DO_SHOUCANG_EXE");
	}

	public static HTTP_TYPE_DRATABEX DO_TEAM_COMMENT() {
		return type("DO_TEAM_COMMENT");
	}

	public static HTTP_TYPE_DRATABEX DO_TOP() {
		return type("DO_TOP");
	}

	public static HTTP_TYPE_DRATABEX DO_TOPICCONTENT_COMMENT() {
		return type("DO_TOPICCONTENT_COMMENT");
	}

	public static HTTP_TYPE_DRATABEX DO_YAOQING_EXE() {
		return type("DO_YAOQING_EXE");
	}

	public static HTTP_TYPE_DRATABEX DO_YUEJIAN_COMMENT() {
		return type("DO_YUEJIAN_COMMENT");
	}

	/**
	 * The factories from here on carry the GET_ prefix in both method name and key. The prefix is
	 * part of the literal passed to getUrl and must be kept.
	 */
	public static HTTP_TYPE_DRATABEX GET_ACTION_SECOND_COMMENTS() {
		return type("GET_ACTION_SECOND_COMMENTS");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_ALL_LIST() {
		return type("GET_ACTIVITY_ALL_LIST");
	}

	/**
	 * The key GET_ACTIVITY_COMMENTL_LIST is used exactly as it stands. Changing its spelling here
	 * alone changes the key sent to getUrl and the name stored on the object.
	 */
	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_COMMENTL_LIST() {
		return type("GET_ACTIVITY_COMMENTL_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_CONTENT() {
		return type("GET_ACTIVITY_CONTENT");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_CONTENT_REVIEW_LIST() {
		return type("GET_ACTIVITY_CONTENT_REVIEW_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_INAREA_LIST() {
		return type("GET_ACTIVITY_INAREA_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_LIST() {
		return type("GET_ACTIVITY_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_MAP_LIST() {
		return type("GET_ACTIVITY_MAP_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_NEAR_NEW_LIST() {
		return type("GET_ACTIVITY_NEAR_NEW_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_SEARCH_LIST() {
		return type("GET_ACTIVITY_SEARCH_LIST");
	}

	/**
	 * GET_ACTIVITY_SORT2_LIST and GET_ACTIVITY_SORT3_LIST differ only by the digit. Because each
	 * is a separate literal, a wrong digit silently selects the other key.
	 */
	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_SORT2_LIST() {
		return type("GET_ACTIVITY_SORT2_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_SORT3_LIST() {
		return type("GET_ACTIVITY_SORT3_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_ACTIVITY_USER_LIST() {
		return type("GET_ACTIVITY_USER_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_AD_LIST() {
		return type("GET_AD_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_ALL_COMMUNITY_LIST() {
		return type("GET_ALL_COMMUNITY_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_CASE_CONTENT() {
		return type("GET_CASE_CONTENT");
	}

	public static HTTP_TYPE_DRATABEX GET_CASE_LIST() {
		return type("GET_CASE_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_CHECK() {
		return type("GET_CHECK");
	}

	public static HTTP_TYPE_DRATABEX GET_CITY_AREA_LIST() {
		return type("GET_CITY_AREA_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_COM_DETAIL() {
		return type("GET_COM_DETAIL");
	}

	public static HTTP_TYPE_DRATABEX GET_COM_SEARCH_LIST() {
		return type("GET_COM_SEARCH_LIST");
	}

	/**
	 * GET_COM_USRE_DETAIL is kept spelled as written, because the literal, not the method name, is
	 * what getUrl receives.
	 */
	public static HTTP_TYPE_DRATABEX GET_COM_USRE_DETAIL() {
		return type("GET_COM_USRE_DETAIL");
	}

	public static HTTP_TYPE_DRATABEX GET_FOLLOW_LETTER_LIST() {
		return type("GET_FOLLOW_LETTER_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_FOLLOW_NOT_LETTER_LIST() {
		return type("GET_FOLLOW_NOT_LETTER_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_FOLLOW_RECOMMEND_LIST() {
		return type("GET_FOLLOW_RECOMMEND_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_FOODREVIEW_CONTENT() {
		return type("GET_FOODREVIEW_CONTENT");
	}

	public static HTTP_TYPE_DRATABEX GET_FOODREVIEW_LIST() {
		return type("GET_FOODREVIEW_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_HOT_ACTIVITY_LIST() {
		return type("GET_HOT_ACTIVITY_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_IMAGES_LIST() {
		return type("GET_IMAGES_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_KNOWLEDGEREVIEW_LIST() {
		return type("GET_KNOWLEDGEREVIEW_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_KNOWLEDGEREVIEW_SEARCH_LIST() {
		return type("GET_KNOWLEDGEREVIEW_SEARCH_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_KNOWLEDGEREVIEW_SORT_LIST() {
		return type("GET_KNOWLEDGEREVIEW_SORT_LIST");
	}

	/**
	 * GET_KNOWLEDGEREVIEW_SORT_LIST_LIST is a different key from GET_KNOWLEDGEREVIEW_SORT_LIST
	 * above. Merging or renaming either one changes which address is looked up.
	 */
	public static HTTP_TYPE_DRATABEX GET_KNOWLEDGEREVIEW_SORT_LIST_LIST() {
		return type("GET_KNOWLEDGEREVIEW_SORT_LIST_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_KNOWLEDGEREVIEW_TUIJIAN_LIST() {
		return type("GET_KNOWLEDGEREVIEW_TUIJIAN_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_KNOWLEDGE_CONTENT() {
		return type("GET_KNOWLEDGE_CONTENT");
	}

	public static HTTP_TYPE_DRATABEX GET_LECTURER_ALL_LIST() {
		return type("GET_LECTURER_ALL_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_LECTURER_SEARCH_USER_LIST() {
		return type("GET_LECTURER_SEARCH_USER_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_LECTURER_USER_LIST() {
		return type("GET_LECTURER_USER_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_LETTER_CONTENT_LIST() {
		return type("GET_LETTER_CONTENT_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_MESSAGE() {
		return type("GET_MESSAGE");
	}

	public static HTTP_TYPE_DRATABEX GET_PUSH_LIST() {
		return type("GET_PUSH_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_RECRUIT_LIST() {
		return type("GET_RECRUIT_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_RECRUIT_TUIJIAN_LIST() {
		return type("GET_RECRUIT_TUIJIAN_LIST");
	}

	/**
	 * GET_SHARE_COMMENTL is used as written, like the other keys whose literal must equal the
	 * method name.
	 */
	public static HTTP_TYPE_DRATABEX GET_SHARE_COMMENTL() {
		return type("GET_SHARE_COMMENTL");
	}

	public static HTTP_TYPE_DRATABEX GET_SHARE_DETAIL() {
		return type("GET_SHARE_DETAIL");
	}

	public static HTTP_TYPE_DRATABEX GET_SHARE_LIKE() {
		return type("GET_SHARE_LIKE");
	}

	public static HTTP_TYPE_DRATABEX GET_SHOUCANG_ACTIVITY_LIST() {
		return type("GET_SHOUCANG_ACTIVITY_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_SHOUCANG_CASE_LIST() {
		return type("GET_SHOUCANG_CASE_LIST");
	}

	/**
	 * GET_SORT2_ACTIVITY_LIST, GET_SORT_ACTIVITY_LIST and GET_SORT_ALL_ACTIVITY_LIST order their
	 * words differently from GET_ACTIVITY_SORT2_LIST. Each is matched letter for letter by
	 * getUrl's key, so the two orders are not interchangeable.
	 */
	public static HTTP_TYPE_DRATABEX GET_SORT2_ACTIVITY_LIST() {
		return type("GET_SORT2_ACTIVITY_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_SORT_ACTIVITY_LIST() {
		return type("GET_SORT_ACTIVITY_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_SORT_ALL_ACTIVITY_LIST() {
		return type("GET_SORT_ALL_ACTIVITY_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_SYSTEMIMAGE_LIST() {
		return type("GET_SYSTEMIMAGE_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_TEAM_INFO() {
		return type("GET_TEAM_INFO");
	}

	public static HTTP_TYPE_DRATABEX GET_TEAM_XIEYI_INFO() {
		return type("GET_TEAM_XIEYI_INFO");
	}

	public static HTTP_TYPE_DRATABEX GET_TICKET_CONTENT() {
		return type("GET_TICKET_CONTENT");
	}

	public static HTTP_TYPE_DRATABEX GET_TICKET_LIST() {
		return type("GET_TICKET_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_TOPICREVIEW_LIST() {
		return type("GET_TOPICREVIEW_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_TOPIC_CONTENT() {
		return type("GET_TOPIC_CONTENT");
	}

	public static HTTP_TYPE_DRATABEX GET_TOPIC_LIST() {
		return type("GET_TOPIC_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_USERINFO_ALL_LIST() {
		return type("GET_USERINFO_ALL_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_USER_ACTIVITY_LIST() {
		return type("GET_USER_ACTIVITY_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_USER_COMMUNITY() {
		return type("GET_USER_COMMUNITY");
	}

	/**
	 * GET_USER_DETAIL and GET_USER_DETAIL_LECTURER are separate keys. The longer one is not
	 * derived from the shorter, so each is resolved on its own.
	 */
	public static HTTP_TYPE_DRATABEX GET_USER_DETAIL() {
		return type("GET_USER_DETAIL");
	}

	public static HTTP_TYPE_DRATABEX GET_USER_DETAIL_LECTURER() {
		return type("GET_USER_DETAIL_LECTURER");
	}

	public static HTTP_TYPE_DRATABEX GET_USER_FORCOM_LIST() {
		return type("GET_USER_FORCOM_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_USER_KNOWLEDGE_LIST() {
		return type("GET_USER_KNOWLEDGE_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_USER_LECTURER_ACTIVITY_LIST() {
		return type("GET_USER_LECTURER_ACTIVITY_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_USER_MAP_LIST() {
		return type("GET_USER_MAP_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_USER_SKILL_LIST() {
		return type("GET_USER_SKILL_LIST");
	}

	public static HTTP_TYPE_DRATABEX GET_USER_YUEJIAN_LIST() {
		return type("GET_USER_YUEJIAN_LIST");
	}

	/**
	 * Adding an endpoint means adding one more method in this same shape, passing a new literal to
	 * type. Nothing else in this class has to change, but the literal must be a key that getUrl
	 * can resolve.
	 */
	public static HTTP_TYPE_DRATABEX GET_ZHUANFAN_LIST() {
		return type("GET_ZHUANFAN_LIST");
	}

}
