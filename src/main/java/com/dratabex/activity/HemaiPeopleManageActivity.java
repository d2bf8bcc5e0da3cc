/*
 * Lists the members of one buy, identified by the buyId extra, under the buyName title. Rows come
 * from Controller_find_community.getHemaiPeopleList into a list that this activity shares with the
 * adapter and with AssemblyActionUser, which also receives the select-all view and a second list.
 * Refresh and load-more each block the other gesture while a request is pending, and the handler
 * re-enables both after each response. Because pageSize is 10000, a single request normally
 * returns every member.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionUser;
import com.dratabex.R;
import com.dratabex.community.ClientURL;
import com.dratabex.community.Controller_find_community;
import com.dratabex.community.adapter.Adapter_hemai_people;
import com.dratabex.community.bean.Bean_hemai_people;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/** 拼单成员 */
@SuppressLint("ValidFragment")
public class HemaiPeopleManageActivity extends BaseActivity {

	private XListView listview;
	private View left;
	TextView centerText;
	Context context = this;

	private View view;
	private int cid = 0;
	private String cname = "";

	private Adapter_hemai_people<Bean_hemai_people> adapter_n_a;

	private List<Bean_hemai_people> list = new ArrayList<Bean_hemai_people>();
	/**
	 * This list is given to both the adapter and AssemblyActionUser.initAll, so changes made
	 * through either side reach the other.
	 */
	private List<AssemblyActionUser> list_assembly = new ArrayList<AssemblyActionUser>();

	protected int pageIndex = 1;
	/**
	 * With this page size, pageIndex stays 1 until 10000 members are loaded. For example, 37
	 * members gives 37 / 10000 + 1 = 1.
	 */
	protected int pageSize = 10000;
	private int buyId = 0;
	private String buyName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_hemai_people_manger);

		// buyId falls back to 0 when the extra is missing, and that value is sent with every
		// member request.
		buyId = getIntent().getExtras().getInt("buyId");
		buyName = getIntent().getExtras().getString("buyName");
		initView();
		initAction();

	}

	private void initAction() {
		adapter_n_a = new Adapter_hemai_people<Bean_hemai_people>(context,
				this.list, this.list_assembly);
		listview.setAdapter(adapter_n_a);

		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					// The rows are cleared and the adapter notified before page 1 is fetched
					// again, so no stale members remain visible.
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					String url = ClientURL.GET_HEMAI_PEOPLE;
					Controller_find_community.getHemaiPeopleList(context,
							handler, list, new Bean_hemai_people(), pageIndex,
							pageSize, buyId, url);
				}
			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					String url = ClientURL.GET_HEMAI_PEOPLE;
					Controller_find_community.getHemaiPeopleList(context,
							handler, list, new Bean_hemai_people(), pageIndex,
							pageSize, buyId, url);
				}
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_white);
		listview.setColumnNumber(1);

		TextView center = (TextView) findViewById(R.id.title);
		center.setText(buyName);

		findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayerShow.Toast(HemaiPeopleManageActivity.this.activity, 4, "我是搜索");
			}
		});

		all_select_linear = findViewById(R.id.all_select_linear);
		all_select_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// initAll needs all_select_linear, so it must run after that field is assigned just above.
		AssemblyActionUser.getSelf().initAll(context, all_select_linear, list,
				list_assembly);
	}

	private View all_select_linear;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			// The next page is derived from the row count rather than incremented.
			pageIndex = (nowtempListNum / pageSize) + 1;
			switch (msg.what) {
			// Code 2 shows msg.obj as a toast. Every code then stops both indicators, re-enables
			// both gestures and notifies the adapter.
			case 2:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();
		}
	};

	@Override
	public void init() {
		// An empty list starts the first load through load-more. Otherwise only the indicators and
		// gestures are reset.
		if (list.size() < 1)
			this.listview.startLoadMore();
		else {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
		}
	}

}
