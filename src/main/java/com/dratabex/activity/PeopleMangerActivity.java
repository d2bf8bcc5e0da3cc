/*
 * Works like the plain people list, but for management: pages are 5 rows, a status filter goes
 * with every request, and a header shows per-status counts. onCreate wires the views, then calls
 * loadHead, then starts the first load. loadHead has Controller_lxf_topic.getType_num fill blt,
 * and headhandler copies those counts into the title count and into four labels in a popup. The
 * right button opens that popup, and each of its four entries clears the list, sets filter to 0–3
 * and starts loading again. The activity extends Activity directly, so it sets up its own window
 * features.
 */
package com.dratabex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Adapter_lxf_people_manger;
import com.dratabex.maintopic.bean.Bean_lxf_Type_Num;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class PeopleMangerActivity extends Activity {
	private XListView listview;

	private Context context;
	private AQuery aq;
	private Activity activity;
	private String TAG = "PeopleMangerActivity";

	private View head;
	private TextView head_title;
	private View mHeader;

	protected int id;
	protected int type;
	private int peoplecount;

	private Adapter_lxf_people_manger<Bean_lxf_people> adapter_alr;
	private List<Bean_lxf_people> list = new ArrayList<Bean_lxf_people>();
	private Bean_lxf_people bean_lxf_people = new Bean_lxf_people();

	private TextView title;

	private int pageIndex = 1;

	/**
	 * The page size is 5 here, not 10, and the handler's page formula follows it: 10 rows give 10
	 * / 5 + 1 = 3.
	 */
	private int pageSize = 5;

	private boolean isuser;

	private View right;

	private PopupWindow pop_select;

	private TextView count;
	private TextView select_count_1, select_count_2, select_count_3,
			select_count_4;

	private Bean_lxf_Type_Num blt = new Bean_lxf_Type_Num();

	/**
	 * Starts at 0, the first popup entry, and is sent unchanged with each refresh and load-more
	 * until a popup entry changes it.
	 */
	private int filter = 0;

	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {

			int nowtempListNum = list.size();

			// The next page is worked out from the list size, so after a filter change clears the
			// list it falls back to page 1 on its own.
			pageIndex = (nowtempListNum / pageSize) + 1;

			switch (msg.what) {
			case 2:
				LayerShow.Toast(activity, 4, msg.obj.toString());
				break;
			default:
				break;
			}
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();
			System.out.println("加载完毕");

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// NOSENSOR ignores device rotation, so the screen stays in its default orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		setContentView(R.layout.a_people_manger_see);
		context = this;
		activity = this;
		aq = new AQuery(context);
		initData();
		initView();
		initAction();
		// loadHead has to follow initAction, because headhandler writes into the select_count
		// labels that initAction finds inside the popup.
		loadHead();
		listview.startLoadMore();
	}

	Handler headhandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				// The header count and the first popup label both show the total; labels 2 to 4
				// show the noagree, nopayment and nopickup counts in that order.
				count.setText(blt.getAllcount() + "");
				select_count_1.setText(blt.getAllcount() + "");
				select_count_2.setText(blt.getNoagree() + "");
				select_count_3.setText(blt.getNopayment() + "");
				select_count_4.setText(blt.getNopickup() + "");
				break;

			default:

				break;
			}
		}
	};

	public void loadHead() {
		Controller_lxf_topic.getType_num(context, headhandler, blt, id);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private void initAction() {

		// Unlike the plain people list, the adapter also gets this activity.
		adapter_alr = new Adapter_lxf_people_manger<Bean_lxf_people>(context,
				this, list);
		listview.setAdapter(adapter_alr);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				PeopleMangerActivity.this.listview.setPullLoadEnable(false);// 正再加载禁止下拉
				if (!PeopleMangerActivity.this.listview.ismEnablePullLoad()) {
					// The list is cleared before a refresh so page 1 replaces the old rows.
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					Controller_lxf_topic.getList_people(context, myhandler,
							list, new Bean_lxf_people(), pageIndex, pageSize,
							id, type, filter);
				}
			}

			@Override
			public void onLoadMore() {
				PeopleMangerActivity.this.listview.setPullRefreshEnable(false);// 正在刷新禁止上拉
				if (!PeopleMangerActivity.this.listview.ismEnablePullRefresh()) {

					Controller_lxf_topic.getList_people(context, myhandler,
							list, new Bean_lxf_people(), pageIndex, pageSize,
							id, type, filter);
				}
			}
		});

		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:" + position);
			}
		});

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "000", Toast.LENGTH_SHORT).show();

				// The popup opens anchored below the tapped right button, and the header count is
				// copied again from whatever blt holds at that moment.
				pop_select.showAsDropDown(v);
				count.setText(blt.getAllcount() + "");

			}
		});

		// Filters 0 to 3 map to select1 to select4. Each choice clears the list and restarts from
		// page 1, and the handler recomputes pageIndex from its size.
		pop_select = LayerShow.createPopMenu(context,
				R.layout.c_people_select_popmenu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, new LayerShow.PopupListen[] { new LayerShow.PopupListen() {

					@Override
					public void onClick(View view) {
						list.clear();
						adapter_alr.notifyDataSetChanged();
						pageIndex = 1;
						filter = 0;
						listview.startLoadMore();
					}

					@Override
					public int getViewId() {
						return R.id.select1;
					}
				}, new LayerShow.PopupListen() {

					@Override
					public void onClick(View view) {
						list.clear();
						adapter_alr.notifyDataSetChanged();
						pageIndex = 1;
						filter = 1;
						listview.startLoadMore();
					}

					@Override
					public int getViewId() {
						return R.id.select2;
					}
				}, new LayerShow.PopupListen() {

					@Override
					public void onClick(View view) {
						list.clear();
						adapter_alr.notifyDataSetChanged();
						pageIndex = 1;
						filter = 2;
						listview.startLoadMore();
					}

					@Override
					public int getViewId() {
						return R.id.select3;
					}
				}, new LayerShow.PopupListen() {

					@Override
					public void onClick(View view) {
						list.clear();
						adapter_alr.notifyDataSetChanged();
						pageIndex = 1;
						filter = 3;
						listview.startLoadMore();
					}

					@Override
					public int getViewId() {
						return R.id.select4;
					}
				} });

		// These labels are found in the popup's content view, not the activity layout, so they can
		// only be looked up after createPopMenu has built pop_select.
		select_count_1 = (TextView) pop_select.getContentView().findViewById(
				R.id.select_count_1);
		select_count_2 = (TextView) pop_select.getContentView().findViewById(
				R.id.select_count_2);
		select_count_3 = (TextView) pop_select.getContentView().findViewById(
				R.id.select_count_3);
		select_count_4 = (TextView) pop_select.getContentView().findViewById(
				R.id.select_count_4);

	}

	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_white);

		right = findViewById(R.id.right);

		title = (TextView) findViewById(R.id.title);
		count = (TextView) findViewById(R.id.count);

		// The title is built from the topic_see_hemai string, the peoplecount extra and the people
		// string.
		title.setText(getResources().getString(R.string.topic_see_hemai)
				+ peoplecount
				+ getResources().getString(R.string.people));
	}

	private void initData() {

		try {
			// Missing extras end up in the catch, just as in the plain people list: finish() is
			// scheduled, but setup continues with 0 for id, type and peoplecount.
			id = this.getIntent().getExtras().getInt("id");
			type = this.getIntent().getExtras().getInt("type");
			isuser = this.getIntent().getExtras().getBoolean("isuser");
			peoplecount = this.getIntent().getExtras().getInt("peoplecount");

		} catch (Exception e) {
			Log.e(TAG,
					"get Intent id or type peoplecount error! so ,this page finish");
			finish();
		}
	}

	/**
	 * It is public and takes a single View, the form Android needs for an onClick handler named in
	 * a layout.
	 */
	public void back(View view) {
		finish();
	}

}
