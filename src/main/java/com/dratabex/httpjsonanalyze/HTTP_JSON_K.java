/*
 * Parses replies to the legacy interfaces by interface name, extending HTTP_JSON_DRATABEX and
 * overriding getData. Each handled name either adds one bean built from the whole reply, or adds
 * one bean per object that getItems yields under "data", and then returns true. Every other name
 * goes to the parent's getData, whose result is returned unchanged. The private readers map server
 * keys onto bean setters, reusing the parent's string, int and image helpers, and they use
 * Json_lxf for the shared activity fields.
 */
package com.dratabex.httpjsonanalyze;

import com.dratabex.community.bean.Bean_action_comments;
import com.dratabex.community.bean.Bean_comments;
import com.dratabex.community.bean.Bean_login;
import com.dratabex.community.bean.Bean_skill;
import com.dratabex.community.bean.Bean_teacher;
import com.dratabex.community.bean.Bean_user_main;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;
import com.dratabex.maintopic.json.Json_lxf;
import com.evsalix.ZDConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * HTTP_TYPE_K 接口的解析，返回格式与 HTTP_JSON_DRATABEX 相同（status、msg、data），
 * data 读成 community.bean 下的 bean。
 */
public class HTTP_JSON_K extends HTTP_JSON_DRATABEX {

