/*
 * Builds request parameters for community list, detail and posting calls, hands them to
 * Center_lxf_topic with a Listen_lxf callback, and turns each result into an Android Message
 * posted to the caller's Handler. Messages use what=1 for success and what=2 for failure or
 * nothing new, with obj carrying the server's value text or a replacement network or connection
 * text. List loaders merge each fetched page into the caller's list through the moveData helpers,
 * which drop items already present and report whether anything was added. Detail loaders copy the
 * fetched bean into the caller-supplied t through its moveData. Posting methods put a
 * MultipartEntity into params under "%entity", upload images through ImageUp.exe first, add each
 * returned key as a file or text part, and send the request from an upload callback.
 */
package com.dratabex.maintopic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dratabex.image.ImageConfig;
import com.dratabex.image.ImageUp;
import com.dratabex.image.ImageUp.ImageUpCompletionHandler;
import com.dratabex.maintopic.bean.Bean_lxf_Type_Num;
import com.dratabex.maintopic.bean.Bean_lxf_ad;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_buy_shop;
import com.dratabex.maintopic.bean.Bean_lxf_follow;
import com.dratabex.maintopic.bean.Bean_lxf_food;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_images;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_topic_hemai;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Request methods report only through Messages on the supplied Handler; the moveData helpers are
 * the only methods here that return a value. The two static fields further down are shared by
 * every call of addTogetherbuy2edit.
 */
public class Controller_lxf_topic {

