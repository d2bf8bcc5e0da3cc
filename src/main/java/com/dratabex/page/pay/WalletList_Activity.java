/*
 * Paged wallet bill list. load posts Pay_getOrderList with the page index, page size and isall
 * taken from the intent. ZD_JSON_lxf.Pay_getOrderList parses the reply into the shared list, which
 * the adapter displays through BaseActivity_List's initAction_list and getHandler. An error code
 * of NODATA shows an empty-bill image; other errors show the server's message.
 */
package com.dratabex.page.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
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
 * 钱包账单列表
 */
public class WalletList_Activity extends BaseActivity_List 
{
	private XListView listview;
	/**
	 * The same instance goes to the adapter and to HTTP_Send, so fetched records show up without
	 * copying.
	 */
	private List<Bean_lxf_wallet> list = new ArrayList<Bean_lxf_wallet>();
	private Adapter_lxf_walletlist<Bean_lxf_wallet> adapter = null;
	/**
	 * Stays 0 unless the "isall" extra is present; WalletActivity's header button passes 1.
	 */
	private int isall=0;
	private final int requestCode_review;
	
	public WalletList_Activity() 
	{
		requestCode_review=1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_list);
	}
	
	@Override
	public void init() 
	{
		// init delegates to BaseActivity_List's start.
		start();
	}

	@Override
	protected void initData() 
	{
		isall=getIntent().getIntExtra("isall", isall);
	}

	@Override
	protected void initView() 
	{
		((TextView)findViewById(R.id.page_head_title)).setText(R.string.v_wallet_list);
		listview = (XListView) findViewById(R.id.listview);
	}
	
	@Override
	protected void initAction() 
	{
		adapter = new Adapter_lxf_walletlist<Bean_lxf_wallet>(context, list);
		initAction_list(list, listview, adapter);
	}

	@Override
	protected void load() 
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// p and pc come from the base class's paging fields pageIndex and pageSize.
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		params.put("isall", isall);
		// Request data must be set on the shared ZD_Params singleton just before getParams reads
		// it. No login step is applied here.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_getOrderList);
		
		HTTP_Send.getInstance()
		.setRefresh(true)
		.getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list, getHandler(), new Request_JSON_Rule_Default() 
		{
			@Override
			public HTTP_DATA getJson(String url, JSONObject json,AjaxStatus status) 
			{
				return new ZD_JSON_lxf(json, status).Pay_getOrderList();
			}
		});
	}

	@Override
	protected void showErrorLayout(ZD_Code zc)
	{
		// zc is dereferenced without a null check. NODATA shows "账单空空" with the empty-wallet
		// image.
		if(zc.getZd_Error().getCode()==ZD_Code.NODATA)
		{
			showError("账单空空",R.drawable.img_nowallet);
		}
		else 
		{
			showError(zc.getZd_Error().getMessage());
		}
	}
}
