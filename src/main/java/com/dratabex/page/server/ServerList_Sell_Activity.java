/*
 * Shows a paged list of sold services and lets the user act on one sale transaction. load() sets
 * Service_getSellServiceList and the page values on the shared ZD_Params singleton and sends them
 * through HTTP_Send into the field list. doActionServer with type 1 needs a start time first.
 * Without one it stores tid, position, type and user in fields and opens
 * ChooseServerTimeLayerActivity for a result. onActivityResult then calls doActionServer again
 * with the returned "data" string, and that call sends Service_manageServiceTran. On success code
 * 1 the row's status becomes 1 for type 1 and 2 otherwise.
 */
package com.dratabex.page.server;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_server;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.server.adapter.Adapter_lxf_server_sell;
import com.dratabex.tool.ToastUtil;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class ServerList_Sell_Activity extends BaseActivity_List {
	private int uid = -1;

	private List<Bean_lxf_server> list = new ArrayList<Bean_lxf_server>();
	private XListView listview;
	private Adapter_lxf_server_sell<Bean_lxf_server> adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_list);
	}

	@Override
	public void init() {
		// Unlike the other service list, this always calls start(), whatever the list already
		// holds.
		start();
	}

	@Override
	protected void initData() {
		uid = getIntent().getIntExtra("uid", uid);
	}

	@Override
	protected void initView() {
		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		page_head_title.setText("已售服务");
		listview = (XListView) findViewById(R.id.listview);
	}

	@Override
	protected void initAction() {
		adapter = new Adapter_lxf_server_sell<Bean_lxf_server>(context, this,
				list);
		initAction_list(list, listview, adapter);
	}

	@Override
	protected void load() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		// All pages use one request type; only "p" and "pc" change between loads.
		ZD_Params.getInstance().setZd_type(
				ZD_URL_lxf.Service_getSellServiceList);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list,
				getHandler(), new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status)
								.Service_getServiceList();
					}
				});
	}

	private final int requestCode_review = 1;
	/**
	 * A final field with a constant value, so it can serve as the case label in onActivityResult.
	 */
	public final int SelectTimeBeginLayerActivity = 3;

	/**
	 * These hold a pending type 1 request across the time-picker round trip, because
	 * onActivityResult receives only the picked time.
	 */
	int tid;
	int position;
	Bean_lxf_user user;
	int type;

	public void doActionServer(int tid, int type, int position,String startTime,Bean_lxf_user user) {
		// type 1 needs a start time first; remember the request and ask for it
		if (type == 1 && startTime == null) {
			this.tid =tid;
			this.position = position;
			this.type=type;
			this.user=user;
			Intent intent = new Intent();
			intent.putExtra("defaulttime",System.currentTimeMillis());
			intent.putExtra("user", user);
			intent.setClass(context, ChooseServerTimeLayerActivity.class);
			startActivityForResult(intent, SelectTimeBeginLayerActivity);
		}else{
			// Clears the stored request but keeps user. The reply handler uses the method
			// parameters, which shadow these fields, so clearing them doesn't change which row is
			// updated.
			this.tid =0;
			this.position = 0;
			this.type=0;
			showLoadLayout(true);
		// This local list is only the result container for getData; the rows are edited through
		// ServerList_Sell_Activity.this.list.
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				if (msg.what < 0) {
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						if (isCode == 1) {
							Bean_lxf_server server = ServerList_Sell_Activity.this.list.get(position);
							// For example, type 1 sets status 1, while type 2 or any other value
							// sets status 2.
							server.setStatus(type == 1 ? 1 : 2);
							adapter.updataView(position);
						} else {
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
						}
					} else {
						System.out.println("zc is null");
					}
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", tid);
		params.put("type", type);
		// Only type 1 carries "starttime", the string returned by the picker.
		if(type==1){
			params.put("starttime", startTime);
		}
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(
				ZD_URL_lxf.Service_manageServiceTran);
		// The params pass through login(context) before getParams(), and the reply is parsed with
		// Do().
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().login(context)
						.getParams(), list, handler,
				new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode:" + requestCode);
		switch (requestCode) {
		case SelectTimeBeginLayerActivity:
			// Nothing is sent unless the picker returned a non-null "data" extra. Without it the
			// stored fields stay as they were until the next type 1 call overwrites them.
			if (data != null && data.getStringExtra("data") != null) {
				String startTime =data.getStringExtra("data");
				System.out.println("startTime:" +startTime);
				doActionServer(tid, type, position,startTime,user);
			}
			break;
		}
	}

}
