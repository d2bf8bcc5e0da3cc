/*
 * Collects a payment password on a key pad and sends it to the server to create, change or reset
 * it, with the mode taken from the "type" extra. updateValue moves a step counter through 0 (old
 * password), 1 (new password) and 2 (repeat), and doSubmit acts on the current step. doSubmit is
 * fired either by the pad's last key or by the submit button. Step 0 checks the old password
 * through checkMonfiyPwd, which returns the check_str later sent with the new password; in reset
 * mode check_str comes from the intent instead.
 */
package com.dratabex.page.pay;

import android.annotation.SuppressLint;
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
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.pay.help.PassKeyHelp;
import com.dratabex.safe.DES;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.tool.activity.AppManager;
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
public class PassActivity extends BaseActivity
{
	/**
	 * type is static, so its value carries over between instances and becomes the default when the
	 * intent has no "type" extra; the three constants below are the values it is compared with.
	 */
	public static int type = 0;
	public static int type_create = 1;
	public static int type_update = 2;
	public static int type_get = 3;

	/**
	 * check_str comes from the intent in reset mode or from checkMonfiyPwd in update mode, and
	 * setPayPwd sends it with the new password.
	 */
	private String check_str;
	private TextView message_title;
	private TextView page_head_right_title;
	private PassKeyHelp pkh;

	private Bean_lxf_user user;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_pass);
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
		
		type = getIntent().getIntExtra("type", type);
		if(type==type_get){
			//找回密码销毁上一页面
			AppManager.getAppManager().finishActivity(GetPassManageActivity.class);

		}
		check_str = getIntent().getStringExtra("check_str");
		user = ZD_Preferences.getInstance().getUserInfo(context);
	}

	@Override
	protected void initView()
	{
		pkh = new PassKeyHelp(context,findViewById(R.id.passkey_layout), true);
		pkh.setLastListen(new PassKeyHelp.LastListen()
		{

			@Override
			public void getLast()
			{
				doSubmit();
			}
		});
		TextView page_head_title = (TextView)findViewById(R.id.page_head_title);
		message_title = (TextView) findViewById(R.id.message_title);
		page_head_right_title = (TextView) findViewById(R.id.page_head_right_title);
		
		// Create and reset start at step 1 and hide the getGetPass view, while update starts at
		// step 0 and shows it; any other type leaves the title and step unchanged, with last at 0.
		if(type==type_create){
			page_head_title.setText("创建支付密码");
			pkh.getGetPass().setVisibility(View.GONE);
			updateValue(1);
		}else if(type==type_update){
    		page_head_title.setText("修改支付密码");
    		pkh.getGetPass().setVisibility(View.VISIBLE);
    		updateValue(0);
		}else if(type==type_get){
			page_head_title.setText("重设支付密码");
			pkh.getGetPass().setVisibility(View.GONE);
			updateValue(1);
		}
	}

	@Override
	public void back()
	{
		// The launching intent is returned with RESULT_OK, so extras added to it, such as "state"
		// in create mode, reach the caller.
		setResult(RESULT_OK, getIntent());
		super.back();
	}

	/**
	 * last is the step counter set by updateValue; pwd_old keeps the first entry of the new
	 * password for comparison with the repeat.
	 */
	int last = 0;
	String pwd_old = "";

	/**
	 * Any value other than 0 or 1 is treated as the repeat step, and the header button then shows
	 * "确定" instead of "继续".
	 */
	private void updateValue(int last)
	{
		this.last = last;
		if (last == 0)
		{
			message_title.setText("请输入原支付密码");
			page_head_right_title.setText("继续");
		}
		else if (last == 1)
		{
			message_title.setText("请输入新的支付密码");
			page_head_right_title.setText("继续");
		}
		else
		{
			message_title.setText("请再次输入新的支付密码");
			page_head_right_title.setText("确定");
		}
	}

	@Override
	protected void initAction()
	{

	}

	@Override
	public void submit(View view)
	{
		super.submit(view);
		doSubmit();
	}

	public void doSubmit()
	{
		String value = pkh.getValueET();
		// The entry must be exactly getTv_size() long; a null or short value only shakes the pad.
		if (value == null || value.length() != pkh.getTv_size())
		{
			// 不够长度，出错
			ToolHelp.animShank(context, pkh.getEt_layout());
			return;
		}
		if (last == 0)
		{// 原支付密码
			checkMonfiyPwd(value);
		}
		else if (last == 1)
		{// 新支付密码
			// On step 1 the entry is stored, the pad is cleared and step 2 begins, so no request
			// is sent until both entries match.
			pwd_old = value;
			updateValue(2);
			pkh.clearValueET_ALl(true);
		}
		else
		{// 再次新支付密码
			// 判断结果
			if (!pwd_old.equals(value))
			{
				// On a mismatch the step stays at 2, so only the repeat is retyped and compared
				// again with the stored first entry.
				ToolHelp.animShank(context, pkh.getEt_layout());
				ToastUtil.showMessageStyle(context, "两次密码输入不相同");
				pkh.clearValueET_ALl(true);
			}
			else
			{
				// 密码相同 提交请求
				setPayPwd(type, value,check_str);
			}
		}
	}

	/**
	 * Sends the mode as pwdtype, the password run through DES.encrypt with a key read from
	 * preferences, and check_str; the type parameter shadows the static field but receives its
	 * value from doSubmit.
	 */
	private void setPayPwd(int type, String paypwd,String check_str)
	{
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
							// 设置密码成功
							ToastUtil.showMessageStyle(context,zc.getZd_Error().getMessage());
							//修改成功或 则退出 设置页面
							if(type==PassActivity.type_update){
								AppManager.getAppManager().finishActivity(PayPassManageActivity.class);
							}
							//1.设置本地user
							if(type==PassActivity.type_create){
								// Create mode marks the stored user as having a payment password
								// and saves it, so later reads from ZD_Preferences see the change.
								user.setIs_paypwd(1);
								ZD_Preferences.getInstance().setUserInfo(context, user, true);
								getIntent().putExtra("state", -1);
							}
							//重置支付密码成功 重新设置返回界面
							if(type==PassActivity.type_get){
								AppManager.getAppManager().finishActivity(GetPassManageActivity.class);
							}
							
							// Every successful mode ends here, returning the intent and any
							// "state" extra as RESULT_OK.
							back();
						}
						else
						{
							ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());
						}
					}
					else
					{
						ToastUtil.showMessageStyle(context, "提示:服务器或网络异常");
					}
				}
			};
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pwdtype", type);
		params.put("paypwd", DES.encrypt(paypwd, ZD_Preferences.getInstance().getString(context, "value_config_Jodeskey")));
		params.put("check_str", check_str);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_setPayPwd);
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

	
	
	/**
	 * Checks the old password, encrypted the same way as in setPayPwd. On code 1 the screen moves
	 * to step 1 with a cleared pad; on any other code the pad is cleared and the screen stays on
	 * step 0.
	 */
	private void checkMonfiyPwd(String paypwd_old)
	{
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
								JSONObject json = new JSONObject(bean.getData());
								// This check_str replaces the field, and setPayPwd later sends it
								// in update mode.
								check_str = json.getString("check_str");
								updateValue(1);
								pkh.clearValueET_ALl(true);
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
							pkh.clearValueET_ALl(true);
							ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());
						}
					}
					else
					{
						// 服务器或网络异常
						ToastUtil.showMessageStyle(context, "提示:服务器或网络异常");
					}
				}
			};
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("paypwd", DES.encrypt(paypwd_old, ZD_Preferences.getInstance().getString(context, "value_config_Jodeskey")));
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Pay_checkMonfiyPwd);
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
