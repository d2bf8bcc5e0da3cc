/*
 * Shows one user's skills in one or two ViewPager pages. Each page is an XListView whose list,
 * adapter, paging config and Handler sit at the same index in parallel arrays. When is_lecturer is
 * 0 there is a single page with interest 1; otherwise page 0 uses interest 0, page 1 uses interest
 * 1, and a BarAnimTool tab bar switches between them. Data flows from the list's listener to
 * getData, then to HTTP_Controller.getList, then to the page's Handler, which recomputes pageIndex
 * and resets the list's pull states. onCreate must run initData, initView and initAction in that
 * order, because later steps read uid, is_lecturer and the arrays.
 */
package com.dratabex.activity.skill;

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
import com.dratabex.maintopic.adapter.Adapter_lxf_skill;
import com.dratabex.maintopic.bean.Bean_lxf_skill;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.tool.anim.views.BarAnimTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MySkillListActivity extends BaseActivity {
	private int uid;
	private TextView bar_title;
	private String TAG = "MySkillListActivity";
	private int is_lecturer;
	private LinearLayout buttons;
	private LinearLayout buttons_layout;
	private BarAnimTool ba;
	private String title;
	private ImageView head_action;
	private ViewPager mViewPager;
	private View my_activity_line;
	/**
	 * These four arrays are parallel, indexed by page position, and are sized in initAction to one
	 * or two entries.
	 */
	private ConfigP[] ConfigPs;
	private List[] lists;
	private BaseAdapter[] baseAdapters;
	private Handler[] Handlers;
	/**
	 * Filled in initAction; mp wraps this same list object, so the pages added later are the ones
	 * the pager shows.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();

	/**
	 * Paging state for one page; pageIndex is 1-based and is rewritten by the page's Handler after
	 * each reply.
	 */
	class ConfigP {
		public int pageIndex;
		public int pageSize;
		public int uid;
		public int interest;

		public ConfigP(int pageIndex, int pageSize, int uid, int interest) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.uid = uid;
			this.interest = interest;
		}

		/**
		 * Leaves uid and interest at 0.
		 */
		public ConfigP(int pageIndex, int pageSize) {
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_my_list);
		initData();
		initView();
		initAction();
	}

	/**
	 * Builds the list view for one page. Its id is set to the page position, and it installs the
	 * Handler stored at Handlers[position].
	 */
	private XListView getView(final int position, final com.evsalix.HTTP_TYPE httpType) {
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
				int nowtempListNum = lists[position].size();
				// The next page is derived from the list size, rounding up. With pageSize 20, 0
				// items give page 1, 40 items give page 3 and 45 give page 4, so a short last page
				// is not requested again.
				ConfigPs[position].pageIndex = (nowtempListNum + ConfigPs[position].pageSize - 1) / ConfigPs[position].pageSize + 1;
				// The switch has only a default branch, so every message ends refresh and
				// load-more, re-enables both pulls and refreshes the adapter.
				switch (msg.what) {
				default:
					listview.stopLoadMore();
					listview.stopRefresh();
					listview.setPullRefreshEnable(true);
					listview.setPullLoadEnable(true);
					baseAdapters[position].notifyDataSetChanged();
					// For -1 on an empty list, loading restarts from the first page. For example,
					// a refresh clears the list and sends -1; size 0 gives pageIndex 1, and
					// startLoadMore is then called.
					if (msg.what == -1) {
						if (nowtempListNum < 1) {
							listview.startLoadMore();
						}
					}
					break;
				}
			}
		};
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Each pull disables the other direction before acting, so refresh and load-more
				// don't run together. The Handler re-enables both once a message arrives.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					lists[position].clear();
					Handlers[position].sendEmptyMessage(-1);
				}
			}

			@Override
			public void onLoadMore() {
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
			final com.evsalix.HTTP_TYPE httpType) {
		// With no httpType, a background thread waits one second and adds pageSize placeholder
		// strings, then sends 1. With pageIndex 2 and pageSize 20, they are numbered 20 to 39.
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
			// Page number, page size, user id and interest flag are the request parameters.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("p", cp.pageIndex);
			params.put("pc", cp.pageSize);
			params.put("uid", cp.uid);
			params.put("interest", cp.interest);
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, httpType, true, params);

		}
	}

	private void initAction() {
		// One page when is_lecturer is 0, otherwise two.
		int num = (is_lecturer == 0 ? 1 : 2);
		ConfigPs = new ConfigP[num];
		lists = new List[num];
		baseAdapters = new BaseAdapter[num];
		Handlers = new Handler[num];
		HTTP_TYPE httpType = HTTP_TYPE_DRATABEX.GET_USER_SKILL_LIST();
		int index;
		// index is the slot of the interest-1 page: 0 when it is the only page, 1 when the
		// interest-0 page takes slot 0.
		if (is_lecturer == 0) {
			index = 0;
		} else {
			index = 1;
			lists[0] = new ArrayList<Bean_lxf_skill>();
			ConfigPs[0] = new ConfigP(1, 20, uid, 0);
			baseAdapters[0] = new Adapter_lxf_skill<Bean_lxf_skill>(context, lists[0]);
			mPageViews.add(getView(0, httpType));
		}
		lists[index] = new ArrayList<Bean_lxf_skill>();
		ConfigPs[index] = new ConfigP(1, 20, uid, 1);
		baseAdapters[index] = new Adapter_lxf_skill<Bean_lxf_skill>(context, lists[index]);
		getView(index, httpType);
		mPageViews.add(getView(index, httpType));
		mViewPager.setAdapter(mp);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (ba != null) {
					ba.changeButton(arg0);
				}
				// Switching pages sends -1 to that page, which starts a load only if its list is
				// still empty.
				Handlers[arg0].sendEmptyMessage(-1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		head_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AddSkillActivity.class);
				// show_type 0 opens AddSkillActivity in add mode.
				intent.putExtra("show_type", 0);
				startActivity(v, intent, context, 1);

			}
		});
		// ba is created after the page listener is set, which is why that listener checks it for
		// null.
		ba = new BarAnimTool();
		ba.setScreen_width((int) screen_width);
		// The indicator line is half the dp5 dimension thick.
		int h = (int) (context.getResources().getDimension(R.dimen.dp5) / 2);
		ba.setLineH(h);
		ba.setDuration(500);
		ba.setItemOnClickListener(new BarAnimTool.ItemOnClickListener() {

			@Override
			public void onClick(View v, int index) {
				if (mViewPager != null) {
					mViewPager.setCurrentItem(index);
				}

			}

		});
		String title_left = context.getString(R.string.value_meskill_add);
		String title_right = context.getString(R.string.value_meskill_plus);
		// Left and right titles correspond to pages 0 and 1.
		ba.setTitles(new String[]{title_left, title_right});
		ba.init(context, buttons, my_activity_line);

	}

	private void startLoad(int position) {
		int l = lists[position].size();

	}

	private void initView() {
		bar_title = (TextView) findViewById(R.id.title);
		head_action = (ImageView) findViewById(R.id.head_action);
		head_action.setImageResource(R.drawable.bg_button_plus);
		buttons = (LinearLayout) findViewById(R.id.buttons);
		buttons_layout = (LinearLayout) findViewById(R.id.buttons_layout);
		mViewPager = (ViewPager) findViewById(R.id.myviewpager);
		my_activity_line = findViewById(R.id.my_activity_line);
		// A single-page view hides both the add action and the tab bar.
		if (is_lecturer == 0) {
			bar_title.setText(R.string.value_meskill_plus);
			head_action.setVisibility(View.GONE);
		} else {
			// the same title is shown for the own and for other users
			if (uid == PreferencesUtils.getUserid(context)) {
			}
			bar_title.setText(R.string.value_meskill);
			head_action.setVisibility(View.VISIBLE);
		}
		buttons_layout.setVisibility(is_lecturer == 0 ? View.GONE : View.VISIBLE);
	}

	private void initData() {
		try {
			// uid falls back to -1 and is_lecturer to 0 when the extras are absent.
			uid = getIntent().getIntExtra("uid", -1);
			is_lecturer = getIntent().getIntExtra("is_lecturer", 0);
		} catch (Exception e) {
			back();
		}

	}

	// 删除重复数据
	private boolean moveData_review(List<Bean_lxf_skill> listOld) {
		// Keeps the first item for each id and removes later ones in place, stepping i back after
		// each removal. For example, ids [5, 7, 5, 9] become [5, 7, 9]. It always returns true.
		Map<Integer, Bean_lxf_skill> map = new HashMap<Integer, Bean_lxf_skill>();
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

	/**
	 * Built at field initialisation around mPageViews, which is still empty at that point.
	 */
	private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews, context);

	@Override
	public void init() {

		// Only page 0 is triggered here; the second page loads when it is selected.
		Handlers[0].sendEmptyMessage(-1);
	}
}
