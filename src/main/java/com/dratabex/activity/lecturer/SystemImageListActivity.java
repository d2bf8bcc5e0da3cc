/*
 * Lists system images two per row, with pull-to-refresh and load-more in pages of 10. Tapping an
 * item opens SystemImageContentActivity for a result. When that returns an id above 0, this screen
 * copies the id and path into its own intent and finishes with RESULT_OK. Every server reply
 * reaches the shared handler, which dedupes by id on success, opens login on code -202 and always
 * resets the loading state. init starts the first load.
 */
package com.dratabex.activity.lecturer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_systemimage;
import com.dratabex.maintopic.bean.Bean_lxf_systemimage;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class SystemImageListActivity extends BaseActivity {

	private String TAG = "SystemImageListActivity";

	private XListView listview;
	private Adapter_lxf_systemimage<Bean_lxf_systemimage> adapter_alr;
	private List<Bean_lxf_systemimage> list = new ArrayList<Bean_lxf_systemimage>();
	/**
	 * pageIndex is 1-based and recomputed from the list size after each reply.
	 */
	private int pageIndex = 1, pageSize = 10;
	private TextView username;

	private int requestCode_systemimage_content = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_systemimage);

		this.initData();
		this.initView();
		this.initAction();
	}


	private void initAction() {
		adapter_alr = new Adapter_lxf_systemimage<Bean_lxf_systemimage>(context, list);
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				listview.setPullLoadEnable(false);
				// Clearing the list and resetting to page 1 lets the refreshed first page replace
				// the old items.
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				// Load-more requests only while refresh is disabled, so the two never request
				// together; the handler turns both back on.
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				HTTP_Controller
						.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_SYSTEMIMAGE_LIST(), true, params);
			}

		});

		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				System.out.println("position:" + position);
				// Positions are shifted by one: position 0 is ignored and position n shows list
				// item n - 1.
				if (position >= 1) {
					Intent intent = new Intent();
					intent.setClass(context, SystemImageContentActivity.class);
					intent.putExtra("id", list.get(position - 1).getId());
					intent.putExtra("path", list.get(position - 1).getImage().getImage_old());
					startActivity(view, intent, activity, requestCode_systemimage_content, 1, false);
				}
			}
		});
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestCode_systemimage_content) {
			if (data != null) {
				int id = 0;
				id = data.getIntExtra("id", id);
				String path = data.getStringExtra("path");
				// The returned intent is the one sent from here, so it still carries path; id 0
				// means the user left without confirming.
				if (id > 0) {
					getIntent().putExtra("id", id);
					getIntent().putExtra("path", path);
					back();
				}
			}
		}
	}

	@Override
	public void back() {
		super.back();
		setResult(Activity.RESULT_OK, getIntent());
	}

	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setColumnNumber(2);
		listview.setSelector(R.drawable.listviewbg_none);

		TextView bar_title = (TextView) findViewById(R.id.title);
		bar_title.setText(context.getResources().getString(R.string.value_systemimage));
	}

	private void initData() {}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			final int nowtempListNum = list.size();
			// With pageSize 10, 20 items give page 3 and 15 give page 2, so a partial last page is
			// fetched again and its repeats are removed by moveData_review.
			pageIndex = nowtempListNum / pageSize + 1;
			try {
				int count = msg.getData().getInt("count");
				if (count < pageSize && msg.arg1 <= 0) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (msg.what) {
			case 1:
				moveData_review(list);
				break;
			default:
				// A failed reply with arg1 -202 opens LoginActivity.
				if (msg.arg1 == -202) {
					BaseActivity.startActivity(null, new Intent(context, LoginActivity.class), context, 1);
				}
				break;
			}
			// Runs for every reply, so the list never stays in a loading state.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);

			adapter_alr.notifyDataSetChanged();
			System.out.println("数据加载完毕_更新");
		}
	};

	/**
	 * 去除 id 重复的数据
	 * 
	 * @param list_old
	 */
	private boolean moveData_review(List<Bean_lxf_systemimage> list_old) {
		// Keeps the first entry per id and drops later repeats, stepping i back after each
		// removal; ids 3, 3, 4 become 3, 4.
		Map map = new HashMap<Integer, Bean_lxf_systemimage>();
		for (int i = 0; i < list_old.size(); i++) {
			if (!map.containsKey(list_old.get(i).getId())) {
				map.put(list_old.get(i).getId(), list_old.get(i));
			} else {
				System.out.println("重复 id:" + list_old.get(i).getId());
				list_old.remove(list_old.get(i));
				i--;
			}
		}
		return true;
	}

	@Override
	public void init() {
		// Starting a load-more fetches the first page through onLoadMore.
		listview.startLoadMore();
	}
}
