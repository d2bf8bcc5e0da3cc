/*
 * Opens the comment editor for one target and keeps unsent drafts in the global
 * ZDShareValue.mapBean, keyed by type, id, referid and taobaoid, so reopening the same target
 * restores the draft. When the editor returns, the draft is cached again, and if the result is
 * marked as submitted it is posted to a server endpoint chosen by type. The request's handler
 * either inserts the comment at the top of the list and refreshes the adapter, or sends the user
 * to login or shows the error. After success or a shown error the cached draft is deleted.
 */
package com.dratabex.activity.review;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.evsalix.HTTP_Controller;
import com.tool.imageselect.ZDShareValue;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;

/**
 * 评论功能（全局变量暂存评论）
 */
public class ReviewHelp {

	/**
	 * Prefix of every draft key in the shared map. The type, id, referid and taobaoid are appended
	 * after it.
	 */
	private final String key = "reviewdemp_";

	public ReviewHelp() { }

	/**
	 * 跳转到评论页面
	 * 
	 * @param type
	 *            评论类型
	 */
	public void openReview(XListView2 listview, List<Bean_lxf_review> list, BaseAdapter adapter_alr, View view,
			final BaseActivity activity, int requestCode, int type, int id, int referid, String review_username) {
		// Shorthand for the first row: position 0 and taobaoid -1, meaning the target is not a
		// Taobao item.
		openReview(0, listview, list, adapter_alr, view, activity, requestCode, type, id, -1, referid, review_username);
	}

	/**
	 * 跳转到评论页面
	 * 
	 * @param type
	 *            评论类型
	 */
	public void openReview(int position, XListView2 listview, List<Bean_lxf_review> list, BaseAdapter adapter_alr,
			View view, final BaseActivity activity, int requestCode, int type, int id, int referid, String review_username) {
		// Same as the full call, with taobaoid fixed to -1.
		openReview(position, listview, list, adapter_alr, view, activity, requestCode, type, id, -1, referid, review_username);
	}

	/**
	 * 跳转到评论页面
	 * 
	 * @param type
	 *            评论类型
	 */
	public void openReview(XListView2 listview, List<Bean_lxf_review> list, BaseAdapter adapter_alr, View view,
			BaseActivity activity, int requestCode, int type, int id, int taobaoid, int referid, String review_username) {
		// Shorthand with position 0 for targets that carry a taobaoid.
		openReview(0, listview, list, adapter_alr, view, activity, requestCode, type, id, taobaoid, referid, review_username);
	}

