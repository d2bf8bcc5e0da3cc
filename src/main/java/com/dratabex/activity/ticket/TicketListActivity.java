package com.dratabex.activity.ticket;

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
import com.dratabex.maintopic.adapter.Adapter_lxf_ticket;
import com.dratabex.maintopic.bean.Bean_lxf_ticket;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * Lists tickets in a two-column XListView with pull-to-refresh and pull-up paging. Pages of
 * pageSize items are requested through HTTP_Controller into the list that the adapter displays. A
 * Handler takes every reply: it recomputes the next page, drops duplicate ids on success, sends
 * the user to login on -202, and re-enables both pull gestures. Tapping a row opens
 * TicketContentActivity with that ticket's id.
 */
public class TicketListActivity extends BaseActivity {

private String TAG = "ticketListActivity";
	
	
	private Adapter_lxf_ticket<Bean_lxf_ticket> adapter_alr;
	
	/**
	 * Shared by the adapter and HTTP_Controller.getList, so replies change what the adapter shows.
	 */
	private List<Bean_lxf_ticket> list = new ArrayList<Bean_lxf_ticket>();
	
	/**
	 * pageIndex starts at 1. The handler recomputes it from the list size after each reply.
	 */
	private int pageIndex = 1, pageSize = 10;
	
	private XListView listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_systemimage);

		initData();
		initView();
		initAction();
	}

	private void initAction() {
		
		adapter_alr = new Adapter_lxf_ticket<Bean_lxf_ticket>(context, list);
		listview.setAdapter(adapter_alr);
		
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Load-more is turned off during a refresh, so the two requests cannot overlap.
				// The handler turns it back on.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {

					// 下拉 刷新 ..............
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				// "p" is the 1-based page number and "pc" the page size.
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
						handler, list, HTTP_TYPE_DRATABEX.GET_TICKET_LIST(), true, params);
			}

			@Override
			public void onLoadMore() {
				
				// Refresh is turned off while a page loads, and restored in the handler.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					// 上拉获取数据 不刷新 ....................
					load();
				}

			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:" + position);
				// Position p maps to list index p-1, so position 0 opens nothing.
				if(position >= 1){
					Intent intent = new Intent();
					intent.setClass(context, TicketContentActivity.class);
					
					intent.putExtra("id", list.get(position-1).getId());
					
					startActivity(view, intent, activity, 0,
							1, false);
				}
			}
		});
	}

	@Override
	public void back() {
		super.back();
		setResult(RESULT_OK, getIntent());
	}
	
	@Override
	public void init() {
		// The first page is started through the list view's load-more, not by calling load()
		// directly.
		listview.startLoadMore();
	}
	
	
	private void initView() {
		listview = (XListView) findViewById(R.id.listview);

		listview.setColumnNumber(2);

		listview.setSelector(R.drawable.listviewbg_none);

		TextView bar_title = (TextView) findViewById(R.id.title);
		bar_title.setText(context.getResources().getString(
				R.string.value_ticket));
	}

	private void initData() {

	}

	// removes entries whose id already occurred earlier in the list
	private boolean moveData_review(List<Bean_lxf_ticket> listOld) {

		// Maps the first-seen id to its bean. Example: ids [3,5,3,7] become [3,5,7]. At i=2 the
		// duplicate is removed, and i-- makes the loop check the shifted 7 at that same index.
		Map<Integer, Bean_lxf_ticket> map = new HashMap<Integer, Bean_lxf_ticket>();
		for (int i = 0; i < listOld.size(); i++) {
			if (!map.containsKey(listOld.get(i).getId())) {
				map.put(listOld.get(i).getId(), listOld.get(i));
			} else {
				System.out.println("重复 id:" + listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				i--;
			}
		}
		// The result is always true; the caller ignores it.
		return true;
	}
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			int nowtempListNum = list.size();

			// Example: 25 items with pageSize 10 gives pageIndex 3. A partial last page is
			// therefore requested again on the next load-more.
			pageIndex = nowtempListNum / pageSize + 1;

			try {
				int count = msg.getData().getInt("count");
				if (count < pageSize && msg.arg1 <= 0) {
					switch (msg.arg1) {
					case -1:
						break;

					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// what 1 is treated as success and triggers duplicate removal. Any other value only
			// checks arg1 for -202, which opens LoginActivity.
			switch (msg.what) {

			case 1:
				moveData_review(list);
				break;
			default:
				if (msg.arg1 == -202)// 重新登陆
					startActivity(null, new Intent(context,
							LoginActivity.class), context, 1);
				break;
			}

			// These steps run on every reply, success or not, so the spinners stop and both pulls
			// are enabled again.
			listview.stopLoadMore();
			listview.stopRefresh();

			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);

			adapter_alr.notifyDataSetChanged();

			System.out.println("数据加载完毕_更新");
		};
	};

}
