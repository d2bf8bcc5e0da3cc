/*
 * Builds a two-tab home page: a header bar with two titles and a search button on the right, above
 * a ViewPager whose two pages each hold a ViewPager_Help list. Tapping a header title moves the
 * pager, and swiping the pager selects the matching title and calls init on that page's helper, so
 * the bar and the pager stay in step. Each helper loads through its LoadListener. The listener
 * writes a request type and data into the shared ZD_Params singleton, then sends through
 * HTTP_Send: page 0 asks for the expert list, and page 1 asks for parties near the stored map
 * position. initView must run before initAction, because initAction sets the adapter on
 * mViewPager.
 */
package com.dratabex.page.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.lib.OpenBaiDuMap;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.activity.SearchActivity_Activity;
import com.dratabex.page.main.adapter.Adapter_lxf_index;
import com.dratabex.page.main.adapter.Adapter_lxf_index_left;
import com.dratabex.page.main.help.ViewPager_Help;
import com.dratabex.tool.SelectListener;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class ChildView_Index extends BaseChildView {

	private Bar_item_help bar_item_help;
	private ViewPager mViewPager;

	// view_pager 数量
	int count = 2;
	/**
	 * Index of the page last selected; onRefresh starts loading only this page's helper, and it
	 * stays 0 until the user changes pages.
	 */
	int position_demp = 0;
	/**
	 * One helper per page; this array's length bounds the loop in initAction.
	 */
	ViewPager_Help[] vhs = new ViewPager_Help[count];


	/**
	 * Filled in initAction; the pager adapter mp holds this same list, so each view added there
	 * becomes a pager page.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();
	private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews,
			context);

	/**
	 * True until the first init call, which triggers the first refresh; later init calls do
	 * nothing.
	 */
	boolean isInit = true;

	public ChildView_Index(Context context, ActivityMain_Bar activity,
			Bundle savedInstanceState) {
		super(context, activity, savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_find);
		initView();
		initAction();
	}

	@Override
	protected void initView() {
		bar_item_help = new Bar_item_help();
		bar_item_help.setBar_title_s(new int[] {
						R.string.v_main_index_lifepoeple,
						R.string.v_main_index_activity });
		bar_item_help.setSelectListener(new SelectListener() {

			@Override
			public void OnClickListener(int position, View item_view) {
				// The right header view (the search button) is visible only on tab 1 and is made
				// INVISIBLE on tab 0, so it keeps its space in the bar.
				View v = bar_item_help.getPage_head_right();
				if (v != null) {
					if (position == 1) {
						v.setVisibility(View.VISIBLE);
					} else {
						v.setVisibility(View.INVISIBLE);
					}
				}
				if (mViewPager != null) {
					mViewPager.setCurrentItem(position);
				}
			}
		});
		bar_item_help.setRightOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, SearchActivity_Activity.class);
				ZD_BaseActivity.startActivity(v, in, context, 1);
			}
		});
		bar_item_help.initAction_ItemBar(activity, false,
				R.drawable.click_search, 0,
				(LinearLayout) findViewById(R.id.main_head));

		mViewPager = (ViewPager) findViewById(R.id.myviewpager);

	}

	private BaseAdapter_me[] ba_s;
	@SuppressWarnings("unchecked")
	@Override
	protected void initAction() {

		// Builds one adapter per helper: index 0 gets Adapter_lxf_index_left and index 1 gets
		// Adapter_lxf_index, each bound to its helper's own list.
		ba_s = new BaseAdapter_me[vhs.length];
		for (int i = 0; i < vhs.length; i++) {
			// Copied to a final local so the load listener and the JSON parser below both know
			// which page they serve.
			final int position = i;
			vhs[i] = new ViewPager_Help(context);
			if (i == 0) {
				ba_s[i] = new Adapter_lxf_index_left<>(context,
						vhs[i].getList());
			} else if (i == 1) {
				ba_s[i] = new Adapter_lxf_index<>(
						context, vhs[i].getList());
			} else {
				break;
			}
			ba_s[i].setActivity(activity);
			vhs[i].setAdapter(ba_s[i]);
			vhs[i].setLoadListener(new ViewPager_Help.LoadListener() {

				@Override
				public void load(Map<String, Object> data, Handler handler,
						List list, long time) {
					// The type and request data are written to the ZD_Params singleton just before
					// getParams reads them in the send call below.
					if (position == 0) {
						ZD_Params.getInstance().setZd_type(
								ZD_URL_lxf.Expert_getExpertList);
					} else {
						// Only page 1 (parties) adds longitude and latitude, taken from the static
						// OpenBaiDuMap fields at load time.
						data.put("lng", OpenBaiDuMap.lng);
						data.put("lat", OpenBaiDuMap.lat);
						ZD_Params.getInstance().setZd_type(
								ZD_URL_lxf.Party_getParties);
					}
					ZD_Params.getInstance().setZd_RequestData(
							new JSONObject(data));
					HTTP_Send.getInstance().putClearKey(time+"")
							.setRefresh(true).getData(
							context,
							ZD_URL_lxf.URL,
							ZD_Params.getInstance().login(context).getParams(),
							list, handler, new Request_JSON_Rule_Default() {
								@Override
								public HTTP_DATA getJson(String url,
										JSONObject json, AjaxStatus status) {
									// The parser must match the request type chosen above: page 0
									// parses Expert_getExpertList, and every other page parses
									// Party_getParties.
									if (position == 0) {
										return new ZD_JSON_lxf(json, status)
												.Expert_getExpertList();
									} else {
										return new ZD_JSON_lxf(json, status)
												.Party_getParties();
									}
								}
							});
				}
			});
			mPageViews.add(vhs[i].getView());
			XListView lv = vhs[i].getListview();
			// Only page 0's list is laid out in two columns.
			if (i == 0) {
				lv.setColumnNumber(2);
			}
			ba_s[i].setListview(lv);
		}
		mViewPager.setAdapter(mp);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Records the new page, so that a later onRefresh starts this page's helper.
				position_demp = position;
				if (bar_item_help != null) {
					bar_item_help.setSelect(position);
				}

				vhs[position_demp].init();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	@Override
	protected void changeView() {
	}

	@Override
	public void init() {
		System.out.println("init " + tag);
		if (isInit) {
			onRefresh();
			isInit = false;
		}
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		System.out.println("onRefresh " + tag);
		// Starts loading only on the current page's helper; the other page loads when it is
		// selected, through init in onPageSelected.
		vhs[position_demp].start();
	}

}
