package com.dratabex.page.main.help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.dratabex.R;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.view.MyScrollView;

@SuppressLint("NewApi")
public class TestBigHeadActivity extends BaseActivity {
	int height = 0;
	private MyScrollView myScrollView;
	private View user_layout;
	private View body_head;
	private View user_login;
	private View participate_activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_user);
		myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
		myScrollView.setHead_he(500);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void init() {
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initAction() {
		
	}

}