	@Override
	protected boolean getData(String name, JSONObject json, List list) {
		// A String switch calls name.hashCode(), so name must not be null, and each label must
		// match the key registered in HTTP_URL_DRATABEX exactly.
		switch (name) {
		// 发布、修改：一个 Bean_lxf_add，新增时 status 为新的 id
		case "ADD_ACTION":
		case "ADD_ACTION_COMMENTS":
		case "ADD_ACTION_SECOND_COMMENTS":
		case "ADD_ACTION_TYPE":
		case "ADD_SKILL":
		case "ADD_TEACHER":
		case "ADD_TOPIC_NEW":
		case "EDIT_ACTION":
		case "UPDATE_USER_INFO":
			// initBean_add is handed the whole reply rather than one data item, and this branch
			// adds exactly one bean.
			list.add(initBean_add(json));
			break;
		// 注册、找回密码
		case "DO_REGIST":
		case "RESET_PASSWORD":
			// Nothing from json is read for these two names; the list gets exactly one new,
			// unfilled Bean_login.
			list.add(new Bean_login());
			break;
		case "GET_ACTION_CONTENT":
			// If getItems yields no objects, the list stays unchanged and the method still returns
			// true.
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_action_comments(js));
			}
			break;
		case "GET_ACTION_SECOND_COMMENTS":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_comments(js));
			}
			break;
		case "GET_ACTION_INFO":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_action_info(js));
			}
			break;
		case "GET_SELLER_LIST":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_seller(js));
			}
			break;
		case "GET_SKILL_INFO":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_skill_k(js));
			}
			break;
		case "GET_USERINFO_MAIN":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_user_main(js));
			}
			break;
		case "GET_USER_TEACHER_INFO":
			for (JSONObject js : getItems(json, "data")) {
				list.add(initBean_teacher(js));
			}
			break;
		default:
			// 与 HTTP_JSON_DRATABEX 相同的接口（如 DO_LOGIN）
			return super.getData(name, json, list);
		}
		// Reached only from a handled case; the default branch returns the parent's result
		// instead.
		return true;
	}

	/**
	 * 活动的一条评论，与活动详情下的评论是同一条记录。
	 */
	private Bean_action_comments initBean_action_comments(JSONObject js) {
		Bean_action_comments b = new Bean_action_comments();
		b.setUser_name(jsonGetString(js, "username"));
		// The third argument is passed through to the parent's jsonGetString. Comment avatars use
		// Image_SMALL, while the profile and teacher readers below use Image_CENTER.
		b.setUser_img(jsonGetString(js, "avatar", ZDConfig.Image_SMALL));
		b.setAddress(jsonGetString(js, "address"));
		b.setComments(jsonGetString(js, "comment"));
		b.setCreate_time(jsonGetString(js, "addtime"));
		b.setLike_count(jsonGetInt(js, "like_num"));
		b.setIs_like(jsonGetInt(js, "is_like"));
		b.setReview_count(jsonGetString(js, "counts"));
		// getImages reads a set of images here, whereas initBean_skill_k reads a single one with
		// getImage.
		b.setImages(getImages(js, "images"));
		return b;
	}

	/**
	 * 二级评论，与 HTTP_JSON_DRATABEX 读的评论是同一条记录。
	 */
	private Bean_comments initBean_comments(JSONObject js) {
		Bean_comments b = new Bean_comments();
		b.setUsername(jsonGetString(js, "username"));
		b.setComments(jsonGetString(js, "comment"));
		b.setTime(jsonGetString(js, "addtime"));
		return b;
	}

	/**
	 * 编辑活动时取回的活动，字段同 Json_lxf.initBean_huodong，报名方式的字段与发布时的表单同名。
	 */
	private Bean_lxf_topic_huodong initBean_action_info(JSONObject js) {
		Bean_lxf_topic_huodong b = new Bean_lxf_topic_huodong();
		// The shared activity fields are filled first and the sign-up fields after, so these later
		// values win over anything initBean_huodong set through the same setters.
		Json_lxf.getSelf().initBean_huodong(2, b, js);
		b.setSign_type(jsonGetInt(js, "sign_type"));
		b.setJoin_phone(jsonGetString(js, "phone"));
		b.setJoin_weixin(jsonGetString(js, "weichat"));
		b.setJoin_qq(jsonGetString(js, "qq"));
		b.setJoin_other(jsonGetString(js, "others"));
		return b;
	}

	private Bean_skill initBean_skill_k(JSONObject js) {
		Bean_skill b = new Bean_skill();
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
	 * 个人资料，字段与修改资料时提交的字段同名。
	 */
	private Bean_user_main initBean_user_main(JSONObject js) {
		Bean_user_main b = new Bean_user_main();
		b.setNick(jsonGetString(js, "username"));
		b.setImage(jsonGetString(js, "avatar", ZDConfig.Image_CENTER));
		b.setLovetext(jsonGetString(js, "speciality"));
		b.setSigntext(jsonGetString(js, "intro"));
		b.setAddress(jsonGetString(js, "street"));
		b.setSex(jsonGetString(js, "sex"));
		b.setBirth(jsonGetString(js, "birth"));
		// The birth date is read twice: once as the string birth, and again as the separate ints
		// byear, bmonth and bday.
		b.setYear(jsonGetInt(js, "byear"));
		b.setMonth(jsonGetInt(js, "bmonth"));
		b.setDay(jsonGetInt(js, "bday"));
		b.setPhone(jsonGetString(js, "phone"));
		return b;
	}

	/**
	 * 讲师申请资料，字段与申请时提交的字段同名；list 为讲师类型等选项，每项原样读成 Map。
	 */
	private Bean_teacher initBean_teacher(JSONObject js) {
		Bean_teacher b = new Bean_teacher();
		b.setNick(jsonGetString(js, "username"));
		b.setReal_name(jsonGetString(js, "realname"));
		b.setType(jsonGetInt(js, "lecturer_type"));
		b.setAddress(jsonGetString(js, "street"));
		b.setEmail(jsonGetString(js, "email"));
		b.setLove(jsonGetString(js, "speciality"));
		b.setPhone(jsonGetString(js, "phone"));
		b.setImage(jsonGetString(js, "avatar", ZDConfig.Image_CENTER));
		// Always a new list, so setList never receives null; the list stays empty when getItems
		// yields no objects under "list".
		List<Map<Object, Object>> list = new ArrayList<Map<Object, Object>>();
		for (JSONObject jo : getItems(js, "list")) {
			Map<Object, Object> map = new HashMap<Object, Object>();
			Iterator<String> keys = jo.keys();
			while (keys.hasNext()) {
				// org.json's opt returns the raw value, so nested objects stay JSONObject and a
				// JSON null becomes JSONObject.NULL rather than Java null.
				String key = keys.next();
				// as sent: numbers stay numbers (ChooseTypeLayerActivity reads "id" as an Integer)
				map.put(key, jo.opt(key));
			}
			list.add(map);
		}
		b.setList(list);
		return b;
	}

}
