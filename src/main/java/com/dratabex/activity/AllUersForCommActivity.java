/*
 * Shows a paged, single-column list of users for a community id taken from the launching intent,
 * and opens a user's profile when a row is tapped. Creation reads the intent extras, binds the
 * views, then wires the adapter and listeners in that order. Refresh clears the shared list and
 * reloads from page 1, while load-more asks for the next page. Both pass the shared list and a
 * handler to the HTTP controller. The handler recomputes the page, shows a toast for message 2 and
 * re-enables both gestures. The header action goes back or opens the community intro, depending on
 * an intent flag.
 */
package com.dratabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_fans;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class AllUersForCommActivity extends BaseActivity {
	private View mHeader; 
	private Adapter_lxf_fans<Bean_lxf_people> adapter_alr;
	private XListView listview;
	private String TAG = "FansActivity";
	protected int type;
	/**
	 * Owned by the adapter and the HTTP request alike, so refresh clears it in place instead of
	 * replacing it.
	 */
	private List<Bean_lxf_people> list = new ArrayList<Bean_lxf_people>();
	private int pageIndex = 1;
	private int pageSize = 10;
	private TextView title;
	private ImageView head_action;
	private int cid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_fans_see);
		initData();
		initView();
		initAction();
	}
	private void initAction() {
		adapter_alr = new Adapter_lxf_fans<Bean_lxf_people>(context,list);
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Load-more is turned off while a refresh runs, and the handler turns it back on
				// when the response arrives.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_alr.notifyDataSetChanged();
					// The list was just emptied, so paging restarts at 1; the handler then derives
					// later pages from the list size.
					pageIndex = 1;
					load();
				}
			}
			
			private void load(){
				Map<String, Object> params  = new HashMap<String, Object>();
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("cid", cid);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context, myhandler,list, 
						HTTP_TYPE_DRATABEX.GET_USER_FORCOM_LIST(), true, false,
						null,params, false, false);
			}
			
			@Override
			public void onLoadMore() {
				// Refresh is turned off during load-more so both requests do not run at once.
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
				System.out.println("position:"+position);
				// Position 0 is taken before the first user row, so position 1 maps to list index
				// 0.
				if (position >= 1&&list.size()>0) {
					Intent intent = new Intent(context, UserActivity.class);
					intent.putExtra("userid", list.get(position-1).getUserid());
					BaseActivity.startActivity(view, intent, context, 1, true);
				}
			}
		});
		head_action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With the isback extra set, the action returns to the caller; otherwise it opens
				// the intro for the same cid.
				if (getIntent().getBooleanExtra("isback", false)) {
					 
					back();
				}else{
					Intent intent = new Intent();
					intent.putExtra("cid", cid);
					intent.setClass(context, CommunityIntroActivity.class);
					 
					BaseActivity.startActivity(v, intent, activity, 0,1,false);
				}	
			}
		});
		
		
		
	}
	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_grey);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.value_alluserforcomm);
		head_action = (ImageView) findViewById(R.id.right_action);
		head_action.setVisibility(View.VISIBLE);
		head_action.setImageResource(R.drawable.bg_button_go_com);
		
	}

	private void initData() {
		try {
			// A missing extras bundle throws here, and the catch below closes the page; a missing
			// cid key alone gives 0.
			type = getIntent().getExtras().getInt("type",0);
			cid = getIntent().getExtras().getInt("cid");
		} catch (Exception e) {
			Log.e(TAG, "get Intent id or type peoplecount error! so ,this page finish");
			finish();
		}
	}
	
	 Handler myhandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int nowtempListNum = list.size();
				// The next page is derived from how many items are loaded, rounding up, not counted
				// up per request. For example, 20 items with a page size of 10 give page 3, and 25
				// give page 4, so a short last page is not requested again.
				pageIndex = (nowtempListNum+pageSize-1)/pageSize+1;
				switch (msg.what) {
				case 2:
					LayerShow.Toast(activity, 4, msg.obj.toString());
					break;
				default:
					break;
				}
 
				// Indicators stop and both gestures are re-enabled on every message, including
				// errors.
				listview.stopLoadMore();
				listview.stopRefresh();
				listview.setPullRefreshEnable(true);
				listview.setPullLoadEnable(true);
				adapter_alr.notifyDataSetChanged();
				System.out.println("加载完毕");
			}
			
		};

	@Override
	public void init() {
		// The first request goes through the load-more path while pageIndex is still 1.
		listview.startLoadMore();
	}
}
