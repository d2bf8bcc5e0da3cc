/*
 * Shows a paged list of knowledge reviews chosen by the launching Intent: a category id, a
 * lecturer flag, or search text in title. onCreate builds the views and listeners, and init reads
 * the Intent extras, sets the toolbar title and sends -1 to handler to start loading. Refresh and
 * load-more share the list and pageIndex fields with handler. The handler removes duplicate ids,
 * advances the page on success, re-enables both gestures, and shows none_layout when -102 arrives
 * while the list is empty. Tapping none_layout hides it and runs init again.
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
import com.dratabex.maintopic.adapter.Adapter_lxf_knowledge;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;

@SuppressLint("NewApi")
public class KnowledgeListActivity extends BaseActivity {
	private String TAG = this.getClass().getName();
	/**
	 * Set from Intent extras in init; when load picks a request, id takes priority over
	 * is_lecturer, which takes priority over title.
	 */
	private int id = 0;
	private int is_lecturer = 0;
	private boolean isopen = false;
	private XListView2 listview;
	private String title = "";
	private Adapter_lxf_knowledge<Bean_lxf_knowledge> adapter_n_a;

	private View review,none_layout;
	private List<Bean_lxf_knowledge> list = new ArrayList<Bean_lxf_knowledge>();
	/**
	 * pageIndex starts at 1, is reset to 1 on refresh and grows by one per reply with what 1.
	 */
	protected int pageIndex = 1, pageSize = 20;

	@Override
	public void init() {
		is_lecturer = this.getIntent().getIntExtra("is_lecturer", is_lecturer);
		id = this.getIntent().getIntExtra("id", id);
		// title is null if the Intent lacks the extra; load checks for null before searching.
		title = this.getIntent().getStringExtra("title");
		tool_bar_title.setText(title);
		// -1 is not case 1, so handler only resets the list view and starts a load-more.
		handler.sendEmptyMessage(-1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_knowledge_list);
		initView();
		initAction();
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This is the size before the handler removes duplicates, and the empty check at the
			// end uses it.
			int nowtempListNum = list.size();
			// The next page advances by one after each successful load, so rows removed as
			// duplicates do not make the same page be requested again.
			if (msg.what == 1) {
				pageIndex++;
			}
			switch (msg.what) {
			case 1:
				moveData_review(list);
				break;
			default:
				// user not logged in
				if (msg.arg1 == -202) {
					startActivity(null, new Intent(context, LoginActivity.class), context, 1);
				}
				break;
			}
			// Re-enables both gestures, which onRefresh and onLoadMore turned off before
			// requesting.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);

			adapter_n_a.notifyDataSetChanged();
			if (msg.what == -1) {
				listview.startLoadMore();
			}
			// no data returned and nothing loaded yet
			if(msg.arg1 == -102 && nowtempListNum < 1){
				// -102 with no rows held gives the empty screen; -102 after rows have loaded
				// leaves the list as it is.
				none_layout.setVisibility(View.VISIBLE);
			}

			System.out.println("数据加载完毕_更新");
		}

	};
	/**
	 * Sets the toolbar title to the topic-content string on any message.
	 */
	Handler handler_change = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tool_bar_title.setText(context.getString(R.string.value_topic_content));
		}
	};
	private TextView tool_bar_title;

	private void initAction() {

		adapter_n_a = new Adapter_lxf_knowledge<Bean_lxf_knowledge>(context, list);
		adapter_n_a.setType_image(1);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView2.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Turning off load-more before the check lets the refresh run and blocks a
				// load-more until handler turns it on again.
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

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				HTTP_TYPE HTTP_TYPE;
				// With id 0, is_lecturer 0 and title "rice", the search request is sent with str
				// set to the title. With all three unset, it returns without a request.
				if (id > 0) {
					HTTP_TYPE = HTTP_TYPE_DRATABEX.GET_KNOWLEDGEREVIEW_SORT_LIST_LIST();
					params.put("cateid", id);
				} else if(is_lecturer>0){
					HTTP_TYPE = HTTP_TYPE_DRATABEX.GET_KNOWLEDGEREVIEW_SORT_LIST_LIST();
					params.put("is_lecturer", is_lecturer);
				}else {
					if(title!=null && title.length()>0){
						HTTP_TYPE = HTTP_TYPE_DRATABEX.GET_KNOWLEDGEREVIEW_SEARCH_LIST();
						params.put("str", title);
					}else{
						return;
					}
				}
				// The shared list and handler go to getList; handler then de-duplicates the list
				// and advances pageIndex.
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE, true, params);
			}
		});

		none_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reruns init, which rereads the extras and sends -1; the list and pageIndex are
				// kept as they are.
				none_layout.setVisibility(View.GONE);
				init();
			}
			
		});
		
	}

	private void initView() {
		review = findViewById(R.id.review);
		none_layout = findViewById(R.id.none_layout);
		none_layout.setVisibility(View.GONE);
		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		// title still holds its initial value here; init later sets the title from the Intent.
		tool_bar_title.setText(title);
		ImageView tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
		tool_bar_right1.setVisibility(View.INVISIBLE);
		listview = (XListView2) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_none);
		listview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		listview.setVerticalScrollBarEnabled(false);
		listview.setHorizontalScrollBarEnabled(false);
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
		// Uses the same removal as in KnowledgeIndexActivity: it keeps the first row for each
		// getId, steps i back after a removal so the shifted row is checked, and always returns
		// true. Ids 3, 3, 3 end as one row.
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
