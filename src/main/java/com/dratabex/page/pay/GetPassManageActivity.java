/*
 * Takes a logged-in user through resetting the payment password. A first step picks the
 * verification method. A second step sends an SMS code to the saved phone and checks it, and then
 * PassActivity opens to take the new password. The user is read once in initData and used by every
 * click handler, and each handler refuses to act when it is null. Both server calls build their
 * body on the shared ZD_Params singleton and post through HTTP_Send; their main-looper Handlers
 * turn the reply into toasts, a countdown reset or the next screen.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dratabex.tool.TimerHelp;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.tool.activity.AppManager;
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
public class GetPassManageActivity extends BaseActivity
{
	// *选择验证方式 -流程
	private View [] flow_s = new View[3];
	private View [] flow_s_layout = new View[3];
	//----------选择验证方式
	private View select_next;
	//----------验证身份信息
	private View action_ver;
	private TextView getcode;
	private TextView phone;
	private EditText code;
	
	private Bean_lxf_user user ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pass_get);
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
		dismLoad();
	}
	
	@Override
	protected void initData()
	{
		user = ZD_Preferences.getInstance().getUserInfo(context);
		// A true "close" extra finishes any PassActivity held by AppManager before this flow
		// starts.
		if(getIntent().getBooleanExtra("close", false)){
			AppManager.getAppManager().finishActivity(PassActivity.class);
		}
	}
	
	@Override
	protected void initView()
	{
		((TextView)findViewById(R.id.page_head_title)).setText(R.string.v_pay_pass_get);
		
		flow_s[0] = findViewById(R.id.flow_select);
		flow_s[1] = findViewById(R.id.flow_ver);
		flow_s[2] = findViewById(R.id.flow_get);
		flow_s_layout[0] = findViewById(R.id.select_layout);
		flow_s_layout[1] = findViewById(R.id.ver_layout);
		
		select_next = findViewById(R.id.select_next);
		action_ver = findViewById(R.id.action_ver);
		getcode = (TextView) findViewById(R.id.getcode);
		phone = (TextView) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		
		flow(0);
	}

	@Override
	public void back()
	{
		setResult(RESULT_OK, getIntent());
		super.back();
	}
	
	/**
	 * For flow(1), flow_s[1] is disabled and the other indicators are enabled, ver_layout is shown
	 * and select_layout is hidden; the null third panel is skipped by the check rather than
	 * throwing.
	 */
	private void flow(int position)
	{
		for (int i = 0; i < flow_s.length; i++)
		{
			flow_s[i].setEnabled(i!=position);
			if(flow_s_layout[i]!=null)flow_s_layout[i].setVisibility(i==position?View.VISIBLE:View.GONE);
		}
	}
	
	@Override
	protected void initAction()
	{
		select_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				flow(1);
			}
		});
		
		action_ver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				if(user==null){
					ToastUtil.showMessageStyle(context, "请登录");
					return;
				}
				ToolHelp.VerificationInput(context, null, code, 6);
				// A true result from VerificationInput (the code field checked against length 6)
				// stops here with a prompt; only a false result sends the phone and the typed code
				// to checkPhoneCode.
				if(ToolHelp.VerificationInput(context, null, code, 6)){
					ToastUtil.showMessage(context, R.string.value_message_pyzm);
				}else{
					checkPhoneCode(user.getPhone(),code.getText().toString());
				}
			}
		});
		
		//----------设置手机
		if(user==null){
			phone.setText("请登录");
		}else{
			// A valid number has characters 3 to 6 replaced, so 13800001234 shows as 138****1234;
			// any other value is shown in full with a warning.
			if(ToolHelp.isMobileNum(user.getPhone())){
				phone.setText(user.getPhone().replace(user.getPhone().subSequence(3, 7), "****"));
			}else{
				phone.setText(user.getPhone()+"  手机号码异常,请检查账号");
			}
		}
		
		//--------获取----------
		getcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				if(user==null){
					ToastUtil.showMessageStyle(context, "请登录");
					return;
				}
				if(!ToolHelp.isMobileNum(user.getPhone())){
					ToastUtil.showMessage(context,"手机号码异常,请检查账号");
					return;
				}
				// The countdown starts as soon as the request is queued, without waiting for the
				// reply; verCode's handler clears it on every failure code.
				verCode(user.getPhone());
				timerHelp.startTimer(handler_time, 60);
			}
		});
	}
	
	TimerHelp timerHelp = new TimerHelp();
	/**
	 * msg.what carries the count left from TimerHelp: above zero the button is disabled and shows
	 * the count plus a suffix string, and at zero or below it is enabled with its original label.
	 */
	Handler handler_time = new Handler()
	{
		public void handleMessage(Message msg)
		{
			int timer_count = msg.what;
			if (timer_count > 0)
			{
				getcode.setEnabled(false);
				getcode.setText(timer_count + context.getString(R.string.	value_message_miao));
			}
			else
			{
				getcode.setEnabled(true);
				getcode.setText(R.string.	value_message_huoqu);
			}
		};
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		timerHelp.clearTimer();
	}

	
	/**
	 * Asks the server to send an SMS code with smsType 2; every reply code other than 1 clears the
	 * countdown so the user can ask again at once.
	 */
	private void verCode(String phone)
	{
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper())
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// A negative what means the request itself failed; msg.obj carries the text, and
				// "none" is shown when it is absent.
				if (msg.what < 0)
				{
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
				}
				else
				{
					// 服务器返回数据
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null)
					{
						int isCode = zc.getZd_Error().getCode();
						if (isCode == 1)
						{
							// 成功
							ToastUtil.showMessage(context, R.string.	value_message_code_success);
						}
						else if (isCode == -102)
						{
							// 验证码过期
							ToastUtil.showMessage(context, R.string.	value_message_code_ex);
							timerHelp.clearTimer();
						}
						else if (isCode == -104)
						{
							// 手机号错误
							ToastUtil.showMessage(
									context,
									"请输入正确的手机号");
							timerHelp.clearTimer();
						}
						else
						{
							ToastUtil.showMessage(context, R.string.	value_message_code_error);
							timerHelp.clearTimer();
						}
					}
					else
					{
						// With no parsed reply, only a console line is printed and the countdown
						// keeps running.
						System.out.println(msg.obj != null ? msg.obj.toString() : "none");
					}
				}
			};
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		params.put("smsType", 2);
		// The body and type must both be set on the shared ZD_Params instance before getParams()
		// is read in the next call.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_sendMobileSMS);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL,
				ZD_Params.getInstance().getParams(), list, handler,
				new Request_JSON_Rule_Default()
				{
					@Override
					public HTTP_DATA getJson(String js_url, JSONObject json, AjaxStatus status)
					{
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}
	
	
	
	/** 验证方式    */
	private void checkPhoneCode(String phone, String code)
	{
		// On code 1, the first entry of list, filled by the request, holds JSON whose check_str is
		// handed to PassActivity in type_get mode, and that screen then finishes this one.
		showLoadLayout(true);
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper())
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				showLoadLayout(false);
				if (msg.what < 0)
				{
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
				}
				else
				{
					// 服务器返回数据
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null)
					{
						int isCode = zc.getZd_Error().getCode();
						if (isCode == 1)
						{
							// 成功
							Bean_lxf_add bean = list.get(0);
							try
							{
								// A missing check_str or unparsable data lands in the
								// JSONException branch, which shows a toast and does not navigate.
								JSONObject json = new JSONObject(bean.getData());
								Intent intent = new Intent();
								intent.setClass(context, PassActivity.class);
								intent.putExtra("type", PassActivity.type_get);
								intent.putExtra("check_str", json.getString("check_str"));
								ZD_BaseActivity.startActivity(action_ver, intent, context, 1);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								ToastUtil.showMessageStyle(context, "提示:解析异常");
							}
						}
						else
						{
							//失败
							ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());
							// A failed check also clears the SMS countdown so a new code can be
							// requested right away.
							timerHelp.clearTimer();
						}
					}
					else
					{
						// 服务器或网络异常
						ToastUtil.showMessageStyle(context, msg.obj != null ? msg.obj.toString() : "none");
					}
				}
			};
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phone);
		params.put("code", code);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_checkPhoneCode);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL,
				ZD_Params.getInstance().getParams(), list, handler,
				new Request_JSON_Rule_Default()
				{
					@Override
					public HTTP_DATA getJson(String js_url, JSONObject json, AjaxStatus status)
					{
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}

}
