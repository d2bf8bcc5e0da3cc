/*
 * Shows the user's wallet balance and links to top-up, withdrawal, the bill list and pay-password
 * screens. getUserMoney posts a Pay_getUserMoney request with an empty parameter map. Its Handler
 * reads the first parsed bean's raw JSON, copies is_paypwd and money into the cached user, saves
 * it through ZD_Preferences and calls loadData to redraw from that cache. Child screens report
 * back through a "state" extra that onActivityResult turns into another loadData. back() hands the
 * activity's own intent to the caller, so the state -1 set after a successful fetch reaches it.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.pay.help.PayHelp;
import com.dratabex.tool.ToastUtil;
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

/**
 * 钱包页
 */
@SuppressLint("NewApi") public class WalletActivity extends BaseActivity 
{
	/**
	 * Cached user: initData loads it, loadData replaces it, and getUserMoney's handler overwrites
	 * its is_paypwd and money. is_paypwd picks the password screen and money fills the balance.
	 */
	private Bean_lxf_user user;
	
	private View balance_layout,balance_in_layout,balance_out_layout,pay_manage_layout;

	private TextView balance;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_wallet);
		
		showLoad(false);
	}
	
	@Override
	protected void refreshPage(View v) 
	{
		super.refreshPage(v);
		// Refreshing the page runs the balance request again.
		init();
	}
	
	@Override
	public void init() 
	{
		// The same context is captured by the handler, which uses it to show errors and to save
		// the updated user.
		getUserMoney(context);
	}

	@Override
	protected void initData() 
	{
		user=ZD_Preferences.getInstance().getUserInfo(context);
	}

	@Override
	protected void initView() 
	{
		((TextView)findViewById(R.id.page_head_title)).setText(R.string.v_wallet);
		
		boolean release=ZD_URL.Release;
		// The right header button is labelled "总账单". submit opens the bill list with isall=1.
		// Tapping balance_layout opens the same list without the extra, so the list keeps isall=0.
		findViewById(R.id.page_head_right).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.page_head_right_title)).setText("总账单");
		
		balance_layout=findViewById(R.id.balance_layout);
		balance_in_layout=findViewById(R.id.balance_in_layout);
		balance_out_layout=findViewById(R.id.balance_out_layout);
		pay_manage_layout=findViewById(R.id.pay_manage_layout);

		balance=(TextView)findViewById(R.id.balance);
	}
	
	@Override
	public void back() 
	{
		// Returns the activity's own intent rather than a new one, so the "state" extra that
		// getUserMoney put there reaches the caller.
		setResult(RESULT_OK, getIntent());
		super.back();
	}
	
	@Override
	public void submit(View v)
	{
		super.submit(v);
		Intent intent = new Intent();
		intent.setClass(context, WalletList_Activity.class);
		intent.putExtra("isall", 1);		
    	ZD_BaseActivity.startActivity(v,intent,context,1);
	}
	
	@Override
	protected void initAction() 
	{
		balance_in_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(context, WalletInActivity.class);
		    	// Started with the activity and a request code so the outcome comes back to
		    	// onActivityResult.
		    	ZD_BaseActivity.startActivity(v,intent,activity, requestCode_wallet_in,1);
			}
		});

		balance_out_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(context, WalletOutActivity.class);
				// Whatever note the last balance response set, or the default fee note; still ""
				// if no response has succeeded yet.
				intent.putExtra("showmessage", showmessage);
		    	ZD_BaseActivity.startActivity(v,intent,activity, requestCode_wallet_out,1);
			}
		});

		balance_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setClass(context, WalletList_Activity.class);
		    	ZD_BaseActivity.startActivity(v,intent,context,1);
			}
		});

		pay_manage_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Value 1 opens the management screen. Any other value opens PassActivity in
				// create mode, whose result returns under requestCode_pass.
				if(user.getIs_paypwd()==1)
				{
					Intent intent = new Intent();
					intent.setClass(context, PayPassManageActivity.class);
			    	ZD_BaseActivity.startActivity(v,intent,context,1);
				}
				else 
				{
					Intent intent = new Intent();
					intent.setClass(context, PassActivity.class);
					intent.putExtra("type", PassActivity.type_create);
			    	ZD_BaseActivity.startActivity(v,intent,activity,requestCode_pass,1);
				}
			}
		});
	}
	
	private String showmessage="";
	
	/**
	 * These codes only need to differ from one another, so onActivityResult can tell the three
	 * child screens apart.
	 */
	int requestCode_pass = 1;
	int requestCode_wallet_in = 2;
	int requestCode_wallet_out = 3;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is never checked; success is judged only by the "state" extra, and a null
		// data intent is ignored.
		if(requestCode==requestCode_wallet_in&&data!=null)
		{
			if(data.getIntExtra("state", 0)==1)
			{
				ToastUtil.showMessageStyle(context, "充值成功");
				// loadData only re-reads the cached user and does not fetch again. The shown
				// balance therefore changes only if the cache was updated elsewhere.
				loadData();
			}
		}	
		else if(requestCode==requestCode_wallet_out&&data!=null)
		{
			if(data.getIntExtra("state", 0)==1)
			{
				loadData();
			}
		}
		else if(requestCode==requestCode_pass&&data!=null&&data.getIntExtra("state", 0)==-1)
		{
			// Re-reading the cached user refreshes is_paypwd, which the next pay_manage_layout tap
			// checks.
			loadData();
		}
	}
	
	private void loadData() 
	{
		user=ZD_Preferences.getInstance().getUserInfo(context);
		// Formats the cached money with PayHelp.getRMB_Y.
		balance.setText(PayHelp.getRMB_Y(user.getMoney()));
	}

	/**
	 * 用户余额
	 */
	public void getUserMoney(final Context context) 
	{
		// HTTP_Send fills this list with parsed beans; the handler only reads element 0.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		
		Handler handler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);

				// what -1 carries an error text in obj, and -2 means no network. Any other value
				// is turned into a ZD_Code.
				if (msg.what == -1) 
				{
					showError(msg.obj.toString());
				} 
				else if (msg.what == -2)
				{
					showNoNetwork();
				} 
				else
				{
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					
					ZD_Error.getInstance().showError(context, zc);
					
					// Success needs a non-null code, a code above 0 and at least one bean. Zero or
					// negative codes, or an empty list, fall through to the error branch.
					if (zc!=null&&zc.getZd_Error().getCode() > 0 &&list.size()>0) 
					{
						Bean_lxf_add bean = list.get(0);					

						try {
							JSONObject o = new JSONObject(bean.getData());
							
							if(o.has("showmessage"))
							{
								showmessage = o.getString("showmessage");
							}
							else 
							{
								// Default HTML note, used when the response has no showmessage
								// key. It is passed on to WalletOutActivity.
								showmessage= "<p>①.现阶段推行福利政策，暂不收取提现手续费，推广政策结束后另行通知</p><p>②.提现手续费由支付平台（支付宝、微信官方）收取，收取比例为提现金额的0.6%</p>";
							}
							
							// A missing key makes getInt or getDouble throw, and nothing is saved.
							// If only "money" is missing, is_paypwd has already changed on the
							// in-memory user.
							user.setIs_paypwd(o.getInt("is_paypwd"));
							user.setMoney(o.getDouble("money"));
							// The save must come before loadData, because loadData reads the user
							// back from preferences. The reverse order would show the old balance.
							ZD_Preferences.getInstance().setUserInfo(context, user, true);
							loadData();
							// Marks the intent so back() reports state -1 to the caller.
							getIntent().putExtra("state", -1);
							dismAll();
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
							showError("提示:解析异常");
						}
					} 
					else 
					{
						// zc can be null here, so the parse-error text is shown instead of the
						// server message.
						showError(zc!=null ? zc.getZd_Error().getMessage() : "提示:解析异常");
					}
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		
		// ZD_Params is a shared singleton. Request data and type must be set just before getParams
		// reads them, or another request's values would be sent.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_getUserMoney);

		HTTP_Send.getInstance().setRefresh(true).getData(
				context, ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(), list,
				handler, new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String url, JSONObject json,AjaxStatus status) 
					{
						// ZD_JSON_lxf.Do turns the raw JSON and AjaxStatus into the HTTP_DATA the
						// handler receives.
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}
}
