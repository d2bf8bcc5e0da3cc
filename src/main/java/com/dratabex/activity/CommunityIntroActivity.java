/*
 * Shows the detail page of one community whose id comes from the "cid" extra. onCreate binds the
 * views, and init starts the detail request. Its callback fills the header and wires the join
 * button, the QR code dialog, and the links to the member list and the topic list. demo_join keeps
 * the join state loaded from the server while demo_join2 follows later toggles, and back() tells
 * the caller whether they differ. initView must run before loadOneData, which writes straight into
 * the bound views.
 */
package com.dratabex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyAddComButton;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.topic.Topic_list_Activity;
import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityIntroActivity extends BaseActivity {

	// header view
	private FrameLayout layout_one;

	/**
	 * Community id from the "cid" extra, 0 when missing; it is sent as the "id" request parameter
	 * and passed to the join button and to the pages opened from here.
	 */
	private int cid = 0;

	private ImageView more;
	private ImageView com_img;
	private TextView create_date;
	private ImageView go_qrcode;
	private TextView intro_text;
	private TextView com_name;
	private TextView com_people;
	private RelativeLayout qrcode_layout;
	private AssemblyAddComButton afb;
	private View com_people_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_community_intro);
		cid = this.getIntent().getIntExtra("cid", 0);
		initView();
	}

	private TextView tool_bar_title;
	private View action_all;
	private View go_com;

	private void initView() {
		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		// Placeholder title until loadOneData replaces it with the community name.
		tool_bar_title.setText("...");

		layout_one = (FrameLayout) findViewById(R.id.layout_one);

		more = (ImageView) findViewById(R.id.more);
		com_img = (ImageView) findViewById(R.id.com_img);
		create_date = (TextView) findViewById(R.id.create_date);
		com_people = (TextView) findViewById(R.id.com_people);
		go_qrcode = (ImageView) findViewById(R.id.go_qrcode);
		intro_text = (TextView) findViewById(R.id.intro_text);
		com_name = (TextView) findViewById(R.id.com_name);
		qrcode_layout = (RelativeLayout) findViewById(R.id.qrcode_layout);
		com_people_layout = findViewById(R.id.com_people_layout);

		action_all = findViewById(R.id.action_all);
		go_com = findViewById(R.id.go_com);

	}

	/**
	 * Sends a one-entry request keyed "id" with an empty result list. The listener reads only the
	 * first entry, and only when msg.arg1 is positive and the list is non-empty, so a failed or
	 * empty load leaves the placeholder views unchanged.
	 */
	private void loadOne(FrameLayout layout_one, int id) {
		final List<Bean_community_detail> list = new ArrayList<Bean_community_detail>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {

			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				if (msg.arg1 > 0 && list.size() > 0) {
					Bean_community_detail bean_community_detail = list.get(0);
					loadOneData(layout_one, bean_community_detail);
				}
			}
		};
		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(),
				true, activity, context, list, HTTP_TYPE_DRATABEX.GET_COM_USRE_DETAIL(), true, params, layout_one,
				loadLayoutForDataListen);
	}

	private void loadOneData(View view, final Bean_community_detail bean) {
		// 社区名字
		tool_bar_title.setText(bean.getCname());
		com_name.setText(bean.getCname());

		// 图片
		AQuery aqList = new AQuery(getApplicationContext());
		AQuery aq = aqList.recycle(this.getCurrentFocus());
		aq.id(com_img).image(bean.getImage(), MyImageOptions.getImageOptions(false));

		// 创建日期
		String createTime = TimeUtils.TimestampToTime(bean.getCreatetime());
		create_date.setText(createTime);

		// 参与人数
		com_people.setText(bean.getCounts() + "");

		// 简介
		intro_text.setText(bean.getContent());

		// 是否参与
		demo_join = bean.getIs_join();
		// Both fields start at the server value and only demo_join2 follows later toggles, so
		// back() can tell whether membership changed.
		demo_join2 = demo_join;
		afb = AssemblyAddComButton.getSelf();
		afb.init(action_all, activity, cid, bean.getCname());
		afb.change(demo_join);

		AssemblyAddComButton.ButtonListen b = new AssemblyAddComButton.ButtonListen() {
			@Override
			public void getSatte(int state) {
				// State 0 means the user left, exposed as "isdelcom" on this activity's own
				// intent, which back() returns as the result.
				CommunityIntroActivity.this.getIntent().putExtra("isdelcom", state == 0);
				
				demo_join2 = state;
				// The count is adjusted locally instead of reloaded: state 1 adds one and any
				// other state subtracts one, so joining a community of 12 shows 13 and leaving
				// shows 12 again.
				if (state == 1) {
					bean.setCounts(bean.getCounts() + 1);
				} else {
					bean.setCounts(bean.getCounts() - 1);
				}
				com_people.setText(bean.getCounts() + "");
			}
		};
		afb.setButtonListen(b);
		afb.changeShowValue();

		// 二维码查看
		qrcode_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadImageDialog(true, CommunityIntroActivity.this.context,
						bean.getQrcode());
				IS_CODE = true;
			}
		});

		com_people_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goAllUserActivity(arg0, cid);
			}
		});
		go_com.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("isback", true);
				intent.putExtra("cid", cid);
				intent.putExtra("cname", bean.getCname());
				intent.setClass(context, Topic_list_Activity.class);
				BaseActivity.startActivity(view, intent, context,
						1, false);
			}
		});

	}

	private boolean IS_CODE = false;

	@Override
	public void back() {
		super.back();
		// True only when the final state differs from the loaded one. For example, loaded 0,
		// joined (1), then left (0) gives false.
		this.getIntent().putExtra("ischange", demo_join != demo_join2);
		setResult(RESULT_OK, this.getIntent());
	}


	private void goAllUserActivity(View view, int cid) {
		Intent intent = new Intent();
		intent.putExtra("cid", cid);
		intent.setClass(context, AllUersForCommActivity.class);
		BaseActivity.startActivity(view, intent, context,
				1, true);
	}

	private Dialog dialog_load_myetc;

	/**
	 * Toggles the QR code dialog. With isShow true it builds the dialog on first use, then shows
	 * it if hidden or else cancels and drops it, so the next call rebuilds it with the URL given
	 * then. With isShow false it only closes a dialog that is showing.
	 */
	public void loadImageDialog(boolean isShow, Context context, String imageurl) {
		if (isShow) {
			if (dialog_load_myetc == null) {
				Log.i("syso", imageurl);
				dialog_load_myetc = new Dialog(context, R.style.MyDialog_myetc);// 创建自定义样式dialog
				dialog_load_myetc.setContentView(R.layout.activity_images);// 设置布局
				AQuery aq = new AQuery(context);
				ImageView image = (ImageView) dialog_load_myetc
						.findViewById(R.id.images_code);
				aq.id(image).image(imageurl, MyImageOptions.getImageOptions());
			}
			if (!dialog_load_myetc.isShowing()) {
				dialog_load_myetc.show();
			} else {
				dialog_load_myetc.cancel();
				dialog_load_myetc = null;
			}

		} else {
			if (dialog_load_myetc != null) {
				if (dialog_load_myetc.isShowing()) {
					dialog_load_myetc.cancel();
					dialog_load_myetc = null;
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private int demo_join = 0;
	private int demo_join2 = 0;

	/**
	 * Starts the detail request for the id read in onCreate; layout_one is the container
	 * LoadLayout loads into.
	 */
	@Override
	public void init() {
		loadOne(layout_one, cid);
	}

}
