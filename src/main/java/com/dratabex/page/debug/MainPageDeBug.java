/*
 * Debug-only panel for the main page, built only when ZD_URL.Release is false. It shows the
 * network type, the current server and the location held in OpenBaiDuMap's static fields. A tester
 * can pick a server from ZD_URL.URL_S, which is saved under "value_debug_server" in ZD_Preferences
 * before WelcomeActivity is started, or pick a location through LocationActivity. The host
 * Activity must forward its onActivityResult here; a location result overwrites OpenBaiDuMap's
 * lat, lng and v_title and reruns initValue so the labels refresh.
 */
package com.dratabex.page.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.debug.DeBugHelp;
import com.dratabex.debug.FloatView;
import com.dratabex.http.ZD_URL;
import com.dratabex.lib.OpenBaiDuMap;
import com.dratabex.page.go.WelcomeActivity;
import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;

import java.io.Serializable;

public class MainPageDeBug {
	Context context;
	Activity activity;
	private ViewGroup debug;

	/**
	 * The result is matched against this code in onActivityResult, so it must differ from the
	 * other request codes the host activity uses.
	 */
	private int requestCode_location=900;//请求地图选择地址


	public MainPageDeBug(Activity a,Context c){
		activity=a;
		context=c;
	}

	/**
	 * 创建debug测试界面(正式版不显示)
	 */
	public View createDebugView(){
		ViewGroup group=null;
		if(!ZD_URL.Release){
			debug= (ViewGroup) LayoutInflater.from(context).inflate(R.layout.page_debug, null);
			initValue();
			group=debug;
		}
		return group;
	};
	/**
	 * 给控件赋值
	 */
	public void initValue(){
		//悬浮窗
		FloatView floatView=(FloatView) debug.findViewById(R.id.floatView);
		//back
		TextView close=(TextView) debug.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				debug.setVisibility(View.GONE);
			}
		});
		//网络类型
		TextView net =(TextView) debug.findViewById(R.id.net);
		// The labels are filled only when initValue runs, so they show values from that moment
		// until it runs again.
		net.setText(DeBugHelp.getInstance().getNetValue(context));
		//服务器
		TextView server =(TextView) debug.findViewById(R.id.server);
		server.setText("服务器:"+ZD_URL.URL);
		//地址
		TextView location1 =(TextView) debug.findViewById(R.id.location1);
		TextView location2 =(TextView) debug.findViewById(R.id.location2);
		location2.setText("坐标"+"  lng:"+OpenBaiDuMap.lng+"  lat:"+OpenBaiDuMap.lat);
		location1.setText("当前位置(点击查看):"+OpenBaiDuMap.v_title);
		location1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the map at the title and coordinates stored at click time, not at the time
				// the label was set.
				OpenBaiDuMap.start(context, OpenBaiDuMap.v_title, OpenBaiDuMap.lat, OpenBaiDuMap.lng);
			}
		});
		//服务器修改
		TextView server_up=(TextView) debug.findViewById(R.id.server_up);
		final String[] mItems=ZD_URL.URL_S;
		server_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("修改服务器");
				
				Dialog ad = new AlertDialog.Builder(context).setTitle("选择之后,将会重新启动APP").setNegativeButton("取消", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
						//取消弹出框  
					} 
				}).setItems(mItems, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) { 
						//点击后  
						System.out.println("修改服务器_which:"+mItems[which]);
						// The choice is stored before the new WelcomeActivity starts; this
						// activity is not finished here.
						ZD_Preferences.getInstance().save(context,"value_debug_server", mItems[which]);
						context.startActivity(new Intent(context, WelcomeActivity.class));
					} 
				}).create(); 

				ad.show();
			}
		});
		//地址修改
		TextView location_up=(TextView) debug.findViewById(R.id.location_up);
		location_up.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				System.out.println("修改服务器");
				// This uses the Activity rather than the Context because startActivityForResult
				// needs an Activity, and the result arrives in that activity's onActivityResult.
				activity.startActivityForResult(new Intent(context,LocationActivity.class), requestCode_location);
			}
		});
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, as from a cancelled pick, is ignored; resultCode is not checked.
		if(requestCode==requestCode_location&&data!=null){
			try {
				Serializable ss=data.getSerializableExtra("LocationBean");
				if(ss!=null){
					// A wrong extra type throws ClassCastException, which the empty catch swallows
					// and so leaves the location unchanged.
					LocationBean locationBean=( LocationBean)ss;
					go_(locationBean.getLng(),locationBean.getLat(),locationBean.getTitle(),locationBean.getAddress());
				}
			} catch (Exception e) {
			}
		}
	}

	private void go_(double lng,double lat,String title,String address){
		OpenBaiDuMap.lat=lat;
		OpenBaiDuMap.lng=lng;
		// Title and address are joined with no separator: title "A" and address "B" give "AB".
		OpenBaiDuMap.v_title=title+address;
		// Rerunning initValue refreshes the texts and sets the click listeners again on the same
		// views.
		initValue();
	}
}
