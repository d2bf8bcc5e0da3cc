/*
 * Shows a user's meeting requests as one or two swipeable pages. Each page is an XListView with
 * its own list, adapter, paging state and Handler, kept in parallel arrays indexed by page
 * position. initAction builds one page when is_lecturer is 0 and two otherwise, and the tab bar is
 * visible only in the two-page case. Pull-to-refresh and load-more go through getData, and each
 * reply or refresh signal reaches that page's Handler. The Handler removes duplicate ids,
 * recomputes the next page number and resets the list's loading state. Selecting a page or calling
 * init sends -1 to a handler, which starts a load only when that page is still empty.
 */
package com.dratabex.activity.lecturer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.maintopic.adapter.Adapter_lxf_yuejian;
import com.dratabex.maintopic.bean.Bean_lxf_yuejian;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.tool.anim.views.BarAnimTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MyYueJianListActivity extends BaseActivity{

	private String TAG = "MyYueJianListActivity";

	private BarAnimTool ba;
	private View my_activity_line;
	private LinearLayout buttons_layout, buttons;
	private TextView bar_title;
	private ImageView head_action;
	private ViewPager mViewPager;
	private ArrayList<View> mPageViews = new ArrayList<View>();
	/**
	 * Pager adapter over mPageViews, which is still empty here; initAction adds the pages before
	 * the pager is given this adapter.
	 */
	private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews, context);

	/**
	 * Parallel per-page arrays: slot i of each belongs to the page at pager position i, so the
	 * order pages are added in initAction must match these indexes.
	 */
	private ConfigP[] ConfigPs;
	private List[] lists;
	private BaseAdapter[] baseAdapters;
	private Handler[] Handlers;

	private String title;
	private int uid;
	private int is_lecturer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_my_list);

		// initData must come first because initView reads is_lecturer and initAction reads uid;
		// initAction also needs the pager that initView looks up.
		this.initData();
		this.initView();
		this.initAction();
	}

	/**
	 * Builds one page's list and stores its Handler in Handlers[position]; the list, adapter and
	 * ConfigP at this position must already exist.
	 */
	private XListView getView(final int position, final HTTP_TYPE httpType) {
		final XListView listview = new XListView(context);
		listview.setId(position);
		listview.setSelector(R.drawable.listviewbg_none);
		listview.setColumnNumber(1);
		listview.setAdapter(baseAdapters[position]);

		Handlers[position] = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// A load is still running while refresh is off; its reply will update the list.
				if (msg.what == -1 && !listview.ismEnablePullRefresh()) {
					return;
				}
				moveData_review(lists[position]);
				final int nowtempListNum = lists[position].size();
				// The next page comes from how many items survive deduplication: with pageSize 20,
				// 40 items give page 3 and 25 items give page 2, so a short page is requested
				// again.
				ConfigPs[position].pageIndex = nowtempListNum / ConfigPs[position].pageSize + 1;
				switch (msg.what) {
				default:
					listview.stopLoadMore();
					listview.stopRefresh();
					listview.setPullRefreshEnable(true);
					listview.setPullLoadEnable(true);
					baseAdapters[position].notifyDataSetChanged();
					// A -1 signal on an empty list, after a refresh or on first display, starts a
					// load-more, which runs onLoadMore and fetches page 1.
					if (msg.what == -1 && nowtempListNum < 1) {
						listview.startLoadMore();
					}
					break;
				}
			}

		};

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Load-more is switched off before the list is cleared; the -1 message then
				// reaches the handler's empty-list path.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					lists[position].clear();
					Handlers[position].sendEmptyMessage(-1);
				}
			}

			@Override
			public void onLoadMore() {
				// Refresh stays off for the whole load; the handler reads that state as a load in
				// progress and switches it back on when the reply arrives.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}

			private void load() {
				getData(Handlers[position], position, ConfigPs[position], lists[position], httpType);
			}

		});

		return listview;
	}

	private void getData(final Handler handler, final int position, final ConfigP cp, final List list,
			final HTTP_TYPE httpType) {
		// Without a request type, a worker thread waits one second, appends pageSize placeholder
		// strings numbered from (pageIndex - 1) * pageSize (20 to 39 for page 2), then sends
		// message 1.
		if (httpType == null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					for (int i = 0; i < cp.pageSize; i++) {
						list.add("position:" + position + " =:" + ((cp.pageIndex - 1) * cp.pageSize + i));
					}
					handler.sendEmptyMessage(1);
				}

			}).start();
		} else {
			// p is the 1-based page, pc the page size, and the ConfigP interest value is sent as
			// is_meet.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("p", cp.pageIndex);
			params.put("pc", cp.pageSize);
			params.put("uid", cp.uid);
			params.put("is_meet", cp.interest);
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, httpType, true, params);
		}
	}

	/**
	 * Paging state for one page; pageIndex is 1-based and rewritten by the handler after each
	 * reply. The two-argument constructor leaves uid and interest at 0.
	 */
	class ConfigP {
		public int pageIndex, pageSize, uid, interest;

		public ConfigP(int pageIndex, int pageSize, int uid, int interest) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.uid = uid;
			this.interest = interest;
		}

		public ConfigP(int pageIndex, int pageSize) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
		}
	}

	private void initAction() {
		int num;
		if (is_lecturer == 0) {
			num = 1;
		} else {
			num = 2;
		}
		ConfigPs = new ConfigP[num];
		lists = new List[num];
		baseAdapters = new BaseAdapter[num];
		Handlers = new Handler[num];
		HTTP_TYPE listType = HTTP_TYPE_DRATABEX.GET_USER_YUEJIAN_LIST();

		int index;
		// For lecturers, page 0 is the is_meet 0 list with the adapter flag true and page 1 is the
		// is_meet 1 list; otherwise the single page 0 is the is_meet 1 list.
		if (is_lecturer == 0) {
			index = 0;
		} else {
			index = 1;
			lists[0] = new ArrayList();
			ConfigPs[0] = new ConfigP(1, 20, uid, 0);
			baseAdapters[0] = new Adapter_lxf_yuejian(context, lists[0], true);
			mPageViews.add(getView(0, listType));
		}

		lists[index] = new ArrayList();
		ConfigPs[index] = new ConfigP(1, 20, uid, 1);
		baseAdapters[index] = new Adapter_lxf_yuejian(context, lists[index], false);
		mPageViews.add(getView(index, listType));

		mViewPager.setAdapter(mp);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// ba is assigned after this listener is set, so it can still be null when a page
				// change arrives.
				if (ba != null) {
					ba.changeButton(position);
				}
				// Switching to a page starts its first load if its list is still empty.
				Handlers[position].sendEmptyMessage(-1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		ba = new BarAnimTool();
		ba.setScreen_width((int) screen_width);
		// The indicator line is half the height of the dp5 dimension.
		int h = (int) (context.getResources().getDimension(R.dimen.dp5) / 2);
		ba.setLineH(h);
		ba.setDuration(500);
		ba.setItemOnClickListener(new BarAnimTool.ItemOnClickListener() {

			@Override
			public void onClick(View view, int position) {
				if (mViewPager != null) {
					mViewPager.setCurrentItem(position);
				}
			}
		});

		String title_left = context.getString(R.string.value_meyuejian_add);
		String title_right = context.getString(R.string.value_meyuejian_plus);
		ba.setTitles(new String[] { title_left, title_right });
		ba.init(context, buttons, my_activity_line);
	}

	private void startLoad(int position) {
		final int size = lists[position].size();
	};

	private void initView() {
		bar_title = (TextView) findViewById(R.id.title);
		head_action = (ImageView) findViewById(R.id.head_action);
		head_action.setImageResource(R.drawable.bg_button_plus);
		bar_title.setText(R.string.value_message_shi_wdyj);

		buttons = (LinearLayout) findViewById(R.id.buttons);
		buttons_layout = (LinearLayout) findViewById(R.id.buttons_layout);
		mViewPager = (ViewPager) findViewById(R.id.myviewpager);
		my_activity_line = findViewById(R.id.my_activity_line);
		head_action.setVisibility(View.GONE);
		// 是主持人显示
		buttons_layout.setVisibility(is_lecturer == 0 ? View.GONE : View.VISIBLE);
	};

	private void initData() {
		try {
			// Without extras, uid is -1 and is_lecturer 0, which gives the single-page layout.
			uid = getIntent().getIntExtra("uid", -1);
			is_lecturer = getIntent().getIntExtra("is_lecturer", 0);
		} catch (Exception e) {
			back();
		}
	}

	/**
	 * 去除 id 重复的数据
	 * 
	 * @param list_old
	 */
	private boolean moveData_review(List<Bean_lxf_yuejian> list_old) {
		// Keeps the first entry for each id and drops later ones. i is stepped back after a
		// removal so the element shifted into slot i is still checked; ids 5, 7, 5, 9 become 5, 7,
		// 9.
		Map map = new HashMap<Integer, Bean_lxf_yuejian>();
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
		// Needs initAction to have run; page 0 loads only if its list is empty.
		Handlers[0].sendEmptyMessage(-1);
	}
}
