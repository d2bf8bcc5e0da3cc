/*
 * Shows a paged list of comments, either for an activity (type 1) or for an ingredient share (type
 * 4), identified by intent extras. Pull-to-refresh clears the list and reloads page 1, and
 * load-more requests the next page. HTTP_Controller fills the shared list and signals myhandler,
 * which removes duplicate ids, recomputes the page index and re-enables both pull directions.
 * Tapping the review view or a row opens comment input through ReviewHelp, and when the keyboard
 * opens, messageKEYDiff scrolls the tapped row above it.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.activity.review.ReviewHelp;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_topic_content;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;

/**
 * 食材分享的评论页面
 * 
 */
public class ReviewActivityFoodShare extends BaseActivity {

	private String							TAG			= "ReviewActivityFoodShare";
	private View							activityRootView;

	private XListView2						listview;
	private int								r_id, taobao_id;
	/**
	 * Defaults to -1 when the extra is absent, which makes init open no input.
	 */
	private int								openType;
	private String							openName;
	private int								type;
	private View							review;
	private Adapter_lxf_topic_content<Bean_lxf_review>	adapter_alr;
	/**
	 * pageIndex is 1-based and is recomputed from the list size after every reply.
	 */
	private int								pageIndex	= 1, pageSize = 10;
	private List<Bean_lxf_review>			list		= new ArrayList<Bean_lxf_review>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("Change onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_review);
		initData();
		// initView must run before initAction, because initAction attaches listeners and the
		// adapter to the views it finds.
		initView();
		initAction();
		// Registers the keyboard broadcast that drives messageKEYDiff; onDestroy unregisters it.
		addReceiveBroadCastKEY();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeReceiveBroadCastKEY();
	}

	int diffh = 0;

