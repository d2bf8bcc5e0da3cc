/*
 * Turns a server reply into an HTTP_Listen.Type. getJson reads status and msg, and only for a
 * positive status hands the request name to getData, whose switch picks the initBean_* builder for
 * that name. getItems turns "data" (array, single object or absent) into a list of objects so each
 * case just loops, while getImage and getImages read the repeated image-key patterns. Builders
 * nest, reusing initBean_activity, initBean_user and initBean_review for embedded lists, and
 * several let Json_lxf.getSelf() fill shared fields first. The only outside state read is MyApp's
 * province, city and coordinates in initBean_foodshare.
 */
package com.dratabex.httpfoodcommunity;

import com.dratabex.about.MyApp;
import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.community.bean.Bean_lxf_team;
import com.dratabex.community.bean.Bean_lxf_team_content;
import com.dratabex.community.bean.Bean_seller;
import com.dratabex.maintopic.bean.Bean_lxf_ImageUrl;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_activity_review;
import com.dratabex.maintopic.bean.Bean_lxf_activity_reviewall;
import com.dratabex.maintopic.bean.Bean_lxf_ad;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_case;
import com.dratabex.maintopic.bean.Bean_lxf_foodreview;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_images;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge_sort;
import com.dratabex.maintopic.bean.Bean_lxf_lecturer;
import com.dratabex.maintopic.bean.Bean_lxf_letter;
import com.dratabex.maintopic.bean.Bean_lxf_location;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.dratabex.maintopic.bean.Bean_lxf_skill;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity_all;
import com.dratabex.maintopic.bean.Bean_lxf_systemimage;
import com.dratabex.maintopic.bean.Bean_lxf_ticket;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.dratabex.maintopic.bean.Bean_lxf_version;
import com.dratabex.maintopic.bean.Bean_lxf_video;
import com.dratabex.maintopic.bean.Bean_lxf_yuejian;
import com.dratabex.maintopic.json.Json_lxf;
import com.dratabex.push.bean.Bean_lxf_push;
import com.brivono.myetc_location_baidu.LocationDistance;
import com.evsalix.HTTP_JSON_Format;
import com.evsalix.HTTP_Listen;
import com.evsalix.HTTP_TYPE;
import com.evsalix.IHTTP_JSON;
import com.evsalix.ZDConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旧版接口的解析。服务器返回 {"status": 整数, "msg": 提示, "data": 对象或数组}：
 * code 取 status（大于0为成功；有的接口用它带回结果，如点赞后的数量、新评论的 id、新的状态），
 * value 取 msg；成功时按接口名把 data 读成对应的 bean 放进列表（data 是数组时每项一个，是对象时一个）。
 * 各接口的地址、参数和字段见 HTTP_URL_DRATABEX。
 */
public class HTTP_JSON_DRATABEX extends HTTP_JSON_Format implements IHTTP_JSON {

	/**
	 * Failures before parsing use two fixed negative codes, one for a null reply and one for a
	 * successful status with no matching case. A caller testing code > 0 therefore treats both as
	 * failure.
	 */
	@Override
	public HTTP_Listen.Type getJson(JSONObject json, HTTP_TYPE type) {
		if (json == null) {
			return new HTTP_Listen.Type(-2147483647, ZDConfig.shownojsonmessage, null);
		}
		int status = jsonGetInt(json, "status");
		String msg = jsonGetString(json, "msg");
		// A raw List because one reply can hold beans of different types, as GET_USERINFO_ALL_LIST
		// does. It stays empty when status is not positive.
		List list = new ArrayList();
		// The && skips getData when status <= 0, so an error reply keeps its msg and an empty list
		// even if it also carries data. Example: status 0 with msg "x" returns code 0, value "x"
		// and no beans.
		if (status > 0 && !getData(type.getName(), json, list)) {
			// 没有这个接口的解析
			return new HTTP_Listen.Type(-2147483646, ZDConfig.shownoanalyticalmessage, null);
		}
		return new HTTP_Listen.Type(status, msg, list);
	}

