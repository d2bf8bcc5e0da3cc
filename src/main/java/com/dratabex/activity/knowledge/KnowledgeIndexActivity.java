/*
 * Shows a knowledge index screen: a list with an inflated header holding two entry buttons, filled
 * page by page with recommended knowledge reviews. onCreate builds the views and wires the
 * listeners, and init, inherited from BaseActivity, starts the first load by sending -1 to
 * handler. Pull-to-refresh clears the shared list and resends -1, while load-more requests page
 * pageIndex into that same list. Each reply lands in handler, which removes duplicate ids,
 * recomputes the next page, re-enables both gestures and refreshes the adapter. The list field is
 * shared by the adapter, the request and the de-duplication, so all three work on one set of rows.
 */
package com.dratabex.activity.knowledge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_knowledge;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;

@SuppressLint("NewApi")
public class KnowledgeIndexActivity extends BaseActivity {
	private String TAG = this.getClass().getName();
	/**
	 * Sent as the "id" parameter of every page request; it starts at 0 and nothing here assigns
	 * it.
	 */
	private int id = 0;
	private XListView2 listview;
	private Adapter_lxf_knowledge<Bean_lxf_knowledge> adapter_n_a;

	private View view_head, review;
	private FrameLayout layout_one;

	/**
	 * Backing rows of adapter_n_a; it is changed in place, so the adapter is notified rather than
	 * replaced.
	 */
	private List<Bean_lxf_knowledge> list = new ArrayList<Bean_lxf_knowledge>();
	/**
	 * pageIndex is 1-based and is recomputed from the list size after each reply; pageSize is sent
	 * as "pc".
	 */
	protected int pageIndex = 1, pageSize = 20;

	@Override
	public void init() {
		initData();
		// -1 is not case 1, so handler only resets the list view and then calls startLoadMore.
		handler.sendEmptyMessage(-1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_knowledge_list);
		initView();
		initAction();
	}

	private void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			// Derives the next page from the rows already held, using integer division: 40 rows
			// give page 3, and 45 rows also give page 3. This runs before de-duplication, so the
			// count includes any duplicates.
			pageIndex = (nowtempListNum / pageSize) + 1;
			switch (msg.what) {
			case 1:
				moveData_review(list);
				break;
			default:
				// user not logged in
				if (msg.arg1 == -202) {
					// Only arg1 -202 opens LoginActivity; other codes just fall through to the
					// list reset below.
					startActivity(null, new Intent(context, LoginActivity.class), context, 1);
				}
				break;
			}
			// Both gestures are turned back on here because onRefresh and onLoadMore each disable
			// the other before requesting; this is the only place in this class that re-enables
			// them.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);

			adapter_n_a.notifyDataSetChanged();
			// Only the -1 message, sent by init and onRefresh, chains straight into a load-more,
			// so a refresh fetches page 1 again.
			if (msg.what == -1) {
				listview.startLoadMore();
			}

			System.out.println("数据加载完毕_更新");
		}

	};
	/**
	 * Replaces the toolbar title with the topic-content string whenever it receives any message.
	 */
	Handler handler_change = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tool_bar_title.setText(context.getString(R.string.value_topic_content));
		}
	};
	private TextView tool_bar_title;

	/**
	 * one-view
	 * 
	 * @param id
	 */
	private void loadOne(final FrameLayout layout_one, int id) {
		// Asks LoadLayout for the knowledge content of id with type 0, filling the local list l.
		// The listener binds only the first bean, and only when arg1 is positive and l holds a
		// row, then starts loading the review list.
		final List<Bean_lxf_knowledge> l = new ArrayList<Bean_lxf_knowledge>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("type", 0);

		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {

			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				if (msg.arg1 > 0 && l.size() > 0) {
					System.out.println("one list:" + l.size());
					Bean_lxf_knowledge bean = l.get(0);// 得到这个集合的数据
					System.out.println("Bean_lxf_knowledge:" + bean.toString());
					loadOneData(layout_one, bean);
					listview.startLoadMore();
				}
			}

		};

		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, context, l, HTTP_TYPE_DRATABEX.GET_KNOWLEDGE_CONTENT(), true, params,
				layout_one, loadLayoutForDataListen);
	}

	/**
	 * Looks up the content views under the given view and makes like_layout visible.
	 */
	private void loadOneData(View view, Bean_lxf_knowledge bean) {
		TextView webView = (TextView) view.findViewById(R.id.webview2);
		LinearLayout htmlLayout = (LinearLayout) view.findViewById(R.id.layout_html);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView usernameView = (TextView) view.findViewById(R.id.username);
		TextView createtimeView = (TextView) view.findViewById(R.id.createtime);
		TextView reviewCountView = (TextView) view.findViewById(R.id.review_count);

		view.findViewById(R.id.like_layout).setVisibility(View.VISIBLE);
	}

	private void initAction() {
		// The adapter wraps the shared list, so later in-place changes show after
		// notifyDataSetChanged.
		adapter_n_a = new Adapter_lxf_knowledge<Bean_lxf_knowledge>(context, list);
		layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);
		// The header is added before setAdapter, which ListView requires on Android versions
		// before 4.4.
		listview.addHeaderView(view_head);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView2.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The check reads the flag just cleared, so the refresh proceeds; load-more stays
				// off until handler turns it back on.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					pageIndex = 1;
					handler.sendEmptyMessage(-1);
				}
			}

			@Override
			public void onLoadMore() {
				// Clearing pull-refresh first lets the load run and blocks a refresh until handler
				// re-enables it.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}

			// Requests page pageIndex of pageSize recommended reviews for id with type 0, handing
			// getList the shared list and handler.
			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("id", id);
				params.put("type", 0);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_KNOWLEDGEREVIEW_TUIJIAN_LIST(), true, params);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		// Header buttons: fenlei opens KnowledgeSortListActivity and anli opens CaseListActivity,
		// both through BaseActivity's startActivity with 1.
		view_head.findViewById(R.id.fenlei).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, KnowledgeSortListActivity.class);
				startActivity(v, intent, context, 1);
			}
			
		});
		view_head.findViewById(R.id.anli).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CaseListActivity.class);
				startActivity(v, intent, context, 1);
			}
			
		});
	}

	private void initView() {
		review = findViewById(R.id.review);
		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_message_zhishi);
		ImageView tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
		tool_bar_right1.setVisibility(View.INVISIBLE);
		listview = (XListView2) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_none);
		listview.setDivider(null);
		listview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listview.setVerticalScrollBarEnabled(false);
		listview.setHorizontalScrollBarEnabled(false);

		// Inflated with no parent so initAction, which must run after this, can pass it to
		// addHeaderView and search it for layout_one.
		view_head = LayoutInflater.from(context).inflate(R.layout.a_knowledge_list_head, null);
	}

	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {
	}

	private void initBean_lxf_foodshareForLayout(Bean_lxf_foodshare bean_lxf_foodshare) {
	}

	/**
	 * 去除重复
	 * 
	 * @param listOld
	 * @return
	 */
	private boolean moveData_review(List<Bean_lxf_knowledge> listOld) {
		// Removes later rows whose getId matches one already seen, keeping the first, and always
		// returns true. For ids 5, 7, 5, 9, the map holds 5 and 7 when the second 5 is reached.
		// That row is removed and i steps back, so the row shifted into its slot (9) is checked
		// next, leaving one row each for 5, 7 and 9.
		Map<Integer, Bean_lxf_knowledge> map = new HashMap<Integer, Bean_lxf_knowledge>();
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

}