	/**
	 * 跳转到评论页面
	 * 
	 * @param type
	 *            评论类型
	 */
	public void openReview(int position, XListView2 listview, List<Bean_lxf_review> list, BaseAdapter adapter_alr,
			View view, BaseActivity activity, int requestCode, int type, int id, int taobaoid, int referid, String review_username) {
		// Passes uid 0. Only type 6 sends uid to the server, as reuid.
		openReview(position, listview, list, adapter_alr, view, activity, requestCode, type, id, taobaoid, referid, review_username, 0);
	}
	/**
	 * 跳转到评论页面
	 * 
	 * @param type
	 *            评论类型
	 */
	@SuppressWarnings("unchecked")
	public void openReview(int position, XListView2 listview, final List<Bean_lxf_review> list, final BaseAdapter adapter_alr,
			View view, final BaseActivity activity, final int requestCode, final int type, final int id, final int taobaoid,
			final int referid, String review_username, final int uid) {

		// When either the list view or the adapter is null, nothing happens: no editor opens and
		// no listener is set.
		if (listview != null && adapter_alr != null) {
			Intent intent = new Intent();
			intent.setClass(activity, AddReviewActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("type", type);
			intent.putExtra("id", id);
			intent.putExtra("taobaoid", taobaoid);// 淘宝ID,其他为-1
			intent.putExtra("referid", referid);
			intent.putExtra("review_username", review_username);// 回复别人的用户名

			// A draft cached under the same key is handed to the editor, which can then show the
			// earlier text.
			final Bean_lxf_review bean1 = get(type, id, referid, taobaoid);
			System.out.println("type:type " + type);
			System.out.println("type:id " + id);
			System.out.println("type:referid " + referid);
			System.out.println("type:taobaoid " + taobaoid);
			if (bean1 != null) {
				intent.putExtra("review", bean1);
			}

			// The editor's result comes back through the listener set on the activity below,
			// matched by requestCode.
			BaseActivity.startActivity(view, intent, activity, requestCode, null, 2, false);

			// 请求评论的处理
			final Handler reviewhandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					// Reads the map again instead of reusing the outer bean1, because the draft is
					// put into the map only after the editor returns, which happens after this
					// handler is created.
					Bean_lxf_review bean1 = get(type, id, referid, taobaoid);
					switch (msg.what) {
					case 1:
						// On success, msg.arg1 carries the id assigned to the new comment. The
						// cached draft bean itself becomes the list row.
						bean1.setId(msg.arg1);
						list.add(0, bean1);
						adapter_alr.notifyDataSetChanged();
						System.out.println("评论成功:" + adapter_alr.toString());
						break;
					default:
						// Code -202 opens the login screen and returns before del, so the draft
						// stays cached for the next attempt.
						if (msg.arg1 == -202) {
							Intent intent = new Intent();
							intent.setClass(activity, LoginActivity.class);
							activity.startActivity(intent);
							return;
						}
						LayerShow.Toast(activity, 2, msg.obj.toString());
						break;
					}
					// Reached after a success or a shown error, clearing the draft so the next
					// editor opens empty.
					del(type, id, referid, taobaoid);
				}
			};

			BaseActivity.ActiviytListen activiytListen = new BaseActivity.ActiviytListen() {
				@Override
				public void onActivityResult(int requestCode2, int resultCode, Intent data) {
					// Ignores results meant for other requests of the same activity.
					if (requestCode == requestCode2) {
						System.out.println("requestCode: 回调成功 " + resultCode);
						if (data != null) {
							Bean_lxf_review review = (Bean_lxf_review) data.getSerializableExtra("review");// 直接获取返回的bean
							if (review != null) {
								// Caches the draft whether or not it was submitted, so a cancelled
								// edit reappears next time.
								put(type, id, referid, taobaoid, review);
								System.out.println("review :" + review.toString());
								String et_content_value = review.getContent();
								if (data.getBooleanExtra("submit", false)) {// 提交
									Map<String, Object> params = new HashMap<String, Object>();
									params.put("comment", et_content_value);
									params.put("referid", review.getReferid());
									// Handed to HTTP_Controller as the result list for the
									// request. The handler does not read it.
									List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
									// Type picks the endpoint and parameter names: 0 topic
									// content, 4 food share with taobao_id, 1 activity with
									// topic_type, 5 knowledge. For any other type the draft is
									// only cached and nothing is sent.
									if (type == 0) {
										params.put("id", id);
										HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), activity,
												reviewhandler, list, HTTP_TYPE_DRATABEX.DO_TOPICCONTENT_COMMENT(), true,
												false, null, params, false, false);
									} else if (type == 4) {
										params.put("share_vegetable_id", id);
										params.put("taobao_id", taobaoid);
										HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), activity,
												reviewhandler, list, HTTP_TYPE_DRATABEX.DO_FOOD_COMMENT(), true, false,
												null, params, false, false);
									} else if (type == 1) {
										params.put("id", id);
										params.put("topic_type", type);
										HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), activity,
												reviewhandler, list, HTTP_TYPE_DRATABEX.DO_ACTIVITY_COMMENT(), true, false,
												null, params, false, false);
									} else if (type == 5) {
										params.put("id", id);
										HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), activity,
												reviewhandler, list, HTTP_TYPE_DRATABEX.DO_KNOWLEDGE_COMMENT(), true, false,
												null, params, false, false);
									} else if (type == 6) {
										// Type 6 uses the HTTP_JSON_K parser and its own parameter
										// names. It sends the original referid argument, while the
										// earlier put of "referid" holds the value read from the
										// returned bean.
										params.put("activity_id", id);
										params.put("referid", referid);
										params.put("content", et_content_value);
										params.put("reuid", uid);
										HTTP_Controller.getList(new HTTP_JSON_K(), activity, reviewhandler, list,
												HTTP_TYPE_K.ADD_ACTION_SECOND_COMMENTS(), true, false, null, params, false, false);
									}
								}
							}
						}
					}
				}
			};
			activity.setActiviytListen(activiytListen);

		}

	}


	private void put(int type, int id, int rid, int taoid, Bean_lxf_review review) {
		ZDShareValue.mapBean.put(getKey(type, id, rid, taoid), review);
	}

	private Bean_lxf_review get(int type, int id, int rid, int taoid) {
		return ZDShareValue.mapBean.containsKey(getKey(type, id, rid, taoid)) ? (Bean_lxf_review) ZDShareValue.mapBean.get(getKey(
				type, id, rid, taoid)) : null;
	}

	private void del(int type, int id, int rid, int taoid) {
		if (ZDShareValue.mapBean.containsKey(getKey(type, id, rid, taoid))) {
			ZDShareValue.mapBean.remove(getKey(type, id, rid, taoid));
		}
	}

	/**
	 * Example: type 4, id 12, rid 0, taoid 7 gives "reviewdemp_=4=12=0=7".
	 */
	private String getKey(int type, int id, int rid, int taoid) {
		return key + "=" + type + "=" + id + "=" + rid + "=" + taoid;
	}
}
