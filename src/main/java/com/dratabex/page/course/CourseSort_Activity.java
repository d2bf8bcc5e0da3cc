/*
 * Shows course categories in a two-column list and returns the tapped one to the caller. The base
 * list activity drives initView, initAction and load: the adapter is bound to the shared list, and
 * load fetches the categories through the HTTP singleton with a JSON rule that parses the reply. A
 * selection writes the id and name into the launching intent and returns RESULT_OK.
 */
package com.dratabex.page.course;

import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_coursesort;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.course.adapter.Adapter_lxf_coursesort;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView_col;

import org.json.JSONObject;

/** 课程分类 */
public class CourseSort_Activity extends BaseActivity_List {
	private XListView_col listview;
	/**
	 * The same instance goes to the adapter and to the request, so it must not be replaced.
	 */
	private List<Bean_lxf_coursesort> list = new ArrayList<Bean_lxf_coursesort>();
	private Adapter_lxf_coursesort<Bean_lxf_coursesort> adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursesort);
	}

	@Override
	public void init() {
		start();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void loadEndForNet() {
		super.loadEndForNet();
		// Turning off both gestures after loading leaves the list fixed while the screen stays
		// open.
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
	}

	@Override
	protected void initView() {
		listview = (XListView_col) findViewById(R.id.listview);
		listview.setColumnNumber(2);
		listview.setSelector(R.drawable.listviewbg_none);

		// Tapping the background closes without a selection but still returns RESULT_OK with the
		// unchanged intent.
		findViewById(R.id.layout_main).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						back();
					}
				});
	}

	@Override
	public void back() {
		super.back();
		// The launching intent is the result, so extras put in onItemClick reach the caller.
		setResult(RESULT_OK, getIntent());
	}

	@Override
	protected void initAction() {
		adapter = new Adapter_lxf_coursesort<Bean_lxf_coursesort>(
				context, list);
		adapter.setListener(new BaseAdapter_me.OnItemClickListener() {

			@Override
			public void onItemClick(int po, Object obj) {
				System.out.println("po:" + po);
				// A null item is ignored, so the picker stays open.
				if (obj != null) {
					Bean_lxf_coursesort bean = (Bean_lxf_coursesort) obj;
					getIntent().putExtra("id", bean.getId());
					getIntent().putExtra("name", bean.getName());
					back();
				}
			}
		});
		initAction_list(list, listview, adapter);
	}

	@Override
	protected void load() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The request settings are stored on the shared ZD_Params singleton, so they must be set
		// before getParams reads them; the empty map becomes an empty JSON object.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Course_getCourseTypes);
		HTTP_Send.getInstance().setRefresh(true).getData(
				context,
				ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(),
				list,
				getHandler(),
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						// Parses the reply with the course-type rule into the HTTP_DATA returned
						// to HTTP_Send.
						return new ZD_JSON_lxf(json, status)
								.Course_getCourseTypes();
					}
				});
	}
}