	@SuppressLint("NewApi")
	@Override
	protected void messageKEYDiff(Intent intent, int diffH, int viewTOp) {
		super.messageKEYDiff(intent, diffH, viewTOp);
		diffh = diffH;
		// A negative position skips scrolling, and a missing extra counts as row 0.
		int position = intent.getIntExtra(linjulvkeybord_position, 0);
		if (position >= 0) {
			System.out.println("==key 结果position :" + position);
			int top = (int) context.getResources().getDimension(
					R.dimen.dp50);
			int inputH10 = (int) context.getResources().getDimension(
					R.dimen.dp10);
			// The row is placed the keyboard height minus the two margins below the top; with
			// diffH -600 and the dimensions resolving to 150 and 30 px, the offset is 420.
			int offset = Math.abs(diffh) - top - inputH10;
			listview.smoothScrollToPositionFromTop(position, offset, 350);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Change onResume");
	}

	@Override
	public void init() {
		listview.setVisibility(View.VISIBLE);
		listview.startLoadMore();
		// An openType of 0 opens a plain comment with no reply target; a positive openType is
		// passed as the reply id together with openName.
		if(openType==0){
			openReview(-1, null, activity, r_id, taobao_id, 0, null);
		}else if(openType>=0){
			openReview(-1, null, activity, r_id, taobao_id, openType,
					openName);
		}
	}

	private void openReview(int position, View view, Activity activity, int id, int taobaoid, int referid, String review_username) {
		new ReviewHelp().openReview(position, listview, list, adapter_alr,
				view, (BaseActivity) activity, 1, type, id, taobaoid, referid, review_username);
	}

	private void initAction() {
		if (review != null) {
			review.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					openReview(-1, arg0, activity, r_id, taobao_id, 0, null);
				}
			});
		}
		// 创建listview的adapter
		adapter_alr = new Adapter_lxf_topic_content<Bean_lxf_review>(context, list);
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView2.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Load-more is disabled before refreshing so the two requests cannot run together,
				// and the list is cleared before page 1 is requested.
				listview.setPullLoadEnable(false);
				if (listview.ismEnablePullLoad() == false) {
					list.clear();// 清空
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			private void load() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("p", pageIndex);
				map.put("pc", pageSize);
				// Only types 1 and 4 send a request; any other type loads nothing and leaves the
				// list view waiting.
				if (type == 1) {// 活动评论
					map.put("id", r_id);
					map.put("type", type);
					HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, myhandler, list, HTTP_TYPE_DRATABEX.GET_ACTIVITY_COMMENTL_LIST(), true, map);
				} else if (type == 4) {// 食材分享
					map.put("share_vegetable_id", r_id);
					map.put("taobao_id", taobao_id);
					HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, myhandler, list, HTTP_TYPE_DRATABEX.GET_SHARE_COMMENTL(), true, map);
				}
			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if (listview.ismEnablePullRefresh() == false) {
					load();
				}
			}

		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("position:" + position);
				try {
					// The reply target comes from the tag on the row's username view, and a
					// missing tag means referid 0; a non-numeric tag throws, is caught, and no
					// input opens.
					TextView username = (TextView) view.findViewById(R.id.username1);
					Object obj_id = username.getTag();
					int referid = 0;
					if(obj_id!=null){
						referid = Integer.parseInt(obj_id.toString());
					}
					openReview(position, view, activity, r_id, taobao_id, referid, username.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initView() {
		activityRootView = findViewById(R.id.activityRootView);
		listview = (XListView2) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		review = findViewById(R.id.review);
		listview.setVisibility(View.INVISIBLE);
		listview.setVerticalScrollBarEnabled(false);// 垂直滚动条不显示
		listview.setHorizontalScrollBarEnabled(false);

	}

	private void initData() {
		try {
			// If getExtras returns null, the exception is caught and the page finishes.
			r_id = getIntent().getExtras().getInt("id");
			taobao_id = getIntent().getExtras().getInt("taobao_id");
			type = getIntent().getExtras().getInt("type");
			openType=getIntent().getIntExtra("openType", -1);
			openName=getIntent().getStringExtra("openName");
		} catch (Exception e) {
			Log.e(TAG, "get Intent id or type peoplecount error! so ,this page finish");
			finish();
		}
	}
	

	/**
	 * 去除id重复的评论
	 * 
	 * @param listOld
	 * @return
	 */
	private boolean moveData_review(List<Bean_lxf_review> listOld) {
		// Keeps the first comment for each id; i is decremented after a removal so the element
		// that shifts into slot i is still checked, so ids 5, 7, 5, 8 become 5, 7, 8. The method
		// always returns true.
		Map<Integer, Bean_lxf_review> map = new HashMap<Integer, Bean_lxf_review>();
		for (int i = 0; i < listOld.size(); i++) {
			if (!map.containsKey(listOld.get(i).getId())) {
				map.put(listOld.get(i).getId(), listOld.get(i));
			} else {
				System.out.println("重复 id:" + listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				i--;
			}
		}
		return true;
	}

	Handler							myhandler	= new Handler() {

													public void handleMessage(Message msg) {

														int nowtempListNum = list.size();
														// The index comes from the size before duplicates
														// are removed, so with 15 items and a page size of
														// 10 the next request is page 2 again, which is why
														// a refetched page needs deduplication.
														pageIndex = nowtempListNum / pageSize + 1;
														switch (msg.what) {
														// Case 1 has no break and falls through, so it
														// shares the silent path with 2 and -999999; other
														// codes show msg.obj as a toast.
														case 1:
															moveData_review(list);
														case 2:
														case -999999:
															break;
														default:
															LayerShow.Toast(activity, 4, msg.obj.toString());
															break;
														}
														// These run for every reply code, so both pull
														// directions are re-enabled even after a failed
														// request.
														listview.stopLoadMore();
														listview.stopRefresh();
														listview.setPullRefreshEnable(true);
														listview.setPullLoadEnable(true);
														adapter_alr.notifyDataSetChanged();
													}
												};

}
