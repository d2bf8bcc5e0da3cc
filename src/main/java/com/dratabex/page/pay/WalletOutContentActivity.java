/*
 * Shows the steps of one wallet record passed in as a serializable "bean" extra. The subject picks
 * the word used in every label (3 for withdrawal, 6 for refund, otherwise empty), and the status
 * picks which of two steps shows times, state text and enabled icons. Example: subject 6 with
 * status 8 gives "退款金额", "退款流程", "提交退款申请" and "退款已完成", with both times filled.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_wallet;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.pay.help.PayHelp;

@SuppressLint("NewApi")
public class WalletOutContentActivity extends BaseActivity {

	private Bean_lxf_wallet bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the flag is already in place while the base class's
		// onCreate runs.
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_wallet_out_content);
		showLoad(false);
		
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		init();
	}

	@Override
	public void init() {
		dismLoad();
	}

	@Override
	protected void initData() {
		bean = (Bean_lxf_wallet) getIntent().getSerializableExtra("bean");
	}

	@Override
	protected void initView() {
		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		TextView title = (TextView) findViewById(R.id.title);
		TextView money = (TextView) findViewById(R.id.money);
		
		money.setText(PayHelp.getRMB_Y(bean.getMoney()));
		
		TextView[] titles = {(TextView) findViewById(R.id.title1), (TextView) findViewById(R.id.title2)};
		TextView[] states = {(TextView) findViewById(R.id.state1), (TextView) findViewById(R.id.state2)};
		TextView[] times = {(TextView) findViewById(R.id.time1), (TextView) findViewById(R.id.time2)};
		ImageView[] icons = {(ImageView) findViewById(R.id.icon1), (ImageView) findViewById(R.id.icon2)};
		
		// Stays empty for any subject other than 3 or 6, so the labels then show only their fixed
		// text.
		String mm = "";
		if(bean.getSubject() == 3){	//提现
			mm = "提现";
		}else if(bean.getSubject() == 6){	//退款
			mm = "退款";
		}
		
		title.setText(mm+"金额");
		page_head_title.setText(mm+"流程");
		
		// The status branches set the same views on both passes, and only the title writes depend
		// on i.
		for (int i = 0; i < titles.length; i++) {

			if(i == 0){
				titles[i].setText("提交"+mm+"申请");
			}
			
			// Status 5 or 7 marks the record as under review, leaving the second step's icon
			// enabled with no time shown.
			if(bean.getStatus() == 5 || bean.getStatus() == 7){//5 7
				icons[0].setEnabled(false);
				icons[1].setEnabled(true);
				
				times[0].setText(bean.getCreatetime());
				times[1].setText("");
				states[0].setText("");
				states[1].setText("审核中");
				if(i == 1){
					titles[i].setText(mm+"已完成");
				}
			}else if(bean.getStatus() == 10 || bean.getStatus() == 11){//10 11
				icons[0].setEnabled(false);
				icons[1].setEnabled(false);
				
				times[0].setText(bean.getCreatetime());
				times[1].setText(bean.getLasttime());
				states[0].setText("");
				states[1].setText("");
				if(i == 1){
					titles[i].setText(mm+"失败");
				}
			}else if(bean.getStatus() == 6 || bean.getStatus() == 8){//6 8
				icons[0].setEnabled(false);
				icons[1].setEnabled(false);
				
				times[0].setText(bean.getCreatetime());
				times[1].setText(bean.getLasttime());
				states[0].setText("");
				states[1].setText("");
				if(i == 1){
					titles[i].setText(mm+"已完成");
				}
			}
		}
	}

	@Override
	public void back() {
		super.back();
	}

	@Override
	protected void initAction() {
		

	}

}
