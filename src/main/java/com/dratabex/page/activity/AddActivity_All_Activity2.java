/*
 * Shows a fixed list of three creation choices (activity, show and state) inside the BaseActivity
 * frame and opens the matching screen when a row's icon is tapped. initView finds content_layout
 * and fills its rows; init, initData and initAction do nothing here.
 */
package com.dratabex.page.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.page.BaseActivity;
import com.tool.activity.ZD_BaseActivity;

public class AddActivity_All_Activity2 extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_addall2);
	}

	@Override
	public void init() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		loadLoayout(content_layout);
	}

	@Override
	protected void initAction() {

	}
	
	private LinearLayout content_layout;

	/**
	 * Row i gets the i-th icon, title and description and click target i, so content_layout must
	 * have at most three child rows.
	 */
	private void loadLoayout(ViewGroup vg) {
		int[] image_s = {R.drawable.click_addactivity_activity,
				R.drawable.click_addactivity_show,
				R.drawable.click_addactivity_state };
		int[] title_s = { R.string.v_addactivity_all_title_activity,
				R.string.v_addactivity_all_title_show,
				R.string.v_addactivity_all_title_state };
		int[] describe_s = { R.string.v_addactivity_all_describe_activity,
				R.string.v_addactivity_all_describe_show,
				R.string.v_addactivity_all_describe_state };

		int count = vg.getChildCount();

		for (int i = 0; i < count; i++) {
			View v = vg.getChildAt(i);
			ImageView iv = (ImageView) v.findViewById(R.id.imageview);
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView describe = (TextView) v.findViewById(R.id.describe);
			iv.setImageResource(image_s[i]);
			title.setText(title_s[i]);
			describe.setText(describe_s[i]);
			iv.setOnClickListener(new MyClick(i));
		}
	}
	
	/**
	 * Maps a row index to its screen, passing a null view and 1 to ZD_BaseActivity.startActivity;
	 * indexes outside 0 to 2 do nothing.
	 */
	class MyClick implements View.OnClickListener {
		int position = 0;

		public MyClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (position) {
			case 0:
				intent.setClass(context, AddActivity_Activity_Activity.class);
				ZD_BaseActivity.startActivity(null, intent, context, 1);
				break;
			case 1:
				intent.setClass(context, AddActivity_Show_Activity.class);
				ZD_BaseActivity.startActivity(null, intent, context, 1);
				break;
			case 2:
				intent.setClass(context, AddActivity_State_Activity.class);
				ZD_BaseActivity.startActivity(null, intent, context, 1);
				break;
			default:
				break;
			}
		}
	}
}
