/*
 * Lists the group buys for one user (uid from the intent) in a single-column XListView, paged five
 * items at a time, with two tabs chosen by hot: 0 for those the user added and 1 for those the
 * user joined. The pull listeners call Controller_lxf_topic.getList_user_activity, which adds
 * results to list and then messages handler. The handler resets the pull state, works out the next
 * page and re-enables loading. A tab switch bumps tabSwitches, so a load that started under the
 * old tab is thrown away when it returns. loadData allows only one request at a time.
 */
package com.dratabex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Adapter_lxf_togetherbuy_community;
import com.dratabex.maintopic.bean.Bean_lxf_topic_hemai;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class User_ListTogetherbuy extends BaseActivity {
	String TAG = "Community_ListActivity";
	private XListView listview;
	private List<Bean_lxf_topic_hemai> list = new ArrayList<Bean_lxf_topic_hemai>();
	/**
	 * pageIndex is worked out again from the list size after every response, rather than counted
	 * up per request.
	 */
	protected int pageIndex = 1, pageSize = 5;

	private Adapter_lxf_togetherbuy_community<Bean_lxf_topic_hemai> adapter_n_a;

	private boolean isuser;
	
	private LinearLayout bar;
	private int headshownum = 0;
	private View right;
	/**
	 * loadData is true when no request is in flight; load() clears it and the handler sets it
	 * again.
	 */
	boolean loadData = true;
	private int uid;
	private int hot;
	/**
	 * tabSwitches counts tab changes. loadTab records its value when a request starts, so the
	 * handler can tell whether the tab changed while the request was running.
	 */
	private int tabSwitches, loadTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_community_sort_activity);
		uid = this.getIntent().getIntExtra("uid", 0);
		isuser = this.getIntent().getBooleanExtra("isuser", false);
		initView();
		initAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		listview.setColumnNumber(1);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(isuser ? R.string.value_metogetherbuy
				: R.string.value_othertogetherbuy);
		right = findViewById(R.id.right);
		ImageView head_action = (ImageView) findViewById(R.id.head_action);
		head_action.setImageResource(R.drawable.bg_list);
		right.setVisibility(View.GONE);
	}

	private void goActivity(View view, int id, int uid, int hot1, String tname) {
		Intent intent = new Intent();
		intent.putExtra("type", hot1);
		intent.putExtra("tname", tname);
		intent.putExtra("id", id);
		intent.putExtra("tid", id);
		// The target screen gets isuser true only when the stored user id equals the item's uid.
		if (PreferencesUtils.getUserid(context) == uid) {
			intent.putExtra("isuser", true);
		} else {
			intent.putExtra("isuser", false);
		}
		intent.setClass(context, Topic_hemai_Activity.class);
		// The last setClass call decides the target: BuyListActivity when tab 0 is showing for the
		// owner, otherwise BuyListUserActivity.
		if (hot == 0 && isuser) {
			intent.setClass(context, BuyInfoActivity.class);
			intent.setClass(context, BuyListActivity.class);
		} else
			intent.setClass(context, BuyListUserActivity.class);
		startActivity(view, intent, context, 1, true);
	}

	private void selectAction(int po) {
		hot = po;
		// Bumping tabSwitches makes any response still on its way be discarded. The list is
		// emptied and set back to page 1 before init() fetches the new tab.
		tabSwitches++;
		list.clear();
		adapter_n_a.notifyDataSetChanged();

		pageIndex = 1;
		
		init();
	}

	/**
	 * Walks the tab bar: each child is enabled unless its id matches the selected one, so the
	 * current tab cannot be tapped again. The more-images entry is hidden, and every child gets
	 * the same click handler. Nested ViewGroups are walked again through the one-argument
	 * overload, which marks head_bar_new as selected inside them. Any ViewGroup child is cast to
	 * LinearLayout.
	 */
	private void selectListen(final LinearLayout linear, int id) {
		int count = linear.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = linear.getChildAt(i);
			v.setEnabled(v.getId() != id);
			if (v.getId() == R.id.head_bar_moreimages)
				v.setVisibility(View.INVISIBLE);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					switch (arg0.getId()) {
					case R.id.head_bar_new:
						selectListen(linear, arg0.getId());
						selectAction(0);
						arg0.setEnabled(false);
						break;
					case R.id.head_bar_hot:
						selectListen(linear, arg0.getId());
						selectAction(1);
						arg0.setEnabled(false);
						break;
					case R.id.head_bar_moreimages:
						Intent intent = new Intent();
						intent.setClass(context, ImagesActivity.class);
						startActivity(arg0, intent, context,
								1, false);
						break;
					default:
						break;
					}
				}
			});
			if (v instanceof ViewGroup) {
				selectListen((LinearLayout) v);
			}
		}
	}

	private void selectListen(LinearLayout linear) {
		selectListen(linear, R.id.head_bar_new);
	}

	private LinearLayout xlist_head_view;
	protected LinearLayout barViewBottom;

	/**
	 * The tab bar is wrapped in a vertical container whose layout params come from
	 * PLA_AbsListView, so it can be added as a list header. The adapter is set only after that
	 * header has been added.
	 */
	private void initAction() {
		xlist_head_view = new LinearLayout(context);
		PLA_AbsListView.LayoutParams ll_view = new PLA_AbsListView.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		xlist_head_view.setLayoutParams(ll_view);
		xlist_head_view.setOrientation(LinearLayout.VERTICAL);

		barViewBottom = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.user_head_bar, null);
		ViewGroup.MarginLayoutParams mp_bv = new ViewGroup.MarginLayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mp_bv.setMargins(0, 0, 0, 0);
		LinearLayout.LayoutParams ll_bv = new LinearLayout.LayoutParams(mp_bv);
		barViewBottom.setLayoutParams(ll_bv);

		TextView new_tv = (TextView) barViewBottom
				.findViewById(R.id.head_bar_new);
		TextView hot_tv = (TextView) barViewBottom
				.findViewById(R.id.head_bar_hot);
		new_tv.setText(isuser ? R.string.value_me_add
				: R.string.value_other_add);
		hot_tv.setText(isuser ? R.string.value_me_in : R.string.value_other_in);
		xlist_head_view.addView(barViewBottom);
		selectListen(barViewBottom);

		adapter_n_a = new Adapter_lxf_togetherbuy_community<Bean_lxf_topic_hemai>(
				context, list, headshownum);
		listview.addHeaderView(xlist_head_view);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Pull-to-load is turned off before the list is reset, so a load-more cannot run
				// alongside the fresh request for page 1.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			private void load() {
				// The request is skipped while one is in flight, so repeated pulls do not send
				// duplicates.
				if (loadData) {
					loadTab = tabSwitches;
					Controller_lxf_topic.getList_user_activity(context, handler, list,
							new Bean_lxf_topic_hemai(), pageIndex, pageSize,
							hot,uid,2);
					loadData = false;
				}
			}

			@Override
			public void onLoadMore() {
				// Pull-to-refresh is turned off while more items load, the mirror image of
				// onRefresh.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}
		});

		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The first two rows are headers, xlist_head_view among them, so the item index is
				// position - 2: position 2 maps to list.get(0), and taps on positions 0 and 1 are
				// ignored.
				if (position >= 2) {
					Bean_lxf_topic_hemai blh = list.get(position - 2);
					goActivity(view, blh.getId(), blh.getUid(), blh.getType(),
							blh.getTitle());
				}
			}
		});

	}

	private Bitmap initBm(int size, int color) {
		int[] colors = new int[size * size];
		for (int j = 0; j < colors.length; j++) {
			colors[j] = (color);
		}
		Bitmap bm = Bitmap.createBitmap(colors, size, size,
				Bitmap.Config.ARGB_8888);
		return bm;
	}

	@Override
	public void init() {
		// An empty list starts a load through the list view; otherwise the loading indicators are
		// stopped and both pulls are enabled again.
		if (list.size() < 1)
			listview.startLoadMore();
		else {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			// The next page follows from how many items are held: 10 items with pageSize 5 gives
			// page 3, while 7 items gives 7/5+1 = 2, so the partly filled page is requested again.
			pageIndex = nowtempListNum / pageSize + 1;
			switch (msg.what) {
			default:
				listview.stopLoadMore();
				listview.stopRefresh();
				listview.setPullRefreshEnable(true);
				listview.setPullLoadEnable(true);
				adapter_n_a.notifyDataSetChanged();
				loadData = true;
				// When the tab changed during the request, the items just added belong to the old
				// tab, so they are dropped and the new tab is loaded from page 1.
				if (loadTab != tabSwitches) {
					list.clear();
					pageIndex = 1;
					adapter_n_a.notifyDataSetChanged();
					init();
				}

				break;
			}
		};
	};
}
