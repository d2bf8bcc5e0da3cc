/*
 * Shows a search screen for activities. It has a panel of three category rows, loaded once from
 * the server, and a paged result list filled by keyword search. Pressing search stores the
 * keyword, clears the shared list and posts what -1 to the handler, which hides the category panel
 * and starts a load. load() and the handler share list and pageIndex, and the handler works out
 * the next page from how many rows the list already holds. Category tiles open SortListActivity
 * with the tapped item's id, type and title, and back() returns from results to the category panel
 * before it leaves the screen.
 */
package com.dratabex.activity.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionViewLayout;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_allactivity;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity_all;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class SearchListActivity extends BaseActivity {

	private String TAG = "SearchListActivity";

	private int pageIndex = 1;// 当前页
	private int pageSize = 10;// 每页数量

	private XListView listview;// 列表
	private FrameLayout layout_one;// 第一个布局
	private View search_submit;// 搜索的
	private EditText search_input;// 搜索的值
	private View content_layout;// 排序内容的
	private LinearLayout content_layout_sort1, content_layout_sort2,
			content_layout_sort3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_search);
		initView();
		initAction();
	}

	/**
	 * Binds the adapter to the shared list and sets up pull-to-refresh and load-more so that only
	 * one runs at a time: each turns off the other gesture before loading, and the handler turns
	 * both back on when a reply arrives.
	 */
	private void initAction() {
		adapter_alr = new Adapter_lxf_allactivity<Bean_lxf_activity>(context,
				list);
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {// 下啦刷新
				listview.setPullLoadEnable(false);// 设置停止上啦
				// A refresh starts again from page one, so the old rows are dropped and pageIndex
				// is reset before the request.
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			// Requests the page held in pageIndex for the stored keyword. The HTTP controller adds
			// the results to list and reports to handler, so pageIndex must be set before this
			// call.
			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);// 页数
				params.put("pc", pageSize);// 数量
				params.put("str", keyword.trim());
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
						handler, list,
						HTTP_TYPE_DRATABEX.GET_ACTIVITY_SEARCH_LIST(),
						true, params);
			}

			@Override
			public void onLoadMore() {// 上啦加载
				listview.setPullRefreshEnable(false);// 关闭下啦刷新
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}
		});
		search_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Runs only when the input check returns false. The keyword is copied into a field
				// so that later load-more pages search the same text even if the box is edited
				// afterwards.
				if (!ToolHelp.VerificationInput(context, null,
						search_input)) {
					keyword = search_input.getText().toString();
					list.clear();
					// Posting -1 rather than loading here lets the handler reset the gestures,
					// hide the category panel and start the load in one place.
					handler.sendEmptyMessage(-1);
					ShowKeyboard(search_input, false);
				}
			}
		});
	}

	private Adapter_lxf_allactivity<Bean_lxf_activity> adapter_alr;// 适配器

	private List<Bean_lxf_activity> list = new ArrayList<Bean_lxf_activity>();

	/**
	 * Receives every reply from the HTTP controller as well as the local -1 that starts a new
	 * search.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int nowtempListNum = list.size();
			// The next page follows from the rows already held: 20 rows give 20/10+1 = 3, 25 rows
			// also give 3, and an empty list gives 1.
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

			case -1:

				break;
			case 1:
				// A successful page can repeat rows that are already shown, so duplicates by id
				// are removed before the adapter is refreshed.
				moveData_review(list);

				break;

			default:
				// Any other code shows the reply's message text, and arg1 -202 also opens the
				// login screen.
				Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT).show();
				if (msg.arg1 == -202) {
					BaseActivity.startActivity(null, new Intent(context,
							LoginActivity.class), context, 1);
				}
				break;
			}
			// Ends whichever gesture was running and turns both back on, so the next refresh or
			// load-more is accepted.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);// 设置下啦
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();

			// 新的搜索: 隐藏排序内容并开始加载
			if (msg.what == -1) {
				content_layout.setVisibility(View.INVISIBLE);

				// The list was cleared before -1 was posted, so pageIndex is 1 here and the load
				// asks for the first page.
				listview.startLoadMore();
			}
			System.out.println("数据加载完毕_更新");
		};

	};

	/**
	 * Fills one category row with a tile per activity and does nothing for a null or empty list.
	 * Tiles are built by the ViewListen callback, which gets the row container and a position into
	 * list.
	 */
	private void addHeadViewBar(ViewGroup view_layout,
			final List<Bean_lxf_sort_activity> list) {

		if (list != null && list.size() > 0) {
			System.out.println("num:::" + list.size());

			AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
			// 实现监听
			AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {

				@Override
				public void getView(LinearLayout arg0, int position) {
					final Bean_lxf_sort_activity blt = list.get(position);

					if (blt != null) {
						// 添加活动的item
						View view_head = LayoutInflater.from(context).inflate(
								R.layout.a_activity_head_item, null);
						arg0.addView(view_head);
						view_head.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT, 1f));
						TextView title = (TextView) view_head
								.findViewById(R.id.title);
						ImageView imageview = (ImageView) view_head
								.findViewById(R.id.imageview);
						AQuery aq = new AQuery(context);
						aq.id(imageview).image(
								blt.getImage().getImage_imgcenter(),
								MyImageOptions.getImageOptions(false));
						title.setText(blt.getTitle());
						// Opens the sort list for this tile. SortListActivity reads id, type and
						// title from these extras.
						view_head.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								Intent intent = new Intent();
								intent.setClass(context,
										SortListActivity.class);
								intent.putExtra("id", blt.getId());
								intent.putExtra("type", blt.getType());
								intent.putExtra("title", blt.getTitle());
								BaseActivity.startActivity(arg0, intent,
										context, 1);
							}
						});
					}
				}
			};
			aavl.setViewListen(viewListen);

			aavl.setMarleft(0);// 设置
			aavl.setMarright(0);
			aavl.setSpacingRight(2);
			aavl.setSpacingBottom(2);
			aavl.setSpacingTop(2);

			aavl.setSign(false);
			aavl.setRelativeRatio(0.8f);// 设置比例
			// Holds one placeholder per activity, so the list passed to init is the same size as
			// the activity list.
			List<String> views = new ArrayList<String>();

			for (Bean_lxf_sort_activity bean_Topic_Sort : list) {
				views.add("");
			}
			// 设置数量
			aavl.init(context, view_layout, views, 3);

		}
	}

	/**
	 * 加载一些布局
	 * */
	private void loadOne(FrameLayout layout_one, int id) {

		// LoadLayout fills this list from the server reply, and the listener reads it only after a
		// success.
		final List<Bean_lxf_sort_activity_all> list = new ArrayList<Bean_lxf_sort_activity_all>();
		final Map<String, Object> params = new HashMap<String, Object>();
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
			
				// On success (arg1 > 0) with data, the first element carries all three category
				// lists, and each goes into its own row.
				if (msg.arg1 > 0 && list.size() > 0) {
					System.out.println("one list:" + list.size());
					Bean_lxf_sort_activity_all bean_lxf_activity = list.get(0);
					System.out.println("Bean_lxf_activity:"
							+ bean_lxf_activity.toString());

					addHeadViewBar(content_layout_sort1,
							list.get(0).getExclusive_activity());
					addHeadViewBar(content_layout_sort2,
							list.get(0).getMagical_activity());
					addHeadViewBar(content_layout_sort3,
							list.get(0).getRoutine_activity());
				}

			}
		};

		new LoadLayout()
				.loadLayoutForData(new HTTP_JSON_DRATABEX(), true,
						activity, context, list,
						HTTP_TYPE_DRATABEX.GET_SORT_ALL_ACTIVITY_LIST(),
						true, params, layout_one, loadLayoutForDataListen);
	}

	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_white);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(context.getResources().getString(
				R.string.value_activity_Search));// 设置标题

		search_submit = findViewById(R.id.search_submit);// 搜索的
		search_input = (EditText) findViewById(R.id.search_input);// 搜索内容

		content_layout = findViewById(R.id.content_layout);
		content_layout_sort1 = (LinearLayout) findViewById(R.id.content_layout_sort1);
		content_layout_sort2 = (LinearLayout) findViewById(R.id.content_layout_sort2);
		content_layout_sort3 = (LinearLayout) findViewById(R.id.content_layout_sort3);

		layout_one = (FrameLayout) findViewById(R.id.layout_one);

	}

	/**
	 * The last submitted search text. It starts empty so that trim() in load() never meets null.
	 */
	private String keyword = "";

	/**
	 * 去除List中重复的数据
	 * */
	private boolean moveData_review(List<Bean_lxf_activity> listOld) {
		// Keeps the first row seen for each id and removes later ones in place. Stepping i back
		// after a removal rechecks the slot the next row moved into: ids [5,7,5,9] lose the second
		// 5, and 9 is still checked. Returns true in every case.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back() {
		// Back leaves the screen only while the category panel is showing. From the results view
		// it restores the panel and clears the input and the rows instead.
		if (content_layout.getVisibility() == View.VISIBLE) {
			super.back();
		} else {
			content_layout.setVisibility(View.VISIBLE);
			search_input.setText("");
			list.clear();
			adapter_alr.notifyDataSetChanged();
		}
	}

	@Override
	public void init() {
		// Loads the category panel into layout_one. loadOne does not read the 0 argument.
		loadOne(layout_one, 0);
	}

	/**
	 * 显示/隐藏输入法
	 * */
	public static void ShowKeyboard(View v, boolean show) {
		// Showing uses SHOW_FORCED, while hiding uses the view's window token, so v must be
		// attached to a window for the keyboard to close.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);// 显示软键盘
		} else {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏软键盘
		}
	}

}
