/*
 * Shows a paged list of activities for one category, a hot list or a keyed filter, chosen from the
 * Intent extras that initData reads. load() picks the endpoint and parameters, the HTTP controller
 * adds rows to the shared list and replies to handler, and the handler removes duplicates, works
 * out the next page from the row count and turns the pull gestures back on. initData must run
 * before initView, which uses the title extra, and init() starts the first load.
 */
package com.dratabex.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_allactivity;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class SortListActivity extends BaseActivity {

	private String TAG = "SortListActivity";

	private int pageIndex = 1;// 当前页
	private int pageSize = 10;// 每页数量

	private XListView listview;// 列表
	private int id, type;// 标识
	private String title;// 标题
	/**
	 * webkey names both the extra that holds the filter value and the request parameter that value
	 * is sent as.
	 */
	private String webkey, webkey_value;
	private boolean hot = false;// 热门标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sort_activity);

		initData();
		initView();
		initAction();
	}

	private void initAction() {
		adapter_alr = new Adapter_lxf_allactivity<Bean_lxf_activity>(context,
				list);
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			// A refresh drops the current rows and starts again at page one, with load-more turned
			// off until the handler replies.
			@Override
			public void onRefresh() {// 下啦刷新
				listview.setPullLoadEnable(false);// 设置停止上啦
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);// 页数
				params.put("pc", pageSize);// 数量
				// Hot lists are not tied to a category, so id and type are sent only when hot is
				// false.
				if (!hot) {
					params.put("id", id);
					params.put("type", type);
				}

				HTTP_TYPE type = hot ? HTTP_TYPE_DRATABEX.GET_HOT_ACTIVITY_LIST()
						: HTTP_TYPE_DRATABEX.GET_ACTIVITY_SORT2_LIST();

				// A non-empty filter value overrides both endpoints with the SORT3 list and adds
				// webkey=value. When hot is also set, that request carries no id or type.
				if (webkey_value != null && webkey_value.length() > 0) {
					type = HTTP_TYPE_DRATABEX.GET_ACTIVITY_SORT3_LIST();
					params.put(webkey, webkey_value);
				}

				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
						handler, list, type, true, false, null, params, false,
						false);
			}

			@Override
			public void onLoadMore() {// 上啦加载
				listview.setPullRefreshEnable(false);// 关闭下啦刷新
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}
		});
	}

	private Adapter_lxf_allactivity<Bean_lxf_activity> adapter_alr;// 适配器

	private List<Bean_lxf_activity> list = new ArrayList<Bean_lxf_activity>();

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int nowtempListNum = list.size();
			// The next page follows from the rows held: 30 rows give 30/10+1 = 4, and an empty
			// list gives 1.
			pageIndex = nowtempListNum / pageSize + 1;// 设置页数

			boolean more_bool = true;// 提示更多的
			try {
				Bundle b = msg.getData();
				int count = b.getInt("count");

				if (count >= pageSize || msg.arg1 > 0) {

				} else {
					more_bool = false;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			switch (msg.what) {

			case 1:

				// Later pages can repeat rows already shown, so duplicates by id are removed in
				// place.
				moveData_review(list);

				break;

			default:
				// Any reply other than 1 shows its message text, and arg1 -202 also opens the
				// login screen.
				Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT).show();
				if (msg.arg1 == -202) {
					BaseActivity.startActivity(null, new Intent(context,
							LoginActivity.class), context, 1);
				}
				break;
			}
			// Ends the running gesture and turns both back on so the next pull is accepted.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);// 设置下啦
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();

			System.out.println("数据加载完毕_更新");
		};

	};

	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_white);

		TextView bar_title = (TextView) findViewById(R.id.title);

		ImageView head_action_btn = (ImageView) findViewById(R.id.head_action);
		head_action_btn.setVisibility(View.INVISIBLE);

		// Falls back to a fixed string resource when no title extra was passed.
		if (title != null && title.length() > 0) {

			bar_title.setText(title);// 设置标题
		} else {
			bar_title.setText(R.string.value_tuijian_huodong);// 设置标题
		}
	}

	private void initData() {
		try {
			// getExtras() returns null when the Intent carries no extras. Any exception while
			// reading them closes the screen through back().
			id = getIntent().getExtras().getInt("id");
			type = getIntent().getExtras().getInt("type");
			title = getIntent().getExtras().getString("title");
			webkey = getIntent().getExtras().getString("webkey");
			// The filter value is stored under the key named by webkey, so the two extras have to
			// be passed together.
			webkey_value = getIntent().getExtras().getString(webkey);
			hot = getIntent().getExtras().getBoolean("hot", false);//热门搜索标签
			System.out.println("id" + id);
			System.out.println("type" + type);
			System.out.println("title" + title);

		} catch (Exception e) {
			back();
		}

	}

	/**
	 * 去除List中重复的数据
	 * */
	private boolean moveData_review(List<Bean_lxf_activity> listOld) {
		Map<Integer, Bean_lxf_activity> map = new HashMap<Integer, Bean_lxf_activity>();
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

	@Override
	public void init() {
		// Starts loading through the list view's load-more state. The list is still empty, so
		// pageIndex is 1 for the first request.
		listview.startLoadMore();
	}

}
