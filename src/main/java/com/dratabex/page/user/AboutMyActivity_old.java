/*
 * Shows a user's own content in a two-page ViewPager, with one page for each tab of a BarAnimTool
 * bar, and each page is a ViewPager_Help that loads its list on its own. initData reads the
 * request settings from the launching Intent, initView builds the title and tab bar, and
 * initAction creates both pages with their adapters and load listeners, then attaches them to the
 * pager. Each page's load sends uid, a per-page type and dataType to
 * ZD_URL_lxf.Content_getMyContent. position_demp follows the selected page, so that a refresh
 * reloads only that page. Results from opened items come back through onActivityResult, which
 * patches the matching list entry and redraws its row.
 */
package com.dratabex.page.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_activity_life;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.article.adapter.Adapter_lxf_find_life;
import com.dratabex.page.article.adapter.Adapter_lxf_find_state;
import com.dratabex.page.main.help.ViewPager_Help;
import com.dratabex.tool.BarAnimTool;
import com.tool.Tool_Screen;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AboutMyActivity_old extends BaseActivity {

	/**
	 * Filled from the "dataType" extra and sent unchanged with every page request; callers pass
	 * dataType_add or dataType_like.
	 */
	private int dataType = 0;
	private int uid = 0;

	/**
	 * Passed to both adapters through setEdit; it stays false unless the caller sends "edit" as
	 * true.
	 */
	private boolean edit = false;

	private String title_value = "";
	public static int dataType_add = 2;
	public static int dataType_like = 3;

	/**
	 * initAction builds pages only for positions 0 and 1, so count and the two tab titles in
	 * initView must stay in step.
	 */
	int count = 2;// 有几行就有几个
	/**
	 * Index of the selected page: it starts at page 0, onPageSelected changes it, and refreshPage
	 * reads it.
	 */
	int position_demp = 0;

	/**
	 * The slots stay null until initAction fills them, so refreshPage needs initAction to have run
	 * first.
	 */
	ViewPager_Help[] vhs = new ViewPager_Help[count];
	private BaseAdapter_me[] ba_s;
	/**
	 * Filled in page order inside initAction before the pager gets mp, so a pager index matches
	 * the same index in vhs and ba_s.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();
	private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews,
			context);
	/**
	 * Lets init trigger the first refresh only once.
	 */
	boolean isInit = true;

	private BarAnimTool ba;

	private LinearLayout buttons, buttons_layout;
	private View my_activity_line;
	private ViewPager mViewPager;

	/**
	 * Given to both adapters; onActivityResult handles only results that carry this code.
	 */
	private int requestCode_AddActivity_Show_Activity = 1;// 跳转代码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myadd_old);
	}

	@Override
	public void init() {
		System.out.println("init " + tag);
		if (isInit) {
			refreshPage(null);
			isInit = false;
		}
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		System.out.println("onRefresh " + tag);
		// Only the visible page reloads; the other page keeps its list.
		vhs[position_demp].start();
	}

	@Override
	protected void initData() {
		Intent it = getIntent();
		dataType = it.getIntExtra("dataType", dataType);
		uid = it.getIntExtra("uid", uid);
		edit = it.getBooleanExtra("edit", edit);
		title_value = it.getStringExtra("title");
	}

	@Override
	protected void initView() {
		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		page_head_title.setText(title_value);

		mViewPager = (ViewPager) this.findViewById(R.id.myviewpager);

		buttons = (LinearLayout) this.findViewById(R.id.buttons);
		buttons_layout = (LinearLayout) this.findViewById(R.id.buttons_layout);
		my_activity_line = this.findViewById(R.id.my_activity_line);

		ba = new BarAnimTool();
		ba.setScreen_width(Tool_Screen.getInstance().getScreenWidth(context));
		ba.setLineH(3);
		ba.setDuration(500);

		// Tapping a tab moves the pager, and onPageSelected then syncs the bar, so both stay on
		// the same index.
		ba.setItemOnClickListener(new BarAnimTool.ItemOnClickListener() {

			@Override
			public void onClick(View arg0, int position) {
				if (mViewPager != null)
					mViewPager.setCurrentItem(position);
			}
		});
		// Title order must match page order: page 0 uses the life adapter and page 1 the state
		// adapter.
		ba.setTitles(new String[] {
				context.getString(R.string.v_addactivity_all_title_show),
				context.getString(R.string.v_addactivity_all_title_state), });
		ba.init(context, buttons, my_activity_line);

		buttons_layout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initAction() {
		ba_s = new BaseAdapter_me[vhs.length];
		// type_s[i] is page i's type (page 0 sends 1, page 1 sends 2); onActivityResult maps it
		// back as type 1 to page 0 and any other type to page 1.
		final int[] type_s = { 1, 2 };

		for (int i = 0; i < vhs.length; i++) {
			// Final copy so the load listener below can capture the page index.
			final int position = i;
			vhs[position] = new ViewPager_Help(context);
			if (position == 0) {
				ba_s[position] = new Adapter_lxf_find_life(context,
						vhs[position].getList(), type_s[position]);
			} else if (position == 1) {
				ba_s[position] = new Adapter_lxf_find_state(context,
						vhs[position].getList(), type_s[position]);
			} else
				break;

			ba_s[position].setActivity(activity);
			ba_s[position].setRequestCode(requestCode_AddActivity_Show_Activity);
			// 设置是否可编辑
			ba_s[position].setEdit(edit);
			ba_s[position].setViewPager_Help(vhs[position]);

			vhs[position].setAdapter(ba_s[position]);

			// 每个item独立载入数据 可以实现独立刷新
			vhs[position].setLoadListener(new ViewPager_Help.LoadListener() {
				@Override
				public void load(Map<String, Object> map, Handler h,
						List list, long time) {
					map.put("uid", uid);
					if (position == 0 || position == 1) {
						map.put("type", type_s[position]);
						map.put("dataType", dataType);

						ZD_Params.getInstance().setZd_RequestData(
								new JSONObject(map));
						ZD_Params.getInstance().setZd_type(
								ZD_URL_lxf.Content_getMyContent);
						// The helper's time value is passed as the clear key as a string; results
						// go into the page's list and the page's handler is notified.
						HTTP_Send
								.getInstance()
								.putClearKey(
										new StringBuilder(String.valueOf(time))
												.toString()).setRefresh(true)
								.getData(context, ZD_URL_lxf.URL,
										ZD_Params.getInstance()
												.login(context).getParams(),
										list,
										h,
										new Request_JSON_Rule_Default() {
											@Override
											public HTTP_DATA getJson(
													String url,
													JSONObject json,
													AjaxStatus status) {
												return new ZD_JSON_lxf(json,
														status)
														.Content_getContentList();
											}
										});
					}
				}
			});

			mPageViews.add(vhs[position].getView());
			ba_s[position].setListview(vhs[position].getListview());
		}

		mViewPager.setAdapter(mp);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				if (ba != null)
					ba.changeButton(arg0);

				// Stored before init so that a later refreshPage acts on the page now shown.
				position_demp = arg0;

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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.err.println("===更新列表值_requestCode:" + requestCode);

		if (requestCode == requestCode_AddActivity_Show_Activity) {
			if (data != null) {

				int position = data.getIntExtra("position", -1);
				int type = data.getIntExtra("type", -1);
				// Maps the returned type to a page, for example type 1 gives page 0 and type 2
				// gives page 1.
				int demp = type == 1 ? 0 : 1;

				// Both extras default to -1, so this passes only when the opened page sent a real
				// position and a positive type.
				if (position > -1 && type > 0) {
					// 读取对象并赋值
					Serializable s = data.getSerializableExtra("bean");
					if (s != null && s instanceof Bean_lxf_activity_life) {
						Bean_lxf_activity_life bean = (Bean_lxf_activity_life) s;
						// The existing list entry is updated in place rather than replaced, then
						// only its row is redrawn.
						Bean_lxf_activity_life bean_forSource = (Bean_lxf_activity_life) vhs[demp]
								.getList().get(position);

						bean_forSource.setIs_like(bean.getIs_like());
						bean_forSource.setLike_count(bean.getLike_count());
						bean_forSource.setReview_count(bean.getReview_count());
						bean_forSource.setView_count(bean.getView_count());
						bean_forSource.setContent(bean.getContent());
						bean_forSource.setTitle(bean.getTitle());

						ba_s[demp].updataView(position);
					}
				}
			}
		}

	}
}
