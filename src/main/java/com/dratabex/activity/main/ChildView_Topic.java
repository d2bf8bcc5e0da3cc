/*
 * Shows one user's topics as a paged, single-column XListView and opens TopicContentActivity when
 * a row is tapped. Pull-to-refresh and load-more both call HTTP_Controller.getList with the page
 * index, page size and selected uid, passing it the shared list to fill and the handler to notify.
 * Each gesture turns the other off before it requests, and the handler turns both back on,
 * computes the next page from the list's size and redraws the adapter. setSelectuid swaps in a
 * fresh list and adapter and then calls init, which starts a load when the list is empty.
 */
package com.dratabex.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.topic.TopicContentActivity;
import com.dratabex.community.adapter.Adapter_topic;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class ChildView_Topic extends BaseChildView {

	private XListView listview;
	/**
	 * Shared with the adapter and with each request, which appends into it; setSelectuid replaces
	 * the object rather than clearing it.
	 */
	private List<Bean_lxf_topic> list = new ArrayList<Bean_lxf_topic>();

	/**
	 * 1-based page that load() sends; reset to 1 by refresh and setSelectuid, and recomputed by
	 * the handler after every response.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 10;
	private String url = "";
	/**
	 * Sent as the uid request parameter; stays 0 until setSelectuid is called.
	 */
	private int selectuid = 0;
	private Adapter_topic<Bean_lxf_topic> adapter_n_a;

	public ChildView_Topic(Context context, Activity father_activity,
			Bundle savedInstanceState) {
		super(context, father_activity, savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("new ChildView_Topic onCreate");
		setContentView(R.layout.a_topic);
		System.out.println("list:" + list);
		System.out.println("pageSize:" + pageSize);
		initAction();
		initView();
	}

	private void initView() {
		TextView titletext = (TextView) findViewById(R.id.title);
	}

	private void initAction() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		listview.setColumnNumber(1);
		// The adapter wraps the same list object, so notifyDataSetChanged shows whatever the
		// request has added to it.
		adapter_n_a = new Adapter_topic<Bean_lxf_topic>(context, list);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Load-more is turned off first, so it stays off while the list is cleared and
				// page 1 is fetched; the handler re-enables it.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					// Cleared before the request so page 1 replaces the rows instead of being
					// appended after them.
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				// p is the page, pc the page size and uid the user whose topics are listed.
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("uid", selectuid);

				// Results land in the shared list and completion is reported to handler, which
				// sets pageIndex for the next load-more.
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
						handler, list, HTTP_TYPE_DRATABEX.GET_TOPIC_LIST(),
						true, params);
			}

			@Override
			public void onLoadMore() {
				// Load-more does not touch pageIndex, so it asks for the page the handler last
				// computed.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long itemId) {
				int id;
				Intent intent;
				int uid = 0;
				// position 0 is the list header
				if (position >= 1) {
					id = list.get(position - 1).getId();
					uid = list.get(position - 1).getUid();
					intent = new Intent();
					intent.putExtra("type", 0);
					// isuser is true only when the topic's uid equals the user id stored in
					// preferences.
					if (PreferencesUtils.getUserid(context) == uid) {
						intent.putExtra("isuser", true);
					} else {
						intent.putExtra("isuser", false);
					}
					intent.putExtra("id", id);
					intent.setClass(context, TopicContentActivity.class);
					BaseActivity.startActivity(view, intent, context, 1, false);
				}

			}
		});
	}

	@Override
	public void init() {
		// With nothing loaded, a load is started; otherwise only the loading indicators are
		// stopped and both gestures are re-enabled.
		if (list.size() < 1) {
			listview.startLoadMore();
		} else {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
		}
	}

	public int getSelectuid() {
		return selectuid;
	}

	public void setSelectuid(int selectuid) {
		this.selectuid = selectuid;
		// A new empty list before init(), so init loads page 1 for the new user, and a response
		// still on its way for the previous user fills the old list.
		list = new ArrayList<Bean_lxf_topic>();
		adapter_n_a = new Adapter_topic<Bean_lxf_topic>(context, list);
		listview.setAdapter(adapter_n_a);
		pageIndex = 1;
		init();
	}

	@Override
	protected void changeView() {

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// next page follows from the number of items already loaded
			int nowtempListNum = list.size();
			// Rounded up, e.g. 0 items gives page 1, 20 items give page 3 and 25 give page 4, so
			// a short last page is not requested again.
			pageIndex = (nowtempListNum + pageSize - 1) / pageSize + 1;

			// A message with what 1 needs nothing extra; any other message whose arg1 is -202
			// opens LoginActivity.
			switch (msg.what) {
			case 1:

				break;
			default:
				if (msg.arg1 == -202) {
					BaseActivity.startActivity(null,
							new Intent(context, LoginActivity.class), context,
							1);
				}
				break;
			}
			// Done for every message, success or failure, undoing the disabling done in onRefresh
			// and onLoadMore.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();

		};
	};
}
