/*
 * Connects the community screens to the network layer in two styles. The paged-list methods put
 * query keys into a map and hand it to Center_find_community with a Listen_all callback. The
 * callback appends only items whose id is not already in the caller's list, mutating that list in
 * place. It then sends the caller's Handler a message: what=1 means new rows were added, and
 * what=2 means nothing new or an error, with display text in obj. The Map-returning methods
 * instead call HttpUtils directly and return its parsed map, or an empty map if anything throws.
 */
package com.dratabex.community;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.community.bean.Bean_find_community;
import com.dratabex.community.bean.Bean_hemai_list;
import com.dratabex.community.bean.Bean_hemai_people;
import com.dratabex.community.bean.Bean_hot_share;
import com.dratabex.community.bean.Bean_street_list;
import com.dratabex.maintopic.Controller_lxf_topic;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;

public class Controller_find_community {
	/**
	 * Sends p as the page index, pc as the page size, id, and type=code; code and this_url are
	 * also passed to Center_find_community on their own. Results are merged with
	 * moveDataComminityDetail, so list must hold Bean_community_detail items.
	 */
	public static <T> void getCommunityList(final Context context,
			final Handler handler, final List list, T params,
			final int index_page, final int page_count, final int id,
			int code, String this_url) {
		final HashMap<String, Object> objs = new HashMap<String, Object>();
		objs.put("p", index_page);
		objs.put("pc", page_count);
		objs.put("id", id);
		objs.put("type", code);
		Center_find_community.getCommunityList(context, code, this_url, objs,
				params, new Listen_all<List>() {

					@Override
					public void get(Listen_all.Type type, List t) {
						Message msg = handler.obtainMessage();
						// A positive code counts as success. what stays 1 only when the reply has
						// at least one item and at least one of them is new; a null or empty reply
						// and an all-duplicate page both end as what=2 with a "no more data" text.
						if (type.getCode() > 0) {
							msg.what = 1;
							if (t != null && t.size() >= 1) {
								if (moveDataComminityDetail(list, t)) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "没有更多数据";
								}
							} else {
								msg.what = 2;
								msg.obj = "没有更多数据";
							}
						} else {
							// On failure, code -1003 gets a check-your-network text and every
							// other code gets a generic connection-error text, which replaces the
							// type.getValue() set just above.
							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;
							default:
								msg.obj = "连接错误";
								break;
							}
						}
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Same request and message rules as getCommunityList, but the merge is done by
	 * Controller_lxf_topic.moveData_activity, so list must match the element type that method
	 * expects.
	 */
	public static <T> void getCommunityList_activity(final Context context,
			final Handler handler, final List list, T params,
			final int index_page, final int page_count, final int id,
			int code, String this_url) {
		final HashMap<String, Object> objs = new HashMap<String, Object>();
		objs.put("p", index_page);
		objs.put("pc", page_count);
		objs.put("id", id);
		objs.put("type", code);
		Center_find_community.getCommunityList_activity(context, code, this_url,
				objs, params, new Listen_all<List>() {

					@Override
					public void get(Listen_all.Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {
							msg.what = 1;
							if (t != null && t.size() >= 1) {
								if (Controller_lxf_topic.moveData_activity(
										list, t)) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "没有更多数据";
								}
							} else {
								msg.what = 2;
								msg.obj = "没有更多数据";
							}
						} else {
							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;
							// Unlike the other callbacks, the default case keeps type.getValue()
							// as msg.obj, so the failure text carried by the callback reaches the
							// handler unchanged.
							default:
								break;
							}
						}
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Looks streets up by name only, with no paging keys, and merges the results by id through
	 * moveDataStreetDetail.
	 */
	public static <T> void getStreetList(Context context, final Handler handler,
			final List list, T params, String street) {
		final HashMap<String, Object> objs = new HashMap<String, Object>();
		objs.put("name", street);
		Center_find_community.getStreetList(context, objs, params,
				new Listen_all<List>() {

					@Override
					public void get(Listen_all.Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {
							msg.what = 1;
							if (t != null && t.size() >= 1) {
								if (moveDataStreetDetail(list, t)) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "没有更多街道信息";
								}
							} else {
								msg.what = 2;
								msg.obj = "没有更多街道信息";
							}
						} else {
							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;
							default:
								// Any failure other than -1003 reports a no-matching-street text
								// instead of the callback's own value.
								msg.obj = "没有对应的街道x";
								break;
							}
						}
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * 添加其他自定义参数
	 */
	private static void addOtherParams(MultipartEntity multipartEntity,
			String key, String value) {
		// A part is added only when value is longer than one character and names an existing file.
		// The part name is the text after the last "/": "/sdcard/a.mp3" gives "/a.mp3" and then
		// "a.mp3". A value with no "/" makes substring(-1) throw, and that exception, like any
		// other here, is swallowed, so no part is added.
		if (value != null && value.length() > 1) {
			try {
				File f = new File(value);
				if (f.exists()) {
					multipartEntity.addPart(
							key,
							new InputStreamBody(new FileInputStream(f),
									"audio/x-mpeg", value.substring(
											value.lastIndexOf("/")).replaceAll(
											"/", "")));
					System.out.println("key:" + value);
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Sends p, pc and the order string, then merges the results by getId through moveDataHotShare.
	 */
	public static <T> void getHotShareList(Context context,
			final Handler handler, final List list, T params, int p, int pc,
			String order, String this_url) {
		final HashMap<String, Object> objs = new HashMap<String, Object>();
		objs.put("p", p);
		objs.put("pc", pc);
		objs.put("order", order);
		Center_find_community.getHotShareList(context, this_url, objs, params,
				new Listen_all<List>() {

					@Override
					public void get(Listen_all.Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {
							msg.what = 1;
							if (t != null && t.size() >= 1) {
								if (moveDataHotShare(list, t)) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "没有更多数据";
								}
							} else {
								msg.what = 2;
								msg.obj = "没有更多数据";
							}
						} else {
							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;
							default:
								msg.obj = "连接错误";
								break;
							}
						}
						handler.sendMessage(msg);
					}
				});

	}

	/**
	 * The id argument goes out under the key "tid", and new rows are deduplicated by getUid rather
	 * than getId.
	 */
	public static <T> void getHemaiPeopleList(Context context,
			final Handler handler, final List list, T params, int p, int pc,
			int id, String this_url) {
		final HashMap<String, Object> objs = new HashMap<String, Object>();
		objs.put("p", p);
		objs.put("pc", pc);
		objs.put("tid", id);
		Center_find_community.getHemaiPeopleList(context, this_url, objs,
				params, new Listen_all<List>() {

					@Override
					public void get(Listen_all.Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {
							msg.what = 1;
							if (t != null && t.size() >= 1) {
								if (moveDataBuyPeople(list, t)) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "没有更多数据";
								}
							} else {
								msg.what = 2;
								msg.obj = "没有更多数据";
							}
						} else {
							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;
							default:
								msg.obj = "连接错误";
								break;
							}
						}
						handler.sendMessage(msg);
					}
				});

	}

	/**
	 * Sends cid with the paging keys, and deduplicates by getBuy_id.
	 */
	public static <T> void getHemaiList(Context context,
			final Handler handler, final List list, T params, int p, int pc,
			int cid, String this_url) {
		final HashMap<String, Object> objs = new HashMap<String, Object>();
		objs.put("p", p);
		objs.put("pc", pc);
		objs.put("cid", cid);
		Center_find_community.getHemaiList(context, this_url, objs, params,
				new Listen_all<List>() {

					@Override
					public void get(Listen_all.Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {
							msg.what = 1;
							if (t != null && t.size() >= 1) {
								if (moveDataBuyList(list, t)) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "没有更多数据";
								}
							} else {
								msg.what = 2;
								msg.obj = "没有更多数据";
							}
						} else {
							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;
							default:
								msg.obj = "连接错误";
								break;
							}
						}
						handler.sendMessage(msg);
					}
				});

	}

	/**
	 * Merges a fetched page into the caller's list. First it deletes from listNew every item whose
	 * id already appears in listOld, then it appends what is left. Example: old ids [1,2] and new
	 * ids [2,3] leave new as [3] and old as [1,2,3], and the method returns true. New ids [1,2]
	 * would leave new empty and return false.
	 */
	private static boolean moveData(List<Bean_find_community> listOld,
			List<Bean_find_community> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());
		for (int i = 0; i < listOld.size(); i++) {
			// The break stops after the first match, so each old item removes at most one new
			// item. A page holding id 2 twice against old [2] keeps one copy, which then gets
			// appended.
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getId() == listNew.get(j).getId()) {
					listNew.remove(j);
					break;
				}
			}
		}
		// The count is taken after deduplication, so the result means that at least one item was
		// actually appended, not merely that the page was non-empty.
		int count = listNew.size();
		for (Bean_find_community gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0 ? true : false;
	}

	/**
	 * Same merge as moveData, for Bean_community_detail keyed on getId. listNew is modified in
	 * place as well as listOld.
	 */
	private static boolean moveDataComminityDetail(
			List<Bean_community_detail> listOld,
			List<Bean_community_detail> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());
		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getId() == listNew.get(j).getId()) {
					listNew.remove(j);
					break;
				}
			}
		}
		int count = listNew.size();
		for (Bean_community_detail gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0 ? true : false;
	}

	/**
	 * Same merge as moveData, for hot-share rows keyed on getId.
	 */
	private static boolean moveDataHotShare(List<Bean_hot_share> listOld,
			List<Bean_hot_share> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());
		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getId() == listNew.get(j).getId()) {
					listNew.remove(j);
					break;
				}
			}
		}

		int count = listNew.size();
		for (Bean_hot_share gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0 ? true : false;
	}

	/**
	 * Same merge as moveData, for street rows keyed on getId.
	 */
	private static boolean moveDataStreetDetail(List<Bean_street_list> listOld,
			List<Bean_street_list> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());
		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getId() == listNew.get(j).getId()) {
					listNew.remove(j);
					break;
				}
			}
		}

		int count = listNew.size();
		for (Bean_street_list gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0 ? true : false;
	}

	/**
	 * Same merge as moveData, but people are matched on getUid, so two rows for the same user
	 * count as duplicates.
	 */
	private static boolean moveDataBuyPeople(List<Bean_hemai_people> listOld,
			List<Bean_hemai_people> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());
		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getUid() == listNew.get(j).getUid()) {
					listNew.remove(j);
					break;
				}
			}
		}

		int count = listNew.size();
		for (Bean_hemai_people gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0 ? true : false;
	}

	/**
	 * Same merge as moveData, keyed on getBuy_id.
	 */
	private static boolean moveDataBuyList(List<Bean_hemai_list> listOld,
			List<Bean_hemai_list> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());
		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getBuy_id() == listNew.get(j).getBuy_id()) {
					listNew.remove(j);
					break;
				}
			}
		}

		int count = listNew.size();
		for (Bean_hemai_list gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0 ? true : false;
	}

	/**
	 * 新建社群帖子（回复）
	 */
	public static Map<String, Object> addTopic(Context context,
			Map<String, String> map) {
		// Starting with an empty map means any exception from HttpUtils returns that empty map
		// instead of propagating. The error is only printed, so callers have to treat a missing
		// key as a failure.
		Map<String, Object> remap = new HashMap<String, Object>();
		try {
			remap = HttpUtils.addTopic(context, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remap;
	}

	/**
	 * 获取社群版块说明
	 */
	public static Map<String, Object> getCommunityIntro(Context context,
			Map<String, String> map) {
		// Same empty-map-on-exception pattern as addTopic.
		Map<String, Object> remap = new HashMap<String, Object>();
		try {
			remap = HttpUtils.getCommunityIntro(context, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remap;
	}

	/**
	 * 社群签到
	 */
	public static Map<String, Object> addSignIn(Context context,
			Map<String, String> map) {
		// Same pattern; the result is whatever Json_find_community.addSignIn builds from the
		// response.
		Map<String, Object> remap = new HashMap<String, Object>();
		try {
			remap = HttpUtils.addSignIn(context, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remap;
	}

	/**
	 * 修改社群信息
	 */
	public static Map<String, Object> Update(Context context,
			Map<String, String> map) {
		// Same pattern, delegating to HttpUtils.Update.
		Map<String, Object> remap = new HashMap<String, Object>();
		try {
			remap = HttpUtils.Update(context, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remap;
	}

	/**
	 * 获取一个社群基本信息
	 */
	public static Map<String, Object> GetCommunity(Context context,
			Map<String, String> map) {
		// Same pattern, delegating to HttpUtils.GetCommunity.
		Map<String, Object> remap = new HashMap<String, Object>();
		try {
			remap = HttpUtils.GetCommunity(context, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remap;
	}
}
