/*
 * Converts server JSON responses for the community screens into beans or maps. The generic list
 * methods take an already parsed JSONObject plus a sample object whose runtime type is checked by
 * a cast. On a mismatch they log and return an empty list; otherwise they parse only when the
 * status field is above zero and build one new bean per array element with the JSON_Format
 * helpers. The static methods take the raw response text, parse it themselves and copy status, msg
 * and selected data fields into a HashMap, printing any JSONException and returning whatever was
 * filled so far. Instances come from getSelf, which creates one on the first call and reuses it
 * afterwards.
 */
package com.dratabex.community.json;

import android.content.Context;
import android.util.Log;

import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.community.bean.Bean_find_community;
import com.dratabex.community.bean.Bean_hemai_list;
import com.dratabex.community.bean.Bean_hemai_people;
import com.dratabex.community.bean.Bean_hot_share;
import com.dratabex.community.bean.Bean_street_list;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;
import com.dratabex.maintopic.json.JSON_Format;
import com.dratabex.maintopic.json.Json_lxf;
import com.tool.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json_find_community extends JSON_Format {

	/**
	 * Created on the first getSelf call and returned by every later one.
	 */
	static Json_find_community j = null;

	public static Json_find_community getSelf() {
		if (j == null) {
			j = new Json_find_community();
		}
		return j;
	}

	/** 发现页面解析 */
	public <T> List<T> getDate(JSONObject json, T t) {

		List<T> list = new ArrayList<T>();
		Bean_find_community b;
		try {
			// The cast only checks t at run time: a wrong type throws ClassCastException, caught
			// below, while a null t passes the cast and parsing goes on; t itself is never read
			// afterwards.
			b = (Bean_find_community) t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_find_community b = (Bean_find_community) t");
			return list;
		}

		// Only a status above zero leads to parsing; zero or a negative value returns the empty
		// list.
		int status = jsonGetInt(json, "status");

		if (status > 0) {
			JSONArray ja = jsonGetArray(json, "data");
			if (ja != null) {
				int num = ja.length();
				for (int i = 0; i < num; i++) {
					Bean_find_community blt = new Bean_find_community();
					JSONObject js = jsonGetObject(ja, i);
					blt.setCommunity_img(jsonGetString(js, "image_url"));
					blt.setCommunity_name(jsonGetString(js, "name"));
					blt.setId(jsonGetInt(js, "id"));
					blt.setAddress_text(jsonGetString(js, "street"));
					blt.setAdduser_no(jsonGetString(js, "count_user"));
					blt.setIntro_text(jsonGetString(js, "desc"));
					// This (T) cast is unchecked under erasure, so the list holds
					// Bean_find_community objects whatever T the caller named.
					list.add((T) blt);
				}
			}
		}
		return list;
	}

	public <T> List<T> getComminityList(JSONObject json, T t) {
		List<T> list = new ArrayList<T>();
		Bean_community_detail b;
		try {
			b = (Bean_community_detail) t;
		} catch (Exception e) {
			Log.i("test", "类型转型错误 Bean_community_detail b = (Bean_community_detail) t");
			// The mismatch is logged at info level here, unlike the error level the other parsers
			// use.
			return list;
		}
		int status = jsonGetInt(json, "status");

		if (status > 0) {
			// Here the payload is an object: its name, image_url and isjoin describe the
			// community, and its list array holds the posts.
			JSONObject data = jsonGetObject(json, "data");
			if (data != null) {
				JSONArray ja = jsonGetArray(data, "list");
				if (ja != null) {
					int num = ja.length();
					for (int i = 0; i < num; i++) {
						Bean_community_detail blt = new Bean_community_detail();
						// The community header fields are copied into every post bean, so each row
						// carries the same name, picture and join state.
						blt.setCname(jsonGetString(data, "name"));
						blt.setCpic(jsonGetString(data, "image_url", 128));
						blt.setJointype(jsonGetInt(data, "isjoin"));

						JSONObject js = jsonGetObject(ja, i);

						int activity_id = jsonGetInt(js, "activity_id");
						int togetherbuy_id = jsonGetInt(js, "togetherbuy_id");
						int topic_id = jsonGetInt(js, "topic_id");
						// Topic wins over group buy, and activity is the fallback even when
						// activity_id is zero too; for example topic_id 0, togetherbuy_id 7,
						// activity_id 5 gives type 3 and id 7.
						if (topic_id > 0) {
							blt.setType(1);
							blt.setId(topic_id);
						} else if (togetherbuy_id > 0) {
							blt.setType(3);
							blt.setId(togetherbuy_id);
						} else {
							blt.setId(activity_id);
							blt.setType(2);
						}
						blt.setUid(jsonGetInt(js, "uid"));
						blt.setCid(jsonGetInt(js, "cid"));
						blt.setCounts(jsonGetInt(js, "counts"));
						blt.setTitle(jsonGetString(js, "title"));
						blt.setContent(jsonGetString(js, "content"));
						blt.setCreatetime(jsonGetString(js, "addtime"));
						blt.setName(jsonGetString(js, "username"));
						list.add((T) blt);
					}
				} else {
					// Without a list array a single bean with only the header fields is returned,
					// so callers still get the community name, picture and join state.
					Bean_community_detail blt = new Bean_community_detail();
					blt.setCname(jsonGetString(data, "name"));
					blt.setCpic(jsonGetString(data, "image_url", 128));
					blt.setJointype(jsonGetInt(data, "isjoin"));
					list.add((T) blt);
				}
			}
		}
		return list;
	}

	public <T> List<T> getComminityList_activity(JSONObject json, T t) {
		List<T> list = new ArrayList<T>();
		Bean_lxf_topic_huodong b;
		try {
			b = (Bean_lxf_topic_huodong) t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_lxf_topic_huodong b = (Bean_lxf_topic_huodong) t");
			return list;
		}
		int status = jsonGetInt(json, "status");

		if (status > 0) {
			JSONObject data = jsonGetObject(json, "data");
			if (data != null) {
				JSONArray ja = jsonGetArray(data, "list");
				if (ja != null) {
					int num = ja.length();
					for (int i = 0; i < num; i++) {
						Bean_lxf_topic_huodong blt = new Bean_lxf_topic_huodong();
						JSONObject js = jsonGetObject(ja, i);
						// Filling is handed to Json_lxf.initBean_huodong with the code 2; unlike
						// getComminityList, no header-only bean is added when list is missing.
						Json_lxf.getSelf().initBean_huodong(2, blt,
								js);
						list.add((T) blt);
					}
				}
			}
		}
		return list;
	}

	public <T> List<T> getStreetList(JSONObject json, T t) {
		List<T> list = new ArrayList<T>();
		Bean_street_list b;
		try {
			b = (Bean_street_list) t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_street_list b = (Bean_street_list) t");
			return list;
		}
		int status = jsonGetInt(json, "status");

		if (status > 0) {
			// Street entries sit under the msg key rather than data.
			JSONArray ja = jsonGetArray(json, "msg");
			if (ja != null) {
				int num = ja.length();
				for (int i = 0; i < num; i++) {
					Bean_street_list blt = new Bean_street_list();
					JSONObject js = jsonGetObject(ja, i);
					blt.setId(jsonGetInt(js, "street_id"));
					blt.setStreet_name(jsonGetString(js, "name"));
					list.add((T) blt);
				}
			}
		}
		return list;
	}

	public <T> List<T> getHotShareDate(JSONObject json, T t) {

		List<T> list = new ArrayList<T>();
		Bean_hot_share b;
		try {
			b = (Bean_hot_share) t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_hot_share b = (Bean_hot_share) t");
			return list;
		}

		int status = jsonGetInt(json, "status");

		if (status > 0) {
			JSONArray ja = jsonGetArray(json, "data");
			if (ja != null) {
				int num = ja.length();
				for (int i = 0; i < num; i++) {
					Bean_hot_share blt = new Bean_hot_share();
					JSONObject js = jsonGetObject(ja, i);
					// Each element maps onto one Bean_hot_share; the JSON header and content keys
					// become the topic title and text.
					blt.setId(jsonGetInt(js, "id"));
					blt.setCommunity_id(jsonGetInt(js, "community_id"));
					blt.setUser_id(jsonGetInt(js, "userid"));
					blt.setUser_name(jsonGetString(js, "username"));
					blt.setCommunity_name(jsonGetString(js, "communityname"));
					blt.setTopic_title(jsonGetString(js, "header"));
					blt.setTopic_context(jsonGetString(js, "content"));
					blt.setTopic_img(jsonGetString(js, "img", 128));
					blt.setBuy_from(jsonGetString(js, "shopname"));
					blt.setBuy_url(jsonGetString(js, "shopaddress"));
					blt.setAddress_name(jsonGetString(js, "address"));
					blt.setCommunity_name(jsonGetString(js, "communityname"));
					list.add((T) blt);
				}
			}
		}
		return list;
	}

	public <T> List<T> getHemaiPeopleList(JSONObject json, T t) {

		List<T> list = new ArrayList<T>();
		Bean_hemai_people b;
		try {
			b = (Bean_hemai_people) t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_hot_share b = (Bean_hot_share) t");
			return list;
		}

		int status = jsonGetInt(json, "status");

		if (status > 0) {
			JSONArray ja = jsonGetArray(json, "data");
			if (ja != null) {
				int num = ja.length();
				for (int i = 0; i < num; i++) {
					Bean_hemai_people blt = new Bean_hemai_people();
					JSONObject js = jsonGetObject(ja, i);
					// The element's id becomes the user id; togetherbuy_user_id is read separately
					// below.
					blt.setUid(jsonGetInt(js, "id"));
					blt.setUser_name(jsonGetString(js, "username"));
					blt.setUser_img(jsonGetString(js, "avatar", 128));
					blt.setComment(jsonGetString(js, "street"));
					blt.setVerify(jsonGetInt(js, "verify"));
					blt.setIs_pay(jsonGetInt(js, "is_pay"));
					blt.setIs_take(jsonGetInt(js, "is_take"));
					blt.setPhone(jsonGetString(js, "contact"));
					blt.setTogetherbuy_user_id(jsonGetInt(js,
							"togetherbuy_user_id"));
					list.add((T) blt);
				}
			}
		}
		return list;
	}

	public <T> List<T> getHemaiList(JSONObject json, T t) {

		List<T> list = new ArrayList<T>();
		Bean_hemai_list b;
		try {
			b = (Bean_hemai_list) t;
		} catch (Exception e) {
			Log.e("test", "类型转型错误 Bean_hemai_list b = (Bean_hemai_list) t");
			return list;
		}

		int status = jsonGetInt(json, "status");

		if (status > 0) {
			JSONArray ja = jsonGetArray(json, "data");
			if (ja != null) {
				int num = ja.length();
				for (int i = 0; i < num; i++) {
					Bean_hemai_list blt = new Bean_hemai_list();
					JSONObject js = jsonGetObject(ja, i);

					blt.setBuy_id(jsonGetInt(js, "togetherbuy_id"));
					blt.setBuy_name(jsonGetString(js, "title"));
					blt.setCid(jsonGetInt(js, "cid"));
					blt.setCname(jsonGetString(js, "communityName"));
					blt.setIs_together(jsonGetInt(js, "togetherbuytype"));
					blt.setPay_price(jsonGetString(js, "totalprice"));
					blt.setAll_price(jsonGetString(js, "orgtotalprice"));
					blt.setAddress(jsonGetString(js, "address"));
					blt.setPay_way(jsonGetString(js, "payment"));
					blt.setPay_no(jsonGetString(js, "paymentaccount"));
					blt.setBuy_no(jsonGetInt(js, "productcounts"));
					blt.setUid(jsonGetInt(js, "uid"));
					// The data field is TimeUtils.getDifferDate applied to the start and end time
					// strings, which are also stored raw on the next two lines.
					String differDate = TimeUtils.getDifferDate(
							jsonGetString(js, "start_time"), jsonGetString(js, "end_time"));
					blt.setData(differDate);
					blt.setStart_time(jsonGetString(js, "start_time"));
					blt.setEnd_time(jsonGetString(js, "end_time"));

					blt.setPhone(jsonGetString(js, "phonePhone"));

					JSONArray picja = jsonGetArray(js, "product");
					// Always a fresh list, empty when product is absent, so setPic_list never
					// receives null; one imgmed string is added per product element, in array
					// order.
					List<String> piclist = new ArrayList<String>();
					if (picja != null) {
						for (int j = 0; j < picja.length(); j++) {
							piclist.add(jsonGetString(
									jsonGetObject(picja, j), "imgmed", 800 ));
						}
					}
					blt.setPic_list(piclist);

					list.add((T) blt);
				}
			}
		}
		return list;
	}

	

	/**
	 * Copies only status and msg, each just when present, so a missing key is absent from the map
	 * rather than defaulted; unparsable text leaves an empty map after the stack trace.
	 */
	public static Map<String, Object> addCommunity(Context mContext,
			String _response) {
		Map<String, Object> remap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(_response);
			if (jsonObject.has("status")) {
				remap.put("status", jsonObject.getInt("status"));
			}
			if (jsonObject.has("msg")) {
				remap.put("msg", jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remap;
	}

	// 社区介绍
	public static Map<String, Object> getCommunityIntro(Context mContext,
			String _response) {
		Map<String, Object> remap = new HashMap<String, Object>();
		// Stays 0 when the response has no status key, which also skips the data fields below.
		int status = 0;
		try {
			JSONObject jsonObject = new JSONObject(_response);
			if (jsonObject.has("status")) {
				status = jsonGetInt(jsonObject, "status");
				remap.put("status", jsonObject.getInt("status"));
			}
			// msg is stored through the helper even when absent, so the key is always present
			// after a successful parse.
			remap.put("msg", jsonGetString(jsonObject, "msg"));
			// The nested if has no braces: data fields are read only when status is above zero and
			// a data key exists.
			if (status > 0)
				if (jsonObject.has("data")) {
					JSONObject data = jsonGetObject(jsonObject, "data");
					remap.put("name", jsonGetString(data, "name"));
					remap.put("image_url", jsonGetString(data, "image_url",800));
					remap.put("desc", jsonGetString(data, "desc"));
					remap.put("addtime", jsonGetString(data, "addtime"));
					remap.put("count_user", jsonGetString(data, "count_user"));
					remap.put("qrcode", jsonGetString(data, "qrcode",800));
					remap.put("address", jsonGetString(data, "address"));
					remap.put("username", jsonGetString(data, "username"));
					// userid and is_join are stored as numbers here, whereas GetCommunity stores
					// userid as a string.
					remap.put("userid", jsonGetInt(data, "userid"));// 创建人id
					remap.put("is_join", jsonGetInt(data, "is_join"));
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remap;
	}

	/**
	 * Same status and msg copy as addCommunity.
	 */
	public static Map<String, Object> addSignIn(Context mContext,
			String _response) {
		Map<String, Object> remap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(_response);
			if (jsonObject.has("status")) {
				remap.put("status", jsonObject.getInt("status"));
			}
			if (jsonObject.has("msg")) {
				remap.put("msg", jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remap;
	}

	public static Map<String, Object> Update(Context mContext, String _response) {
		Map<String, Object> remap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(_response);
			if (jsonObject.has("status")) {
				remap.put("status", jsonObject.getInt("status"));
			}
			if (jsonObject.has("msg")) {
				remap.put("msg", jsonObject.getString("msg"));
			}
			if (jsonObject.has("data")) {
				// data is read as text and parsed again, which works whether the server sends it
				// as a nested object or as a JSON string, since getString returns an object's JSON
				// text.
				JSONObject dataObject = new JSONObject(
						jsonObject.getString("data"));
				if (dataObject.has("url")) {
					remap.put("url", dataObject.getString("url"));
				}
				if (dataObject.has("version")) {
					remap.put("version", dataObject.getString("version"));
				}
				if (dataObject.has("versionCode")) {
					// versionCode is kept as a string; callers compare or parse it themselves.
					remap.put("versionCode", dataObject.getString("versionCode"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remap;
	}

	public static Map<String, Object> GetCommunity(Context mContext,
			String _response) {
		Map<String, Object> remap = new HashMap<String, Object>();
		// The whole response text is written to the log before parsing.
		Log.e("response_json", _response);
		int status = 0;
	
		try {
			JSONObject jsonObject = new JSONObject(_response);
			if (jsonObject.has("status")) {
				status = jsonGetInt(jsonObject, "status");
				remap.put("status", jsonObject.getInt("status"));
			}
			remap.put("msg", jsonGetString(jsonObject, "msg"));
			if (status > 0)
				if (jsonObject.has("data")) {
					JSONObject data = jsonGetObject(jsonObject, "data");
					remap.put("name", jsonGetString(data, "name"));
					remap.put("image_url", jsonGetString(data, "image_url",400));
					remap.put("desc", jsonGetString(data, "desc"));
					remap.put("addtime", jsonGetString(data, "addtime"));
					remap.put("count_user", jsonGetString(data, "count_user"));
					// The address entry is taken from the area key, not address.
					remap.put("address", jsonGetString(data, "area"));
					remap.put("username", jsonGetString(data, "username"));// 创建人
					remap.put("userid", jsonGetString(data, "userid"));// 创建人id
					remap.put("isjoin", jsonGetInt(data, "isjoin"));

					// Counts and masterlist are added only when data has a list object; otherwise
					// those keys are absent from the map.
					if (data.has("list")) {
						JSONObject list = jsonGetObject(data, "list");
						remap.put("topiccount", jsonGetInt(list, "topiccount")); // 话题个数
						remap.put("activitycount",
								jsonGetInt(list, "activitycount"));// 活动个数
						remap.put("togetherbuycount",
								jsonGetInt(list, "togetherbuycount"));// 合买个数

						JSONArray masterList = jsonGetArray(list, "masterList");

						List<Map<String, String>> ilist = new ArrayList<Map<String, String>>();
						if (masterList != null) {
							for (int i = 0; i < masterList.length(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								JSONObject js = jsonGetObject(masterList, i);
								map.put("user_id",jsonGetString(js, "user_id"));
								map.put("username", jsonGetString(js, "username"));
								map.put("skill", jsonGetString(js, "skill"));
								map.put("intro", jsonGetString(js, "intro"));
								map.put("avatar",jsonGetString(js, "avatar", 128));
								// Index i always equals the current size, so this appends and
								// keeps the server's order.
								ilist.add(i, map);
							}
						}
						// An empty list is stored when masterList is missing, so callers reading
						// masterlist get a list whenever list exists.
						remap.put("masterlist", ilist);
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remap;
	}

}
