/*
 * Comment screen for one item: it reads the item id and type from the launching intent and hands
 * the list view, the review input view and the root view to Center_Review, which drives loading
 * and posting. init starts the list loading and then starts the review module.
 */
package com.dratabex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dratabex.R;
import com.dratabex.maintopic.adapter.Center_Review;

import me.maxwin.view.XListView;

/***
 * 评论界面
 *
 */
public class ReviewActivity extends BaseActivity {
	private int id, type, peoplecount;
	private boolean isuser;
	private Center_Review center_Review;
	private View review;
	private XListView listview;
	private String TAG = "PeopleActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_review);
		initData();
		initView();
		initAction();
	}

	/**
	 * 从父界面获取数据
	 */
	private void initData() {
		// getExtras() returns null when the intent has no extras, so the resulting exception lands
		// in the catch and the page finishes.
		try {
			id = this.getIntent().getExtras().getInt("id");
			type = this.getIntent().getExtras().getInt("type");
			isuser = this.getIntent().getExtras().getBoolean("isuser");
			peoplecount = this.getIntent().getExtras().getInt("peoplecount");
		} catch (Exception e) {
			Log.e(TAG, "get Intent id or type peoplecount error! so ,this page finish");
			// finish() does not return from onCreate, so initView and initAction still run, with
			// id and type left at 0.
			this.finish();
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		listview = (XListView) findViewById(R.id.listview);		
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_white);
		review = findViewById(R.id.review);
	}

	/**
	 * 初始化评论模块
	 */
	private void initAction() {
		center_Review = new Center_Review(listview, context, activity, null,
				review, id, type);
		View activityRootView = findViewById(R.id.activityRootView);
		center_Review.setRootView(activityRootView);
		center_Review.setSp(new Center_Review.SendPost() {

			// 数据接口方法
			@Override
			public void onHeadDate(Handler hr) {
			}

			
			@Override
			public void onLoadMore() {
				
			}

			
			@Override
			public void onRefresh() {
				
			}

			@Override
			public boolean initHeadData() {
				// All SendPost callbacks here are no-ops, and initHeadData always reports true.
				return true;
			}
		});
	}

	@Override
	public void init() {
		// Order: the list's load-more state starts first, then the review module starts, then its
		// input field is shown.
		listview.startLoadMore();
		center_Review.start();
		center_Review.showInput();
	}
}
