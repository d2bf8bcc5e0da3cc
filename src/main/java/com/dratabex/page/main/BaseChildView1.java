/*
 * Base for pages hosted inside an activity without any superclass. It keeps the context, activity
 * and saved bundle given to the constructor. getView runs onCreate on that bundle and returns
 * whatever setContentView stored, with no tag-based hiding and no animation. The other hooks are
 * empty for subclasses to override.
 */
package com.dratabex.page.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratabex.push.bean.Bean_lxf_push;

public abstract class BaseChildView1 {
	protected Context context;
	protected Activity activity;
	protected View view;
	/**
	 * The runtime class name, so each subclass reports its own name.
	 */
	protected String tag = getClass().getName();
	// 保存信息的Bundle
	protected Bundle savedInstanceState;

	// 执行
	protected void onCreate(Bundle savedInstanceState) {

	}

	@SuppressWarnings("deprecation")
	public BaseChildView1(Context context, Activity activity,
			Bundle savedInstanceState) {
		System.out.println("new BaseChildView");
		this.context = context;
		this.activity = activity;
		this.savedInstanceState = savedInstanceState;
	}

	protected void init() {

	}

	protected void onRefresh() {

	}

	// 从而代替onCreate()
	private void startView() {
		onCreate(savedInstanceState);
	}

	protected void onResume() {

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	// 获取该View的返回View
	public View getView() {
		// onCreate runs again on every call, replacing the stored view.
		startView();
		return view;
	}

	public View findViewById(int id) {
		return view == null ? view : view.findViewById(id);
	}

	// 自定义的设置内容的方法
	public void setContentView(int layoutResID) {
		View view = LayoutInflater.from(context).inflate(layoutResID, null);
		setSelfContent(view);
	}

	// 自定义的设置内容的方法
	public void setContentView(View view) {
		setSelfContent(view);
	}

	// 自定义的设置内容的方法
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The layout params are ignored.
		setSelfContent(view);
	}

	private void setSelfContent(View view) {
		this.view = view;
	}

	protected abstract void changeView();

	protected void updataDataMessage_ForMain() {

	}

	protected void updataUser_ForMain() {

	}
	public void updateMessage(Bean_lxf_push push_bean) {
		
	}
}
