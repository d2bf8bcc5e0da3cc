/*
 * Runs the comment section under a topic: a list view of reviews, a popup input window for writing
 * a comment or reply, and handlers that process list loads and post results. Tapping the review
 * view or a list row opens the popup and toggles the soft keyboard, and a row tap also picks the
 * comment being replied to from that row's view tags. Submitting builds a Bean_lxf_review from the
 * input and the stored user preferences and posts it through HTTP_Controller; reviewhandler puts
 * it at the head of the list on success. myhandler finishes list loads by recomputing the page
 * index and dropping duplicate ids.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

@SuppressLint("NewApi")
public class Center_ReviewForTopicContent {
	/**
	 * Used only for the error log written when a tapped row lacks the expected tagged views.
	 */
	private String TAG = "Center_ReviewForFoodShare";
	private View rootView;
	private XListView listview;
	private Adapter_lxf_topic_content adapter_alr;
	private List<Bean_lxf_review> list;

	private View review;
	private Context context;
	private Activity activity;

	private SendPost sp;
	private boolean isHeadData = false;
	/**
	 * Recomputed by myhandler from the list size, so any value set here is overwritten after the
	 * first load.
	 */
	private int pageIndex = 1;
	private int pageSize = 5;
	private boolean first = false;
	/* 键盘优化 */
	private boolean isopenkeyboard = false;
	/**
	 * Set only when myhandler finishes a load; until then the layout listener never force-hides
	 * the popup.
	 */
	private boolean isopenkeyboard_thread = false;
	private int isopenkeyboard_bottom = 0;

	private int type;
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * The listener runs on every layout pass of the root view. The first pass while the popup is
	 * showing only records the keyboard as open. A later pass, once a load has finished, dismisses
	 * the popup and hides the keyboard. Any pass with no popup showing clears the flag.
	 */
	public void setRootView(View rootView) {
		this.rootView = rootView;
		if (rootView != null) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							System.out.println("Change ==== 执行");
							System.out.println("Change ==== 执行 层:"
									+ pop_review);
							if (pop_review != null) {
								System.out.println("Change ==== 执行 层状态:"
										+ pop_review.isShowing());
								System.out.println("Change ==== 执行 键状态:"
										+ isopenkeyboard);
							}
							// pop_review显示状态下，键盘为关闭，标记为打开
							if (pop_review != null
									&& pop_review.isShowing()
									&& isopenkeyboard == false) {
								System.out.println("Change ==== 执行 强制打开");
								isopenkeyboard = true;
							} else
							// pop_review显示状态下，键盘为打开,关闭
							if (pop_review != null && pop_review.isShowing()
									&& isopenkeyboard == true
									&& isopenkeyboard_thread) {
								System.out.println("Change ==== 执行 强制隐藏");
								pop_review.dismiss();
								isopenkeyboard = false;
								InputMethodManager imm = (InputMethodManager) activity
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(activity.getWindow()
										.getDecorView().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							} else {
								isopenkeyboard = false;

							}

						}
					});
		}
	}

	/**
	 * Of these callbacks, only initHeadData is invoked here, from headhandler; its result decides
	 * whether more rows are loaded.
	 */
	public interface SendPost {
		void onRefresh();

		void onLoadMore();

		void onHeadDate(Handler headhandler);

		boolean initHeadData();

	}

	public void setSp(SendPost sp) {
		this.sp = sp;
	}

	public Center_ReviewForTopicContent(XListView listview,
			List<Bean_lxf_review> list,
			Adapter_lxf_topic_content adapter_alr, Context context,
			Activity activity, View review, int id) {
		this.listview = listview;
		this.list = list;
		this.adapter_alr = adapter_alr;
		this.context = context;
		this.activity = activity;
		this.review = review;
		this.id = id;
		initAction();

	}

	/**
	 * Must run before showInput or any row tap, because it creates pop_review and et_content,
	 * which both use.
	 */
	private void initAction() {
		first = false;
		isHeadData = true;
		if (review != null) {
			review.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showInput();

				}
			});
		}
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:" + position);
				try {
					// The icon tag holds the referid of the row's comment and the username tag
					// holds the row's own id. For example, tags "0" and "57" give a reply to 57,
					// while tags "12" and "57" keep the reply on thread 12.
					TextView username = ((TextView) view
							.findViewById(R.id.username1));
					Object obj_referid = view.findViewById(R.id.icon).getTag();
					Object obj_id = username.getTag();
					if (obj_referid != null) {
						int referid = Integer.parseInt(obj_referid.toString());
						if (obj_id != null) {
							if (referid != 0) {
								review_referid = referid;
							} else {
								review_referid = Integer.parseInt(obj_id
										.toString());
							}
							System.out.println("review_referid:"
									+ review_referid);
							review_username = username.getText().toString();
							et_content.setHint(context
									.getString(R.string.value_huifu)
									+ " "
									+ review_username);

						}
					}

					// If either tag is missing, review_referid keeps its previous value. A row
					// without these views throws before this point, so the popup is not shown.
					pop_review
							.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
					InputMethodManager inputMethodManager = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard state, so it opens the keyboard only if
					// the keyboard was closed.
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);

				} catch (Exception e) {
					Log.e(TAG,
							"type or username1 getTag error or is head"
									+ " "
									+ " position:"
									+ position);
				}
			}
		});

		/* 显示评论框 start */
		pop_review = LayerShow.createPopMenu(context,
				R.layout.c_topic_question_popmenu,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				new LayerShow.PopupListen[] { new LayerShow.PopupListen() {

					@Override
					public void onClick(View view) {
						// 内容不可为空
						String et_content_value = et_content.getText()
								.toString();
						// An empty input posts nothing and leaves the popup open.
						if (et_content_value.length() < 1) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.value_review_message1),
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							// Replies carry the quoted username in the text itself, both in the
							// local object and in the posted comment.
							if (review_referid > 0) {
								et_content_value = "回复 @" + review_username
										+ " :" + et_content_value;
							}
						}
						final Bean_lxf_review review_object = new Bean_lxf_review();
						Center_ReviewForTopicContent.this.review_object = review_object;
						review_object.setContent(et_content_value);
						// 这些全都是自己的
						review_object.setIcon(PreferencesUtils
								.getUserPic(context));
						review_object.setUserid(PreferencesUtils
								.getUserid(context));
						review_object.setUsername1(PreferencesUtils
								.getUsername(context));
						review_object.setType(type);
						// 回复所引用的评论
						review_object.setReferid(review_referid);
						// A 13-digit millisecond value keeps its first 10 digits, that is whole
						// seconds.
						String create_time = new Date().getTime() + "";
						create_time = create_time.substring(0, 10);
						review_object.setCreatetime(create_time);

						// id is the topic this instance was built for. referid stays 0 for a
						// top-level comment.
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("id", id);
						params.put("type", 0);
						params.put("comment", et_content_value);
						// 不存在 也就是 0
						params.put("referid", review_referid);
						final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
						// Each request restores its own review object before delegating, so
						// reviewhandler adds the object that matches this response even if another
						// post started in between.
						Handler requestHandler = new Handler() {
							public void handleMessage(Message msg) {
								Center_ReviewForTopicContent.this.review_object = review_object;
								reviewhandler.handleMessage(msg);
							}
						};
						HTTP_Controller.getList(
								new HTTP_JSON_DRATABEX(), context,
								requestHandler, list,
								HTTP_TYPE_DRATABEX
										.DO_TOPICCONTENT_COMMENT(), true,
								false, null, params, false, false);

					}

					@Override
					public int getViewId() {
						return R.id.review_submit;
					}
				} });
		// The input field lives inside the popup's content view, so it survives dismiss and
		// re-show and keeps its text until a post succeeds.
		et_content = (EditText) pop_review.getContentView().findViewById(
				R.id.review_content);
		/* 显示评论框 end */

	}

	/* 显示输入框 */
	private PopupWindow pop_review;
	private EditText et_content;

	/**
	 * Clears any reply target so the popup posts a top-level comment.
	 */
	public void showInput() {
		review_referid = 0;
		et_content.setHint(context
				.getString(R.string.value_review_message1));
		System.out.println("change ===通知用户打开输入 ");
		pop_review.showAtLocation(review, Gravity.BOTTOM, 0, 0);
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	Handler keyHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Any message first sets pageIndex from the current list size. For example, 12 rows with
	 * pageSize 5 give 12/5+1 = 3.
	 */
	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			// 当前数据长度
			int nowtempListNum = list.size();
			// 为分页索引赋值
			pageIndex = nowtempListNum / pageSize + 1;
			switch (msg.what) {
			// 无更多数据，并不与服务交互
			case -999999:
				break;
			case 1:
				/* 去除重复ID的数据 */
				if (moveData_review(list) == false) {
					return;
				}
				break;
			case 2:
				if (first == false) {
					first = true;
				}
				break;

			// Error codes show msg.obj as a toast, so the sender must attach an object.
			default:
				LayerShow.Toast(activity, 4,
						msg.obj.toString());
				break;

			}
			// Re-enables pull refresh and load-more after every handled outcome, so the list never
			// stays locked in a loading state.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();
			System.out.println("加载完毕");
			isopenkeyboard_thread = true;

		}
	};

	/**
	 * Marks head data as requested, then either starts loading more rows or finishes through
	 * myhandler when the callback reports none.
	 */
	Handler headhandler = new Handler() {
		public void handleMessage(Message msg) {

			isHeadData = true;
			if (sp != null) {
				boolean hasData = sp.initHeadData();
				if (hasData == true) {
					listview.startLoadMore();
				} else {
					myhandler.sendEmptyMessage(-999999);
				}
			}
		}
	};

	// ====================评论信息结构体 ====================
	protected int review_referid;
	protected Bean_lxf_review review_object;
	protected String review_username;
	/**
	 * On success, arg1 carries the id the server assigned, and the new review is shown first.
	 */
	Handler reviewhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 清除
				et_content.setText("");
				// 真实ID得到
				review_object.setId(msg.arg1);
				review_object.toString();
				// 加入list集合
				list.add(0, review_object);
				System.out.println("评论成功:"
						+ review_object.toString());
				// 刷新QUESTION
				adapter_alr.notifyDataSetChanged();

				break;
			default:
				// Code -202 opens the login screen and returns before review_referid is reset, so
				// the reply target survives the login.
				if(msg.arg1 == -202){
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					activity.startActivity(intent);
					return;
				}
				LayerShow.Toast(activity, 2, msg.obj.toString());
				break;

			}

			// Every other outcome drops the reply target, so the next post is top-level unless a
			// row is tapped again.
			review_referid = 0;

		}
	};

	/**
	 * Keeps the first row seen for each id and removes the later ones in place. The i-- step
	 * re-checks the index that the removal shifted. For example, ids [3,5,3,7] become [3,5,7].
	 */
	private boolean moveData_review(List<Bean_lxf_review> listOld) {
		// 去除重复ID结构体
		Map<Integer, Bean_lxf_review> map = new HashMap<Integer, Bean_lxf_review>();
		for (int i = 0; i < listOld.size(); i++) {
			if (map.containsKey(listOld.get(i).getId()) == false) {
				map.put(listOld.get(i).getId(), listOld.get(i));
			} else {
				System.out.println("重复 id:" + listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				i--;
			}
		}
		return true;

	}
}
