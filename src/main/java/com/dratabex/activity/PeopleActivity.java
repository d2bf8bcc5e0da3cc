/*
 * Shows a paged list of people for the id and type passed in the launching intent, 10 per page, in
 * a single-column XListView. Pull-to-refresh clears the list and asks for page 1, and load-more
 * asks for the current pageIndex. Both requests go to Controller_lxf_topic.getList_people, which
 * fills the shared list and reports back to myhandler. myhandler recomputes the next page from the
 * list size, re-enables both gestures and redraws the adapter. Tapping a row opens UserActivity
 * for that person.
 */
package com.dratabex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Adapter_lxf_people;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class PeopleActivity extends BaseActivity {
	private XListView listview;

	private Context context;
	private AQuery aq;
	private Activity activity;
	private String TAG = "PeopleActivity";

	private View head;
	private TextView head_title;
	private View mHeader;

	protected int id;
	protected int type;
	private int peoplecount;

	private Adapter_lxf_people<Bean_lxf_people> adapter_alr;
	private List<Bean_lxf_people> list = new ArrayList<Bean_lxf_people>();
	private Bean_lxf_people bean_lxf_people = new Bean_lxf_people();

	private TextView title;

	private int pageIndex = 1;

	private int pageSize = 10;

	private boolean isuser;
	/**
	 * Every reply, failure or not, ends the loading state and turns both gestures back on, so the
	 * list never stays locked after a request.
	 */
	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {

			int nowtempListNum = list.size();

			// The next page comes from the row count, not a counter; for example, 20 rows give 20
			// / 10 + 1 = 3, and 23 rows also give 3.
			pageIndex = (nowtempListNum / pageSize) + 1;

			switch (msg.what) {
			case 2:
				// Only what == 2 shows text, taken from msg.obj; any other code just resets the
				// list view.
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
		setContentView(R.layout.a_people_see);
		context = this;
		activity = this;
		aq = new AQuery(context);
		initData();
		initView();
		initAction();
	}

	private void initAction() {

		adapter_alr = new Adapter_lxf_people<Bean_lxf_people>(context, list);

		listview.setAdapter(adapter_alr);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Load-more is turned off and the flag read back, so the refresh only runs once
				// load-more is disabled; myhandler turns it on again.
				listview.setPullLoadEnable(false);// 正再加载禁止下拉
				if (!listview.ismEnablePullLoad()) {
					// Clearing before the request lets page 1 replace the old rows instead of
					// being appended to them.
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					Controller_lxf_topic.getList_people(context, myhandler,
							list, new Bean_lxf_people(), pageIndex, pageSize,
							id, type, 0);
				}
			}

			@Override
			public void onLoadMore() {
				// This is the mirror of onRefresh: refresh is disabled for the duration of the
				// load, and pageIndex is left as myhandler last set it.
				listview.setPullRefreshEnable(false);// 正在刷新禁止上拉
				if (!listview.ismEnablePullRefresh()) {

					Controller_lxf_topic.getList_people(context, myhandler,
							list, new Bean_lxf_people(), pageIndex, pageSize,
							id, type, 0);
				}
			}
		});

		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:" + position);
				// Position 0 belongs to the list header, so data rows start at 1 and map to list
				// index position - 1.
				if(position < 1) {
					return ;
				}
				Intent intent = new Intent(context, UserActivity.class);
				intent.putExtra("userid", list.get(position - 1).getUserid());
				startActivity(view, intent, context, 1, true);
			}
		});
	}

	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_white);

		title = (TextView) findViewById(R.id.title);

		// peoplecount is read in initData, which onCreate calls first; otherwise the title would
		// show 0.
		title.setText(getResources().getString(
				R.string.topic_see_huodong)
				+ peoplecount
				+ getResources().getString(R.string.people));
	}

	private void initData() {

		try {
			// getExtras() is null when the intent has no extras, and that lands in the catch;
			// finish() only schedules closing, so onCreate still goes on to initView and
			// initAction with id, type and peoplecount left at 0.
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

	@Override
	public void init() {
		// The first page is not requested in onCreate; this call puts the list view into its
		// load-more state.
		listview.startLoadMore();
	}
}
