/*
 * Minimal profile page that loads one user with a fixed uid and shows only its avatar and name.
 * init starts loadData, the handler passes the first returned user to loadLayoutData, and failures
 * show the shared error or no-network views. It uses the same layout, request and handler flow as
 * the full user page, without follow or service features.
 */
package com.dratabex.page.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserActivitytest extends BaseActivity{

	private ImageView icon;
	private TextView username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_user);
		showLoad(false);
	}

	@Override
	public void init() {
		loadData(context);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		icon = (ImageView) findViewById(R.id.icon);
		username = (TextView) findViewById(R.id.username);
		
	}

	@Override
	protected void initAction() {

		
	}
	
	
	/**
	 * Fills the two views from the first returned user.
	 */
	private void loadLayoutData(Bean_lxf_user bean){
		System.out.println("bean:"+bean.getUsername());
		AQuery aq = new AQuery(context);
		// Any exception while loading the avatar, such as a missing avatar object, is ignored so
		// that the name is still set.
		try {
			aq.id(icon).image(bean.getAvatar().getImage_old(), MyImageOptions.getImageOptions());
		} catch (Exception e) {
		}
		username.setText(bean.getUsername());
	}

	@Override
	protected void refreshPage(View v) {
		dismAll();
		loadData(context); 
	}
	

	private List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();
	/**
	 * Same reply handling as the full page, except that a failure without a parsed reply shows an
	 * empty message rather than "none".
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				showError(msg.obj.toString());
			} else if (msg.what == -2) {
				showNoNetwork();
			} else {
				ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
				ZD_Error.getInstance().showError(context, zc);
				if (zc != null && zc.getZd_Error().getCode() > 0 && list.size() > 0) {
					Bean_lxf_user bean = list.get(0);
					loadLayoutData(bean);
					dismLoad();
				} else {
					showError(zc != null ? zc.getZd_Error().getMessage() : "");
				}
			}
		}
	};

	public void loadData(Context context) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The uid is a fixed string here rather than an intent extra, so every launch shows the
		// same user.
		params.put("uid", "378");
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_getUserInfo);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list, handler, new Request_JSON_Rule_Default() {
			@Override
			public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
				return new ZD_JSON_lxf(json, status).User_getUserInfo();
			}
		});
	}
}
