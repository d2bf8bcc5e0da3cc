/*
 * Shows a user's public-welfare lists as two swipeable pages titled from string resources. The
 * paging machinery is the same as in the four-page list: parallel per-page arrays, a Handler that
 * recomputes the next page from the row count, refresh that clears and reloads, and load-more
 * through HTTP_Controller. Its two pages request types 2 and 3. The add button is hidden, and the
 * handler does not deduplicate rows before counting them.
 */
package com.dratabex.activity.action;

import android.content.Intent;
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
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.maintopic.adapter.Adapter_lxf_allactivity;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.tool.anim.views.BarAnimTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 我的公益列表 两页
 */
public class MyGongYiListActivity extends BaseActivity {

	private String TAG = "MyActivityListActivity";

	private String title;

	// 控件
	private TextView bar_title;
	private ImageView head_action;
	private LinearLayout buttons;
	private ViewPager mViewPager;
	private View my_activity_line;

	// 数据
	private BarAnimTool ba;
	/**
	 * Each page view is added here before mp is attached to the ViewPager.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();
	private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews,
			context);

	/**
	 * Read from the "uid" extra with -1 as the default, and used for the title and both pages'
	 * queries.
	 */
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView, which reads uid, and initView must run before
		// initAction, which uses the views it finds.
		setContentView(R.layout.a_my_list);
		initData();
		initView();
		initAction();
	}

	/**
	 * 获得listView
	 * 
	 * @param position
	 * @param httpType
	 * @return
	 */
	private XListView getView(final int position, final HTTP_TYPE httpType) {
		
		// baseAdapters[position] must already be set because the adapter is attached here.
		final XListView listview = new XListView(context);
		listview.setId(position);
		listview.setSelector(R.drawable.listviewbg_none);
		listview.setColumnNumber(1);
		listview.setAdapter(baseAdapters[position]);

		// -1 asks the page to show itself. A load still in flight has refresh turned off, so -1 is
		// ignored until that load's reply arrives.
		Handlers[position] = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A load is still running while refresh is off; its reply will update the list.
				if (msg.what == -1 && !listview.ismEnablePullRefresh()) {
					return;
				}
				int nowtempListNum = lists[position].size();
				// The held rows are counted as they are. With 20 rows and pageSize 20 the next
				// request is page 20/20+1 = 2, and an empty list gives page 1.
				ConfigPs[position].pageIndex = nowtempListNum
						/ ConfigPs[position].pageSize + 1;

				switch (msg.what) {
				default:
					// Ends any spinner and turns both pull actions back on.
					listview.stopLoadMore();
					listview.stopRefresh();
					listview.setPullRefreshEnable(true);
					listview.setPullLoadEnable(true);

					baseAdapters[position].notifyDataSetChanged();

					// An empty page that is shown or refreshed starts its first load.
					if (msg.what == -1 && nowtempListNum < 1) {
						// 设置初始化页面数据
						listview.startLoadMore();
					}
					break;
				}
			}
		};
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Each pull action first disables the other one. Refresh clears the list and sends
				// -1, and the handler then starts again from page 1.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					lists[position].clear();
					Handlers[position].sendEmptyMessage(-1);
				}
			}

			private void load() {
				getData(Handlers[position], position, ConfigPs[position],
						lists[position], httpType);
			}

			@Override
			public void onLoadMore() {
				// Refresh is turned off for the length of the load, which makes the handler drop
				// -1 messages until the reply comes.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}

		});
		return listview;
	}

	/**
	 * 获得数据
	 * 
	 * @param handler
	 *            处理器
	 * @param position
	 *            当前页
	 * @param cp
	 *            配置文件
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getData(final Handler handler, final int position,
			final ConfigP cp, final List list, final HTTP_TYPE httpType) {
		// A null type runs a fake loader: it waits 1000 ms, appends pageSize strings numbered from
		// (pageIndex-1)*pageSize, and sends what=1.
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
						list.add("position:" + position + " =:"
								+ ((cp.pageIndex - 1) * cp.pageSize + i));
					}
					handler.sendEmptyMessage(1);
				}
			}).start();
		} else {
			// The paging params come from this page's ConfigP: page number, page size, user id and
			// list type.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("p", cp.pageIndex);
			params.put("pc", cp.pageSize);
			params.put("uid", cp.uid);
			params.put("type", cp.type);

			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
					handler, list, httpType, true, params);
		}
	}

	/**
	 * Indexed by page position. Only slots 0 and 1 are filled here.
	 */
	private BaseAdapter[] baseAdapters;
	private Handler Handlers[];
	private List[] lists;
	private ConfigP[] ConfigPs;

	/**
	 * Paging state for one page. pageIndex is recomputed by the handler, and the other fields stay
	 * as built.
	 */
	class ConfigP {
		public int pageIndex, pageSize, uid, type;

		public ConfigP(int pageIndex, int pageSize, int uid, int type) {
			super();
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.uid = uid;
			this.type = type;
		}
	}

	/**
	 * 初始化事件
	 */
	private void initAction() {
		// Four slots are allocated, and the two pages use indexes 0 and 1.
		ConfigPs = new ConfigP[4];
		lists = new List[4];
		baseAdapters = new BaseAdapter[4];
		Handlers = new Handler[4];
		int idx = 0;

		HTTP_TYPE httpType = HTTP_TYPE_DRATABEX.GET_USER_ACTIVITY_LIST();
		// 初始化数据源
		lists[idx] = new ArrayList<Bean_lxf_activity>();
		// 初始化listview事件
		ConfigPs[idx] = new ConfigP(1, 20, uid, 2);
		baseAdapters[idx] = new Adapter_lxf_allactivity<Bean_lxf_activity>(
				context, lists[idx]);
		mPageViews.add(getView(idx, httpType));
		idx++;

		lists[idx] = new ArrayList<Bean_lxf_activity>();
		// The right page requests type 3.
		ConfigPs[idx] = new ConfigP(1, 20, uid, 3);
		baseAdapters[idx] = new Adapter_lxf_allactivity<Bean_lxf_activity>(
				context, lists[idx]);
		mPageViews.add(getView(idx, httpType));
		// Attached once both page views are in mPageViews.
		mViewPager.setAdapter(mp);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				if (ba != null) {
					ba.changeButton(page);
				}
				// Selecting a page sends it -1, so an empty page loads when first shown.
				Handlers[page].sendEmptyMessage(-1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// 发布活动//发布公益
		head_action.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddActionActivity.class);
				startActivity(v, intent, context, 1);
			}
		});

		ba = new BarAnimTool();

		ba.setScreen_width((int) screen_width);
		// Half the dp5 dimension. A 10 px dimension gives a 5 px line.
		int h = (int) (context.getResources().getDimension(R.dimen.dp5) / 2);
		ba.setLineH(h); // 设置线的高度
		ba.setDuration(500);
		ba.setItemOnClickListener(new BarAnimTool.ItemOnClickListener() {

			@Override
			public void onClick(View v, int index) {
				// 设置viewpager的事件
				if (mViewPager != null) {
					// Moving the pager fires onPageSelected for the new page.
					mViewPager.setCurrentItem(index);
				}
			}
		});

		String title_left = context
				.getString(R.string.value_meactivity_jiangshi);
		String title_right = context.getString(R.string.value_meactivity_yigong);
		// Two titles, one for each page, in pager order.
		ba.setTitles(new String[] { title_left, title_right });

		// Called after all settings and titles are in place.
		ba.init(context, buttons, my_activity_line);

	}

	private void startLoad(int idx) {

		int nowtempListNum = lists[idx].size();
	}

	private void initView() {

		bar_title = (TextView) findViewById(R.id.title);
		head_action = (ImageView) findViewById(R.id.head_action);
		head_action.setImageResource(R.drawable.bg_button_plus);
		// The add button is hidden on this screen, though its click listener is still set.
		head_action.setVisibility(View.GONE);

		bar_title
				.setText(uid == PreferencesUtils.getUserid(context) ? R.string.value_meactivity
						: R.string.value_otheractivity);

		buttons = (LinearLayout) findViewById(R.id.buttons);
		mViewPager = (ViewPager) findViewById(R.id.myviewpager);
		my_activity_line = findViewById(R.id.my_activity_line);
	}

	private void initData() {
		try {
			// Without the extra, uid stays at -1.
			uid = getIntent().getIntExtra("uid", -1);
		} catch (Exception e) {
			back();
		}
	}

	/** 去除列表中id重复的项 */
	private boolean moveData_review(List<Bean_lxf_activity> listOld) {
		// ------------------------------------移除旧数组重复项---------->>
		Map<Integer, Bean_lxf_activity> map = new HashMap<Integer, Bean_lxf_activity>();

		for (int i = 0; i < listOld.size(); i++) {
			// Rows with an id already in the map are removed with remove(Object), and i steps back
			// so the shifted row is not skipped. The method always returns true.
			if (!map.containsKey(listOld.get(i).getId()))
				map.put(listOld.get(i).getId(), listOld.get(i));
			else {
				System.out.println("重复 id:" + listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				i--;
			}
		}

		return true;
	}

	@Override
	public void init() {
		// Shows page 0. Handlers is filled only once initAction has run.
		Handlers[0].sendEmptyMessage(-1);
	}

}
