/*
 * Shows a crash notice for the Bean_lxf_error passed in the "bean" extra and reports that error,
 * with its device details, to the server as soon as the screen is created. The notice is a fixed
 * heading plus the error text in red when there is any. One button restarts the app at
 * WelcomeActivity and the other just closes this screen. The report's reply is parsed but not
 * acted on.
 */
package com.dratabex.page.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_error;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.go.WelcomeActivity;
import com.umeng.analytics.MobclickAgent;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShowErrorActivity extends Activity {

	private Bean_lxf_error bean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_show_yes_no_message);
		Serializable s = getIntent().getSerializableExtra("bean");
		// Without the bean nothing is reported or shown, and the activity closes at once.
		if (s == null) {
			finish();
			return;
		}
		bean = (Bean_lxf_error) s;
		doError(this, bean);
		TextView show_message=(TextView) findViewById(R.id.show_message);
		
		String source="<div>程序意外退出</div>";
		// Null or empty error content leaves only the heading.
		if (bean.getErrorContent()!=null&&bean.getErrorContent().length()>0) {
			source=source+"<font color='red' >"+bean.getErrorContent()+"</font>";
		}
		show_message.setText(Html.fromHtml(source));
		

		// Notifies the analytics library before the process ends.
		MobclickAgent.onKillProcess(this);

		findViewById(R.id.show_no).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(ShowErrorActivity.this,
								WelcomeActivity.class));
						finish();
					}
				});

		findViewById(R.id.show_yes).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	/**
	 * 上报错误信息和设备信息
	 * 
	 * @param context
	 * @param bean
	 */
	private void doError(final Context context, final Bean_lxf_error bean) {
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Bound to the main Looper, so the report can be started from any thread; its
		// handleMessage only calls the superclass, so the reply has no effect here.
		Handler handler = new Handler(context.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", bean.getUid());
		params.put("versionName", bean.getVersionName());
		params.put("versionCode", bean.getVersionCode());
		params.put("errorContent", bean.getErrorContent());

		params.put("BOARD", bean.getBOARD());
		params.put("BOOTLOADER", bean.getBOOTLOADER());
		params.put("BRAND", bean.getBRAND());
		params.put("CPU_ABI", bean.getCPU_ABI());
		params.put("CPU_ABI2", bean.getCPU_ABI2());
		params.put("DEVICE", bean.getDEVICE());
		params.put("DISPLAY", bean.getDISPLAY());
		params.put("RadioVersion", bean.getRadioVersion());
		params.put("FINGERPRINT", bean.getFINGERPRINT());
		params.put("HARDWARE", bean.getHARDWARE());
		params.put("HOST", bean.getHOST());
		params.put("ID", bean.getID());
		params.put("MANUFACTURER", bean.getMANUFACTURER());
		params.put("MODEL", bean.getMODEL());
		params.put("SERIAL", bean.getSERIAL());
		params.put("PRODUCT", bean.getPRODUCT());
		params.put("TAGS", bean.getTAGS());
		params.put("TIME", bean.getTIME());
		params.put("TYPE", bean.getTYPE());
		params.put("USER", bean.getUSER());
		params.put("SDK_INT", bean.getSDK_INT());

		params.put("INCREMENTAL", bean.getINCREMENTAL());
		params.put("RELEASE", bean.getRELEASE());
		params.put("SDK", bean.getSDK());
		params.put("CODENAME", bean.getCODENAME());

		// ZD_Params is a shared singleton, so the request data and type must be set on it before
		// login(context).getParams() builds the parameters for this request.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(
				ZD_URL_lxf.Public_reportDebug);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(), list,
				handler, new Request_JSON_Rule_Default() {
					public com.elletor.HTTP_DATA getJson(String url,
							JSONObject json, AjaxStatus status) {
						// Parses the reply with the app's standard JSON rule; nothing here reads
						// the result.
						return new ZD_JSON_lxf(json, status).Do();
					};
				});
	}

}
