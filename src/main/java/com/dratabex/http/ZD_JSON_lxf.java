/*
 * Turns JSON server responses into the app's bean objects and, for users and chat messages, writes
 * beans back into JSON. Each public endpoint method passes FormatArray or FormatObject an
 * anonymous FormatListen whose getItem hands one JSONObject to a matching initBean_* method
 * together with hd.getList(), then returns hd. Most initBean_* methods skip a null object;
 * otherwise they create a bean, add it to the given list and fill each field through
 * HTTP_JSON_Format lookups that supply a default for missing keys. Some of them also accept a null
 * list and return the bean. Nested objects are parsed by calling other initBean_* methods. Nested
 * arrays go through initArray, given the parent object, the array key and a callback that appends
 * to a list held by the parent bean. The toBean_* methods write user, message and template data
 * back under the same key names the parsers read.
 */
package com.dratabex.http;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.bean.Bean_lxf_activity_life;
import com.dratabex.bean.Bean_lxf_activity_type;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_chat;
import com.dratabex.bean.Bean_lxf_com;
import com.dratabex.bean.Bean_lxf_config;
import com.dratabex.bean.Bean_lxf_config_app_res_image;
import com.dratabex.bean.Bean_lxf_config_version;
import com.dratabex.bean.Bean_lxf_config_web;
import com.dratabex.bean.Bean_lxf_course;
import com.dratabex.bean.Bean_lxf_coursesort;
import com.dratabex.bean.Bean_lxf_expertad;
import com.dratabex.bean.Bean_lxf_expertad_in;
import com.dratabex.bean.Bean_lxf_json;
import com.dratabex.bean.Bean_lxf_like;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.bean.Bean_lxf_message_template;
import com.dratabex.bean.Bean_lxf_message_template_image;
import com.dratabex.bean.Bean_lxf_message_template_text;
import com.dratabex.bean.Bean_lxf_notice;
import com.dratabex.bean.Bean_lxf_qiniu;
import com.dratabex.bean.Bean_lxf_review;
import com.dratabex.bean.Bean_lxf_server;
import com.dratabex.bean.Bean_lxf_skill;
import com.dratabex.bean.Bean_lxf_suspenButton;
import com.dratabex.bean.Bean_lxf_task;
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.bean.Bean_lxf_wallet;
import com.dratabex.bean.Bean_plug_lxf;
import com.dratabex.push.bean.Bean_lxf_push;
import com.dratabex.tool.TimerHelp;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_JSON_Format;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ZD_JSON, from which hd, FormatArray, FormatObject, initArray and FormatImageUrl are
 * inherited, since none of them is declared here; every image key in this class goes through
 * FormatImageUrl rather than a plain string lookup.
 */
public class ZD_JSON_lxf extends ZD_JSON {

	/**
	 * Passes the response object and its AjaxStatus to ZD_JSON unchanged; initBean_lxf_push also
	 * builds an instance with both arguments null just to reach initBean_lxf_message.
	 */
	public ZD_JSON_lxf(JSONObject json, AjaxStatus ajaxstatus) {
		super(json, ajaxstatus);
	}

