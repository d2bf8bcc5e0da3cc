/*
 * Shows a withdrawal form: the current balance comes from the stored user info, the typed amount
 * is checked on every edit to enable or disable the confirm button, and a confirmed amount is sent
 * as a withdrawal request. The request's Handler turns the reply into either a stored balance
 * update with a result back to the caller, or an error message. A top-up link opens PayActivity,
 * and a successful return from it reloads the balance and hides the view shown on code -203.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.pay.help.PayHelp;
import com.dratabex.push.MessageReceiver;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class WalletOutActivity extends BaseActivity {

	private TextView balance, toin;
	
	private EditText inputvalue;	
	
	private View yes, nopay;
	
	/**
	 * getMoney() is divided by 100.0 before the limit checks, and a typed amount is multiplied by
	 * 100 before sending, so this stored value is in hundredths of the unit the user types.
	 */
	private Bean_lxf_user user;
	
	/**
	 * Passed in by the caller as an intent extra and rendered as HTML in initView.
	 */
	private String showmessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_wallet_out);
		showLoad(false);
	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		init();
	}

	@Override
	public void init() {

	}

	@Override
	protected void initData() {
		user = ZD_Preferences.getInstance().getUserInfo(context);
		showmessage = getIntent().getStringExtra("showmessage");
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title))
				.setText(R.string.v_wallet_out);
		inputvalue = (EditText) findViewById(R.id.inputvalue);
		yes = findViewById(R.id.yes);
		

		balance = (TextView) findViewById(R.id.balance);
		toin = (TextView) findViewById(R.id.toin);
		nopay = findViewById(R.id.nopay);
		// The view stays hidden until the server returns code -203 for a withdrawal.
		nopay.setVisibility(View.GONE);
		((TextView) findViewById(R.id.showmessage)).setText(Html.fromHtml(showmessage));
	}

	@Override
	public void back() {
		super.back();
		// The keyboard for the amount field is hidden after the base back handling runs.
		ToolHelp.ShowKeyboard(context, inputvalue, false);
	}

	@Override
	protected void initAction() {
		
		balance.setText(PayHelp.getRMB_Y(user.getMoney()));
		
		toin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PayActivity.class);
				intent.putExtra("opertype", PayActivity.opertype_1);
				// Opens PayActivity for a top-up with a preset 1.0, and its result returns to
				// onActivityResult under requestCode_in.
				intent.putExtra("money", 1.0);
				ZD_BaseActivity.startActivity(v, intent, activity, requestCode_in, 1);
			}
		});
		
		
		inputvalue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Empty or non-numeric text makes parseDouble throw, and the catch then
					// disables the button.
					double input = Double.parseDouble(inputvalue.getText().toString());
					// The button is enabled only when verValue returns false for the amount
					// against a lower bound of 1.0, an upper bound of 2000.0 and the balance
					// converted to typed units.
					changeYes(!PayHelp.verValue(false, context, input, 1.0, true, 2000.0, user.getMoney()/100.0, true));
				} catch (Exception e) {
					changeYes(false);
				}
			}
		});
		// afterTextChanged runs only on edits, so the button is disabled here until the first
		// valid input.
		changeYes(false);
		
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					double input = Double.parseDouble(inputvalue.getText().toString());
					// The amount is checked again on tap with the overload that lacks the leading
					// boolean, and the request is sent only when that returns false.
					if(!PayHelp.verValue(context, input, 1.0, true, 2000.0, user.getMoney()/100.0, true)){
						// Example: typing 12.5 sends 1250.0 as the money parameter.
						double value = input * 100;
						Pay_takeMoney(context, value);
					}
				} catch (Exception e) {
					ToastUtil.showMessageStyle(context, "请输入正确的金额");
				}
				
			}
		});
	}
	
	private void changeYes(boolean isokey){
		yes.setEnabled(isokey);
		
	}
	
	public void Pay_takeMoney(final Context context, final double money){
		showLoadLayout(true);
		// The handler reads its first entry on success, and if it is empty a positive code falls
		// through to the error-message branch.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();// 存放额外参数
		
		// Built without a Looper, so it runs on the thread that calls Pay_takeMoney, here the UI
		// thread because the call comes from a click listener.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				// -1 carries an error text in obj and -2 means no network, and both stop before
				// the reply is parsed.
				if(msg.what == -1){
					showError(msg.obj.toString());
					return;
				}else if(msg.what == -2){
					showNoNetwork();
					return;
				}
				ZD_Code zd_Code = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
				// The shared error display is called before the null check, and the branches below
				// only run for a non-null code.
				ZD_Error.getInstance().showError(context, zd_Code);
				if(zd_Code != null){
					dismAll();
					if(zd_Code.getZd_Error().getCode() > 0 && list.size() > 0){
						Bean_lxf_add bean_lxf_add = list.get(0);
						try {
							JSONObject jsonObject = new JSONObject(bean_lxf_add.getData());
							Bean_lxf_user userInfo = ZD_Preferences.getInstance().getUserInfo(context);
							// The reply's "money" field replaces the stored balance, which is then
							// saved and pushed through MessageReceiver.updataUser.
							userInfo.setMoney(jsonObject.getDouble("money"));
							ZD_Preferences.getInstance().setUserInfo(context, userInfo, true);
							MessageReceiver.updataUser(context);
							
							ToastUtil.showMessageStyle(context, "提现申请成功,等待转账到你最近的账户");
							
							// State 1 tells the caller that a withdrawal was accepted.
							getIntent().putExtra("state", 1);
							setResult(Activity.RESULT_OK, getIntent());
							back();
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showMessageStyle(context, "提示:解析异常");
						}
					}else{
						// -203 shows the server message and also reveals the nopay view.
						if(zd_Code.getZd_Error().getCode() == -203){
							ToastUtil.showMessageStyle(context, zd_Code.getZd_Error().getMessage());
							nopay.setVisibility(View.VISIBLE);
						}else{
							ToastUtil.showMessageStyle(context, zd_Code.getZd_Error().getMessage());
						}
					}
				}

				
			}
		};
		
    	Map<String, Object> params = new HashMap<>();
    	params.put("money", money);
    	// Request data and type are set on the shared ZD_Params instance before getParams() is
    	// read, so they have to come first.
    	ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_takeMoney);    	
    	HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, 
    			ZD_Params.getInstance().login(context).getParams(), list, handler, new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
		});
    	
	}
	
	
	/**
	 * Request code for the top-up started from toin, matched in onActivityResult.
	 */
	int requestCode_in = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestCode_in && data != null){
			int state = data.getIntExtra("state", 0);
			// Only state 1 from the top-up reloads the user info and balance, and a null intent or
			// any other state leaves the page as it was.
			if(state == 1){
				nopay.setVisibility(View.GONE);
				user = ZD_Preferences.getInstance().getUserInfo(context);
				balance.setText(PayHelp.getRMB_Y(user.getMoney()));
			}
		}
	}
}
