/*
 * Activity that shows the a_topic layout as a two-column XListView, filled at creation with 50
 * newly constructed Bean_lxf_topic items through Adapter_lxf_topic_list. Its handler follows the
 * same pattern as the child views. It recomputes pageIndex from the list size, opens LoginActivity
 * when a message other than 1 carries arg1 -202, and resets the list's loading state.
 */
package com.dratabex.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.maintopic.adapter.Adapter_lxf_topic_list;
import com.dratabex.maintopic.bean.Bean_lxf_topic;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class ChildView_Topic3 extends BaseActivity {

	private XListView listview;
	private List<Bean_lxf_topic> list = new ArrayList<Bean_lxf_topic>();

	protected int pageIndex = 1;
	protected int pageSize = 10;
	private String url = "";
	private Adapter_lxf_topic_list<Bean_lxf_topic> adapter_n_a;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// next page follows from the number of items already loaded
			int nowtempListNum = list.size();
			// Integer division plus one, e.g. 50 items give page 6.
			pageIndex = nowtempListNum / pageSize + 1;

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
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_topic);

		// The list is filled before initAction, so the adapter has 50 rows as soon as it is
		// attached.
		for (int i = 0; i < 50; i++) {
			list.add(new Bean_lxf_topic());
		}
		initAction();
	}

	private void initAction() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		// Two columns here, where the topic child views use one.
		listview.setColumnNumber(2);
		adapter_n_a = new Adapter_lxf_topic_list<Bean_lxf_topic>(context, list);
		listview.setAdapter(adapter_n_a);
	}

	@Override
	public void init() {

	}
}
