/*
 * Shows a single-list version of the home page: a header whose whole area opens search, above an
 * XListView of parties. Paging comes from BaseChildView. initAction passes the list, the list view
 * and the adapter to initAction_list, and load sends one page request built from pageIndex and
 * pageSize. Results go into the same list the adapter displays.
 */
package com.dratabex.page.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.activity.SearchActivity_Activity;
import com.dratabex.page.main.adapter.Adapter_lxf_index;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class ChildView_Index2 extends BaseChildView {

	private XListView listview;
	private List<Bean_lxf_topic_huodong> list = new ArrayList<Bean_lxf_topic_huodong>();
	Adapter_lxf_index<Bean_lxf_topic_huodong> adapter = null;

	boolean isInit = true;

	public ChildView_Index2(Context context, ActivityMain_Bar activity,
			Bundle savedInstanceState) {
		super(context, activity, savedInstanceState);
		setAddViewAnim(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_index);
		initView();
		initAction();
	}

	@Override
	protected void initView() {
		System.out.println("===initView");
		{// head
			View main_head = findViewById(R.id.main_head);
			main_head.findViewById(R.id.page_head_left).setVisibility(
					View.INVISIBLE);
			main_head.findViewById(R.id.page_head_right).setVisibility(
					View.INVISIBLE);
			// The text field is disabled, so nothing can be typed here; searching goes through the
			// click handler below, which opens SearchActivity_Activity.
			main_head.findViewById(R.id.edit_content).setEnabled(false);
			main_head.findViewById(R.id.main_head_click).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent in = new Intent(context,
									SearchActivity_Activity.class);
							ZD_BaseActivity.startActivity(v, in, context, 1);
						}
					});
		}
		listview = (XListView) findViewById(R.id.listview);
	}

	@Override
	protected void initAction() {
		System.out.println("===initAction");
		// The adapter wraps the same list object that load later passes to HTTP_Send, so fetched
		// rows show up through this adapter.
		adapter = new Adapter_lxf_index<Bean_lxf_topic_huodong>(context, list);
		initAction_list(list, listview, adapter);
	}

	@Override
	public void init() {
		System.out.println("===init");
		System.out.println("init " + tag);
		// The flag is cleared before start, so only the first init call starts loading.
		if (isInit) {
			isInit = false;
			start();
		}
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Reloads by calling the base refreshPage with null, instead of starting the list again
		// through start.
		refreshPage(null);
	}

	@Override
	protected void load() {

		Map<String, Object> data = new HashMap<String, Object>();
		// "p" is the page number and "pc" is the page size, both kept by BaseChildView's paging.
		data.put("p", pageIndex);
		data.put("pc", pageSize);
		// Request data and type go into the ZD_Params singleton before getParams reads them in the
		// send call below.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(data));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_getParties);
		HTTP_Send.getInstance().setRefresh(true)
				.getData(context, ZD_URL_lxf.URL,
						ZD_Params.getInstance().login(context).getParams(),
						list, getHandler(), new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(String url,
									JSONObject json, AjaxStatus status) {
								return new ZD_JSON_lxf(json, status)
										.Party_getParties();
							}
						});
	}

	@Override
	protected void changeView() {
	}
}
