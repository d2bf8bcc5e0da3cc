/*
 * Shows a newer app version handed over in the launching intent and lets the user download it,
 * open its URL or put it off. onCreate reads the version bean and its force level, and closes at
 * once if the bean is missing or unreadable. initView then chooses from force which buttons
 * appear, and initAction wires them up and fills in the texts. Each closing action removes the
 * pending-version entry from ZDShareValue.mapBean. With force 1 only the download button is shown,
 * and neither a background tap nor a download tap closes the screen.
 */
package com.dratabex.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtilsTools;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.UpdateAppService;
import com.dratabex.maintopic.bean.Bean_lxf_version;
import com.tool.TimeUtils;
import com.tool.imageselect.ZDShareValue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ShowVersionActivity extends BaseActivity implements View.OnClickListener{

	private View submit,close;
	private View open_bw;
	private View close_yes;
	private View submit_pb;
	private TextView submit_title;
	
	private TextView version_code;
	private TextView version_createtime;
	private TextView version_content;
	
	private Bean_lxf_version bean_temp;
	
	/**
	 * Force level from the bean. 0 and 2 show the same buttons, 1 offers only the download, and 3
	 * swaps the download button for opening the URL; any other value leaves the layout's own
	 * visibility.
	 */
	private int force=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.a_showversion);
		 try{
			 // A failed cast or read lands in the catch, which closes the screen before any view
			 // is looked up.
			 bean_temp=(Bean_lxf_version) getIntent().getSerializableExtra(ZDShareValue.mapBean_key_newversioin);
				if(bean_temp!=null){
					force=bean_temp.getForce();
				}
		 }catch(Exception e){
			 back(); 
			 return;
		 }
		 // initView and initAction dereference bean_temp, so they must not run without it.
		 if(bean_temp==null){
			 back();
			 return;
		 }
		 
		
		initView();
		initAction();
	}

	private void initAction() {
		findViewById(R.id.page).setOnClickListener(this);
		submit.setOnClickListener(this);
		close.setOnClickListener(this);
		open_bw.setOnClickListener(this);
		close_yes.setOnClickListener(this);
		
		version_code.setText("版本号:"+bean_temp.getVersion());
		version_createtime.setText(TimeUtils.getShowTime(bean_temp.getCreatetime())+"");
		version_content.setText(bean_temp.getContent()+"");
	}
	
	private void initView() {
		 close=findViewById(R.id.close);
		 close_yes=findViewById(R.id.close_yes);
		 submit=findViewById(R.id.submit);
		 open_bw=findViewById(R.id.open_bw);
		 submit_pb=findViewById(R.id.submit_pb);
		 submit_title=(TextView) findViewById(R.id.submit_title);
		 version_code=(TextView) findViewById(R.id.version_code);
		 version_createtime=(TextView) findViewById(R.id.version_createtime);
		 version_content=(TextView) findViewById(R.id.version_content);
		 
		 if(force==0){
			 open_bw.setVisibility(View.GONE);
			 submit.setVisibility(View.VISIBLE);
			 close.setVisibility(View.VISIBLE);
			 close_yes.setVisibility(View.VISIBLE);
		 }else if(force==1){
			 open_bw.setVisibility(View.GONE);
			 submit.setVisibility(View.VISIBLE);
			 close.setVisibility(View.GONE);
			 close_yes.setVisibility(View.GONE);
		 }else if(force==2){
			 open_bw.setVisibility(View.GONE);
			 submit.setVisibility(View.VISIBLE);
			 close.setVisibility(View.VISIBLE);
			 close_yes.setVisibility(View.VISIBLE);
		 }else if(force==3){
			 open_bw.setVisibility(View.VISIBLE);
			 submit.setVisibility(View.GONE);
			 close.setVisibility(View.VISIBLE);
			 close_yes.setVisibility(View.VISIBLE);
		 }
		 
		 // Starts in the idle state: the progress view is hidden and the title shows the
		 // not-loading text.
		 change(false);
	}
	
	private void change(boolean isLoad){
		submit_pb.setVisibility(isLoad?View.VISIBLE:View.GONE);
		submit_title.setText(isLoad?R.string.value_version_load_false:R.string.value_version_load_true);
	}

	@Override
	protected void verChangeSign() {
		
	}

	@Override
	public void init() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only force 0 passes key events on to BaseActivity; every other level swallows them here,
		// and false is returned in all cases.
		if(force==0){
			super.onKeyDown(keyCode, event);
		}else if(force==1){
			
		}else if(force==2){
			
		}else if(force==3){
		
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		Intent updateIntent;
		switch (v.getId()) {
		case R.id.submit:
			// Shows progress and disables the button so the download service is not started twice
			// from one screen.
			change(true);
			submit.setEnabled(false);
			 updateIntent =new Intent(context, UpdateAppService.class);
			 updateIntent.putExtra("apkName", "dratabex.apk");
			 updateIntent.putExtra("title", "邻居圈V"+bean_temp.getVersion());
			 updateIntent.putExtra("updatePath", bean_temp.getUrl());
			startService(updateIntent);
			ZDShareValue.mapBean.remove(ZDShareValue.mapBean_key_newversioin);
			// With force 1 the screen stays open after the download starts, still showing the
			// progress state.
			if(force!=1)
				back();
			break;
		case R.id.close:
			// Remembers which version was put off and until when; the time is the next midnight,
			// kept as a string of milliseconds.
			PreferencesUtilsTools.save(context, "value_versioncode", bean_temp.getVersionCode());
			Calendar calendar = GregorianCalendar.getInstance(); //获取当前日期 
			calendar.setTimeInMillis(new Date().getTime());
			System.out.println("defaultDate Date:"+new Date().toLocaleString());
			// Date takes years since 1900, hence the subtraction, and it is lenient, so day 31 of
			// a 31-day month plus one rolls over to the first of the next month at 00:00:00.
			Date defaultDate = new Date(calendar.get(Calendar.YEAR)-1900,calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)+1,0,0,0);
			System.out.println("defaultDate:"+defaultDate.toLocaleString());
			PreferencesUtilsTools.save(context, "value_versioncode_time", defaultDate.getTime()+"");
			ZDShareValue.mapBean.remove(ZDShareValue.mapBean_key_newversioin);
			back();
			break;
		case R.id.page:
			// A tap on the background dismisses the dialog at every level but force 1.
			if(force!=1){
				ZDShareValue.mapBean.remove(ZDShareValue.mapBean_key_newversioin);
				back();
			}	
			break;
		case R.id.open_bw:
				// Hands the version URL to whatever app handles ACTION_VIEW; the dialog stays
				// open.
				Intent intent= new Intent();        
		        intent.setAction("android.intent.action.VIEW");
		        Uri content_url = Uri.parse(bean_temp.getUrl());   
		        intent.setData(content_url);
		        startActivity(intent);
			break;
		case R.id.close_yes:
			// Unlike close, this stores only the version code under its own key, with no expiry
			// time.
			PreferencesUtilsTools.save(context, "value_versioncode_no", bean_temp.getVersionCode());
			ZDShareValue.mapBean.remove(ZDShareValue.mapBean_key_newversioin);
			back();
			break;
		}
	}
}