	/**
	 * 按接口名读 data，返回 false 表示没有这个接口的解析。
	 */
	protected boolean getData(String name, JSONObject json, List list) {
		// Switches on the request's name string. A request whose name has no case here fails in
		// getJson with the no-parser code even when the server succeeded, so each new request type
		// needs a case.
		switch (name) {
		// 执行类接口：一个 Bean_lxf_add
		case "DO_ACTIVITY_COMMENT":
		case "DO_ACTIVITY_SIGN":
		case "DO_ADD_COM":
		case "DO_BAOMING_EXE":
		case "DO_CHANGEIMAGE":
		case "DO_COMMUNITYUSER":
		case "DO_ERROR":
		case "DO_FOODREVIEW":
		case "DO_FOOD_COMMENT":
		case "DO_KNOWLEDGE_COMMENT":
		case "DO_LETTER":
		case "DO_LIKE_ACTIVITYREVIEW":
		case "DO_LIKE_ALL_KNOWLEDGE":
		case "DO_LIKE_ALL_SKILL":
		case "DO_LIKE_FOOD":
		case "DO_LIKE_IMAGES":
		case "DO_LIKE_TOPICONTENT":
		case "DO_MESSAGE_CHANGE":
		case "DO_RECRUIT":
		case "DO_RECRUIT_EXE":
		case "DO_RECRUIT_EXIT":
		case "DO_SEND_MOBILE":
		case "DO_SEND_TICKET":
		case "DO_SHOUCANG_CASE_EXE":
		case "DO_SHOUCANG_EXE":
		case "DO_TEAM_COMMENT":
		case "DO_TOP":
		case "DO_TOPICCONTENT_COMMENT":
		case "DO_YAOQING_EXE":
		case "DO_YUEJIAN_COMMENT":
			// Reads the whole reply rather than the data items. Each of these requests therefore
			// always adds exactly one bean, even when data is absent or is an array.
			list.add(initBean_add(json));
			break;
		// 活动
		case "GET_ACTIVITY_LIST":
			// The three activity lists differ only in the source_type tag stored on each bean; the
			// grouped lists further down pass 0.
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_activity(js, Bean_lxf_activity.source_type_my));
			}
			break;
		case "GET_ACTIVITY_INAREA_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_activity(js, Bean_lxf_activity.source_type_near));
			}
			break;
		case "GET_ACTIVITY_ALL_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_activity(js, Bean_lxf_activity.source_type_all));
			}
			break;
		case "GET_ACTIVITY_MAP_LIST":
		case "GET_ACTIVITY_NEAR_NEW_LIST":
		case "GET_ACTIVITY_SEARCH_LIST":
		case "GET_ACTIVITY_SORT2_LIST":
		case "GET_ACTIVITY_SORT3_LIST":
		case "GET_HOT_ACTIVITY_LIST":
		case "GET_SHOUCANG_ACTIVITY_LIST":
		case "GET_USER_ACTIVITY_LIST":
		case "GET_USER_LECTURER_ACTIVITY_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_activity(js, 0));
			}
			break;
		case "GET_ACTIVITY_CONTENT":
			// Builds one detail bean per data item, each carrying nested recruit and album data
			// through initBean_activity_content.
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_activity_content(js));
			}
			break;
		case "GET_ACTIVITY_CONTENT_REVIEW_LIST":
			// Rows of this list are of mixed kinds, told apart by api_type inside
			// initBean_reviewall.
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_reviewall(js));
			}
			break;
		case "GET_SORT_ACTIVITY_LIST":
		case "GET_SORT2_ACTIVITY_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_sort_activity(js));
			}
			break;
		case "GET_SORT_ALL_ACTIVITY_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_sort_activity_all(js));
			}
			break;
		// 评论
		case "GET_ACTION_SECOND_COMMENTS":
		case "GET_ACTIVITY_COMMENTL_LIST":
		case "GET_KNOWLEDGEREVIEW_LIST":
		case "GET_SHARE_COMMENTL":
		case "GET_TOPICREVIEW_LIST":
			// All five comment lists share the same key set, so one builder serves them.
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_review(js));
			}
			break;
		// 用户
		case "DO_LOGIN":
		case "GET_ACTIVITY_USER_LIST":
		case "GET_LECTURER_SEARCH_USER_LIST":
		case "GET_LECTURER_USER_LIST":
		case "GET_RECRUIT_LIST":
		case "GET_RECRUIT_TUIJIAN_LIST":
		case "GET_USER_DETAIL":
		case "GET_USER_DETAIL_LECTURER":
		case "GET_USER_MAP_LIST":
			// DO_LOGIN shares this path, so a login reply whose data is one object arrives as a
			// one-element list holding a Bean_lxf_user.
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_user(js));
			}
			break;
		case "GET_FOLLOW_LETTER_LIST":
		case "GET_FOLLOW_NOT_LETTER_LIST":
		case "GET_FOLLOW_RECOMMEND_LIST":
		case "GET_USER_FORCOM_LIST":
			for (JSONObject js : getItems(json, "data")) {
				// Follow, letter and community-member lists produce Bean_lxf_people, whose fields
				// depend on whether a row has a positive activity_id.
				list.add(initBean_people(js));
			}
			break;
		case "GET_USERINFO_ALL_LIST":
			for (JSONObject js : getItems(json, "data")) {
				// Each item may become a food share, topic, group buy or activity bean, so readers
				// of this list check each element's type.
				list.add(initBean_userinfo_all(js));
			}
			break;
		// 社区
		case "GET_ALL_COMMUNITY_LIST":
		case "GET_COM_DETAIL":
		case "GET_COM_SEARCH_LIST":
		case "GET_COM_USRE_DETAIL":
		case "GET_USER_COMMUNITY":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_community(js));
			}
			break;
		case "GET_TOPIC_LIST":
		case "GET_TOPIC_CONTENT":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_topic(js));
			}
			break;
		case "GET_SHARE_DETAIL":
		case "GET_SHARE_LIKE":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_foodshare(js));
			}
			break;
		case "GET_IMAGES_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_images(js));
			}
			break;
		// 商家点评
		case "DO_CHECK_CODE":
		case "GET_FOODREVIEW_CONTENT":
			for (JSONObject js : getItems(json, "data")) {
				// Unlike the other DO_ requests, DO_CHECK_CODE reads data as a seller instead of
				// producing a Bean_lxf_add.
				list.add(initBean_seller(js));
			}
			break;
		case "GET_FOODREVIEW_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_foodreview(js));
			}
			break;
		// 讲师、知识、技能
		case "GET_LECTURER_ALL_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_lecturer(js));
			}
			break;
		case "GET_KNOWLEDGEREVIEW_SEARCH_LIST":
		case "GET_KNOWLEDGEREVIEW_SORT_LIST_LIST":
		case "GET_KNOWLEDGEREVIEW_TUIJIAN_LIST":
		case "GET_KNOWLEDGE_CONTENT":
		case "GET_USER_KNOWLEDGE_LIST":
		case "GET_ZHUANFAN_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_knowledge(js));
			}
			break;
		// Differs from GET_KNOWLEDGEREVIEW_SORT_LIST_LIST only by its ending. This one yields sort
		// entries, that one yields knowledge items.
		case "GET_KNOWLEDGEREVIEW_SORT_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_knowledge_sort(js));
			}
			break;
		case "GET_CASE_CONTENT":
		case "GET_CASE_LIST":
		case "GET_SHOUCANG_CASE_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_case(js));
			}
			break;
		case "GET_USER_SKILL_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_skill(js));
			}
			break;
		case "GET_USER_YUEJIAN_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_yuejian(js));
			}
			break;
		case "GET_SYSTEMIMAGE_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_systemimage(js));
			}
			break;
		case "GET_TICKET_CONTENT":
		case "GET_TICKET_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_ticket(js));
			}
			break;
		case "GET_TEAM_INFO":
		case "GET_TEAM_XIEYI_INFO":
			for (JSONObject js : getItems(json, "data")) {
				// Both team requests use the same builder, so the info page and the agreement page
				// get the same bean shape.
				list.add(initBean_team(js));
			}
			break;
		// 私信、推送
		case "GET_LETTER_CONTENT_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_letter(js));
			}
			break;
		case "GET_PUSH_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_push(js));
			}
			break;
		// 公共
		case "GET_AD_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_ad(js));
			}
			break;
		case "GET_CITY_AREA_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_location(js));
			}
			break;
		// GET_CHECK and GET_MESSAGE both read data as version beans.
		case "GET_CHECK":
		case "GET_MESSAGE":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_version(js));
			}
			break;
		// Reached only after a positive status, since getJson calls getData only then.
		default:
			return false;
		}
		// True even when data was missing, so a successful reply with no items gives an empty list
		// rather than the no-parser code.
		return true;
	}

	/**
	 * 推送小秘书一条的 extras：打开方式 open（1 网页 2 页面 3 浏览器）、url、pagename、id，
	 * 以及 "参数名:类型(i/s/b)" 形式的页面参数，记为 "参数名:类型=值"。
	 */
	public static Bean_lxf_push getContent_push(JSONObject json, Bean_lxf_push b) {
		// Fills the given bean in place and returns it. A caller can pass a fresh Bean_lxf_push,
		// or one built by initBean_push after parsing its extras text into a JSONObject.
		b.setOpen(jsonGetInt(json, "open"));
		b.setUrl(jsonGetString(json, "url"));
		b.setPagename(jsonGetString(json, "pagename"));
		b.setId(jsonGetInt(json, "id"));
		List<String> valueList = new ArrayList<String>();
		// The fixed keys read above contain no colon, so they never enter the list. Example:
		// {"open":2,"uid:i":5} gives valueList ["uid:i=5"]. Values are read as strings whatever
		// the declared type letter, and list order is whatever json.keys() returns.
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (key.contains(":")) {
				valueList.add(key + "=" + jsonGetString(json, key));
			}
		}
		b.setValueList(valueList);
		return b;
	}

	/**
	 * name 下的对象：是数组时取其中每个对象，是对象时取它自己，没有时为空。
	 */
	protected static List<JSONObject> getItems(JSONObject json, String name) {
		// The array lookup comes first, so a key holding an array never reaches the object branch.
		// The result is never null.
		List<JSONObject> items = new ArrayList<JSONObject>();
		JSONArray ja = jsonGetArray(json, name);
		if (ja != null) {
			for (int i = 0; i < ja.length(); i++) {
				// Entries for which jsonGetObject returns null are skipped, so the result can be
				// shorter than the array.
				JSONObject js = jsonGetObject(ja, i);
				if (js != null) {
					items.add(js);
				}
			}
		} else {
			// Lets the server send one object instead of a one-element array; both shapes give
			// callers the same loop.
			JSONObject js = jsonGetObject(json, name);
			if (js != null) {
				items.add(js);
			}
		}
		return items;
	}

	/**
	 * 图片：name 小图，name+"center" 中图，name+"big" 大图。
	 */
	protected static Bean_lxf_ImageUrl getImage(JSONObject js, String name) {
		// Reads three keys built from name, each with its own ZDConfig size constant. For example,
		// name "avatar" reads "avatar", "avatarcenter" and "avatarbig".
		return new Bean_lxf_ImageUrl(jsonGetString(js, name, ZDConfig.Image_SMALL),
				jsonGetString(js, name + "center", ZDConfig.Image_CENTER),
				jsonGetString(js, name + "big", ZDConfig.Image_BIG));
	}

	/**
	 * 配图：[{"img": 地址}, ...]
	 */
	protected static List<String> getImages(JSONObject js, String name) {
		// getItems also accepts a single object under name. Each "img" is read with the center
		// size constant, array order is kept, and a missing key gives an empty list.
		List<String> images = new ArrayList<String>();
		for (JSONObject jo : getItems(js, name)) {
			images.add(jsonGetString(jo, "img", ZDConfig.Image_CENTER));
		}
		return images;
	}

	/**
	 * 执行结果：data 原样（对象、数组为其文本），obj 取 "obj"（没有时为 msg），status 为返回的 status
	 * （新增时即新的 id）。
	 */
	protected Bean_lxf_add initBean_add(JSONObject json) {
		Bean_lxf_add b = new Bean_lxf_add();
		// data is kept as text, so one bean type fits every action reply whatever shape data has.
		b.setData(jsonGetString(json, "data"));
		b.setObj(jsonGetString(json, "obj", jsonGetString(json, "msg")));
		b.setStatus(jsonGetInt(json, "status"));
		return b;
	}

	/**
	 * 活动；source_type 为列表来源（我的、附近、所有），其它列表为0。
	 */
	protected Bean_lxf_activity initBean_activity(JSONObject js, int source_type) {
		Bean_lxf_activity b = new Bean_lxf_activity();
		b.setId(jsonGetInt(js, "id"));
		// Server keys differ from bean names here: userid, community_id, communityname, header and
		// addtime fill uid, cid, name, title and createtime.
		b.setUid(jsonGetInt(js, "userid"));
		b.setUsername(jsonGetString(js, "username"));
		b.setCid(jsonGetInt(js, "community_id"));
		b.setName(jsonGetString(js, "communityname"));
		b.setTitle(jsonGetString(js, "header"));
		b.setContent(jsonGetString(js, "content"));
		b.setUrl(jsonGetString(js, "url"));
		// image and logo are each read as three-size sets through getImage.
		b.setImage(getImage(js, "image"));
		b.setLogo(getImage(js, "logo"));
		b.setCreatetime(jsonGetString(js, "addtime"));
		b.setCate_name(jsonGetString(js, "cate_name"));
		b.setActivity_type(jsonGetString(js, "activity_type"));
		b.setLocation(jsonGetString(js, "location"));
		b.setLocation_points(jsonGetString(js, "location_points"));
		b.setCost_type(jsonGetInt(js, "cost_type"));
		b.setCost_name(jsonGetString(js, "cost_name"));
		b.setCost(jsonGetString(js, "cost"));
		b.setStatus(jsonGetInt(js, "status"));
		b.setSigncount(jsonGetInt(js, "signcount"));
		b.setSign_type(jsonGetInt(js, "sign_type"));
		b.setSign_channel(jsonGetString(js, "sign_channel"));
		b.setIs_collect(jsonGetInt(js, "is_collect"));
		b.setIs_live(jsonGetInt(js, "is_live"));
		b.setIs_teacher(jsonGetInt(js, "is_teacher"));
		b.setIs_volunteer(jsonGetInt(js, "is_volunteer"));
		b.setTeacher_nums(jsonGetInt(js, "teacher_nums"));
		b.setVolunteer_nums(jsonGetInt(js, "volunteer_nums"));
		b.setTeacher_start(jsonGetInt(js, "teacher_start"));
		b.setVolunteer_start(jsonGetInt(js, "volunteer_start"));
		b.setTeacher_start_first(jsonGetInt(js, "teacher_start_first"));
		b.setVolunteer_start_first(jsonGetInt(js, "volunteer_start_first"));
		// Set last. Callers pass one of the Bean_lxf_activity source constants or 0.
		b.setSource_type(source_type);
		return b;
	}

	/**
	 * 活动详情：活动本身，加上详情头部的讲师招募 teacher、义工招募 volunteer 和相册 atlas。
	 */
	protected Bean_lxf_activity initBean_activity_content(JSONObject js) {
		// Starts from the plain activity with source 0, then hangs the extra detail data on a
		// Bean_lxf_activity_reviewall container.
		Bean_lxf_activity b = initBean_activity(js, 0);
		Bean_lxf_activity_reviewall all = new Bean_lxf_activity_reviewall();
		// b and all now reference each other, so each can reach the other.
		all.setBean_lxf_activity(b);
		// A missing teacher or volunteer object leaves that slot null rather than empty, so
		// readers check it before use.
		all.setBlt_all_jiangshi(initBean_recruit(jsonGetObject(js, "teacher")));
		all.setBlt_all_yigong(initBean_recruit(jsonGetObject(js, "volunteer")));
		List<Bean_lxf_images> images = new ArrayList<Bean_lxf_images>();
		for (JSONObject jo : getItems(js, "atlas")) {
			images.add(initBean_images(jo));
		}
		all.setBean_lxf_images_list(images);
		b.setBlt_all(all);
		return b;
	}

	/**
	 * 招募：人数 num、招募说明 content、已加入的人 list；没有招募时为 null。
	 */
	private Bean_lxf_activity_reviewall initBean_recruit(JSONObject js) {
		if (js == null) {
			return null;
		}
		Bean_lxf_activity_reviewall b = new Bean_lxf_activity_reviewall();
		b.setNum(jsonGetInt(js, "num"));
		b.setContent(jsonGetString(js, "content"));
		// Members are full user beans, each with its own nested list_activity.
		b.setBean_lxf_user_list(initBean_users(js, "list"));
		return b;
	}

	/**
	 * 活动详情下的一行，按 api_type 分：
	 * "-1.." 报名的人（list），"-2.." 成为讲师或义工的人（本行即用户），"-3.." 开始时间，"-4.." 结束时间，
	 * 其它为一条评论（本行即评论）。
	 */
	protected Bean_lxf_activity_reviewall initBean_reviewall(JSONObject js) {
		Bean_lxf_activity_reviewall b = new Bean_lxf_activity_reviewall();
		// The common fields are filled for every row before the branch, so a date row also has
		// content and num set, possibly empty or 0.
		String api_type = jsonGetString(js, "api_type");
		b.setApi_type(api_type);
		b.setAddtime(jsonGetString(js, "addtime"));
		b.setContent(jsonGetString(js, "content"));
		b.setNum(jsonGetInt(js, "num"));
		b.setActivity_begintime(jsonGetString(js, "begintime"));
		b.setActivity_endtime(jsonGetString(js, "endtime"));
		// Only prefixes are tested, in order, so "-12" falls in the first branch and anything
		// else, such as "5", becomes a comment. bean_type records which payload field was filled;
		// date rows fill none and rely on the begintime or endtime read above.
		if (api_type.startsWith("-1")) {
			b.setBean_type(Bean_lxf_user.class);
			b.setBean_lxf_user_list(initBean_users(js, "list"));
		} else if (api_type.startsWith("-2")) {
			b.setBean_type(Bean_lxf_user.class);
			b.setBean_lxf_user(initBean_user(js));
		} else if (api_type.startsWith("-3") || api_type.startsWith("-4")) {
			b.setBean_type(String.class);
		} else {
			b.setBean_type(Bean_lxf_activity_review.class);
			b.setBean_lxf_activity_review(initBean_activity_review(js));
		}
		return b;
	}

	protected Bean_lxf_activity_review initBean_activity_review(JSONObject js) {
		Bean_lxf_activity_review b = new Bean_lxf_activity_review();
		b.setId(jsonGetInt(js, "id"));
		b.setUid(jsonGetInt(js, "userid"));
		b.setUsername(jsonGetString(js, "username"));
		// The author picture comes from "avatar" as a three-size set, the text from "comment", and
		// attached pictures through getImages.
		b.setUsericon(getImage(js, "avatar"));
		b.setContent(jsonGetString(js, "comment"));
		b.setCreatetime(jsonGetString(js, "addtime"));
		b.setCounts(jsonGetInt(js, "counts"));
		b.setIs_like(jsonGetInt(js, "is_like"));
		b.setLike_num(jsonGetInt(js, "like_num"));
		b.setIs_top(jsonGetInt(js, "is_top"));
		b.setImages(getImages(js, "images"));
		return b;
	}

	protected Bean_lxf_sort_activity initBean_sort_activity(JSONObject js) {
		// Reads one category tile. initBean_sort_activitys also uses it for the nested groups.
		Bean_lxf_sort_activity b = new Bean_lxf_sort_activity();
		b.setId(jsonGetInt(js, "id"));
		b.setType(jsonGetInt(js, "type"));
		b.setFilcate_id(jsonGetInt(js, "filcate_id"));
		b.setTitle(jsonGetString(js, "title"));
		b.setImage(getImage(js, "image"));
		return b;
	}

	protected Bean_lxf_sort_activity_all initBean_sort_activity_all(JSONObject js) {
		// Each of the three groups goes through getItems, so a missing group gives an empty list,
		// not null.
		Bean_lxf_sort_activity_all b = new Bean_lxf_sort_activity_all();
		b.setExclusive_activity(initBean_sort_activitys(js, "exclusive_activity"));
		b.setMagical_activity(initBean_sort_activitys(js, "magical_activity"));
		b.setRoutine_activity(initBean_sort_activitys(js, "routine_activity"));
		return b;
	}

	private List<Bean_lxf_sort_activity> initBean_sort_activitys(JSONObject js, String name) {
		List<Bean_lxf_sort_activity> list = new ArrayList<Bean_lxf_sort_activity>();
		for (JSONObject jo : getItems(js, name)) {
			list.add(initBean_sort_activity(jo));
		}
		return list;
	}

	/**
	 * 评论，字段同 Json_lxf.getDate_review。
	 */
	protected Bean_lxf_review initBean_review(JSONObject js) {
		// Key renames: topic_type to type, username to username1, comment to content, addtime to
		// createtime. The avatar is one string at the smallest size constant, not a three-size
		// set.
		Bean_lxf_review b = new Bean_lxf_review();
		b.setId(jsonGetInt(js, "id"));
		b.setTopic_id(jsonGetInt(js, "topic_id"));
		b.setType(jsonGetInt(js, "topic_type"));
		b.setReferid(jsonGetInt(js, "referid"));
		b.setUserid(jsonGetInt(js, "userid"));
		b.setUsername1(jsonGetString(js, "username"));
		b.setContent(jsonGetString(js, "comment"));
		b.setCreatetime(jsonGetString(js, "addtime"));
		b.setIcon(jsonGetString(js, "avatar", ZDConfig.Image_SMALLSMALL));
		return b;
	}

	/**
	 * 用户：Json_lxf 的用户字段，加上社区、讲师、招募和位置等字段。
	 */
	protected Bean_lxf_user initBean_user(JSONObject js) {
		Bean_lxf_user b = new Bean_lxf_user();
		// Json_lxf fills the shared user fields first, and any field set afterwards here replaces
		// what it wrote.
		Json_lxf.getSelf().initBean_user(b, js);
		// Besides the three sized forms, the cover gets a fourth value: the raw "cover" string,
		// read without a size constant.
		b.setCover(new Bean_lxf_ImageUrl(jsonGetString(js, "cover", ZDConfig.Image_SMALL),
				jsonGetString(js, "covercenter", ZDConfig.Image_CENTER),
				jsonGetString(js, "coverbig", ZDConfig.Image_BIG),
				jsonGetString(js, "cover")));
		b.setCommunityId(jsonGetInt(js, "communityId"));
		b.setCommunityName(jsonGetString(js, "communityName"));
		b.setType(jsonGetInt(js, "type"));
		b.setIs_lecturer(jsonGetInt(js, "is_lecturer"));
		b.setApply_lecturer(jsonGetInt(js, "apply_lecturer"));
		// Only the value 1 counts as authenticated; 0, 2 or a missing key give false.
		b.setAuthentication(jsonGetInt(js, "authentication") == 1);
		b.setIs_agree(jsonGetInt(js, "is_agree"));
		b.setIs_invite(jsonGetInt(js, "is_invite"));
		b.setAdd_nums(jsonGetInt(js, "add_nums"));
		b.setThing_num(jsonGetInt(js, "thing_num"));
		b.setFrom(jsonGetString(js, "from"));
		b.setCreatetime(jsonGetString(js, "createtime"));
		b.setLongitude(jsonGetDouble(js, "longitude"));
		b.setLatitude(jsonGetDouble(js, "latitude"));
		List<Bean_lxf_activity> activitys = new ArrayList<Bean_lxf_activity>();
		// Nested activities get source_type 0, like the other grouped lists.
		for (JSONObject jo : getItems(js, "list_activity")) {
			activitys.add(initBean_activity(jo, 0));
		}
		b.setList_activity(activitys);
		return b;
	}

	/**
	 * Shared by recruit members, sign-up rows and lecturer categories. An absent key gives an
	 * empty list.
	 */
	private List<Bean_lxf_user> initBean_users(JSONObject js, String name) {
		List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();
		for (JSONObject jo : getItems(js, name)) {
			list.add(initBean_user(jo));
		}
		return list;
	}

	/**
	 * 人（关注、私信、社区成员），字段同 Json_lxf.getDate_people，加上社区名、私信时间和条数、活动数。
	 */
	protected Bean_lxf_people initBean_people(JSONObject js) {
		Bean_lxf_people b = new Bean_lxf_people();
		b.setCreatetime(jsonGetString(js, "add_time"));
		b.setAddress(jsonGetString(js, "street"));
		b.setIcon(jsonGetString(js, "avatar", ZDConfig.Image_SMALLSMALL));
		b.setPhone(jsonGetString(js, "phone"));
		b.setRealname(jsonGetString(js, "realname"));
		b.setUsername1(jsonGetString(js, "username"));
		b.setStatus(jsonGetInt(js, "status"));
		b.setShip(jsonGetInt(js, "ship"));
		// A positive activity_id marks an activity participant. Otherwise the row is read as a
		// group-buy participant, with message taken from "contact" instead of "message".
		int id = jsonGetInt(js, "activity_id");
		if (id > 0) {
			b.setId(id);
			b.setUserid(jsonGetInt(js, "user_id"));
			b.setMessage(jsonGetString(js, "message"));
		} else {
			b.setId(jsonGetInt(js, "togetherbuy_user_id"));
			b.setUserid(jsonGetInt(js, "uid"));
			b.setCid(jsonGetInt(js, "cid"));
			b.setIs_pay(jsonGetInt(js, "is_pay"));
			b.setIs_take(jsonGetInt(js, "is_take"));
			b.setVerify(jsonGetInt(js, "verify"));
			b.setQuantity(jsonGetInt(js, "quantity"));
			b.setMessage(jsonGetString(js, "contact"));
		}
		// A positive "id" then overrides the userid set by either branch. Example: activity_id 7,
		// user_id 3 and id 9 give id 7 and userid 9; with id 0, userid stays 3.
		int userid = jsonGetInt(js, "id");
		if (userid > 0) {
			b.setUserid(userid);
		}
		b.setCommunity_name(jsonGetString(js, "communityname"));
		b.setLast_time(jsonGetString(js, "last_time"));
		b.setAll_nums(jsonGetInt(js, "all_nums"));
		b.setActivityCount(jsonGetInt(js, "activityCount"));
		return b;
	}

	/**
	 * 用户的全部动态，按所带的 id 分：share_vegetable_id 食材分享，topic_id 话题，
	 * togetherbuy_id 合买，其它为活动；合买和活动另带发布或参加的时间 join_time，活动带其时间 activity_time。
	 */
	protected Object initBean_userinfo_all(JSONObject js) {
		// The checks run in order, so a row with both share_vegetable_id and topic_id positive
		// becomes a food share. A row with none of the three ids positive becomes an activity.
		if (jsonGetInt(js, "share_vegetable_id") > 0) {
			return initBean_foodshare(js);
		} else if (jsonGetInt(js, "topic_id") > 0) {
			Bean_lxf_topic b = initBean_topic(js);
			// Overrides whatever id initBean_topic set, so the topic bean in this list carries
			// topic_id as its id.
			b.setId(jsonGetInt(js, "topic_id"));
			return b;
		} else if (jsonGetInt(js, "togetherbuy_id") > 0) {
			Bean_lxf_buy b = new Bean_lxf_buy();
			// Json_lxf fills the shared buy fields. The image set, the total price from
			// "totalprice", istaobao and join_time are then added.
			Json_lxf.getSelf().initBean_buy(b, js);
			b.setImage(getImage(js, "image"));
			b.setNowallprice(jsonGetString(js, "totalprice"));
			b.setIstaobao(jsonGetInt(js, "istaobao"));
			b.setJoin_time(jsonGetString(js, "join_time"));
			return b;
		}
		Bean_lxf_topic_huodong b = new Bean_lxf_topic_huodong();
		Json_lxf.getSelf().initBean_huodong(2, b, js);
		// join_time and activity_time are added after Json_lxf has filled the rest of the
		// activity.
		b.setJoin_time(jsonGetString(js, "join_time"));
		b.setActivity_time(jsonGetString(js, "activity_time"));
		return b;
	}

	/**
	 * 社区（小区）：名称、图片、二维码、是否加入、是否为附近的社区、人数、简介。
	 */
	protected Bean_community_detail initBean_community(JSONObject js) {
		Bean_community_detail b = new Bean_community_detail();
		b.setId(jsonGetInt(js, "id"));
		b.setCid(jsonGetInt(js, "cid"));
		b.setType(jsonGetInt(js, "type"));
		b.setUid(jsonGetInt(js, "userid"));
		b.setCname(jsonGetString(js, "name"));
		// image_url is read twice, with the small size constant for cpic and the big one for
		// image; qrcode also uses the big constant.
		b.setCpic(jsonGetString(js, "image_url", ZDConfig.Image_SMALL));
		b.setImage(jsonGetString(js, "image_url", ZDConfig.Image_BIG));
		b.setQrcode(jsonGetString(js, "qrcode", ZDConfig.Image_BIG));
		// Two separate join flags come from the keys isjoin and is_join.
		b.setJointype(jsonGetInt(js, "isjoin"));
		b.setIs_join(jsonGetInt(js, "is_join"));
		b.setIs_near(jsonGetInt(js, "is_near"));
		b.setCounts(jsonGetInt(js, "count_user"));
		b.setTitle(jsonGetString(js, "title"));
		b.setContent(jsonGetString(js, "desc"));
		b.setCreatetime(jsonGetString(js, "addtime"));
		b.setName(jsonGetString(js, "username"));
		return b;
	}

	/**
	 * 话题：Json_lxf 的话题字段，加上赞、配图和评论。
	 */
	protected Bean_lxf_topic initBean_topic(JSONObject js) {
		Bean_lxf_topic b = new Bean_lxf_topic();
		// The row's own "type" value is passed to Json_lxf for the shared topic fields. This
		// builder then adds the address (as shopaddress), the like state, pictures and nested
		// comments.
		Json_lxf.getSelf().initBean_topic(jsonGetInt(js, "type"), b, js);
		b.setShopaddress(jsonGetString(js, "address"));
		b.setIs_like(jsonGetInt(js, "is_like"));
		b.setLike_num(jsonGetInt(js, "like_num"));
		b.setImages(getImages(js, "images"));
		List<Bean_lxf_review> reviews = new ArrayList<Bean_lxf_review>();
		// Nested comments use initBean_review, the same builder as the comment lists.
		for (JSONObject jo : getItems(js, "reviews")) {
			reviews.add(initBean_review(jo));
		}
		b.setReviews(reviews);
		return b;
	}

	/**
	 * 食材分享，字段同 Json_lxf.getDate_foodshare，加上淘宝地址、头像、价格和是否已赞。
	 */
	protected Bean_lxf_foodshare initBean_foodshare(JSONObject js) {
		Bean_lxf_foodshare b = new Bean_lxf_foodshare();
		// The bean id comes from share_vegetable_id, the key initBean_userinfo_all tests to choose
		// this builder.
		b.setId(jsonGetInt(js, "share_vegetable_id"));
		b.setTaobao_id(jsonGetInt(js, "taobao_id"));
		b.setTaobao_url(jsonGetString(js, "taobao_url"));
		b.setUid(jsonGetInt(js, "uid"));
		b.setUsername(jsonGetString(js, "username"));
		b.setUsericon(jsonGetString(js, "avatar", ZDConfig.Image_SMALL));
		b.setShare_type(jsonGetInt(js, "share_type"));
		b.setCid(jsonGetInt(js, "cid"));
		b.setCname(jsonGetString(js, "cname"));
		b.setTitle(jsonGetString(js, "title"));
		b.setContent(jsonGetString(js, "content"));
		b.setPrice(jsonGetString(js, "price"));
		b.setCreatetime(jsonGetString(js, "create_time"));
		b.setComment_num(jsonGetInt(js, "comment_num"));
		b.setLike_num(jsonGetInt(js, "like_num"));
		b.setIs_like(jsonGetInt(js, "is_like"));
		// location keeps the full text, and addres gets the shortened one.
		String address = jsonGetString(js, "location");
		b.setLocation(address);
		// 与当前省市相同的前缀不再显示
		if (address.startsWith(MyApp.Province + MyApp.City)) {
			address = address.replace(MyApp.Province + MyApp.City, "");
		}
		b.setAddres(address);
		b.setLocation_name(jsonGetString(js, "location_name"));
		b.setLongitude(jsonGetDouble(js, "longitude"));
		b.setLatitude(jsonGetDouble(js, "latitude"));
		// Measures from the app's current coordinates in MyApp to this item's, with longitude
		// before latitude in each pair, and stores the result as formatted text. The distance is
		// fixed at parse time and does not follow later location changes.
		b.setDistance(LocationDistance.FormattingDistance(LocationDistance.GetDistance(MyApp.lng, MyApp.lat,
				b.getLongitude(), b.getLatitude())));
		List<Bean_lxf_video> videos = new ArrayList<Bean_lxf_video>();
		for (JSONObject jo : getItems(js, "share_video")) {
			// Each share_video entry yields a Bean_lxf_video with its source, a center-size
			// thumbnail and the play address.
			Bean_lxf_video bv = new Bean_lxf_video();
			bv.setSource(jsonGetString(jo, "source"));
			bv.setImg(jsonGetString(jo, "img", ZDConfig.Image_CENTER));
			bv.setPlayurl(jsonGetString(jo, "playurl"));
			videos.add(bv);
		}
		b.setShare_video(videos);
		b.setShare_img(getImages(js, "share_img"));
		return b;
	}

	/**
	 * 相册图片：Json_lxf 的图片字段，加上是否已赞和评论。
	 */
	protected Bean_lxf_images initBean_images(JSONObject js) {
		Bean_lxf_images b = new Bean_lxf_images();
		// Json_lxf fills the shared image fields, and the like state and comment counts are added
		// on top.
		Json_lxf.getSelf().initBean_image(b, js);
		b.setIs_like(jsonGetInt(js, "is_like"));
		b.setComment_id(jsonGetInt(js, "comment_id"));
		b.setComment_num(jsonGetInt(js, "comment_num"));
		return b;
	}

	/**
	 * 商家：评分的新鲜、价格、服务为数字文本，没有时为 "0"。
	 */
	protected Bean_seller initBean_seller(JSONObject js) {
		Bean_seller b = new Bean_seller();
		b.setId(jsonGetInt(js, "id"));
		b.setSeller_name(jsonGetString(js, "seller_name"));
		b.setSeller_pic(jsonGetString(js, "seller_pic", ZDConfig.Image_SMALL));
		b.setSeller_address(jsonGetString(js, "seller_address"));
		b.setFresh_num(jsonGetString(js, "fresh_num", "0"));
		b.setPrice_num(jsonGetString(js, "price_num", "0"));
		b.setService_num(jsonGetString(js, "service_num", "0"));
		b.setComment_num(jsonGetString(js, "comment_num", "0"));
		// The averages are doubles, while the per-seller counts above are strings with a "0"
		// fallback.
		b.setTotal_fresh_avg(jsonGetDouble(js, "total_fresh_avg"));
		b.setTotal_price_avg(jsonGetDouble(js, "total_price_avg"));
		b.setTotal_server_avg(jsonGetDouble(js, "total_server_avg"));
		b.setImages(getImages(js, "images"));
		return b;
	}

	protected Bean_lxf_foodreview initBean_foodreview(JSONObject js) {
		Bean_lxf_foodreview b = new Bean_lxf_foodreview();
		b.setId(jsonGetInt(js, "id"));
		b.setUid(jsonGetInt(js, "uid"));
		b.setUsername(jsonGetString(js, "username"));
		b.setShop_id(jsonGetInt(js, "shop_id"));
		b.setName(jsonGetString(js, "name"));
		b.setContent(jsonGetString(js, "content"));
		b.setCreatetime(jsonGetString(js, "createtime"));
		b.setCode(jsonGetString(js, "code"));
		b.setUnlimited(jsonGetString(js, "unlimited"));
		// Scores are read as ints, while code and unlimited stay strings.
		b.setFresh_score(jsonGetInt(js, "fresh_score"));
		b.setPrice_score(jsonGetInt(js, "price_score"));
		b.setServer_score(jsonGetInt(js, "server_score"));
		b.setFood_img(getImages(js, "food_img"));
		return b;
	}

	/**
	 * 讲师分类及其中的讲师。
	 */
	protected Bean_lxf_lecturer initBean_lecturer(JSONObject js) {
		Bean_lxf_lecturer b = new Bean_lxf_lecturer();
		b.setId(jsonGetInt(js, "id"));
		b.setSortname(jsonGetString(js, "sortname"));
		// Each category's users are full user beans, nested activities included.
		b.setUser_list(initBean_users(js, "user_list"));
		return b;
	}

	protected Bean_lxf_knowledge initBean_knowledge(JSONObject js) {
		Bean_lxf_knowledge b = new Bean_lxf_knowledge();
		b.setId(jsonGetInt(js, "id"));
		b.setUid(jsonGetInt(js, "uid"));
		b.setUsername(jsonGetString(js, "username"));
		// Both the avatar and the main image are read as three-size sets.
		b.setUsericon(getImage(js, "avatar"));
		b.setSpeciality(jsonGetString(js, "speciality"));
		b.setTitle(jsonGetString(js, "title"));
		b.setContent(jsonGetString(js, "content"));
		b.setImage(getImage(js, "image"));
		b.setCreatetime(jsonGetString(js, "createtime"));
		b.setCounts(jsonGetInt(js, "counts"));
		b.setIs_like(jsonGetInt(js, "is_like"));
		b.setLike_num(jsonGetInt(js, "like_num"));
		return b;
	}

	protected Bean_lxf_knowledge_sort initBean_knowledge_sort(JSONObject js) {
		Bean_lxf_knowledge_sort b = new Bean_lxf_knowledge_sort();
		b.setId(jsonGetInt(js, "id"));
		b.setTitle(jsonGetString(js, "title"));
		b.setImage(getImage(js, "image"));
		return b;
	}

	/**
	 * 案例，详情里另带推荐的知识 knowledge 和相关活动 activity_list。
	 */
	protected Bean_lxf_case initBean_case(JSONObject js) {
		Bean_lxf_case b = new Bean_lxf_case();
		b.setId(jsonGetInt(js, "id"));
		b.setTitle(jsonGetString(js, "title"));
		b.setUsername(jsonGetString(js, "username"));
		b.setUrl(jsonGetString(js, "url"));
		b.setImage(getImage(js, "image"));
		b.setDesc(jsonGetString(js, "desc"));
		b.setProcess(jsonGetString(js, "process"));
		b.setTips(jsonGetString(js, "tips"));
		b.setActivity_type(jsonGetString(js, "activity_type"));
		b.setPerson_type(jsonGetString(js, "person_type"));
		b.setStarted(jsonGetInt(js, "started"));
		b.setComplexity(jsonGetInt(js, "complexity"));
		b.setIs_collect(jsonGetInt(js, "is_collect"));
		// knowledge is set only when the object exists and is otherwise left untouched.
		// activity_list is always set, and is empty when absent.
		JSONObject knowledge = jsonGetObject(js, "knowledge");
		if (knowledge != null) {
			b.setBean_lxf_knowledge(initBean_knowledge(knowledge));
		}
		List<Bean_lxf_activity> activitys = new ArrayList<Bean_lxf_activity>();
		for (JSONObject jo : getItems(js, "activity_list")) {
			activitys.add(initBean_activity(jo, 0));
		}
		b.setActivityList(activitys);
		return b;
	}

	protected Bean_lxf_skill initBean_skill(JSONObject js) {
		Bean_lxf_skill b = new Bean_lxf_skill();
		// Reads the same fields that Bean_skill holds, but builds the maintopic Bean_lxf_skill.
		b.setId(jsonGetInt(js, "id"));
		b.setUid(jsonGetInt(js, "uid"));
		b.setTitle(jsonGetString(js, "title"));
		b.setContent(jsonGetString(js, "content"));
		b.setImage(getImage(js, "image"));
		b.setIs_like(jsonGetInt(js, "is_like"));
		b.setLike_num(jsonGetInt(js, "like_num"));
		return b;
	}

	/**
	 * 约见。
	 */
	protected Bean_lxf_yuejian initBean_yuejian(JSONObject js) {
		Bean_lxf_yuejian b = new Bean_lxf_yuejian();
		b.setId(jsonGetInt(js, "id"));
		b.setFrom_id(jsonGetInt(js, "from_id"));
		b.setTo_id(jsonGetInt(js, "to_id"));
		b.setUsername(jsonGetString(js, "username"));
		// The avatar is read as a single small-size string, not a three-size set.
		b.setIcon(jsonGetString(js, "avatar", ZDConfig.Image_SMALL));
		b.setSpeciality(jsonGetString(js, "speciality"));
		b.setContent(jsonGetString(js, "content"));
		b.setMessage(jsonGetString(js, "message"));
		b.setCreatetime(jsonGetString(js, "createtime"));
		return b;
	}

	/**
	 * 系统封面图。
	 */
	protected Bean_lxf_systemimage initBean_systemimage(JSONObject js) {
		Bean_lxf_systemimage b = new Bean_lxf_systemimage();
		b.setId(jsonGetInt(js, "id"));
		// getImage returns a new Bean_lxf_ImageUrl held by b, so the next line writes into that
		// object.
		b.setImage(getImage(js, "image"));
		// the picture as uploaded, which SystemImageListActivity hands to the preview (as the cover's)
		b.getImage().setImage_old(jsonGetString(js, "image"));
		return b;
	}

	protected Bean_lxf_ticket initBean_ticket(JSONObject js) {
		Bean_lxf_ticket b = new Bean_lxf_ticket();
		b.setId(jsonGetInt(js, "id"));
		b.setTitle(jsonGetString(js, "title"));
		b.setContent(jsonGetString(js, "content"));
		b.setImage(getImage(js, "image"));
		return b;
	}

	/**
	 * 工作室：是否已申请 state、合作协议 contact、介绍内容 contents。
	 */
	protected Bean_lxf_team initBean_team(JSONObject js) {
		Bean_lxf_team b = new Bean_lxf_team();
		b.setState(jsonGetInt(js, "state"));
		b.setContact(jsonGetString(js, "contact"));
		// Sections and their children are built recursively by initBean_team_contents.
		b.setBean_lxf_team_contents(initBean_team_contents(js, "contents"));
		return b;
	}

	/**
	 * 介绍内容：标题、正文、图片，下面还可以有 contents 和图片 images。
	 */
	private List<Bean_lxf_team_content> initBean_team_contents(JSONObject js, String name) {
		List<Bean_lxf_team_content> list = new ArrayList<Bean_lxf_team_content>();
		// Recursion stops at a level with no "contents" or "images" key, since getItems then
		// returns an empty list, so depth equals the JSON nesting.
		for (JSONObject jo : getItems(js, name)) {
			Bean_lxf_team_content b = new Bean_lxf_team_content();
			b.setTitle(jsonGetString(jo, "title"));
			b.setContent(jsonGetString(jo, "content"));
			b.setImage(getImage(jo, "image"));
			b.setBean_lxf_team_contents(initBean_team_contents(jo, "contents"));
			// Image entries are parsed as full section nodes, so each may carry a title and
			// content besides its image.
			b.setBean_lxf_team_images(initBean_team_contents(jo, "images"));
			list.add(b);
		}
		return list;
	}

	/**
	 * 私信，分享名片时带 share_* 字段。
	 */
	protected Bean_lxf_letter initBean_letter(JSONObject js) {
		Bean_lxf_letter b = new Bean_lxf_letter();
		b.setId(jsonGetInt(js, "id"));
		b.setFrom_id(jsonGetInt(js, "from_id"));
		b.setTo_id(jsonGetInt(js, "to_id"));
		b.setFrom_name(jsonGetString(js, "from_name"));
		b.setFrom_avatar(jsonGetString(js, "from_avatar", ZDConfig.Image_SMALL));
		b.setInfo(jsonGetString(js, "info"));
		b.setAdd_time(jsonGetString(js, "add_time"));
		// The share_* fields are read on every letter. On a plain letter they hold whatever
		// jsonGetInt and jsonGetString return for missing keys.
		b.setShare_mtype(jsonGetInt(js, "share_mtype"));
		b.setShare_id(jsonGetInt(js, "share_id"));
		b.setShare_uid(jsonGetInt(js, "share_uid"));
		b.setShare_title(jsonGetString(js, "share_title"));
		b.setShare_content(jsonGetString(js, "share_content"));
		b.setShare_username(jsonGetString(js, "share_username"));
		b.setShare_comname(jsonGetString(js, "share_comname"));
		// share_image and share_icon are both read as three-size sets.
		b.setShare_image(getImage(js, "share_image"));
		b.setShare_icon(getImage(js, "share_icon"));
		return b;
	}

	/**
	 * 推送小秘书的一条；extras 为打开方式的 JSON 文本，由 getContent_push 读取。
	 */
	protected Bean_lxf_push initBean_push(JSONObject js) {
		Bean_lxf_push b = new Bean_lxf_push();
		b.setId(jsonGetInt(js, "id"));
		b.setFrom_id(jsonGetInt(js, "from_id"));
		b.setIcon(jsonGetString(js, "icon", ZDConfig.Image_SMALL));
		b.setTitle(jsonGetString(js, "title"));
		b.setInfo(jsonGetString(js, "info"));
		b.setCreatetime(jsonGetString(js, "createtime"));
		b.setStatus(jsonGetInt(js, "status"));
		// extras stays raw text here. To read the open mode, a caller parses it into a JSONObject
		// and passes that to getContent_push.
		b.setExtras(jsonGetString(js, "extras"));
		return b;
	}

	/**
	 * 广告，字段同 Json_lxf.getContent_ad，加上图片和跳转值。
	 */
	protected Bean_lxf_ad initBean_ad(JSONObject js) {
		Bean_lxf_ad b = new Bean_lxf_ad();
		b.setId(jsonGetInt(js, "id"));
		b.setOrdid(jsonGetInt(js, "ordid"));
		b.setName(jsonGetString(js, "name"));
		b.setUrl(jsonGetString(js, "url"));
		b.setContent(jsonGetString(js, "content"));
		b.setDesc(jsonGetString(js, "desc"));
		b.setStart_time(jsonGetString(js, "start_time"));
		b.setEnd_time(jsonGetString(js, "end_time"));
		b.setImage(getImage(js, "image"));
		// extval and extval_id are stored as ints exactly as read; this builder gives them no
		// meaning.
		b.setExtval(jsonGetInt(js, "extval"));
		b.setExtval_id(jsonGetInt(js, "extval_id"));
		return b;
	}

	/**
	 * 城市下的区域。
	 */
	protected Bean_lxf_location initBean_location(JSONObject js) {
		Bean_lxf_location b = new Bean_lxf_location();
		// Only the area id and its name are read.
		b.setAreaid(jsonGetInt(js, "areaid"));
		b.setName(jsonGetString(js, "name"));
		return b;
	}

	protected Bean_lxf_version initBean_version(JSONObject js) {
		Bean_lxf_version b = new Bean_lxf_version();
		b.setVersion(jsonGetString(js, "version"));
		// versionCode is an int, so it can be compared numerically, while version is the display
		// string. force is an int flag stored as read.
		b.setVersionCode(jsonGetInt(js, "versionCode"));
		b.setContent(jsonGetString(js, "content"));
		b.setCreatetime(jsonGetString(js, "createtime"));
		b.setUrl(jsonGetString(js, "url"));
		b.setForce(jsonGetInt(js, "force"));
		return b;
	}

}