	/*
	 * 公共信息
	 */
	public HTTP_DATA Public_get_apkUrl() {
		// Reads the response as an array and adds one Bean_plug_lxf per element object to hd's
		// list; the same plug parser fills the plugInfo array inside the config response.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_plug_lxf(j, hd.getList());
			}
		});
		return hd;
	}

	public HTTP_DATA Public_getConfig() {
		// Config is a single object, so FormatObject is used; initBean_lxf_config adds one
		// Bean_lxf_config carrying the nested push, web, version, image and plug data.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_config(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 获取PartyCate
	 */
	public HTTP_DATA Party_getPartyCate() {
		// Each category becomes a Bean_lxf_activity_type whose id defaults to 0 and whose name
		// defaults to the placeholder text 无 when a key is missing.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_activity_type(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 获取专家技能
	 */
	public HTTP_DATA Expert_getExpertSkill() {
		// Skills use the same id and name layout as activity categories, with the same defaults.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_skill(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 获取专家KPI
	 */
	public HTTP_DATA Expert_getExpertKpi() {
		// Each KPI row becomes a Bean_lxf_task whose count comes from doNum and allcount from
		// sumNum, so a row {"doNum":3,"sumNum":10} gives a task with count 3 and allcount 10.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_task(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 社区 获取社区列表
	 */
	public HTTP_DATA Community_getCommunityList() {
		// Each community becomes a Bean_lxf_com; its member count is read from the key jonNums.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_com(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 活动 获取活动列表
	 */
	public HTTP_DATA Party_getParties() {
		// Activity rows are parsed into Bean_lxf_topic_huodong by initBean_lxf_activity;
		// Party_getPartyDetail feeds a single object to the same parser, so list and detail beans
		// share one layout.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_activity(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * expertad 获取专家ad 列表
	 */
	public HTTP_DATA Expertad_getExpertadList() {
		// Expert ad rows, each possibly carrying its own images and expertpublish arrays, are
		// parsed by initBean_lxf_expertad; Expertad_getExpertadDetail reuses it for one object.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_expertad(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 专家列表
	 */
	public HTTP_DATA Expert_getExpertList() {
		// Experts are plain user objects, so each element goes through initBean_user_lxf and hd's
		// list holds Bean_lxf_user items.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_user_lxf(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 公共 获取用户列表
	 */
	public HTTP_DATA Public_getUserList() {
		// Rows go through initBean_lxf_like rather than the user parser, so each item is a
		// Bean_lxf_like wrapping a user taken from userInfo or, when that is absent, from the row
		// itself.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_like(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 支付
	 */
	// 获取订单列表
	public HTTP_DATA Pay_getOrderList() {
		// Order rows become Bean_lxf_wallet items; Pay_getTransactionInfo and Pay_getLikeList2 use
		// the same wallet parser for a single object and for another array.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_wallet(j, hd.getList());
			}
		});
		return hd;
	}

	// 获取订单详情
	public HTTP_DATA Pay_getTransactionInfo() {
		// A transaction detail is one object, so FormatObject is used and hd's list ends up with
		// one wallet bean.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_wallet(j, hd.getList());
			}
		});
		return hd;
	}

	// 获取订单列表
	public HTTP_DATA Pay_getLikeList2() {
		// Parses an array of order rows into wallet beans exactly as Pay_getOrderList does.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_wallet(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 获取原帖评价列表
	 */
	public HTTP_DATA Public_getCommentList() {
		// Each comment becomes a Bean_lxf_review with its author and, when present, the user it
		// replies to.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_review(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 生活 获取内容列表
	 */
	public HTTP_DATA Content_getContentList() {
		// Life content rows become Bean_lxf_activity_life items; Content_getContentDetail reuses
		// the parser for one object.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_activity_life(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * services API
	 */
	// 获取服务列表
	public HTTP_DATA Service_getServiceList() {
		// Service rows become Bean_lxf_server items, each with its nested user, floating button,
		// images, comments and likes.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_server(j, hd.getList());
			}
		});
		return hd;
	}

	/**
	 * Course rows become Bean_lxf_course items; a row without userInfo still gets a minimal user
	 * built from its own uid and username.
	 */
	public HTTP_DATA Course_getCourseList() {
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_course(j, hd.getList());
			}
		});
		return hd;
	}

	// 获取服务详情
	public HTTP_DATA Service_getService() {
		// Detail counterpart of Service_getServiceList: one object through the same server parser.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_server(j, hd.getList());
			}
		});
		return hd;
	}

	// 获取课程详情
	public HTTP_DATA Course_getCourse() {
		// Detail counterpart of Course_getCourseList: one object through the same course parser.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_course(j, hd.getList());
			}
		});
		return hd;
	}

	// 获取课程类别
	public HTTP_DATA Course_getCourseTypes() {
		// Each course type becomes a Bean_lxf_coursesort with an id, a name and a formatted image.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_coursesort(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 聊天
	 */
	public HTTP_DATA Chat_getSomeOneMsg() {
		// Messages in the array are parsed by initBean_lxf_message with hd's list, so each one is
		// added there as well as returned.
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_message(j, hd.getList());
			}
		});
		return hd;
	}

	/**
	 * A single message object is parsed by the same message parser into hd's list.
	 */
	public HTTP_DATA Chat_getOneMsgInfo() {
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_message(j, hd.getList());
			}
		});
		return hd;
	}

	/**
	 * System messages are parsed as Bean_lxf_notice items, not as chat messages.
	 */
	public HTTP_DATA Chat_getSystemMsg() {
		FormatArray(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_notice(j, hd.getList());
			}
		});
		return hd;
	}

	/**
	 * The message list response is one object, not an array: initBean_lxf_chat collects its
	 * chatList array into the chat bean's messages and its chatNums object into a push counter
	 * bean.
	 */
	public HTTP_DATA Chat_getMsgList() {
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_chat(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 用户 获取信息
	 */
	public HTTP_DATA User_getUserInfo() {
		// The user's own profile is one object parsed by the same user parser used for experts and
		// nested userInfo objects.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_user_lxf(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 获取生活详情
	 */
	public HTTP_DATA Content_getContentDetail() {
		// One life content object, parsed like an element of Content_getContentList.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_activity_life(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 获取活动详情
	 */
	public HTTP_DATA Party_getPartyDetail() {
		// One activity object, parsed like an element of Party_getParties.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_activity(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 获取专家AD 详情
	 */
	public HTTP_DATA Expertad_getExpertadDetail() {
		// One expert ad object, parsed like an element of Expertad_getExpertadList.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_expertad(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 登录
	 */
	public HTTP_DATA User_loginUser() {
		// Login returns a user object; the user parser keeps UKey and sessionId as fields and also
		// stores a full JSON copy of the object on the bean.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_user_lxf(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 获取七牛的 token
	 */
	public HTTP_DATA Public_getToken() {
		// Qiniu upload credentials: upToken and domain, both defaulting to empty strings when
		// missing.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_qiniu(j, hd.getList());
			}
		});
		return hd;
	}

	/*
	 * 处理 返回added 的接口
	 */
	public HTTP_DATA Do() {
		// For replies that only need to be kept as text: initBean_lxf_add stores the object's
		// string form and adds a Bean_lxf_add to the list even when the object is null.
		FormatObject(new FormatListen() {
			@Override
			public void getItem(JSONObject j) {
				initBean_lxf_add(j, hd.getList());
			}
		});
		return hd;
	}

	/**
	 * Like the other private parsers, it calls l.add without a null check, so callers must pass a
	 * list; the bean is added before its fields are set, and the list holds the same reference
	 * that is filled afterwards.
	 */
	private void initBean_lxf_activity_type(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_activity_type bean = new Bean_lxf_activity_type();
			l.add(bean);

			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setName(HTTP_JSON_Format.jsonGetString(j, "name", "无"));
		}
	}

	private void initBean_lxf_skill(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_skill bean = new Bean_lxf_skill();
			l.add(bean);
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setName(HTTP_JSON_Format.jsonGetString(j, "name", "无"));
		}
	}

	/**
	 * doNum maps to count and sumNum to allcount; content falls back to 无.
	 */
	private void initBean_lxf_task(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_task bean = new Bean_lxf_task();
			l.add(bean);
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setContent(HTTP_JSON_Format.jsonGetString(j, "content", "无"));
			bean.setCount(HTTP_JSON_Format.jsonGetInt(j, "doNum", 0));
			bean.setAllcount(HTTP_JSON_Format.jsonGetInt(j, "sumNum", 0));
		}
	}

	/**
	 * Returns the chat bean, or null for a null object, and adds it to l only when l is given.
	 */
	public Bean_lxf_chat initBean_lxf_chat(JSONObject j, List l) {
		Bean_lxf_chat bean = null;
		if (j != null) {
			bean = new Bean_lxf_chat();
			if (l != null) {
				l.add(bean);
			}
			// bean is assigned twice in this method, so it is not effectively final; the final
			// copy bean2 is what the anonymous FormatListen can capture.
			final Bean_lxf_chat bean2 = bean;
			initArray(j, "chatList", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_lxf_message(j, bean2.getMessages());
				}
			});

			// chatNums is parsed as a push counter bean; when jsonGetObject yields null for it,
			// initBean_lxf_push returns null and the chat's push is null.
			bean.setPush(initBean_lxf_push(HTTP_JSON_Format.jsonGetObject(j, "chatNums"), null));

		}
		return bean;
	}

	/*
	 * chat
	 */
	public Bean_lxf_push initBean_lxf_push(JSONObject j, List l) {
		Bean_lxf_push bean = null;

		if (j == null) {

		} else {
			bean = new Bean_lxf_push();
			if (l != null) {
				l.add(bean);
			}
			// uid and logout use the lookup overload without an explicit default, unlike the three
			// counts below.
			bean.setUid(HTTP_JSON_Format.jsonGetInt(j, "uid"));
			bean.setLogout(HTTP_JSON_Format.jsonGetInt(j, "logout"));
			// Counts default to -1, so a bean holding -1 shows the key was missing, as distinct
			// from a real count of 0.
			bean.setCount_all(HTTP_JSON_Format.jsonGetInt(j, "count_all", -1));
			bean.setCount_push(HTTP_JSON_Format.jsonGetInt(j, "count_push", -1));
			bean.setCount_message(HTTP_JSON_Format.jsonGetInt(j, "count_message", -1));

			// The nested message is parsed through a fresh instance built with null json and
			// status; with a null list it is only returned and stored on the push bean.
			bean.setMessage(new ZD_JSON_lxf(null, null)
					.initBean_lxf_message(HTTP_JSON_Format.jsonGetObject(j, "message"), null));
		}
		return bean;
	}

	/**
	 * Returns null for a null object; otherwise adds to l when given and returns the filled bean.
	 * The template is read from the message object itself, so msg_text or msg_image sits beside
	 * uniqueId rather than under another key.
	 */
	public Bean_lxf_message initBean_lxf_message(JSONObject j, List l) {
		Bean_lxf_message bean = null;

		if (j == null) {

		} else {
			bean = new Bean_lxf_message();
			if (l != null) {
				l.add(bean);
			}
			bean.setUniqueId(HTTP_JSON_Format.jsonGetString(j, "uniqueId"));
			bean.setFromUid(HTTP_JSON_Format.jsonGetInt(j, "fromUid", 0));
			bean.setToUid(HTTP_JSON_Format.jsonGetInt(j, "toUid", 0));
			bean.setNoReadNums(HTTP_JSON_Format.jsonGetInt(j, "noReadNums", 0));
			// The other party's user sits under userInfo; without that object the message's user
			// is null.
			bean.setUser(initBean_user_lxf(HTTP_JSON_Format.jsonGetObject(j, "userInfo"), null));
			/*
			 * 不同类型的message模型
			 */
			bean.setTemplate(initBean_lxf_message_template(j));
		}
		return bean;
	}

	/**
	 * Returns null for a null object; otherwise adds to l when given and returns the bean.
	 */
	public Bean_lxf_notice initBean_lxf_notice(JSONObject j, List l) {
		Bean_lxf_notice bean = null;
		if (j == null) {

		} else {
			bean = new Bean_lxf_notice();
			if (l != null) {
				l.add(bean);
			}
			bean.setUniqueId(HTTP_JSON_Format.jsonGetString(j, "uniqueId"));
			// createtime is formatted with TimerHelp.getTimeAuto, passing the string 0 when the
			// key is missing.
			bean.setCreatetime(TimerHelp.getTimeAuto(HTTP_JSON_Format.jsonGetString(j, "createtime", "0")));
			bean.setStatus(HTTP_JSON_Format.jsonGetInt(j, "status"));
			bean.setContent(HTTP_JSON_Format.jsonGetString(j, "content"));
			bean.setTitle(HTTP_JSON_Format.jsonGetString(j, "title"));
			bean.setImage(FormatImageUrl(j, "image"));
			bean.setOpen(HTTP_JSON_Format.jsonGetInt(j, "open"));
			bean.setUrl(HTTP_JSON_Format.jsonGetString(j, "url"));
			bean.setAndroid_pagename(HTTP_JSON_Format.jsonGetString(j, "android_pagename"));
			// The recipient id comes from toUid and is kept as touid on the bean.
			bean.setTouid(HTTP_JSON_Format.jsonGetInt(j, "toUid"));
		}
		return bean;

	}

	/**
	 * Writes a message back under the keys initBean_lxf_message reads, so the result can be parsed
	 * again by that method; only bean is checked for null, so callers pass a non-null json.
	 */
	public void toBean_lxf_message(Bean_lxf_message bean, Bean_lxf_json json) {
		if (bean != null) {
			// A JSONException stops the remaining puts and is only printed; keys already written
			// stay in json.
			try {
				json.put("uniqueId", bean.getUniqueId());

				json.put("fromUid", bean.getFromUid());
				json.put("toUid", bean.getToUid());
				json.put("noReadNums", bean.getNoReadNums());

				// The user is written into its own Bean_lxf_json and nested under userInfo, where
				// the parser looks for it; a null user gives an empty object there, since
				// toBean_lxf_user does nothing for null.
				Bean_lxf_json usre_json = new Bean_lxf_json();
				toBean_lxf_user(bean.getUser(), usre_json);
				json.put("userInfo", usre_json);

				// Template keys go straight into json beside the message keys, mirroring how
				// initBean_lxf_message_template reads them from the same object.
				toBean_lxf_message_template(bean.getTemplate(), json);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Unlike the category and skill parsers, name uses the lookup without a default, and an image
	 * is also read.
	 */
	private void initBean_lxf_coursesort(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_coursesort bean = new Bean_lxf_coursesort();
			l.add(bean);
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setName(HTTP_JSON_Format.jsonGetString(j, "name"));
			bean.setImage(FormatImageUrl(j, "image"));

		}
	}

	/**
	 * Parses one service together with its nested user, floating button, image list, comments and
	 * likes; hd or the caller's list receives it first and the fields are filled in place.
	 */
	private void initBean_lxf_server(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_server bean = new Bean_lxf_server();
			l.add(bean);

			bean.setImage(FormatImageUrl(j, "image"));

			bean.setStatus(HTTP_JSON_Format.jsonGetInt(j, "status", 0));
			bean.setNums(HTTP_JSON_Format.jsonGetInt(j, "nums", 0));
			bean.setUrl(HTTP_JSON_Format.jsonGetString(j, "url"));

			bean.setTid(HTTP_JSON_Format.jsonGetInt(j, "tid", 0));
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setTitle(HTTP_JSON_Format.jsonGetString(j, "title"));
			// The description is read from descs and stored as content.
			bean.setContent(HTTP_JSON_Format.jsonGetString(j, "descs"));

			bean.setTag(HTTP_JSON_Format.jsonGetString(j, "tag"));

			// price is a double defaulting to 0.0, and unit defaults to an empty string.
			bean.setPrice(HTTP_JSON_Format.jsonGetDouble(j, "price", 0.0));
			bean.setUnit(HTTP_JSON_Format.jsonGetString(j, "unit", ""));

			bean.setTogo(HTTP_JSON_Format.jsonGetInt(j, "togo", 0));
			bean.setComein(HTTP_JSON_Format.jsonGetInt(j, "comein", 0));
			bean.setShowphone(HTTP_JSON_Format.jsonGetInt(j, "showphone", 0));
			bean.setIsadded(HTTP_JSON_Format.jsonGetInt(j, "isadded", 0));
			bean.setIsActive(HTTP_JSON_Format.jsonGetInt(j, "isActive", 0));

			bean.setIsadded(HTTP_JSON_Format.jsonGetInt(j, "isadded", 0));
			// review_count is read from the key comments.
			bean.setReview_count(HTTP_JSON_Format.jsonGetInt(j, "comments", 0));

			bean.setViews(HTTP_JSON_Format.jsonGetInt(j, "views", 0));
			bean.setServicetime(HTTP_JSON_Format.jsonGetString(j, "servicetime"));
			// lng and lat use the lookup overload without a default.
			bean.setLng(HTTP_JSON_Format.jsonGetDouble(j, "lng"));
			bean.setLat(HTTP_JSON_Format.jsonGetDouble(j, "lat"));
			// baidu_address fills location_address with 无 as fallback, while location is a
			// separate text field defaulting to empty.
			bean.setLocation_address(HTTP_JSON_Format.jsonGetString(j, "baidu_address", "无"));
			bean.setLocation(HTTP_JSON_Format.jsonGetString(j, "location", ""));

			// All four times pass through TimerHelp.getTimeYMD, with the string 0 standing in when
			// a key is missing.
			bean.setCreatetime(TimerHelp.getTimeYMD(HTTP_JSON_Format.jsonGetString(j, "createtime", "0")));
			bean.setAccesstime(TimerHelp.getTimeYMD(HTTP_JSON_Format.jsonGetString(j, "accesstime", "0")));
			bean.setCompletetime(TimerHelp.getTimeYMD(HTTP_JSON_Format.jsonGetString(j, "completetime", "0")));
			bean.setStarttime(TimerHelp.getTimeYMD(HTTP_JSON_Format.jsonGetString(j, "starttime", "0")));

			bean.setUser(initBean_user_lxf(HTTP_JSON_Format.jsonGetObject(j, "userInfo"), null));

			// suspenButton is optional; when jsonGetObject yields null the service has no button.
			bean.setSuspenButton(initBean_lxf_suspenButton(HTTP_JSON_Format.jsonGetObject(j, "suspenButton"), null));

			// bean is never reassigned, so the callbacks capture it directly, unlike bean2 in
			// initBean_lxf_chat. Each images element is an object whose img key becomes one entry
			// of the bean's image list.
			initArray(j, "images", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					bean.getImages().add(FormatImageUrl(j, "img"));
				}
			});
			// commentInfo and likeInfo elements go through the same review and like parsers the
			// list endpoints use, appending to the bean's own lists instead of hd's.
			initArray(j, "commentInfo", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_lxf_review(j, bean.getReviews());
				}
			});
			initArray(j, "likeInfo", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_lxf_like(j, bean.getLikes());
				}
			});

		}
	}

	/**
	 * Course and life content share the same field set; this parser differs in its image key and
	 * its fallback user.
	 */
	private void initBean_lxf_course(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_course bean = new Bean_lxf_course();
			l.add(bean);

			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setType(HTTP_JSON_Format.jsonGetInt(j, "type", 0));
			bean.setTitle(HTTP_JSON_Format.jsonGetString(j, "title"));
			bean.setContent(HTTP_JSON_Format.jsonGetString(j, "content"));

			bean.setUrl(HTTP_JSON_Format.jsonGetString(j, "url", ""));
			// The cover image is read from frontimg here, whereas life content reads image.
			bean.setImage(FormatImageUrl(j, "frontimg"));

			bean.setCreatetime(TimerHelp.getTimeAuto(HTTP_JSON_Format.jsonGetString(j, "createtime", "0")));
			bean.setTag(HTTP_JSON_Format.jsonGetString(j, "tag", ""));

			bean.setReview_count(HTTP_JSON_Format.jsonGetInt(j, "comment_nums", 0));
			bean.setLike_count(HTTP_JSON_Format.jsonGetInt(j, "like_nums", 0));
			bean.setView_count(HTTP_JSON_Format.jsonGetInt(j, "view_nums", 0));
			bean.setIs_like(HTTP_JSON_Format.jsonGetInt(j, "is_like", 0));

			bean.setUser(initBean_user_lxf(HTTP_JSON_Format.jsonGetObject(j, "userInfo"), null));
			// Without a userInfo key, a minimal user is built from the top-level uid and username,
			// so {"uid":7,"username":"a"} gives a user with id 7; if the key exists but yields no
			// object, this branch is skipped and user stays null.
			if (!j.has("userInfo")) {
				Bean_lxf_user user = new Bean_lxf_user();
				user.setId(HTTP_JSON_Format.jsonGetInt(j, "uid", 0));
				user.setUsername(HTTP_JSON_Format.jsonGetString(j, "username", ""));
				bean.setUser(user);
			}

			// images, commentInfo and likeInfo are read exactly as in initBean_lxf_server,
			// appending to this course's own lists.
			initArray(j, "images", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					bean.getImages().add(FormatImageUrl(j, "img"));
				}
			});
			initArray(j, "commentInfo", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_lxf_review(j, bean.getReviews());
				}
			});
			initArray(j, "likeInfo", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_lxf_like(j, bean.getLikes());
				}
			});
		}
	}

	/**
	 * Same fields as initBean_lxf_course except that the image key is image and no fallback user
	 * is built when userInfo is absent.
	 */
	private void initBean_lxf_activity_life(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_activity_life bean = new Bean_lxf_activity_life();
			l.add(bean);

			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setType(HTTP_JSON_Format.jsonGetInt(j, "type", 0));
			bean.setTitle(HTTP_JSON_Format.jsonGetString(j, "title"));
			bean.setContent(HTTP_JSON_Format.jsonGetString(j, "content"));

			bean.setUrl(HTTP_JSON_Format.jsonGetString(j, "url", ""));
			bean.setImage(FormatImageUrl(j, "image"));

			bean.setCreatetime(TimerHelp.getTimeAuto(HTTP_JSON_Format.jsonGetString(j, "createtime", "0")));
			bean.setTag(HTTP_JSON_Format.jsonGetString(j, "tag", ""));

			bean.setReview_count(HTTP_JSON_Format.jsonGetInt(j, "comment_nums", 0));
			bean.setLike_count(HTTP_JSON_Format.jsonGetInt(j, "like_nums", 0));
			bean.setView_count(HTTP_JSON_Format.jsonGetInt(j, "view_nums", 0));
			bean.setIs_like(HTTP_JSON_Format.jsonGetInt(j, "is_like", 0));

			bean.setUser(initBean_user_lxf(HTTP_JSON_Format.jsonGetObject(j, "userInfo"), null));

			initArray(j, "images", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					bean.getImages().add(FormatImageUrl(j, "img"));
				}
			});
			initArray(j, "commentInfo", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_lxf_review(j, bean.getReviews());
				}
			});
			initArray(j, "likeInfo", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_lxf_like(j, bean.getLikes());
				}
			});
		}
	}

	/**
	 * Parses one community; id and the member count default to 0, and name defaults to 无.
	 */
	private void initBean_lxf_com(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_com bean = new Bean_lxf_com();
			l.add(bean);
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setName(HTTP_JSON_Format.jsonGetString(j, "name", "无"));
			// The member count comes from jonNums and is_join is kept as an int flag.
			bean.setCount(HTTP_JSON_Format.jsonGetInt(j, "jonNums", 0));
			bean.setIs_join(HTTP_JSON_Format.jsonGetInt(j, "is_join", 0));

		}
	}

	/**
	 * Parses one expert ad; images become formatted image entries and expertpublish elements
	 * become Bean_lxf_expertad_in entries in the bean's adds list.
	 */
	private void initBean_lxf_expertad(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_expertad bean = new Bean_lxf_expertad();
			l.add(bean);
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));

			bean.setImage(FormatImageUrl(j, "image"));
			bean.setTitle(HTTP_JSON_Format.jsonGetString(j, "title", "无"));
			bean.setUrl(HTTP_JSON_Format.jsonGetString(j, "url", ""));
			bean.setContent(HTTP_JSON_Format.jsonGetString(j, "content", ""));

			bean.setTag(HTTP_JSON_Format.jsonGetString(j, "tag", ""));

			initArray(j, "images", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					bean.getImages().add(FormatImageUrl(j, "img"));
				}
			});

			initArray(j, "expertpublish", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_lxf_expertad_in(j, bean.getAdds());
				}
			});

		}
	}

	/**
	 * Parses one activity into Bean_lxf_topic_huodong, including cost, sign-up and location data
	 * plus its signed-up members.
	 */
	private void initBean_lxf_activity(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_topic_huodong bean = new Bean_lxf_topic_huodong();
			l.add(bean);
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));

			bean.setImage(FormatImageUrl(j, "image"));
			// The title is read from header, falling back to 无.
			bean.setTitle(HTTP_JSON_Format.jsonGetString(j, "header", "无"));
			// datetime is read twice, once formatted with getTimeYMD into createtime and once raw
			// into createtime2, so both forms are available.
			bean.setCreatetime(TimerHelp.getTimeYMD(HTTP_JSON_Format.jsonGetString(j, "datetime", "0")));

			bean.setCreatetime2(HTTP_JSON_Format.jsonGetString(j, "datetime", "0"));
			// enddatetime and formatTime are kept as raw strings, each with 0 as fallback.
			bean.setEnddatetime(HTTP_JSON_Format.jsonGetString(j, "enddatetime", "0"));

			bean.setFormatTime(HTTP_JSON_Format.jsonGetString(j, "formatTime", "0"));

			bean.setLng(HTTP_JSON_Format.jsonGetDouble(j, "lng"));
			bean.setLat(HTTP_JSON_Format.jsonGetDouble(j, "lat"));
			bean.setLocation_address(HTTP_JSON_Format.jsonGetString(j, "baidu_address", "无"));
			bean.setLocation(HTTP_JSON_Format.jsonGetString(j, "location", ""));

			// unit, cost and cost_name are kept as strings; cost_type is an int defaulting to 0.
			bean.setCost_unit(HTTP_JSON_Format.jsonGetString(j, "unit", ""));
			bean.setCost(HTTP_JSON_Format.jsonGetString(j, "cost", ""));
			bean.setCost_name(HTTP_JSON_Format.jsonGetString(j, "cost_name", ""));
			bean.setCost_type(HTTP_JSON_Format.jsonGetInt(j, "cost_type", 0));

			bean.setContent(HTTP_JSON_Format.jsonGetString(j, "content", ""));
			bean.setBackmessage(HTTP_JSON_Format.jsonGetString(j, "backmessage", ""));

			bean.setMax_number(HTTP_JSON_Format.jsonGetInt(j, "max_number", 0));
			// max_number is the capacity and signNums the current sign-up count, both defaulting
			// to 0.
			bean.setSign_count(HTTP_JSON_Format.jsonGetInt(j, "signNums", 0));

			bean.setActivity_cate(HTTP_JSON_Format.jsonGetInt(j, "activity_cate", 0));
			bean.setActivity_cate_name(HTTP_JSON_Format.jsonGetString(j, "cateName", ""));

			// is_collect is looked up first and used as the default for is_like, so is_like wins
			// when present: {"is_collect":1} yields 1, and {"is_like":0,"is_collect":1} yields 0.
			bean.setIs_like(HTTP_JSON_Format.jsonGetInt(j, "is_like", HTTP_JSON_Format.jsonGetInt(j, "is_collect", 0)));
			bean.setLike_count(HTTP_JSON_Format.jsonGetInt(j, "like_nums", 0));

			bean.setIs_sign(HTTP_JSON_Format.jsonGetInt(j, "is_sign", 0));

			bean.setTag(HTTP_JSON_Format.jsonGetString(j, "tag", ""));
			bean.setUrl(HTTP_JSON_Format.jsonGetString(j, "url", ""));

			bean.setUser(initBean_user_lxf(HTTP_JSON_Format.jsonGetObject(j, "userInfo"), null));

			// Each members element goes through initBean_lxf_like into the activity's userSigns
			// list.
			initArray(j, "members", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_lxf_like(j, bean.getUserSigns());
				}
			});
		}
	}

	/**
	 * Parses one entry of an expert ad's expertpublish array; string fields default to empty and
	 * id and type to 0.
	 */
	private void initBean_lxf_expertad_in(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_expertad_in bean = new Bean_lxf_expertad_in();
			l.add(bean);

			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));

			bean.setTitle(HTTP_JSON_Format.jsonGetString(j, "title", ""));
			bean.setActivitytime(HTTP_JSON_Format.jsonGetString(j, "activitytime", ""));

			bean.setImage(FormatImageUrl(j, "image"));

			bean.setType(HTTP_JSON_Format.jsonGetInt(j, "type", 0));
		}
	}

	/**
	 * Parses one like row; createtime passes through TimerHelp.getTimeAuto with 0 as fallback.
	 */
	private void initBean_lxf_like(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_like bean = new Bean_lxf_like();
			l.add(bean);
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));

			bean.setCreatetime(TimerHelp.getTimeAuto(HTTP_JSON_Format.jsonGetString(j, "createtime", "0")));

			// When a row has no userInfo object the row itself is parsed as the user, so a flat
			// row {"id":5,"username":"a"} gives a like with id 5 whose user also has id 5.
			JSONObject userInfo = HTTP_JSON_Format.jsonGetObject(j, "userInfo");
			if (userInfo == null) {
				bean.setUser(initBean_user_lxf(j, null));
			} else {
				bean.setUser(initBean_user_lxf(userInfo, null));

			}
		}
	}

	/**
	 * Parses one order or transaction into Bean_lxf_wallet.
	 */
	private void initBean_lxf_wallet(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_wallet bean = new Bean_lxf_wallet();
			l.add(bean);

			// id is kept as a string: the id key when present, otherwise orderid; orderid is
			// looked up every time because it is the default argument.
			bean.setId(HTTP_JSON_Format.jsonGetString(j, "id", HTTP_JSON_Format.jsonGetString(j, "orderid")));
			bean.setSubject_name(HTTP_JSON_Format.jsonGetString(j, "subject_name"));
			bean.setStatus_name(HTTP_JSON_Format.jsonGetString(j, "status_name"));
			bean.setPay_type_name(HTTP_JSON_Format.jsonGetString(j, "pay_type_name"));

			bean.setUid(HTTP_JSON_Format.jsonGetInt(j, "uid"));
			bean.setSubject(HTTP_JSON_Format.jsonGetInt(j, "subject"));
			bean.setSubject_type(HTTP_JSON_Format.jsonGetInt(j, "subject_type"));

			// money and balanceMoney are read as ints.
			bean.setMoney(HTTP_JSON_Format.jsonGetInt(j, "money"));
			bean.setBalanceMoney(HTTP_JSON_Format.jsonGetInt(j, "balanceMoney"));

			bean.setStatus(HTTP_JSON_Format.jsonGetInt(j, "status"));
			bean.setPay_type(HTTP_JSON_Format.jsonGetInt(j, "pay_type"));
			// The in/out type is read from the key Iotype, with a capital I.
			bean.setIotype(HTTP_JSON_Format.jsonGetInt(j, "Iotype"));

			// createtime and lasttime pass through TimerHelp.getTimeYMD; invalidtime below stays
			// raw.
			bean.setCreatetime(TimerHelp.getTimeYMD(HTTP_JSON_Format.jsonGetString(j, "createtime", "0")));

			bean.setLasttime(TimerHelp.getTimeYMD(HTTP_JSON_Format.jsonGetString(j, "lasttime", "0")));

			bean.setInvalidtime(HTTP_JSON_Format.jsonGetString(j, "invalidtime"));

		}
	}

	/**
	 * Returns null for a null object; width and height are doubles defaulting to 0.0.
	 */
	private Bean_lxf_suspenButton initBean_lxf_suspenButton(JSONObject j, List l) {
		Bean_lxf_suspenButton bean = null;

		if (j == null) {

		} else {
			bean = new Bean_lxf_suspenButton();
			if (l != null) {
				l.add(bean);
			}
			bean.setWidth(HTTP_JSON_Format.jsonGetDouble(j, "width", 0.0));
			bean.setHeight(HTTP_JSON_Format.jsonGetDouble(j, "height", 0.0));
			bean.setUrl(HTTP_JSON_Format.jsonGetString(j, "url", ""));
			bean.setImage(FormatImageUrl(j, "image"));
		}
		return bean;
	}

	/**
	 * Both the author under userInfo and the referenced user under refer_userInfo are optional;
	 * each is null when its key yields no object.
	 */
	private void initBean_lxf_review(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_review bean = new Bean_lxf_review();
			l.add(bean);
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setContent(HTTP_JSON_Format.jsonGetString(j, "content", "无"));
			bean.setCreatetime(TimerHelp.getTimeAuto(HTTP_JSON_Format.jsonGetString(j, "createtime", "0")));

			bean.setUser(initBean_user_lxf(HTTP_JSON_Format.jsonGetObject(j, "userInfo"), null));
			bean.setUser_refer(initBean_user_lxf(HTTP_JSON_Format.jsonGetObject(j, "refer_userInfo"), null));
		}
	}

	/**
	 * Parses one plug entry; the start flag comes from the lowercase key isstart, and version is
	 * an int defaulting to 0.
	 */
	private void initBean_plug_lxf(JSONObject j, List l) {
		if (j != null) {
			Bean_plug_lxf bean = new Bean_plug_lxf();
			l.add(bean);

			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setIsStart(HTTP_JSON_Format.jsonGetInt(j, "isstart", 0));
			bean.setPlugName(HTTP_JSON_Format.jsonGetString(j, "plugName", ""));
			bean.setVersion(HTTP_JSON_Format.jsonGetInt(j, "version", 0));
			bean.setApkUrl(HTTP_JSON_Format.jsonGetString(j, "apkUrl", ""));
			bean.setAddtime(HTTP_JSON_Format.jsonGetString(j, "addtime", ""));

		}
	}

	/**
	 * Parses the Qiniu credentials object; both values default to empty strings.
	 */
	private void initBean_lxf_qiniu(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_qiniu bean = new Bean_lxf_qiniu();
			l.add(bean);

			bean.setUpToken(HTTP_JSON_Format.jsonGetString(j, "upToken", ""));
			bean.setDomain(HTTP_JSON_Format.jsonGetString(j, "domain", ""));

		}
	}

	/**
	 * Chooses the template subclass by which key the message object has; msg_text is checked
	 * first, so it wins when both are present, and with neither key the method returns null.
	 */
	public Bean_lxf_message_template initBean_lxf_message_template(JSONObject j) {
		Bean_lxf_message_template bean = null;
		if (j == null) {

		} else {
			JSONObject js = null;

			if (j.has("msg_text")) {
				js = HTTP_JSON_Format.jsonGetObject(j, "msg_text");
				bean = new Bean_lxf_message_template_text();
			} else if (j.has("msg_image")) {
				// The image branch returns early, so isAll, content and the times are never read
				// for image messages. The url is read from the msg_image object.
				bean = new Bean_lxf_message_template_image();
				js = HTTP_JSON_Format.jsonGetObject(j, "msg_image");

				((Bean_lxf_message_template_image) bean).setUrl(FormatImageUrl(js, "url"));
				return bean;
			}
			// If msg_text exists but yields no object, js stays null and the text template is
			// returned with no fields set.
			if (js == null || bean == null) {

			} else {
				bean.setIsAll(HTTP_JSON_Format.jsonGetInt(js, "isAll", 0));
				bean.setContent(HTTP_JSON_Format.jsonGetString(js, "content", "无"));
				bean.setCreatetime(TimerHelp.getTimeAuto(HTTP_JSON_Format.jsonGetString(js, "createtime", "0")));

				// createtime2 falls back to the raw createtime string and then to 0, so
				// {"createtime":"1500"} gives a createtime2 of 1500 while createtime holds the
				// getTimeAuto form.
				bean.setCreatetime2(HTTP_JSON_Format.jsonGetString(js, "createtime2",
						HTTP_JSON_Format.jsonGetString(js, "createtime", "0")));

			}
		}
		return bean;
	}

	/**
	 * Builds the template fields into a nested Bean_lxf_json and places it under msg_text or
	 * msg_image according to the subclass; a template of any other class writes nothing.
	 */
	public void toBean_lxf_message_template(Bean_lxf_message_template bean, Bean_lxf_json json) {
		if (bean == null || json == null) {

		} else {
			// Any exception, including one from a null url on an image template, is swallowed,
			// leaving json without the template key.
			try {
				Bean_lxf_json json_template = new Bean_lxf_json();
				json_template.put("isAll", bean.getIsAll());
				json_template.put("content", bean.getContent());
				json_template.put("createtime", bean.getCreatetime());
				json_template.put("createtime2", bean.getCreatetime2());
				if (bean instanceof Bean_lxf_message_template_text) {
					json.put("msg_text", json_template);
				} else if (bean instanceof Bean_lxf_message_template_image) {
					Bean_lxf_message_template_image temp_image = (Bean_lxf_message_template_image) bean;

					// The image url is stored as the string returned by getImage on the parsed url
					// object.
					json_template.put("url", (temp_image.getUrl()).getImage());
					json.put("msg_image", json_template);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Adds to l only when l is given. The version block is read from the key config_vertion, and
	 * the message counters from config_message through the push parser.
	 */
	public void initBean_lxf_config(JSONObject j, List l) {
		if (j != null) {
			Bean_lxf_config bean = new Bean_lxf_config();
			if (l != null) {
				l.add(bean);
			}

			bean.setIs_login(HTTP_JSON_Format.jsonGetInt(j, "is_login", 0));
			bean.setJodeskey(HTTP_JSON_Format.jsonGetString(j, "jodeskey", ""));

			bean.setConfig_message(initBean_lxf_push(HTTP_JSON_Format.jsonGetObject(j, "config_message"), null));
			bean.setConfig_web(initBean_lxf_config_web(HTTP_JSON_Format.jsonGetObject(j, "config_web"), null));
			bean.setConfig_version(
					initBean_lxf_config_version(HTTP_JSON_Format.jsonGetObject(j, "config_vertion"), null));

			bean.setConfig_app_res_image(initBean_lxf_config_app_res_image(
					HTTP_JSON_Format.jsonGetObject(j, "config_app_res_image"), null));
			// userInfo is parsed only when is_login equals 1; for any other value the config's
			// user stays unset even if userInfo is present.
			if (bean.getIs_login() == 1) {
				bean.setUser(initBean_user_lxf(HTTP_JSON_Format.jsonGetObject(j, "userInfo"), null));
			}

			// Each plugInfo element becomes a Bean_plug_lxf in the config's own plug list, using
			// the same parser as Public_get_apkUrl.
			initArray(j, "plugInfo", new FormatListen() {
				@Override
				public void getItem(JSONObject j) {
					initBean_plug_lxf(j, bean.getPlug_lxf());
				}
			});
		}

	}

	/**
	 * Returns null for a null object; each page URL falls back to one fixed placeholder address
	 * when missing, and index_banner falls back to the text none.
	 */
	public Bean_lxf_config_web initBean_lxf_config_web(JSONObject j, List l) {
		Bean_lxf_config_web bean = null;
		if (j == null) {

		} else {
			bean = new Bean_lxf_config_web();
			if (l != null) {
				l.add(bean);
			}

			bean.setAbout(HTTP_JSON_Format.jsonGetString(j, "about", "http://www.app.example"));
			bean.setConnect(HTTP_JSON_Format.jsonGetString(j, "connect", "http://www.app.example"));

			bean.setLifehomoAgreement(
					HTTP_JSON_Format.jsonGetString(j, "lifehomoAgreement", "http://www.app.example"));
			bean.setLifehomoAgreement2(
					HTTP_JSON_Format.jsonGetString(j, "lifehomoAgreement2", "http://www.app.example"));

			bean.setUserAgreement(HTTP_JSON_Format.jsonGetString(j, "userAgreement", "http://www.app.example"));
			bean.setPay_help(HTTP_JSON_Format.jsonGetString(j, "pay_help", "http://www.app.example"));
			bean.setPay_getredpacket(
					HTTP_JSON_Format.jsonGetString(j, "pay_getredpacket", "http://www.app.example"));
			bean.setIndex_banner(HTTP_JSON_Format.jsonGetString(j, "index_banner", "none"));
			bean.setIndex(HTTP_JSON_Format.jsonGetString(j, "index", "http://www.app.example"));

		}
		return bean;
	}

	/**
	 * Returns null for a null object; createtime comes from add_time, and force and versionCode
	 * default to 0.
	 */
	public Bean_lxf_config_version initBean_lxf_config_version(JSONObject j, List l) {
		Bean_lxf_config_version bean = null;
		if (j == null) {

		} else {
			bean = new Bean_lxf_config_version();
			if (l != null) {
				l.add(bean);
			}

			bean.setContent(HTTP_JSON_Format.jsonGetString(j, "content", ""));
			bean.setVersion(HTTP_JSON_Format.jsonGetString(j, "version", ""));
			bean.setCreatetime(HTTP_JSON_Format.jsonGetString(j, "add_time", ""));
			bean.setUrl(HTTP_JSON_Format.jsonGetString(j, "url", ""));
			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setForce(HTTP_JSON_Format.jsonGetInt(j, "force", 0));
			bean.setVersionCode(HTTP_JSON_Format.jsonGetInt(j, "versionCode", 0));

		}
		return bean;
	}

	/**
	 * Returns null for a null object; each of the six image keys goes through FormatImageUrl.
	 */
	public Bean_lxf_config_app_res_image initBean_lxf_config_app_res_image(JSONObject j, List l) {
		Bean_lxf_config_app_res_image bean = null;
		if (j == null) {

		} else {
			bean = new Bean_lxf_config_app_res_image();
			if (l != null) {
				l.add(bean);
			}

			bean.setImg_go0(FormatImageUrl(j, "img_go0"));
			bean.setImg_go1(FormatImageUrl(j, "img_go1"));
			bean.setImg_go2(FormatImageUrl(j, "img_go2"));
			bean.setImg_go3(FormatImageUrl(j, "img_go3"));
			bean.setImg_head_bg(FormatImageUrl(j, "img_head_bg"));
			bean.setImg_login_bg(FormatImageUrl(j, "img_login_bg"));

		}
		return bean;
	}

	/**
	 * Returns null for a null object; otherwise adds to l when given. This is the one user parser
	 * every nested userInfo in this class goes through.
	 */
	public Bean_lxf_user initBean_user_lxf(JSONObject j, List l) {
		Bean_lxf_user bean = null;
		if (j == null) {

		} else {
			bean = new Bean_lxf_user();
			if (l != null) {
				l.add(bean);
			}

			try {
				// A full copy of the raw object is kept as Bean_lxf_json, so keys without a setter
				// here stay reachable; if building that copy throws JSONException, json is left
				// unset and the fields below are still filled.
				Bean_lxf_json bean_json = new Bean_lxf_json(j.toString());
				bean.setJson(bean_json);
			} catch (JSONException e2) {
				System.err.println("zd_json_lxf");
				e2.printStackTrace();
			}

			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setUid(HTTP_JSON_Format.jsonGetInt(j, "uid", 0));
			bean.setUKey(HTTP_JSON_Format.jsonGetString(j, "UKey", ""));
			bean.setSessionId(HTTP_JSON_Format.jsonGetString(j, "sessionId", ""));

			bean.setId(HTTP_JSON_Format.jsonGetInt(j, "id", 0));
			bean.setUsername(HTTP_JSON_Format.jsonGetString(j, "username", ""));
			// avatar goes through FormatImageUrl, and the phone number comes from mobile.
			bean.setAvatar(FormatImageUrl(j, "avatar"));
			bean.setPhone(HTTP_JSON_Format.jsonGetString(j, "mobile", ""));

			bean.setGender(HTTP_JSON_Format.jsonGetInt(j, "gender", 0));
			// The expert flag comes from isExperts and the seller flag from isSeller.
			bean.setIsExpert(HTTP_JSON_Format.jsonGetInt(j, "isExperts", 0));
			bean.setIs_seller(HTTP_JSON_Format.jsonGetInt(j, "isSeller", 0));
			bean.setCommunityId(HTTP_JSON_Format.jsonGetInt(j, "communityId", 0));
			bean.setCommunityName(HTTP_JSON_Format.jsonGetString(j, "communityName", "暂无社区"));

			// speciality is read from nspecialty; both it and interest default to 无.
			bean.setSpeciality(HTTP_JSON_Format.jsonGetString(j, "nspecialty", "无"));
			bean.setInterest(HTTP_JSON_Format.jsonGetString(j, "interest", "无"));

			bean.setBind_qq(HTTP_JSON_Format.jsonGetInt(j, "bind_qq", 0));
			bean.setBind_wechat(HTTP_JSON_Format.jsonGetInt(j, "bind_wechat", 0));
			bean.setBind_sina(HTTP_JSON_Format.jsonGetInt(j, "bind_sina", 0));

			// money is a double read with the overload that takes no default.
			bean.setMoney(HTTP_JSON_Format.jsonGetDouble(j, "money"));
			bean.setIs_paypwd(HTTP_JSON_Format.jsonGetInt(j, "is_paypwd", 0));

			// follows comes from followother and fans from otherfollow; toBean_lxf_user writes
			// them back under the same keys.
			bean.setFollows(HTTP_JSON_Format.jsonGetInt(j, "followother", 0));
			bean.setFans(HTTP_JSON_Format.jsonGetInt(j, "otherfollow", 0));
			bean.setIsfollows(HTTP_JSON_Format.jsonGetInt(j, "isfollow", 0));

			bean.setTag(HTTP_JSON_Format.jsonGetString(j, "tag", ""));

			bean.setSkillname(HTTP_JSON_Format.jsonGetString(j, "skillname", ""));
			bean.setServicenums(HTTP_JSON_Format.jsonGetInt(j, "servicenums", 0));
		}
		return bean;
	}

	/**
	 * Writes a subset of user fields under the keys initBean_user_lxf reads; uid, mobile,
	 * isSeller, isfollow, tag, skillname and servicenums are not written, so parsing the output
	 * gives their defaults.
	 */
	public void toBean_lxf_user(Bean_lxf_user bean, Bean_lxf_json json) {
		if (bean == null) {

		} else {
			// json must be non-null; a JSONException stops the remaining puts and is only printed.
			try {
				json.put("id", bean.getId());
				json.put("UKey", bean.getUKey());
				json.put("sessionId", bean.getSessionId());
				json.put("username", bean.getUsername());
				json.put("gender", bean.getGender());
				json.put("isExperts", bean.getIsExpert());
				// The avatar object is reduced to the string from its getImage method, matching
				// what FormatImageUrl reads back.
				json.put("avatar", bean.getAvatar().getImage());
				json.put("nspecialty", bean.getSpeciality());
				json.put("interest", bean.getInterest());
				json.put("communityId", bean.getCommunityId());
				json.put("communityName", bean.getCommunityName());
				json.put("bind_qq", bean.getBind_qq());
				json.put("bind_sina", bean.getBind_sina());
				json.put("bind_wechat", bean.getBind_wechat());
				json.put("money", bean.getMoney());
				json.put("is_paypwd", bean.getIs_paypwd());

				json.put("followother", bean.getFollows());
				json.put("otherfollow", bean.getFans());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Adds exactly one Bean_lxf_add to l on every call, even for a null object, in which case data
	 * stays unset; otherwise data holds the object's JSON text.
	 */
	private void initBean_lxf_add(JSONObject j, List l) {
		Bean_lxf_add bean = new Bean_lxf_add();
		l.add(bean);
		System.err.println("lllllll:" + l.size());
		if (j != null) {
			bean.setData(j.toString());
		}
	}

}
