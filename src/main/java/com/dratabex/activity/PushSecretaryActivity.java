/*
 * Shows the push message list in a pull-to-refresh XListView and pages through it ten items at a
 * time. Pull-to-load sends the page number and page size through HTTP_Controller.getList together
 * with the shared list and the handler. Pull-to-refresh clears the list and sends the handler a -1
 * message, which resumes loading from page 1. Each request ends in the handler, which works out
 * the next page from the list size, ends both gestures, turns them back on and redraws the
 * adapter.
 */
package com.dratabex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.push.adapter.Adapter_lxf_push;
import com.dratabex.push.bean.Bean_lxf_push;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class PushSecretaryActivity extends BaseActivity{
	private static final String TAG = PushSecretaryActivity.class.getSimpleName();

	private XListView listview;
	private Adapter_lxf_push<Bean_lxf_push> adapter_alr;
	/**
	 * Shared by the adapter and the page requests; its size is what the handler uses to work out
	 * pageIndex.
	 */
	private List<Bean_lxf_push> list=new ArrayList();
	private AQuery aq;

	private int pageIndex = 1;
	private int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_push);
		aq=new AQuery(context);
		initData();
		initView();
		initAction();
	}


	private void initData() {
	}
	private void initAction() {
		adapter_alr=new Adapter_lxf_push(context, list);
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				// Pull-to-load is turned off first so that a load-more does not start while the
				// list is being reset; the handler turns it back on.
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()){
					list.clear();
					pageIndex = 1;
					handler.sendEmptyMessage(-1);
				}
			}

			@Override
			public void onLoadMore() {
				// Pull-to-refresh stays off while a page request is running, so a refresh cannot
				// clear the list in the middle of it; the handler turns it back on.
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()){
					Map<String,Object> params=new HashMap();
					params.put("p", pageIndex);
					params.put("pc", pageSize);
					HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context,handler,list,HTTP_TYPE_DRATABEX.GET_PUSH_LIST(),true,false,null,params,false,false);
				}
			}
		});
	}

	private void initView() {
		listview=(XListView) findViewById(R.id.listview);
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_none);
	}


	@Override
	public void init() {
		listview.startLoadMore();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// next page follows from the number of items already loaded
			int nowtempListNum = list.size();
			// With pageSize 10, 20 loaded items give page 3, a partial 15 also gives page 3, and an
			// empty list gives page 1.
			pageIndex = (nowtempListNum + pageSize - 1) / pageSize + 1;
			switch (msg.what) {
				case 1:
					break;
				case 0:
					break;
				case 2:
					// Code 2 carries message text in msg.obj, which is shown as a toast when it is
					// not empty; codes 0 and 1 need no extra step.
					String msg_con = msg.obj.toString();
					if (msg_con != null && msg_con.length() > 0) {
						Toast.makeText(context, msg_con, Toast.LENGTH_SHORT).show();
					}
					break;
			}

			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();
			// After the -1 from onRefresh the list is empty, so this load-more fetches page 1
			// again.
			if (msg.what == -1) {
				listview.startLoadMore();
			}
		}
	};



}
