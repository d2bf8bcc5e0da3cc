/*
 * Shows two paged lists for one user, parties and courses, in a ViewPager with an animated tab
 * bar, filtered by the dataType, uid and edit intent extras. Each page is a ViewPager_Help whose
 * LoadListener builds request parameters and sends them through HTTP_Send. The reply is parsed
 * into that page's list. Tab taps set the pager item; page swipes move the tab indicator and
 * record the page in position_demp, which refreshPage uses to reload the visible list. init
 * triggers the first load only once, guarded by isInit.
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
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.main.adapter.Adapter_lxf_course;
import com.dratabex.page.main.adapter.Adapter_lxf_index;
import com.dratabex.page.main.help.ViewPager_Help;
import com.dratabex.tool.BarAnimTool;
import com.tool.Tool_Screen;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class AboutMyActivity extends BaseActivity {

	private BarAnimTool ba;
	private BaseAdapter_me[] ba_s;
	private LinearLayout buttons, buttons_layout;
	private View my_activity_line;
	private ViewPager mViewPager;

	// 加入的活动，圈子等，我创建的活动，圈子，我关注的活动，圈子
	public static int dataType_participation = 1, dataType_add = 2, dataType_like = 3;
	/**
	 * Compared here only against dataType_participation; it is also sent to the server as "type"
	 * for parties and as "dataType" for courses.
	 */
	private int dataType = 0;
	private int uid = 0;
	private boolean edit = false;
	private String title_value = "";

	/**
	 * Page count; it sizes vhs and therefore ba_s and the number of pager pages.
	 */
	int count = 2;
	// 顶部视图
	ViewPager_Help[] vhs = new ViewPager_Help[count];
	private ArrayList<View> mPageViews = new ArrayList<View>();
	/**
	 * mp wraps mPageViews itself, so the views added in initAction become the pager's pages.
	 */
	private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews, context);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myadd);
	}

	@Override
	public void init() {
		System.out.println("init " + tag);
		// isInit makes only the first init call load data.
		if (isInit) {
			refreshPage(null);
			isInit = false;
		}
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		System.out.println("onRefresh " + tag);
		// Reloads only the page currently shown, as tracked by position_demp.
		vhs[position_demp].start();
	}

	@Override
	protected void initData() {
		// Each extra falls back to the current field value when it is absent; title has no
		// fallback and may be null.
		dataType = getIntent().getIntExtra("dataType", dataType);
		uid = getIntent().getIntExtra("uid", uid);
		edit = getIntent().getBooleanExtra("edit", edit);
		title_value = getIntent().getStringExtra("title");
	}

	@Override
	protected void initView() {
		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		page_head_title.setText(title_value);
		mViewPager = (ViewPager) findViewById(R.id.myviewpager);
		// 导航
		buttons = (LinearLayout) findViewById(R.id.buttons);
		buttons_layout = (LinearLayout) findViewById(R.id.buttons_layout);
		my_activity_line = findViewById(R.id.my_activity_line);

		ba = new BarAnimTool();
		ba.setScreen_width(Tool_Screen.getInstance().getScreenWidth(context));
		ba.setLineH(3);
		ba.setDuration(500);
		ba.setItemOnClickListener(new BarAnimTool.ItemOnClickListener() {
			@Override
			public void onClick(View view, int position) {
				if (mViewPager != null) {
					mViewPager.setCurrentItem(position);
				}
			}
		});
		ba.setTitles(new String[] { context.getString(R.string.v_addactivity_all_title_activity), context.getString(R.string.v_addactivity_all_title_course) });
		ba.init(context, buttons, my_activity_line);

		// Participation lists hide the tab bar, so only swiping changes the page.
		buttons_layout.setVisibility(dataType == dataType_participation ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void initAction() {

		ba_s = new BaseAdapter_me[vhs.length];

		// 活动0，课程1
		final int[] is = new int[] { 0, 1, 2 };
		// ============
		for (int i = 0; i < vhs.length; i++) {
			// Copied into a final local so the listener below knows which page it loads.
			final int position = i;
			vhs[i] = new ViewPager_Help(context);
			// Any index past 1 stops the loop before an adapter, load listener or page view is
			// created for it.
			if (i == is[0]) {
				ba_s[i] = new Adapter_lxf_index<>(context, vhs[i].getList());
			} else if (i == is[1]) {
				ba_s[i] = new Adapter_lxf_course<>(context, vhs[i].getList());
			} else {
				// 预留，第三个
				break;
			}
			ba_s[i].setActivity(activity);
			ba_s[i].setRequestCode(requestCode_AddActivity_Show_Activity);
			ba_s[i].setEdit(edit);
			ba_s[i].setViewPager_Help(vhs[i]);
			// 绑定
			vhs[i].setAdapter(ba_s[i]);
			vhs[i].setLoadListener(new ViewPager_Help.LoadListener() {
				@Override
				public void load(Map<String, Object> params, Handler handler, List list, long requestTime) {
					// 1=我参与的；2=我创建的；3=我喜欢的
					params.put("uid", uid);
					if (position == 0) {
						params.put("type", dataType);
						// Both pages write into the one ZD_Params instance, so these setters must
						// run right before getParams() reads it for this request.
						ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
						ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_getMyParties);
						// The requestTime, turned into a string, is passed as the clear key with
						// setRefresh(true); the page's list and handler go along with a rule that
						// parses replies as parties.
						HTTP_Send.getInstance().putClearKey(new StringBuilder().append(requestTime).toString()).setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler, new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
								return new ZD_JSON_lxf(json, status).Party_getParties();
							}
						});
					} else if (position == 1) {
						// The course request uses the key "dataType" where the party request uses
						// "type".
						params.put("dataType", dataType);
						ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
						ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Course_getMyCourse);
						HTTP_Send.getInstance().putClearKey(new StringBuilder().append(requestTime).toString()).setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler, new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
								return new ZD_JSON_lxf(json, status).Course_getCourseList();
							}
						});
					}
				}
			});

			// 设置View
			mPageViews.add(vhs[i].getView());
			// 创建item
			XListView listview = vhs[i].getListview();
			// The course page lays its list out in two columns.
			if (position == is[1]) {
				// 课程布局，则进行下2列操作
				listview.setColumnNumber(2);
			}
			ba_s[i].setListview(listview);
		}
		// 加载滑动
		mViewPager.setAdapter(mp);

		// 滑动切换事件
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				if (ba != null) {
					ba.changeButton(index);
				}
				// position_demp must be updated before init so that a later refreshPage targets
				// this page.
				position_demp = index;
				// 每次触发的时候，开始刷新页面
				vhs[position_demp].init();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.err.println("===更新列表值_requestCode:" + requestCode);
		if (requestCode == requestCode_AddActivity_Show_Activity) {
		}
	}

	/**
	 * Index of the visible page; it starts at 0, the parties page.
	 */
	int position_demp = 0;
	/**
	 * Handed to both adapters and compared in onActivityResult.
	 */
	private int requestCode_AddActivity_Show_Activity = 1;
	boolean isInit = true;
}
