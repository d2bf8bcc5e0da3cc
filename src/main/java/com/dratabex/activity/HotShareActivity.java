/*
 * Shows a paged, one-column list of topics sorted either by "hot" or "new", and opens a topic's
 * page when a row is tapped. initAction builds the adapter over the shared list and wires
 * pull-to-refresh and load-more to Controller_find_community.getHotShareList, which reports back
 * through handler. initView wires the title dropdown, which switches the order and reloads from
 * page one. The list, pageIndex and order fields are shared by all of these paths, and handler
 * recomputes pageIndex from the list size after every response.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.community.ClientURL;
import com.dratabex.community.Controller_find_community;
import com.dratabex.community.adapter.Adapter_hot_share;
import com.dratabex.community.bean.Bean_hot_share;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 话题列表界面
 */
@SuppressLint("ResourceAsColor") public class HotShareActivity extends BaseActivity {
	private Activity activity;
	private Context context;
	private ImageView back_btn;
	private LinearLayout center;
	private TextView title,dropdown_new,dropdown_hot;
	private LinearLayout dropdown_linear;
	/**
	 * Backing data for the adapter; the same instance is passed to every request, and clearing it
	 * empties the view once notifyDataSetChanged runs.
	 */
	private List<Bean_hot_share> list = new ArrayList<Bean_hot_share>();
	/**
	 * 1-based page requested next; reset to 1 on refresh or order change, otherwise recomputed by
	 * handler.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 10;
	private String url = "";
	private String order = "";
	private XListView listview;
	private Adapter_hot_share<Bean_hot_share> adapter_n_a;
	/**
	 * Tracks whether dropdown_linear is shown so a tap on center can toggle it.
	 */
	private boolean IS_DROPDOWN = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_hot_share);
		context = this;
		activity = this;
		order = "hot";
		// initAction runs first because it creates adapter_n_a, which the dropdown listeners set
		// up in initView use.
		initAction();
		initView();
		// On a fresh creation the list is still empty, so this branch starts the first load.
		if (list.size() < 1) {
			listview.startLoadMore();
		} else {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
		}
	}

	private void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		center = (LinearLayout) findViewById(R.id.center);
		dropdown_linear = (LinearLayout) findViewById(R.id.dropdown_linear);
		
		title = (TextView) findViewById(R.id.title);
		dropdown_new = (TextView) findViewById(R.id.dropdown_new);
		dropdown_hot = (TextView) findViewById(R.id.dropdown_hot);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IS_DROPDOWN){
					dropdown_linear.setVisibility(View.GONE);
				}else{
					dropdown_linear.setVisibility(View.VISIBLE);
				}
				IS_DROPDOWN = !IS_DROPDOWN;
			}
		});
		dropdown_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title.setText("最新话题");
				// The chosen option gets 0xff499b75 and the other gets 0xff55473c; the hot
				// listener swaps them.
				dropdown_new.setTextColor(0xff499b75);
				dropdown_hot.setTextColor(0xff55473c);
				dropdown_linear.setVisibility(View.GONE);
				IS_DROPDOWN = !IS_DROPDOWN;
				order = "new";
				//获取call数据
				pageIndex = 1;
				// Clearing the list and resetting to page 1 before startLoadMore makes that load
				// fetch the first page in the new order.
				list.clear();
				adapter_n_a.notifyDataSetChanged();
				listview.startLoadMore();
			}
		});
		dropdown_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title.setText("热门话题");
				dropdown_hot.setTextColor(0xff499b75);
				dropdown_new.setTextColor(0xff55473c);
				dropdown_linear.setVisibility(View.GONE);
				IS_DROPDOWN = !IS_DROPDOWN;
				order = "hot";
				//获取call数据
				pageIndex = 1;
				list.clear();
				adapter_n_a.notifyDataSetChanged();
				listview.startLoadMore();
			}
		});
	}

	/**
	 * 初始化ListView等事件
	 */
	private void initAction() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		listview.setColumnNumber(1);
		adapter_n_a = new Adapter_hot_share<Bean_hot_share>(context, list);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				// 下拉刷新
				listview.setPullLoadEnable(false);  //停用上拉加载 当有下拉刷新时
				if(listview.ismEnablePullLoad()==false){
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					url = ClientURL.HOT_SHARE_URL;
					Controller_find_community.getHotShareList(context, handler, list, new Bean_hot_share(), pageIndex, pageSize, order, url);
				}
			}

			@Override
			public void onLoadMore() {
				// 上拉加载更多
				listview.setPullRefreshEnable(false);//停用下拉刷新 当有上拉拉取时
				if(listview.ismEnablePullRefresh()==false){
					url = ClientURL.HOT_SHARE_URL;
					Controller_find_community.getHotShareList(context, handler, list, new Bean_hot_share(), pageIndex, pageSize, order, url);	
				}
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped and later rows map to list index position-1, so position 3
				// opens list.get(2).
				if(position >= 1){
				int topic_id = list.get(position-1).getId();
				int topic_uid = list.get(position-1).getUser_id();
				Intent intent = new Intent();
				intent.putExtra("type", 0);
				// isuser tells the topic page whether the stored user id matches the topic
				// author's id.
				if(PreferencesUtils.getUserid(context) == topic_uid){
					intent.putExtra("isuser", true);
				}else{
					intent.putExtra("isuser", false);
				}
				intent.putExtra("id",topic_id);	 
				intent.setClass(context, Topic_huiti_Activity.class);
				startActivity(view,intent,context,1,false);
			 
			}
			}
		});
	}

	@Override
	public void init() {}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			// Integer division: with pageSize 10, 20 items give page 3, and 25 items also give 3,
			// so a partly filled last page is requested again.
			pageIndex = nowtempListNum / pageSize + 1;
			switch (msg.what) {
				// Code 2 carries a message in obj that is shown as a toast; other codes only end
				// the loading state.
				case 2:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			// Whatever the result, both loading states are stopped and both pull modes re-enabled
			// so the next gesture works.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();
		}
	};
}