	/**
	 * Requests one page of a user's items: p and pc page the result, type carries addorin and uid
	 * names the user. type00 is passed to Center_lxf_topic and also picks the merge: 1 uses
	 * moveData_activity, 0 moveData_topic, 2 moveData_togetherbuy.
	 */
	public static <T> void getList_user_activity(final Context context,
			final Handler handler, final List list, final T t,
			final int pageIndex, final int pageSize, final int addorin,
			final int uid, final int type00) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("type", addorin);
		params.put("uid", uid);
		Center_lxf_topic.getList_user_activity(context, params, t, type00,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						// obtainMessage takes a pooled Message already targeted at this handler,
						// so sendMessage below delivers it on the handler's thread.
						Message msg = handler.obtainMessage();
						// A positive code counts as success, but a successful call can still
						// return an empty or null page, which is reported as what=2 with the
						// server's value text.
						if (type.getCode() > 0) {

							msg.what = 1;
							if (t != null && t.size() >= 1) {
								boolean state = false;
								if (type00 == 1) {
									state = moveData_activity(list, t);
								}
								if (type00 == 0) {
									state = moveData_topic(list, t);
								}

								if (type00 == 2) {
									state = moveData_togetherbuy(list, t);
								}
								// state stays false when every fetched item was already in list,
								// or when type00 matched no branch. Example: list holds ids 5 and
								// 6, the page returns 5 and 6, both are removed as duplicates and
								// the caller gets what=2 with the no-more text.
								if (state) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "木有啦,主人";
								}
							} else {

								msg.what = 2;
								msg.obj = type.getValue();
							}
						} else {

							msg.what = 2;
							msg.obj = type.getValue();
							// Only -1003 gets the network-check text; every other failure code
							// replaces the server text assigned just above with the generic
							// connection-error text.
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
	 * Same flow and message rules as getList_user_activity, but filters by hot and cid and passes
	 * 0 as the extra argument to Center_lxf_topic.getList_activity, where getList_activity_head
	 * passes 1.
	 */
	public static <T> void getList_activity(final Context context,
			final Handler handler, final List list, final T t,
			final int pageIndex, final int pageSize, final int hot,
			final int cid, final int type00) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("hot", hot);
		params.put("cid", cid);
		Center_lxf_topic.getList_activity(context, params, t, 0,type00,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {

							// what=1 is set early and then overwritten in both inner branches, so
							// only the outcome of the merge or the empty-page test decides what
							// the caller sees.
							msg.what = 1;
							if (t != null && t.size() >= 1) {
								boolean state = false;
								if (type00 == 1) {
									state = moveData_activity(list, t);
								}
								if (type00 == 0) {
									state = moveData_topic(list, t);
								}

								if (type00 == 2) {
									state = moveData_togetherbuy(list, t);
								}
								if (state) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "木有啦,主人";
								}
							} else {

								msg.what = 2;
								msg.obj = type.getValue();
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
	 * Loads a fixed first page of five items with atlasp 1 and atlaspc 8, always passing 1 and 1
	 * to Center_lxf_topic. The merge uses moveData_activity with no type00 choice.
	 */
	public static <T> void getList_activity_head(final Context context,
			final Handler handler, final List list, final T t) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", 1);
		params.put("pc", 5);
		params.put("atlasp", 1);
		params.put("atlaspc", 8);
		Center_lxf_topic.getList_activity(context, params, t, 1,1,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {

							msg.what = 1;
							if (t != null && t.size() >= 1) {
								boolean state = false;
								// The result list is merged into list, so repeated calls add only
								// items whose type and id pair is not already held.
								state = moveData_activity(list, t);
								if (state) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "木有啦,主人";
								}
							} else {

								msg.what = 2;
								msg.obj = type.getValue();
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
	 * Requests a page of images with recommend fixed at 0. sid is sent only when it is non-zero,
	 * so passing 0 requests the page without any sid filter.
	 */
	public static <T> void getListImages(final Context context,
			final Handler handler, final List list, final T t,
			final int pageIndex, final int pageSize, final int sid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("recommend", 0);
		if (sid != 0) {
			params.put("sid", sid);
		}

		Center_lxf_topic.getListImages(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {

							msg.what = 1;
							if (t != null && t.size() >= 1) {
								boolean state = false;
								// moveDataImages treats an image as already held only when both
								// its type and its id match an existing entry.
								state = moveDataImages(list, t);
								if (state) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "木有啦,主人";
								}
							} else {

								msg.what = 2;
								msg.obj = type.getValue();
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
	 * Requests a page of shop items for group tid and merges it with moveDataBuy, which matches
	 * items by id alone.
	 */
	public static <T> void getListBuyshops(final Context context,
			final Handler handler, final List list, final T t,
			final int pageIndex, final int pageSize, final int tid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("tid", tid);

		Center_lxf_topic.getListBuyshops(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {

							msg.what = 1;
							if (t != null && t.size() >= 1) {
								boolean state = false;
								state = moveDataBuy(list, t);
								if (state) {
									System.out.println("有数据");
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "木有啦,主人";
								}
							} else {

								msg.what = 2;
								msg.obj = type.getValue();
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
	 * Requests a page of users for group tid without merging into any list; whatever
	 * Center_lxf_topic does with t is where the data lands. On success obj is the server's value
	 * text.
	 */
	public static <T> void getListBuyshopsUsers(final Context context,
			final Handler handler, final T t, final int pageIndex,
			final int pageSize, final int tid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("tid", tid);

		Center_lxf_topic.getListBuyshopsUsers(context, params, t,
				new Listen_lxf<T>() {

					@Override
					public void get(Type type, T t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {

							msg.obj = type.getValue();
							msg.what = 1;

						} else {

							msg.what = 2;
							msg.obj = type.getValue();
							// Unlike the list loaders, codes other than -1003 keep the server's
							// value text rather than the generic connection text.
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;

							default:
								break;
							}

						}
						handler.sendMessage(msg);
					}

				});

	}

	/**
	 * Search variant of getListBuyshopsUsers. A non-null keyword is sent alone; a null keyword
	 * sends the three filters instead. Example: keyword "ab" sends p, pc, tid and keyword, and
	 * is_pay, verify and is_take are ignored.
	 */
	public static <T> void getListBuyshopsUsersSearch(final Context context,
			final Handler handler, final T t, final int pageIndex,
			final int pageSize, final int tid, String keyword, int is_pay,
			int verify, int is_take) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("tid", tid);
		if (keyword != null) {
			params.put("keyword", keyword);
		} else {
			params.put("is_pay", is_pay);
			params.put("verify", verify);
			params.put("is_take", is_take);
		}

		Center_lxf_topic.getListBuyshopsUsersSearch(context, params, t,
				new Listen_lxf<T>() {

					@Override
					public void get(Type type, T t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {

							msg.obj = type.getValue();
							msg.what = 1;

						} else {

							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;

							default:
								break;
							}

						}
						handler.sendMessage(msg);
					}

				});

	}

	/**
	 * Sends atlasid for one image. arg1 carries the raw result code and arg2 echoes position, so
	 * the handler can tell which row the reply belongs to.
	 */
	public static <T> void getImage_like(final Context context,
			final Handler handler, final T t, final int id, final int position) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("atlasid", id);

		Center_lxf_topic.getImage_like(context, params, t,

		new Listen_lxf<T>() {

			@Override
			public void get(Type type, T obj) {
				Message msg = handler.obtainMessage();
				msg.arg1 = type.getCode();
				msg.arg2 = position;
				if (type.getCode() > 0) {

					msg.what = 1;
					// This test uses the caller's t captured from the outer call, not the
					// callback's obj, so a successful code gives what=2 only when the caller
					// passed a null t.
					if (t == null) {
						// 没数据。。。
						msg.what = 2;
						msg.obj = type.getValue();
					} else {
						msg.obj = type.getValue();
						msg.what = 1;
					}
				} else {

					msg.what = 2;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络";
						break;

					default:
						break;
					}

				}
				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * Sends the single id under the key ids; arg1 carries the raw code in both outcomes.
	 */
	public static <T> void getRemind(final Context context,
			final Handler handler, final T t, final int id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ids", id);

		Center_lxf_topic.getRemind(context, params, t,

		new Listen_lxf<T>() {

			@Override
			public void get(Type type, T obj) {
				Message msg = handler.obtainMessage();
				msg.arg1 = type.getCode();

				if (type.getCode() > 0) {

					msg.what = 1;
					if (t == null) {
						// 没数据。。。
						msg.what = 2;
						msg.obj = type.getValue();
					} else {
						msg.obj = type.getValue();
						msg.what = 1;
					}
				} else {

					msg.what = 2;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络";
						break;

					default:
						break;
					}

				}
				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * Requests counts for one id. t must be a Bean_lxf_Type_Num, because on success both obj and t
	 * are cast to it.
	 */
	public static <T> void getType_num(final Context context,
			final Handler handler, final T t, final int id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		Center_lxf_topic.getType_num(context, params, t, new Listen_lxf<T>() {

			@Override
			public void get(Type type, T obj) {
				Message msg = handler.obtainMessage();
				if (type.getCode() > 0) {

					msg.what = 1;
					if (t == null) {
						// 没数据。。。
						msg.what = 2;
						msg.obj = type.getValue();
					} else {
						msg.obj = type.getValue();
						msg.what = 1;
						Bean_lxf_Type_Num blt = (Bean_lxf_Type_Num) obj;

						Bean_lxf_Type_Num blt2 = (Bean_lxf_Type_Num) t;
						// The fetched bean is copied into the caller's own object, so the caller
						// reads the result from t after receiving what=1 rather than from the
						// Message.
						blt2.moveData(blt);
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
	 * Sends an empty parameter map; cache is passed through to Center_lxf_topic unchanged. On
	 * success the fetched Bean_lxf_ad is copied into t, which must be a Bean_lxf_ad.
	 */
	public static <T> void getContent_ad(final Context context,
			final Handler handler, final T t, boolean cache) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		Center_lxf_topic.getContent_ad(context, params, t, cache,
				new Listen_lxf<T>() {

					@Override
					public void get(Type type, T obj) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0) {

							msg.what = 1;
							if (t == null) {
								// 没数据。。。
								msg.what = 2;
								msg.obj = type.getValue();
							} else {
								msg.obj = type.getValue();
								msg.what = 1;
								Bean_lxf_ad blt = (Bean_lxf_ad) obj;

								Bean_lxf_ad blt2 = (Bean_lxf_ad) t;
								blt2.moveData(blt);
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
	 * Requests one product by id and copies the fetched Bean_lxf_buy_shop into t, which must be of
	 * that type.
	 */
	public static <T> void getContent_CodeByProductId(final Context context,
			final Handler handler, final T t, boolean cache, int id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		Center_lxf_topic.getContent_CodeByProductId(context, params, t, cache,
				new Listen_lxf<T>() {

					@Override
					public void get(Type type, T obj) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0) {

							msg.what = 1;
							if (t == null) {
								// 没数据。。。
								msg.what = 2;
								msg.obj = type.getValue();
							} else {
								msg.obj = type.getValue();
								msg.what = 1;
								Bean_lxf_buy_shop blt = (Bean_lxf_buy_shop) obj;

								Bean_lxf_buy_shop blt2 = (Bean_lxf_buy_shop) t;
								blt2.moveData(blt);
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
	 * Fetches a token into t, which must be a StringBuffer; the callback's obj is cast to
	 * StringBuffer as well.
	 */
	public static <T> void getContent_Token(final Context context,
			final Handler handler, final T t, boolean cache) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		Center_lxf_topic.getContent_token(context, params, t, cache,
				new Listen_lxf<T>() {

					@Override
					public void get(Type type, T obj) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0) {

							msg.what = 1;
							if (t == null) {
								// 没数据。。。
								msg.what = 2;
								msg.obj = type.getValue();
							} else {
								msg.obj = type.getValue();
								msg.what = 1;
								StringBuffer blt = (StringBuffer) obj;
								StringBuffer blt2 = (StringBuffer) t;
								// Overwrites the whole buffer in place so the caller's reference
								// stays valid. Example: t holds "abc" and the fetched text is
								// "xy"; after the replace t holds "xy".
								blt2.replace(0, blt2.length(), blt.toString());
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
	 * Sends uid and on success copies the fetched Bean_lxf_follow into t.
	 */
	public static <T> void doFollow(final Context context,
			final Handler handler, final T t, final int userid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", userid);
		Center_lxf_topic.doFollow(context, params, t, new Listen_lxf<T>() {

			@Override
			public void get(Type type, T obj) {
				Message msg = handler.obtainMessage();

				if (type.getCode() > 0) {

					msg.what = 1;
					if (t == null) {
						// 没数据。。。
						msg.what = 2;
						msg.obj = type.getValue();
					} else {
						msg.obj = type.getValue();
						msg.what = 1;
						Bean_lxf_follow blt = (Bean_lxf_follow) obj;

						Bean_lxf_follow blt2 = (Bean_lxf_follow) t;
						blt2.moveData(blt);
					}
				} else {

					msg.what = 2;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						// arg1 is set only for -1003, so for other failures the handler sees the
						// pooled message's default arg1 of 0.
						msg.arg1 = type.getCode();
						msg.obj = "请检查网络";
						break;

					default:
						break;
					}

				}
				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * Each id becomes its own indexed key next to op. Example: ids {7, 9} and op 2 send ids[0]=7,
	 * ids[1]=9 and op=2; an empty array sends only op.
	 */
	public static <T> void doAction(final Context context,
			final Handler handler, final T t, Integer[] ids, int op) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < ids.length; i++) {
			params.put("ids["+i+"]", ids[i]);
		}
		
		params.put("op", op);
		Center_lxf_topic.doAction(context, params, t, new Listen_lxf<T>() {

			@Override
			public void get(Type type, T obj) {
				Message msg = handler.obtainMessage();

				if (type.getCode() > 0) {

					msg.what = 1;
					if (t == null) {
						// 没数据。。。
						msg.what = 2;
						msg.obj = type.getValue();
					} else {
						msg.obj = type.getValue();
						msg.what = 1;
					}
				} else {

					msg.what = 2;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络";
						break;

					default:
						break;
					}

				}
				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * Sends id and type and passes type to Center_lxf_topic as well. On success the fetched
	 * Bean_lxf_topic is copied into t.
	 */
	public static <T> void getContent_topic_huati(final Context context,
			final Handler handler, final T t, final int type, int type_id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", type_id);
		params.put("type", type);

		Center_lxf_topic.getContent_topic_huati(context, params, t, type,
				new Listen_lxf<T>() {

					// The callback's Type parameter shadows the int type argument, so inside get
					// only the result object is reachable by that name.
					@Override
					public void get(Type type, T obj) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0) {

							msg.what = 1;
							if (t == null) {
								// 没数据。。。
								msg.what = 2;
								msg.obj = type.getValue();
							} else {
								msg.obj = type.getValue();
								msg.what = 1;
								Bean_lxf_topic blt = (Bean_lxf_topic) obj;

								Bean_lxf_topic blt2 = (Bean_lxf_topic) t;
								blt2.moveData(blt);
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
	 * Same flow as getContent_topic_huati, but the result is copied into a Bean_lxf_topic_hemai
	 * and both beans are printed first.
	 */
	public static <T> void getContent_topic_hemai(final Context context,
			final Handler handler, final T t, final int type, int type_id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", type_id);
		params.put("type", type);

		Center_lxf_topic.getContent_topic_hemai(context, params, t, type,
				new Listen_lxf<T>() {

					@Override
					public void get(Type type, T obj) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0) {

							msg.what = 1;
							if (t == null) {
								// 没数据。。。
								msg.what = 2;
								msg.obj = type.getValue();
							} else {

								msg.what = 1;
								msg.obj = type.getValue();
								Bean_lxf_topic_hemai blt = (Bean_lxf_topic_hemai) obj;

								Bean_lxf_topic_hemai blt2 = (Bean_lxf_topic_hemai) t;
								System.out.println("blt:" + blt.toString());
								System.out.println("blt2:" + blt.toString());
								blt2.moveData(blt);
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
	 * Requests one group-buy record by id and copies the fetched Bean_lxf_buy into t.
	 */
	public static <T> void getContent_buy(final Context context,
			final Handler handler, final T t,  int type_id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", type_id);

		Center_lxf_topic.getContent_buy(context, params, t, 
				new Listen_lxf<T>() {

					@Override
					public void get(Type type, T obj) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0) {

							msg.what = 1;
							if (t == null) {
								// 没数据。。。
								msg.what = 2;
								msg.obj = type.getValue();
							} else {
								msg.what = 1;
								msg.obj = type.getValue();
								Bean_lxf_buy blt = (Bean_lxf_buy) obj;

								Bean_lxf_buy blt2 = (Bean_lxf_buy) t;
								System.out.println("blt:" + blt.toString());
								System.out.println("blt2:" + blt.toString());
								blt2.moveData(blt);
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
	 * Requests a page of comments for item id of the given type. New comments are merged with
	 * moveData_review, which matches by id alone; a page with nothing new gives what=2 with the
	 * no-more-comments text.
	 */
	public static <T> void getList_review(final Context context,
			final Handler handler, final List list, final T t,
			final int pageIndex, int pageSize, int id, final int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("id", id);
		params.put("type", type);
		Center_lxf_topic.getList_review(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {

							msg.what = 1;
							if (t != null && t.size() >= 1) {
								boolean state = false;
								state = moveData_review(list, t);

								if (state) {
									msg.what = 1;
									msg.obj = type.getValue();
								} else {
									msg.what = 2;
									msg.obj = "没有更多评论";
								}
							} else {

								msg.what = 2;
								msg.obj = type.getValue();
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
	 * Requests a page of users related to uid; the fans flag is passed through to Center_lxf_topic
	 * and is not sent as a parameter.
	 */
	public static <T> void getList_fans(final Context context,
			final Handler handler, final List list, final T t,
			final int pageIndex, int pageSize, int id, final boolean fans) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("uid", id);
		Center_lxf_topic.getList_fans(context, params, t, fans,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();
						// obj is preset to the server text before branching, so an empty page and
						// any failure other than -1003 keep that text.
						msg.obj = type.getValue();
						if (type.getCode() > 0) {

							msg.what = 1;
							if (t != null && t.size() >= 1) {
								boolean state = false;

								state = moveData_people(list, t);

								if (state) {
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "报靠队长，点数完毕";
								}
							} else {

								msg.what = 2;
							}
						} else {

							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;

							default:
								break;
							}

						}
						handler.sendMessage(msg);
					}

				});

	}

	/**
	 * Requests nearby shares around lng and lat with distance fixed at 0.5, and merges them with
	 * moveData_foodshare, which needs both id and createtime to match before dropping an item.
	 */
	public static <T> void getList_foodshare(final Context context,
			final Handler handler, final List list, final T t,
			final int pageIndex, int pageSize, int uid, double lng, double lat) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("uid", uid);
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("distance", 0.5);
		Center_lxf_topic.getList_foodshare(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();
						msg.obj = type.getValue();
						if (type.getCode() > 0) {

							msg.what = 1;
							if (t != null && t.size() >= 1) {
								boolean state = false;

								state = moveData_foodshare(list, t);

								if (state) {
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "报靠队长，点数完毕";
								}
							} else {

								msg.what = 2;
							}
						} else {

							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络";
								break;

							default:
								break;
							}

						}
						handler.sendMessage(msg);
					}

				});

	}

	/**
	 * Requests a page of people for item id with type and filter, merged through moveData_people,
	 * which matches by userid and createtime.
	 */
	public static <T> void getList_people(final Context context,
			final Handler handler, final List list, final T t,
			final int pageIndex, int pageSize, int id, final int type, int filter) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("id", id);
		params.put("type", type);
		params.put("filter", filter);
		Center_lxf_topic.getList_people(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();
						if (type.getCode() > 0) {

							msg.what = 1;
							if (t != null && t.size() >= 1) {
								boolean state = false;

								state = moveData_people(list, t);

								if (state) {
									msg.what = 1;
								} else {
									msg.what = 2;
									msg.obj = "报靠队长，点数完毕";
								}
							} else {

								msg.what = 2;
								msg.obj = type.getValue();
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
	 * Deletes one item; type is sent under topic_type. Failure code -100 gets its own missing-id
	 * text, -1003 the network text, and any other code the connection-error text.
	 */
	public static <T> void delTopic(final Context context,
			final Handler handler, final T t, final int id, int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("topic_type", type);
		Center_lxf_topic.delTopic(context, params, t, new Listen_lxf<List>() {

			@Override
			public void get(Type type, List t) {
				Message msg = handler.obtainMessage();

				if (type.getCode() > 0) {

					msg.what = 1;
					msg.obj = type.getValue();
				} else {

					msg.what = 2;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络";
						break;

					case -100:
						msg.obj = "缺少id";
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
	 * Posts an activity in two stages: the text fields go into the multipart entity at once, then
	 * the single cover image is uploaded and the request is sent from the upload callback. An
	 * upload failure posts what=2 and sends no request.
	 */
	public static <T> void addActivity(final Context context,
			final Handler handler, final T t, Bean_lxf_topic_huodong bean) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// 创建MultipartEntity
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		HashMap<String, Object> params2 = new HashMap();
		// 添加其他参数
		addOtherParams(multipartEntity, "community_id", bean.getCid());
		addOtherParams(multipartEntity, "header", bean.getTitle());
		addOtherParams(multipartEntity, "content", bean.getContent());
		addOtherParams(multipartEntity, "startdate", bean.getDatetime());
		addOtherParams(multipartEntity, "starttime",
				bean.getCreatetime_begin());
		addOtherParams(multipartEntity, "endtime", bean.getCreatetime_end());
		addOtherParams(multipartEntity, "enddate", bean.getEnddatetime());
		addOtherParams(multipartEntity, "activity_cate", bean.getType());

		addOtherParams(multipartEntity, "location", bean.getLocation());
		addOtherParams(multipartEntity, "cost_type", bean.getCost_type());
		addOtherParams(multipartEntity, "max_number", bean.getMax_number());
		// The local image path is added as an "image" text part here; a successful upload then
		// adds a second "image" part carrying the file or the returned key.
		addOtherParams(multipartEntity, "image", bean.getImage().getImage());
		addOtherParams(multipartEntity, "shopname", bean.getShopname());
		addOtherParams(multipartEntity, "shopaddress", bean.getShopaddress());

		// 添加图片参数
		List<String> list = new ArrayList<String>();
		list.add(bean.getImage().getImage());
		final int size = list.size();
		for (int i = 0; i < size; i++) {
			String h = list.get(i);
			final int position = i;
			ImageUpCompletionHandler imageUpCompletionHandler = new ImageUpCompletionHandler() {

				@Override
				public void complete(String key, String other, int state,
						int UPTYPE) {
					// state 1 marks a successful upload; any other value posts the upload-failed
					// text and stops this chain.
					if (state != 1) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "图片上传失败";
						handler.sendMessage(msg);
					} else {
						// A local upload attaches the file itself; a cloud upload sends the
						// returned key as text plus ver=1.
						if (UPTYPE == ImageUp.UPTYPE_LOCATION) {
							addFileParams(multipartEntity, "image", key);
						} else {
							if (UPTYPE == ImageUp.UPTYPE_QINIU) {
								addOtherParams(multipartEntity, "image", key);
								addOtherParams(multipartEntity, "ver", "1");
							}
						}
						// The list always holds exactly one path, so position 0 equals size - 1
						// and the one successful callback sends the request.
						if (position == size - 1) {
							addActivity_send(context, handler, t, params);

						}
					}
				}
			};

			ImageUp.exe(context, h, "community/frontcover/",
					imageUpCompletionHandler);
		}
	}

	/**
	 * Success needs a positive code other than 404. arg1 carries the code in both outcomes; -1003
	 * and -1001 get network texts, and other codes keep the server's value text.
	 */
	private static <T> void addActivity_send(final Context context,
			final Handler handler, final T t,
			final HashMap<String, Object> params) {
		Center_lxf_topic.addActivity(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0 && type.getCode() != 404) {

							msg.what = 1;
							msg.arg1 = type.getCode();
							msg.obj = type.getValue();
						} else {

							msg.what = 2;
							msg.arg1 = type.getCode();
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络1003";
								break;
							case -1001:
								msg.obj = "请检查网络1001";
								break;
							default:
								break;
							}

						}

						handler.sendMessage(msg);
					}

				});
	}

	/**
	 * Same two-stage post as addActivity with fewer fields and the community/content/ upload
	 * folder. A cloud key is sent with ImageConfig.sendImageType_head prepended.
	 */
	public static <T> void addTopic(final Context context,
			final Handler handler, final T t, Bean_lxf_topic bean) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// 创建MultipartEntity
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		HashMap<String, Object> params2 = new HashMap();
		// 添加其他参数
		addOtherParams(multipartEntity, "community_id", bean.getCid());
		addOtherParams(multipartEntity, "header", bean.getTitle());
		addOtherParams(multipartEntity, "content", bean.getContent());
		addOtherParams(multipartEntity, "image", bean.getImage().getImage());
		addOtherParams(multipartEntity, "shopname", bean.getShopname());
		addOtherParams(multipartEntity, "shopaddress", bean.getShopaddress());

		// 添加图片参数
		List<String> list = new ArrayList<String>();
		list.add(bean.getImage().getImage());
		final int size = list.size();
		for (int i = 0; i < size; i++) {
			String h = list.get(i);
			final int position = i;
			ImageUpCompletionHandler imageUpCompletionHandler = new ImageUpCompletionHandler() {

				@Override
				public void complete(String key, String other, int state,
						int UPTYPE) {
					if (state != 1) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "图片上传失败";
						handler.sendMessage(msg);
					} else {
						if (UPTYPE == ImageUp.UPTYPE_LOCATION) {
							addFileParams(multipartEntity, "image", key);
						} else {
							if (UPTYPE == ImageUp.UPTYPE_QINIU) {
								addOtherParams(multipartEntity, "image",
										ImageConfig.sendImageType_head + key);
								addOtherParams(multipartEntity, "ver", "1");
							}
						}
						if (position == size - 1) {
							addTopic_send(context, handler, t, params);

						}
					}
				}
			};
			ImageUp.exe(context, h, "community/content/",
					imageUpCompletionHandler);
		}
	}

	/**
	 * Sends the topic entity built by addTopic; result rules match addActivity_send.
	 */
	private static <T> void addTopic_send(final Context context,
			final Handler handler, final T t,
			final HashMap<String, Object> params) {
		Center_lxf_topic.addTopic(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0 && type.getCode() != 404) {

							msg.what = 1;
							msg.arg1 = type.getCode();
							msg.obj = type.getValue();
						} else {

							msg.what = 2;
							msg.arg1 = type.getCode();
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络1003";
								break;
							case -1001:
								msg.obj = "请检查网络1001";
								break;
							default:
								break;
							}

						}

						handler.sendMessage(msg);
					}

				});
	}

	/**
	 * Posts a set of images with sid, content and type. Each path is uploaded to community/atlas/,
	 * and listId receives the ids returned once the request succeeds.
	 */
	public static <T> void addImage(final Context context,
			final Handler handler, final T t, List<String> list,
			List<Integer> listId, final int type, final int sid,
			String content) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// 创建MultipartEntity
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		// 添加其他参数
		addOtherParams(multipartEntity, "sid", sid);

		addOtherParams(multipartEntity, "content", content);
		addOtherParams(multipartEntity, "type", type);

		// 添加图片参数
		final int size = list.size();
		// An AtomicInteger keeps the count correct if upload callbacks run on different threads. A
		// failed upload never decrements it, so after any failure the count cannot reach 0 and no
		// request is sent.
		final AtomicInteger remaining = new AtomicInteger(size);
		for (int i = 0; i < size; i++) {
			String h = list.get(i);
			final int position = i;
			ImageUpCompletionHandler imageUpCompletionHandler = new ImageUpCompletionHandler() {

				@Override
				public void complete(String key, String other, int state,
						int UPTYPE) {
					if (state != 1) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "图片上传失败";
						handler.sendMessage(msg);
					} else {
						if (UPTYPE == ImageUp.UPTYPE_LOCATION) {
							addFileParams(multipartEntity, "img[" + position
									+ "]", key);
						} else {
							if (UPTYPE == ImageUp.UPTYPE_QINIU) {
								addOtherParams(multipartEntity,
										"img[" + position + "]", key);
								addOtherParams(multipartEntity, "ver", "1");
							}
						}
						// Images are keyed "img[0]", "img[1]", and so on by their list position.
						// The callback that completes the last outstanding upload sends the
						// request. An empty list sends nothing and posts no message.
						if (remaining.decrementAndGet() == 0) {
							addImage_send(context, handler, t, listId, params);

						}
					}
				}
			};

			ImageUp.exe(context, h, "community/atlas/", imageUpCompletionHandler);
		}
	}

	/**
	 * Sends the share entity built by addFoodShare; result rules match addActivity_send, and on
	 * success the returned ids are added to listId.
	 */
	private static <T> void addFoodShare_send(final Context context,
			final Handler handler, final T t, final List<Integer> listId,
			final HashMap<String, Object> params) {
		Center_lxf_topic.addFoodShare(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0 && type.getCode() != 404) {

							msg.what = 1;
							msg.arg1 = type.getCode();
							// The server's returned list is appended to the caller's listId, which
							// the caller reads after receiving what=1.
							listId.addAll(t);
							msg.obj = type.getValue();
						} else {

							msg.what = 2;
							msg.arg1 = type.getCode();
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络1003";
								break;
							case -1001:
								msg.obj = "请检查网络1001";
								break;
							default:
								break;
							}

						}

						handler.sendMessage(msg);
					}

				});
	}

	/**
	 * Sends the entity built by addImage; on success the returned ids are appended to listId.
	 */
	private static <T> void addImage_send(final Context context,
			final Handler handler, final T t, final List<Integer> listId,
			final HashMap<String, Object> params) {
		Center_lxf_topic.addImage(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0 && type.getCode() != 404) {

							msg.what = 1;
							msg.arg1 = type.getCode();
							listId.addAll(t);
							msg.obj = type.getValue();
						} else {

							msg.what = 2;
							msg.arg1 = type.getCode();
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络1003";
								break;
							case -1001:
								msg.obj = "请检查网络1001";
								break;
							default:
								break;
							}

						}

						handler.sendMessage(msg);
					}

				});
	}

	/**
	 * Posts a share with its text and location fields, then uploads each file in list to
	 * community/share/. share_type 2 marks video, which is passed to ImageUp.exe and changes the
	 * part names of cloud keys.
	 */
	public static <T> void addFoodShare(final Context context,
			final Handler handler, final T t, List<String> list,
			final List<Integer> listId, Bean_lxf_foodshare bean_lxf_foodshare) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// 创建MultipartEntity
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		// 添加其他参数
		addOtherParams(multipartEntity, "title", bean_lxf_foodshare.getTitle());
		addOtherParams(multipartEntity, "content",
				bean_lxf_foodshare.getContent());
		addOtherParams(multipartEntity, "share_type",
				bean_lxf_foodshare.getShare_type());
		addOtherParams(multipartEntity, "lng",
				bean_lxf_foodshare.getLongitude());
		addOtherParams(multipartEntity, "lat",
				bean_lxf_foodshare.getLatitude());
		addOtherParams(multipartEntity, "location",
				bean_lxf_foodshare.getLocation());
		addOtherParams(multipartEntity, "location_name",
				bean_lxf_foodshare.getLocation_name());

		// 添加图片参数
		boolean isVideo = false;
		if (bean_lxf_foodshare.getShare_type() == 2) {
			isVideo = true;
		}
		final int size = list.size();
		final AtomicInteger remaining = new AtomicInteger(size);
		for (int i = 0; i < size; i++) {
			String h = list.get(i);
			final int position = i;
			// isVideo is assigned after its declaration, so it is not effectively final; the
			// anonymous handler can capture only this final copy.
			final boolean videoCopy = isVideo;
			ImageUpCompletionHandler imageUpCompletionHandler = new ImageUpCompletionHandler() {

				@Override
				public void complete(String key, String other2, int state,
						int UPTYPE) {
					if (state != 1) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "图片上传失败";
						handler.sendMessage(msg);
					} else {
						if (videoCopy) {
							System.out.println("");
						}
						// A local upload adds the file under img[position] for both media kinds;
						// the video and image naming below applies only to cloud keys.
						if (UPTYPE == ImageUp.UPTYPE_LOCATION) {
							addFileParams(multipartEntity, "img[" + position
									+ "]", key);
						} else if (UPTYPE == ImageUp.UPTYPE_QINIU) {
							if (videoCopy) {
								System.out.println("key:" + key);
								addOtherParams(multipartEntity,
										"share_key[" + position + "]", key);
								// Example: a video key "k1" at position 0 sends share_key[0]=k1
								// and share_key2[0] as ImageConfig.sendImageType_head followed by
								// k1; an image key would go under share_img[0] instead.
								addOtherParams(multipartEntity, "share_key2["
										+ position + "]",
										ImageConfig.sendImageType_head + key);

							} else {
								addOtherParams(multipartEntity, "share_img["
										+ position + "]", key);
							}
							addOtherParams(multipartEntity, "ver", "1");
						}
						// The callback that completes the last outstanding upload sends the
						// request. An empty list sends nothing.
						if (remaining.decrementAndGet() == 0) {
							addFoodShare_send(context, handler, t, listId,
									params);

						}
					}
				}
			};

			ImageUp.exe(context, h, "community/share/", isVideo,
					imageUpCompletionHandler);
		}
	}

	/**
	 * Posts a group buy in one step with no upload stage: each product adds indexed text parts
	 * plus a file part from its local image path, then the request goes out immediately.
	 */
	public static <T> void addTogetherbuy(final Context context,
			final Handler handler, final T t, Bean_lxf_topic_hemai hemai,
			List<Bean_lxf_topic_hemai> list) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// 创建MultipartEntity
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		// 添加其他参数
		addOtherParams(multipartEntity, "cid", hemai.getCid());
		addOtherParams(multipartEntity, "title", hemai.getTitle());
		addOtherParams(multipartEntity, "content", hemai.getContent());
		addOtherParams(multipartEntity, "buy_num", hemai.getBuy_num());
		addOtherParams(multipartEntity, "start_time", hemai.getStart_time());
		addOtherParams(multipartEntity, "end_time", hemai.getEnd_time());

		// 添加图片参数
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Bean_lxf_topic_hemai h = list.get(i);
			addOtherParams(multipartEntity, "products[" + i + "][title]",
					h.getTitle());
			addOtherParams(multipartEntity, "products[" + i + "][content]",
					h.getContent());
			addOtherParams(multipartEntity, "products[" + i + "][price]",
					h.getPrice());
			addOtherParams(multipartEntity, "products[" + i + "][oprice]",
					h.getOrgprice());
			addOtherParams(multipartEntity, "products[" + i + "][imagepath]",
					h.getImage().getImage());
			// The file part is named by the bare index, for example "0" and "1". addFileParams
			// adds nothing when the path is null, one character long or not an existing file, so
			// that product is then sent without a file.
			addFileParams(multipartEntity, i + "", h.getImage().getImage());

		}
		Center_lxf_topic.addTogetherbuy2(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();

						// arg1 is set only on success here; the failure branch leaves it at the
						// pooled default.
						if (type.getCode() > 0 && type.getCode() != 404) {

							msg.what = 1;
							msg.arg1 = type.getCode();
							msg.obj = type.getValue();
						} else {

							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络1003";
								break;
							case -1001:
								msg.obj = "请检查网络1001";
								break;
							default:
								break;
							}

						}

						handler.sendMessage(msg);
					}

				});
	}

	/**
	 * Posts a group buy whose product images are uploaded first. togetherbuytype is 1 when
	 * hemai.isType() is true and 0 otherwise, and each product adds products[i][title], content,
	 * price, oprice and goods_num.
	 */
	public static <T> void addTogetherbuy2(final Context context,
			final Handler handler, final T t, final List<Integer> listId,
			Bean_lxf_buy hemai) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// 创建MultipartEntity
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		// 添加其他参数
		addOtherParams(multipartEntity, "ver", hemai.getVer());
		addOtherParams(multipartEntity, "togetherbuytype",
				hemai.isType() ? 1 : 0);
		addOtherParams(multipartEntity, "cid", hemai.getCid());
		addOtherParams(multipartEntity, "title", hemai.getTitle());
		addOtherParams(multipartEntity, "start_time", hemai.getStart_time());
		addOtherParams(multipartEntity, "end_time", hemai.getEnd_time());
		addOtherParams(multipartEntity, "address", hemai.getAddress());
		addOtherParams(multipartEntity, "payment", hemai.getMoneytype());
		addOtherParams(multipartEntity, "contact", hemai.getPhone());
		addOtherParams(multipartEntity, "paymentaccount", hemai.getMoneynumber());

		List<Bean_lxf_buy_shop> list = hemai.getShopList();
		// 添加图片参数
		final int size = list.size();
		final AtomicInteger remaining = new AtomicInteger(size);
		System.out.println("size::" + size);
		for (int i = 0; i < size; i++) {
			Bean_lxf_buy_shop bean = list.get(i);
			addOtherParams(multipartEntity, "products[" + i + "][title]",
					bean.getName());
			addOtherParams(multipartEntity, "products[" + i + "][content]",
					bean.getContent());
			addOtherParams(multipartEntity, "products[" + i + "][price]",
					bean.getNowprice());
			addOtherParams(multipartEntity, "products[" + i + "][oprice]",
					bean.getOldprice());
			addOtherParams(multipartEntity, "products[" + i + "][goods_num]",
					bean.getStockcount());

			String h = list.get(i).getImage().getImage();
			final int position = i;
			ImageUpCompletionHandler imageUpCompletionHandler = new ImageUpCompletionHandler() {

				@Override
				public void complete(String key, String other, int state,
						int UPTYPE) {
					if (state != 1) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "图片上传失败";
						handler.sendMessage(msg);
					} else {
						// A key starting with http is treated as an already hosted image and only
						// sets products[i][img]. Otherwise a local upload adds a file part named
						// by the index, and a cloud upload adds img[i], products[i][img] and
						// ver=1.
						if (!key.startsWith("http")) {
							if (UPTYPE == ImageUp.UPTYPE_LOCATION) {
								addFileParams(multipartEntity,
										String.valueOf(position), key);
							} else if (UPTYPE == ImageUp.UPTYPE_QINIU) {
								addOtherParams(multipartEntity, "img["
										+ position + "]", key);
								addOtherParams(multipartEntity, "products["
										+ position + "][img]", key);
								addOtherParams(multipartEntity, "ver", "1");
							}
						} else {
							addOtherParams(multipartEntity, "products["
									+ position + "][img]", key);
						}
						if (remaining.decrementAndGet() == 0) {
							// The request goes out from the callback that completes the last
							// outstanding upload. If any upload fails, only the failure message is
							// sent. If the shop list is empty, nothing is sent at all.
							addButy_send(context, handler, t, listId, params);

						}
					}
				}
			};
			ImageUp.exe(context, h, "community/frontcover/", imageUpCompletionHandler);
		}
	}

	/**
	 * Sends the entity built by addTogetherbuy2 through Center_lxf_topic.addTogetherbuy2 and
	 * appends the returned ids to listId on success.
	 */
	private static <T> void addButy_send(final Context context,
			final Handler handler, final T t, final List<Integer> listId,
			final HashMap<String, Object> params) {
		Center_lxf_topic.addTogetherbuy2(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0 && type.getCode() != 404) {

							msg.what = 1;
							msg.arg1 = type.getCode();
							listId.addAll(t);
							msg.obj = type.getValue();
						} else {

							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络1003";
								break;
							case -1001:
								msg.obj = "请检查网络1001";
								break;
							default:
								break;
							}

						}

						handler.sendMessage(msg);
					}

				});
	}

	// 当前商品参数的前缀和下标，图片上传回调使用其副本
	static String head = "products";
	/**
	 * Each loop iteration fixes its own position and addCopy. The upload callbacks use copies of
	 * head and feifei_id taken in the same iteration, not these static fields.
	 */
	static int feifei_id = 0;

	/**
	 * Edits a group buy. Deleted product ids go under products_delete[i]; a shop with an id above
	 * 0 is sent under products_update keyed by that id, and any other shop under products keyed by
	 * its list index. Example: index 0 with id 42 and index 1 with id 0 give
	 * products_update[42][title] and products[1][title].
	 */
	public static <T> void addTogetherbuy2edit(final Context context,
			final Handler handler, final T t, final List<Integer> listId,
			final List<Integer> listDelete,
			final List<String> addImageList, Bean_lxf_buy hemai) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// 创建MultipartEntity
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		// 添加其他参数

		System.out.println("id:::::" + hemai.getId());
		addOtherParams(multipartEntity, "id", hemai.getId());
		addOtherParams(multipartEntity, "ver", hemai.getVer());
		addOtherParams(multipartEntity, "togetherbuytype",
				hemai.isType() ? 1 : 0);
		addOtherParams(multipartEntity, "cid", hemai.getCid());
		addOtherParams(multipartEntity, "title", hemai.getTitle());
		addOtherParams(multipartEntity, "start_time", hemai.getStart_time());
		addOtherParams(multipartEntity, "end_time", hemai.getEnd_time());
		addOtherParams(multipartEntity, "address", hemai.getAddress());
		addOtherParams(multipartEntity, "payment", hemai.getMoneytype());
		addOtherParams(multipartEntity, "paymentaccount", hemai.getMoneynumber());

		List<Bean_lxf_buy_shop> list = hemai.getShopList();
		// 添加图片参数
		if (listDelete != null) {
			head = "products_delete";
			for (int i = 0; i < listDelete.size(); i++) {
				System.out.println("delete:"
						+ String.valueOf(listDelete.get(i)));
				addOtherParams(multipartEntity, head+"[" + i + "]",
						listDelete.get(i));

			}
		}
		int size = list.size();
		final AtomicInteger remaining = new AtomicInteger(size);
		for (int i = 0; i < size; i++) {
			Bean_lxf_buy_shop bean = list.get(i);

			String h = list.get(i).getImage().getImage();
			final int position = i;
			boolean is_add = false;
			// feifei_id starts as the list index and is replaced by the product id for existing
			// products, so it is the key used in every part name for this shop.
			feifei_id = i;
			bean.getImage().getImage();
			if (bean.getId() > 0) {
				is_add = true;
			}
			if (is_add) {
				head = "products_update";
				feifei_id = bean.getId();
			} else {
				head = "products";
			}
			addOtherParams(multipartEntity, head+"[" + feifei_id + "][title]",
					bean.getName());
			addOtherParams(multipartEntity, head+"[" + feifei_id + "][content]",
					bean.getContent());
			addOtherParams(multipartEntity, head+"[" + feifei_id + "][price]",
					bean.getNowprice());
			addOtherParams(multipartEntity, head+"[" + feifei_id + "][orgprice]",
					bean.getOldprice());
			addOtherParams(multipartEntity, head+"[" + feifei_id
					+ "][goods_num]", bean.getStockcount());
			final boolean addCopy = is_add;
			final String headCopy = head;
			final int idCopy = feifei_id;
			ImageUpCompletionHandler imageUpCompletionHandler = new ImageUpCompletionHandler() {

				@Override
				public void complete(String key, String other, int state,
						int UPTYPE) {
					if (state != 1) {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "图片上传失败";
						handler.sendMessage(msg);
					} else {
						if (UPTYPE == ImageUp.UPTYPE_LOCATION) {
							// An existing product's new image goes under updateimg[position],
							// paired by position with imgids[position], which holds the product
							// id.
							if (addCopy) {
								// Keys that start with http or appear in addImageList are not
								// attached again.
								if (!key.startsWith("http")
										&& !addImageList.contains(key)) {
									addFileParams(multipartEntity,
											"updateimg[" + position + "]", key);
									addOtherParams(multipartEntity, "imgids["
											+ position + "]", idCopy);
								}
							} else {
								if (!key.startsWith("http")
										&& !addImageList.contains(key)) {
									// A new product's image is keyed by the index copied for
									// this product.
									addFileParams(multipartEntity, "addimg["
											+ idCopy + "]", key);
								}
							}

						} else if (UPTYPE == ImageUp.UPTYPE_QINIU) {
							// A new cloud key goes under the copied head and id as [image] with
							// ver=1. Otherwise, a key containing the host string checked below is
							// still sent as that product's image.
							if (!key.startsWith("http")
									&& !addImageList.contains(key)) {
								addOtherParams(multipartEntity, headCopy + "["
										+ idCopy + "][image]", key);
								addOtherParams(multipartEntity, "ver", "1");
							} else if (key.contains("taobaocdn.com")) {
								addOtherParams(multipartEntity, headCopy + "["
										+ idCopy + "][image]", key);
							}

						}
						// Only the callback that completes the last outstanding upload sends the
						// request, so every part is in it. An empty shop list never enters the
						// loop, so nothing is sent and the handler gets no message.
						if (remaining.decrementAndGet() == 0) {
							addBuyedit_send(context, handler, t, listId, params);

						}
					}
				}
			};
			ImageUp.exe(context, h, "community/frontcover/", imageUpCompletionHandler);
		}
	}

	/**
	 * Sends the edit entity through Center_lxf_topic.addTogetherbuy2edit; on success the returned
	 * ids are appended to listId and arg1 carries the code.
	 */
	private static <T> void addBuyedit_send(final Context context,
			final Handler handler, final T t, final List<Integer> listId,
			final HashMap<String, Object> params) {
		Center_lxf_topic.addTogetherbuy2edit(context, params, t,
				new Listen_lxf<List>() {

					@Override
					public void get(Type type, List t) {
						Message msg = handler.obtainMessage();

						if (type.getCode() > 0 && type.getCode() != 404) {

							msg.what = 1;
							msg.arg1 = type.getCode();
							listId.addAll(t);
							msg.obj = type.getValue();
						} else {

							msg.what = 2;
							msg.obj = type.getValue();
							switch (type.getCode()) {
							case -1003:
								msg.obj = "请检查网络1003";
								break;
							case -1001:
								msg.obj = "请检查网络1001";
								break;
							default:
								break;
							}

						}

						handler.sendMessage(msg);
					}

				});
	}

	/**
	 * Posts a comment on item id. type goes under topic_type, and replyid goes under referid. arg1
	 * carries the code in both outcomes.
	 */
	public static <T> void addReview(final Context context,
			final Handler handler, final T t, int id, int type, String content,
			int replyid) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("id", id);
		params.put("topic_type", type);
		params.put("comment", content);
		params.put("referid", replyid);
		Center_lxf_topic.addReview(context, params, t, new Listen_lxf<List>() {

			@Override
			public void get(Type type, List t) {
				Message msg = handler.obtainMessage();
				msg.arg1 = type.getCode();
				if (type.getCode() > 0 && type.getCode() != 404) {

					msg.what = 1;
					msg.obj = type.getValue();
				} else {

					msg.what = 2;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络1003";
						break;
					case -1001:
						msg.obj = "请检查网络1001";
						break;
					default:
						break;
					}

				}

				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * Joins group buy id with contact, quantity and content; arg1 carries the code only on
	 * success.
	 */
	public static <T> void addJoinbuy(final Context context,
			final Handler handler, final T t, int id, String contact, int num,
			String content) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("id", id);
		params.put("contact", contact);
		params.put("quantity", num);
		params.put("content", content);
		Center_lxf_topic.addJoinbuy(context, params, t, new Listen_lxf<List>() {

			@Override
			public void get(Type type, List t) {
				Message msg = handler.obtainMessage();

				if (type.getCode() > 0 && type.getCode() != 404) {

					msg.what = 1;
					msg.arg1 = type.getCode();
					msg.obj = type.getValue();
				} else {

					msg.what = 2;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络1003";
						break;
					case -1001:
						msg.obj = "请检查网络1001";
						break;
					default:
						break;
					}

				}

				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * Places an order. Exactly one level is forced to 1 by mutating the caller's bean: if
	 * blt.isType() is true the overall count becomes 1, otherwise every shop's count becomes "1".
	 * Example: isType true and count 3 send quantity=1 with each shop's own quantity.
	 */
	public static <T> void addBuy(final Context context,
			final Handler handler, final T t, Bean_lxf_buy blt) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		if (blt.isType()) {
			blt.setCount(1);
		}
		addOtherParams(multipartEntity, "id", blt.getId());
		addOtherParams(multipartEntity, "username", blt.getUsername());
		addOtherParams(multipartEntity, "realname", blt.getRealname());
		addOtherParams(multipartEntity, "contact", blt.getPhone());
		addOtherParams(multipartEntity, "address", blt.getAddress());
		System.out.println("content:" + blt.getMessage());
		addOtherParams(multipartEntity, "content", blt.getMessage());
		addOtherParams(multipartEntity, "quantity", blt.getCount());
		int size = blt.getShopList().size();
		for (int i = 0; i < size; i++) {
			Bean_lxf_buy_shop shop = blt.getShopList().get(i);
			if (!blt.isType()) {
				shop.setCount("1");
			}

			// Each ordered product adds order[i][id], order[i][quantity] and order[i][message],
			// using the same index i for all three.
			addOtherParams(multipartEntity, "order[" + i + "][id]",
					shop.getId());
			addOtherParams(multipartEntity, "order[" + i + "][quantity]",
					shop.getCount());
			addOtherParams(multipartEntity, "order[" + i + "][message]",
					shop.getContent());

		}

		Center_lxf_topic.addBuy(context, params, t, new Listen_lxf<List>() {

			@Override
			public void get(Type type, List t) {
				Message msg = handler.obtainMessage();
				msg.arg1 = type.getCode();
				if (type.getCode() > 0 && type.getCode() != 404) {

					msg.what = 1;
					msg.obj = type.getValue();
				} else {

					msg.what = 2;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络1003";
						break;
					case -1001:
						msg.obj = "请检查网络1001";
						break;
					default:
						break;
					}

				}

				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * Changes the status of record id. The reply carries position in arg2 and ui_id in arg1, so
	 * the handler can find the row it belongs to.
	 */
	public static <T> void check_status(final Context context,
			final Handler handler, final T t, int id, int status,
			final int position, int ui_id, final boolean isAdd) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("status", status);
		Center_lxf_topic.check_status(context, params, t, new Listen_lxf<List>() {

			@Override
			public void get(Type type, List t) {
				Message msg = handler.obtainMessage();
				msg.arg2 = position;
				msg.arg1 = ui_id;
				// obj is overwritten with the server text in both branches below, so the handler
				// must read isAdd from the Bundle set next.
				msg.obj = isAdd;
				Bundle data = new Bundle();
				data.putBoolean("isAdd", isAdd);
				msg.setData(data);
				if (type.getCode() > 0 && type.getCode() != 404) {

					msg.what = 1;
					msg.obj = type.getValue();
				} else {

					msg.what = 2;
					msg.obj = type.getValue();
					switch (type.getCode()) {
					case -1003:
						msg.obj = "请检查网络1003";
						break;
					case -1001:
						msg.obj = "请检查网络1001";
						break;
					default:
						break;
					}

				}

				handler.sendMessage(msg);
			}

		});

	}

	/**
	 * 添加文件参数
	 *
	 * @param multipartEntity
	 * @param key
	 * @param value
	 */
	private static void addFileParams(final MultipartEntity multipartEntity,
			String key, String value) {
		System.out.println("key:" + key + "    value:" + value);
		// Null or one-character values are skipped; a path with no existing file adds nothing, and
		// any exception while opening it is swallowed, so the part is silently missing.
		if (value == null || value.length() <= 1) {
			return;
		}
		InputStreamBody responseBody;
		try {
			File file = new File(value);
			if (file.exists()) {
				// The part's filename is the text after the last slash, and the MIME type is
				// audio/x-mpeg for every file. Example: "/sdcard/a/b.jpg" gives "b.jpg"; a path
				// with no slash makes substring(-1) throw, the catch below swallows it, and no
				// part is added.
				responseBody = new InputStreamBody(new FileInputStream(file),
						"audio/x-mpeg", value.substring(value.lastIndexOf("/"))
								.replaceAll("/", ""));
				multipartEntity.addPart(key, responseBody);
			}

		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 添加字符串参数
	 *
	 * @param multipartEntity
	 */
	private static void addOtherParams(MultipartEntity multipartEntity,
			String key, Object value) {
		System.out.println("key:" + key + "    value:" + value);
		StringBody contentBody;
		// A null value becomes an empty string, so the key is still sent as an empty part rather
		// than left out.
		if (value == null) {
			value = "";
		}
		try {
			contentBody = new StringBody(value.toString(), Charset
					.forName("UTF-8"));
			// The UnsupportedEncodingException declared by StringBody is ignored; UTF-8 is a
			// charset every Java platform must support.
			multipartEntity.addPart(key, contentBody);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * Merges a fetched page of people into listOld. For each old item, the first new item with the
	 * same userid and equal createtime is removed from listNew, the rest are appended, and the
	 * result is true when anything was appended. Both lists are modified.
	 */
	private static boolean moveData_people(List<Bean_lxf_people> listOld,
			List<Bean_lxf_people> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());

		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getUserid() == listNew.get(j).getUserid()) {
					if (listOld.get(i).getCreatetime()
							.equals(listNew.get(j).getCreatetime())) {
						// Breaking right after remove(j) avoids reading past the shifted index.
						// Each old item removes at most one match, so a person repeated within the
						// new page survives after the first copy.
						listNew.remove(j);
						break;
					}
				}
			}
		}
		// count is taken after removal, so it counts only new items. Example: old ids {1, 2} and
		// new ids {2, 3} leave new as {3}, count 1, old as {1, 2, 3}, and the method returns true.
		int count = listNew.size();
		for (Bean_lxf_people gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;
	}

	/**
	 * Same merge for shares; an item is dropped only when both id and createtime match an old
	 * item.
	 */
	private static boolean moveData_foodshare(List<Bean_lxf_foodshare> listOld,
			List<Bean_lxf_foodshare> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());

		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getId() == listNew.get(j).getId()) {
					if (listOld.get(i).getCreatetime()
							.equals(listNew.get(j).getCreatetime())) {
						listNew.remove(j);
						break;
					}
				}
			}
		}
		int count = listNew.size();
		for (Bean_lxf_foodshare gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;
	}

	/**
	 * Same merge for comments, matching by id alone, so an edited comment with a known id is not
	 * added again.
	 */
	private static boolean moveData_review(List<Bean_lxf_review> listOld,
			List<Bean_lxf_review> listNew) {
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
		for (Bean_lxf_review gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;
	}

	/**
	 * Same merge for Bean_lxf_topic lists, dropping an item only when both type and id match.
	 */
	private static boolean moveData(List<Bean_lxf_topic> listOld,
			List<Bean_lxf_topic> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());

		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getType() == listNew.get(j).getType()) {
					if (listOld.get(i).getId() == listNew.get(j).getId()) {
						listNew.remove(j);
						break;
					}
				}
			}
		}
		int count = listNew.size();
		for (Bean_lxf_topic gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;
	}

	/**
	 * Merge used for activity pages; an item is dropped only when both type and id match an old
	 * item. The caller's list grows, and true means the page added something.
	 */
	public static boolean moveData_activity(
			List<Bean_lxf_topic_huodong> listOld,
			List<Bean_lxf_topic_huodong> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());

		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getType() == listNew.get(j).getType()) {
					if (listOld.get(i).getId() == listNew.get(j).getId()) {
						listNew.remove(j);
						break;
					}
				}
			}
		}
		int count = listNew.size();
		for (Bean_lxf_topic_huodong gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;

	}

	/**
	 * Merge used for topic pages with type00 0; type and id must both match for an item to count
	 * as already held.
	 */
	public static boolean moveData_topic(List<Bean_lxf_topic> listOld,
			List<Bean_lxf_topic> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());

		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getType() == listNew.get(j).getType()) {
					if (listOld.get(i).getId() == listNew.get(j).getId()) {
						listNew.remove(j);
						break;
					}
				}
			}
		}
		int count = listNew.size();
		for (Bean_lxf_topic gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;

	}

	/**
	 * Merge used by getListBuyshops, matching shop items by id alone.
	 */
	public static boolean moveDataBuy(List<Bean_lxf_buy_shop> listOld,
			List<Bean_lxf_buy_shop> listNew) {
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
		for (Bean_lxf_buy_shop gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;

	}

	/**
	 * Merge used for group-buy pages with type00 2; type and id must both match.
	 */
	public static boolean moveData_togetherbuy(
			List<Bean_lxf_topic_hemai> listOld,
			List<Bean_lxf_topic_hemai> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());

		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getType() == listNew.get(j).getType()) {
					if (listOld.get(i).getId() == listNew.get(j).getId()) {
						listNew.remove(j);
						break;
					}
				}
			}
		}
		int count = listNew.size();
		for (Bean_lxf_topic_hemai gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;
	}

	/**
	 * Merge used by getListImages; an image is dropped only when its type and id both match an old
	 * entry.
	 */
	static boolean moveDataImages(List<Bean_lxf_images> listOld,
			List<Bean_lxf_images> listNew) {
		System.out.println("验证之前   listOld:" + listOld.size());
		System.out.println("验证之前   listNew:" + listNew.size());

		for (int i = 0; i < listOld.size(); i++) {
			for (int j = 0; j < listNew.size(); j++) {
				if (listOld.get(i).getType() == listNew.get(j).getType()) {
					if (listOld.get(i).getId() == listNew.get(j).getId()) {
						listNew.remove(j);
						break;
					}
				}
			}
		}
		int count = listNew.size();
		for (Bean_lxf_images gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;
	}

	/**
	 * Merge for Bean_lxf_food lists, matching by id alone and returning true when at least one new
	 * item was appended.
	 */
	private static boolean moveDataFood(List<Bean_lxf_food> listOld,
			List<Bean_lxf_food> listNew) {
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
		for (Bean_lxf_food gs : listNew) {
			listOld.add(gs);
		}
		System.out.println("验证之后   listOld:" + listOld.size());
		System.out.println("验证之后  listNew:" + listNew.size());
		return count > 0;
	}

}
