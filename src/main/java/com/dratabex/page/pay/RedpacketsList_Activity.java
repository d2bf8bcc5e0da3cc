/*
 * Shows a paged list of red packets on the BaseActivity_List framework. load sends the page index
 * and page size, and HTTP_Send parses each reply with ZD_JSON_lxf.Pay_getLikeList2 into the list
 * that the adapter displays. When there is no data, the error page shows an empty-pocket message
 * with its own image. Its refresh button is restyled into a "get red packet" link. Both that link
 * and the header's help link open in-app browser pages whose URLs are read from preferences.
 */
package com.dratabex.page.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_wallet;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.pay.apapter.Adapter_lxf_walletlist;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * 类:红包列表
 */

public class RedpacketsList_Activity extends BaseActivity_List {

	private XListView listview;
	/**
	 * The same list instance is shown by the adapter and filled by HTTP_Send, so the two must
	 * share it.
	 */
	private List<Bean_lxf_wallet> list = new ArrayList<Bean_lxf_wallet>();
	private Adapter_lxf_walletlist<Bean_lxf_wallet> adapter = null;
	private final int requestCode_review = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_list);

	}

	@Override
	public void init() {
		start();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title))
				.setText(R.string.v_redpacket_list);
		listview = (XListView) findViewById(R.id.listview);
		// Reveals the header's right slot and uses it as the help link.
		findViewById(R.id.page_head_right).setVisibility(View.VISIBLE);
		TextView page_head_right_title = ((TextView) findViewById(R.id.page_head_right_title));
		page_head_right_title.setText(R.string.v_help);
		page_head_right_title.setClickable(true);
		page_head_right_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = context.getString(R.string.v_help);
				Activity activity = RedpacketsList_Activity.this.activity;
				ZD_Preferences.getInstance();
				// The help page URL is read from the preference "value_config_web_pay_help".
				openBrowserActivity(activity, v, 
						ZD_Preferences.getString(context, "value_config_web_pay_help"),
						title);
			}
		});
	}

	@Override
	protected void initAction() {
		adapter = new Adapter_lxf_walletlist<Bean_lxf_wallet>(context,list);
		// initAction_list links the list, list view and adapter for the base class's paging.
		initAction_list(list, listview, adapter);
	}

	@Override
	protected void load() {
		Map<String, Object> params = new HashMap<String, Object>();
		// p and pc take their values from the base class's pageIndex and pageSize.
		params.put("p", pageIndex);// 页码
		params.put("pc", pageSize);// 每页数据条数
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type("http://123.123");
		HTTP_Send.getInstance().setRefresh(true)
				.getData(context, ZD_URL_lxf.URL,
						ZD_Params.getInstance().getParams(), list, getHandler(),
						new Request_JSON_Rule_Default() {

							@Override
							public HTTP_DATA getJson(String url,
													 JSONObject jo, AjaxStatus status) {
								// Pay_getLikeList2 turns each reply into HTTP_DATA for the base
								// handler.
								return new ZD_JSON_lxf(jo, status)
										.Pay_getLikeList2();
							}
						});
	}
	@Override
	protected void showErrorLayout(ZD_Code zc) {
		// ZD_Code.NODATA and code -80 both show the empty-pocket image. Any other code shows the
		// server's message.
		if (zc.getZd_Error().getCode() == ZD_Code.NODATA
				|| zc.getZd_Error().getCode() == -80) {
			showError("口袋空空", R.drawable.img_pay_redpacket_no);
		} else {
			showError(zc.getZd_Error().getMessage());
		}
	}
	@Override
	protected void updataRefresh(View page_error) {
		super.updataRefresh(page_error);
		TextView refresh = ((TextView) page_error.findViewById(R.id.refresh));
		// Restyles the error page's refresh button as a link: app text style, transparent
		// background (colour 0), and the get-red-packet label.
		refresh.setTextAppearance(context, R.style.button_appcolor_to_gray);
		refresh.setText(R.string.v_getredpacket);
		refresh.setBackgroundColor(0);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = context.getString(R.string.v_getredpacket);
				Activity activity = RedpacketsList_Activity.this.activity;
				ZD_Preferences.getInstance();
				// Opens the page whose URL is stored under "value_config_web_pay_getredpacket", in
				// place of refreshing.
				openBrowserActivity(activity, v, 
						ZD_Preferences.getString(context, "value_config_web_pay_getredpacket"),
						title);
			}
		});
	}
}
