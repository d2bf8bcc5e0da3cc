/*
 * Shows a small prompt with close, background and submit controls. The close and bage views only
 * call back(). Submit starts FindDistrictActivity, passing the view, the context and 1, and then
 * calls back().
 */
package com.dratabex.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.other.FindDistrictActivity;

public class ShowSelectComActivity extends BaseActivity {
	private View submit;
	private View submit_pb;
	private View submit_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_showselectcom);
		initView();
		initAction();
	}

	private void initAction() {

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		findViewById(R.id.bage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				back();
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(arg0,
						new Intent(context, FindDistrictActivity.class),
						context, 1);
				back();
			}
		});

	}

	@Override
	public void init() {

	}

	private void initView() {
	}

}
