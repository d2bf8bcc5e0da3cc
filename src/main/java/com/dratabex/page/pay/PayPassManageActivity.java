/*
 * Shows a payment-password management page with two entries: one opens PassActivity in update
 * mode, the other opens GetPassManageActivity. Both are started with request code 1. Setup follows
 * the BaseActivity hooks: initView finds the two rows and initAction attaches their click
 * handlers. Going back always returns RESULT_OK with the launching intent.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.page.BaseActivity;
import com.tool.activity.ZD_BaseActivity;

/**
 * 支付密码管理
 */
@SuppressLint("NewApi")
public class PayPassManageActivity extends BaseActivity {

	private View update_layout;
	private View get_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, with the base class's view-animation flag.
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pass_manage);
		// The loading indicator shown here is dismissed by init, which refreshPage also calls.
		showLoad(false);
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		init();
	}

	@Override
	public void init() {
		dismLoad();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title))
				.setText(R.string.v_pay_pass_manage);
		update_layout = findViewById(R.id.update_layout);
		get_layout = findViewById(R.id.get_layout);
	}

	@Override
	public void back() {
		// The result is set before the base back handling runs, so the caller receives RESULT_OK.
		setResult(RESULT_OK, getIntent());
		super.back();
	}

	@Override
	protected void initAction() {
		update_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PassActivity.class);
				intent.putExtra("type", PassActivity.type_update);
				// Request code 1, the same code the other entry uses.
				ZD_BaseActivity.startActivity(v, intent, context, 1);
			}
		});
		get_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, GetPassManageActivity.class);
				ZD_BaseActivity.startActivity(v, intent, context, 1);
			}
		});
	}


}
