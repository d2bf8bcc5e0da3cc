/*
 * Read-only detail page for one wallet record, received as the Serializable "bean" extra. initData
 * reads the record, and initView copies its name, time, balance, signed amount, status and id into
 * the layout. There is no network request.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_wallet;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.pay.help.PayHelp;

@SuppressLint("NewApi") public class WalletInContentActivity extends BaseActivity
{
	/**
	 * initView dereferences this, so an intent without a "bean" extra leaves it null.
	 */
	private Bean_lxf_wallet bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_wallet_in_content);
		showLoad(false);
	}
	
	@Override
	protected void refreshPage(View v) 
	{
		super.refreshPage(v);
		init();
	}
	
	@Override
	public void init() 
	{
		// Nothing is fetched, so init only calls dismLoad.
		dismLoad();
	}

	@Override
	protected void initData() 
	{
		bean=(Bean_lxf_wallet) getIntent().getSerializableExtra("bean");
	}

	@Override
	protected void initView() 
	{
		((TextView)findViewById(R.id.page_head_title)).setText(R.string.v_wallet);
		TextView title=(TextView) findViewById(R.id.title);
		TextView time=(TextView) findViewById(R.id.time);
		TextView balanceMoney=(TextView) findViewById(R.id.balanceMoney);
		TextView money=(TextView) findViewById(R.id.money);
		TextView status=(TextView) findViewById(R.id.status);
		TextView order=(TextView) findViewById(R.id.order);
		
		title.setText(bean.getSubject_name());
		balanceMoney.setText(PayHelp.getRMB_Y(bean.getBalanceMoney()));
		// iotype 1 gets a "+" prefix and any other value gets "-". For example, iotype 2 shows "-"
		// followed by getRMB(money).
		money.setText((bean.getIotype()==1?"+":"-")+PayHelp.getRMB(bean.getMoney()));
		time.setText(bean.getCreatetime());
		status.setText(bean.getStatus_name());
		// The record's id fills the order field.
		order.setText(bean.getId());
	}
	
	@Override
	public void back() 
	{
		super.back();
	}

	@Override
	protected void initAction() 
	{}
	
}
