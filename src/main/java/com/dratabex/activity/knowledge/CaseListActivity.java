/*
 * Shows a paged list of cases in an XListView2, with pull-to-refresh and load-more. The adapter
 * and the request both share one list. init sends -1 to handler. load() asks HTTP_Controller for
 * GET_CASE_LIST pages, which fill that list and report to handler. handler recomputes the next
 * page from the list size, removes duplicate ids after a successful load, re-enables both gestures
 * and refreshes the adapter; on -1 it also calls startLoadMore.
 */
package com.dratabex.activity.knowledge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_case_list;
import com.dratabex.maintopic.bean.Bean_lxf_case;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;

@SuppressLint("NewApi")
public class CaseListActivity extends BaseActivity {
	private String TAG = getClass().getName();

	private TextView tool_bar_title;
	private View review;

    private int id = 0;

	private Adapter_lxf_case_list<Bean_lxf_case> adapter_n_a;

	private XListView2 listview;

    private boolean isopen = false;
    private String phone = "";

	private List<Bean_lxf_case> list = new ArrayList<Bean_lxf_case>();
	/**
	 * Pages are 1-based; handler overwrites this value after every message.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 20;

	@Override
	public void init() {
		handler.sendEmptyMessage(-1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_knowledge_list);
		initView();
		initAction();
	}

	private void initAction() {
		adapter_n_a = new Adapter_lxf_case_list<Bean_lxf_case>(context, list);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView2.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh turns off load-more, clears the list and restarts from page 1; handler
				// turns both gestures back on once the reply arrives.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					pageIndex = 1;
					handler.sendEmptyMessage(-1);
				}
			}

			@Override
			public void onLoadMore() {
				// A load-more turns off refresh until handler re-enables it.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				// The server takes the page number as "p" and the page size as "pc".
				params.put("p",pageIndex);
				params.put("pc",pageSize);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),
						context, handler, list,
						HTTP_TYPE_DRATABEX.GET_CASE_LIST(), true,
						params);
			}
		});
	}

	private void initView() {
		review = findViewById(R.id.review);

		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_message_anli);
		ImageView tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
		tool_bar_right1.setVisibility(View.INVISIBLE);


		listview = (XListView2) findViewById(R.id.listview);

		listview.setSelector(R.drawable.listviewbg_none);
		listview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listview.setVerticalScrollBarEnabled(false);
		listview.setHorizontalScrollBarEnabled(false);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			// The next page follows from the current size: 40 items give page 3, and so do 45
			// items.
			pageIndex = nowtempListNum / pageSize + 1;
			switch (msg.what) {
			case 1:
				moveData_review(list);
				break;
			default:
				// When arg1 is -202, the login screen is opened.
				if (msg.arg1 == -202) {
					startActivity(null, new Intent(context, LoginActivity.class), context, 1);
				}
				break;
			}
			// Runs for every message, so neither gesture stays disabled after a reply, whatever
			// its result.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();
			if (msg.what == -1) {
				listview.startLoadMore();
			}
			System.out.println("数据加载完毕_更新");
		}
	};
	/**
	 * Whenever it receives a message, replaces the toolbar title with value_topic_content.
	 */
	Handler handler_change = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            tool_bar_title.setText(context
                            .getString(R.string.value_topic_content)
            );
		}
	};

	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	private void initBean_lxf_foodshareForLayout(
			Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	// removes entries whose id already occurred earlier in the list
	private boolean moveData_review(List<Bean_lxf_case> listOld) {
		// Keeps the first entry for each id and removes later ones in place; ids [5, 7, 5, 9]
		// become [5, 7, 9]. It always returns true.
		Map<Integer, Bean_lxf_case> map = new HashMap<Integer, Bean_lxf_case>();
		for (int i = 0; i < listOld.size(); i++) {
			if (!map.containsKey(listOld.get(i).getId())) {
				map.put(listOld.get(i).getId(), listOld.get(i));
			} else {
				System.out.println("重复 id:" + listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				// After a removal the next element moves into slot i, so i steps back to check
				// that element too.
				i--;
			}
		}
		return true;
	}

}
