/*
 * Runs a two-step password reset: the first panel takes a phone number and SMS code, the second
 * takes the new password twice. Sending a code starts a 30-second countdown and a background
 * thread that asks UserCenter for the SMS, whose result code returns to mySmsHandler on the UI
 * thread. The confirm button validates the passwords and submits phone, code and password through
 * HTTP_Controller, whose reply reaches a handler built for that call. THIS_PAGE records the
 * visible panel, so the back arrow either returns to panel one or closes the screen.
 */
package com.dratabex.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.community.bean.Bean_login;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.user.before.users.UserCenter;
import com.evsalix.HTTP_Controller;
import com.tool.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity {

	/**
	 * Holds this activity so the anonymous listeners and handlers can show toasts; it is set in
	 * onCreate before initView builds them.
	 */
	private ResetPasswordActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		context = this;
		initView();
	}

	private LinearLayout input_phone_linear;

	private EditText phone_num_text;

	private Button next_btn;

	private LinearLayout input_new_password_linear;

	private EditText password_first;

	private EditText password_sec;

	private EditText sms_num;

	private Button yes_btn;

	private Button sendSms_btn;

	private ImageView back_btn;

	private LinearLayout next_btn_linear;

	/**
	 * Captured when the send or next button is clicked, then read by GetMySms and passed to
	 * doResetPass, not re-read from the field at submit time.
	 */
	private String phone;

	// 计数
	private int count = 30;

	/**
	 * 1 means the phone/code panel is shown, 2 means the password panel; next_btn sets 2 and
	 * back_btn resets it to 1.
	 */
	private int THIS_PAGE = 1;

	private void initView() {
		input_phone_linear = (LinearLayout) findViewById(R.id.input_phone_linear);
		phone_num_text = (EditText) findViewById(R.id.phone_num_text);
		next_btn = (Button) findViewById(R.id.next_btn);
		input_new_password_linear = (LinearLayout) findViewById(R.id.input_new_password_linear);
		password_first = (EditText) findViewById(R.id.password_first);
		password_sec = (EditText) findViewById(R.id.password_sec);
		sms_num = (EditText) findViewById(R.id.sms_num);
		yes_btn = (Button) findViewById(R.id.yes_btn);
		sendSms_btn = (Button) findViewById(R.id.sendSms_btn);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		next_btn_linear = (LinearLayout) findViewById(R.id.next_btn_linear);

		sendSms_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phone = phone_num_text.getText().toString();
				if (phone == null || "".equals(phone.trim())) {
					Toast.makeText(context, "您还没有输入手机号码", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (!Utils.isMobileNO(phone)) {
					Toast.makeText(context, "您输入的手机格式不对", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					// 改变控件样式
					count = 30;
					// The button stays disabled for the whole countdown so a second SMS request
					// cannot start; count is reset to 30 first so a resend starts a full
					// countdown.
					sendSms_btn.setEnabled(false);
					sendSms_btn.setTextColor(getResources().getColor(R.color.grey2));
					sendSms_btn.setBackgroundResource(R.drawable.regist_sendsms_bg);

					// 开始倒计时并在子线程中获取验证码
					handler.postDelayed(runnable, 1000);
					// getSMS runs on a plain thread, and its result goes back through mySmsHandler
					// so the toast is shown on the UI thread.
					GetMySms getMySms = new GetMySms();
					new Thread(getMySms).start();
				}
			}
		});
		// Moving to the password panel checks only that a code was typed and the phone format is
		// valid; the code itself is sent to the server only at final submit.
		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				smsNum = sms_num.getText().toString();
				phone = phone_num_text.getText().toString();
				if (smsNum == null || "".equals(smsNum.trim())) {
					Toast.makeText(context, "您还没输入验证码", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (phone == null || "".equals(phone.trim())
						|| !Utils.isMobileNO(phone)) {
					Toast.makeText(context, "您输入的手机格式不对", Toast.LENGTH_LONG)
							.show();
					return;
				} else {

					input_phone_linear.setVisibility(View.GONE);
					input_new_password_linear.setVisibility(View.VISIBLE);
					THIS_PAGE = 2;
				}
			}
		});

		yes_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				smsNum = sms_num.getText().toString();
				pwFirst = password_first.getText().toString();
				pwSec = password_sec.getText().toString();
				if (smsNum == null || "".equals(smsNum.trim())) {
					Toast.makeText(context, "您还没输入验证码", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (pwFirst == null || "".equals(pwFirst.trim())) {
					Toast.makeText(context, "您还没输入密码", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (pwSec == null || "".equals(pwSec.trim())) {
					Toast.makeText(context, "请输入确认密码", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (!pwFirst.equals(pwSec)) {
					Toast.makeText(context, "两次密码不一致", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (pwFirst.length() < 6 || pwFirst.length() > 20) {
					Toast.makeText(context, "密码长度不符，请输入6位以上密码",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					doResetPass(v, phone,smsNum,pwFirst);
				}
			}
		});

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On panel 2 the back arrow only swaps the panels back; the screen closes only
				// from panel 1.
				if (THIS_PAGE == 1) {
					ResetPasswordActivity.this.finish();
				} else if (THIS_PAGE == 2) {
					input_phone_linear.setVisibility(View.VISIBLE);
					input_new_password_linear.setVisibility(View.GONE);
					THIS_PAGE = 1;
				}

			}
		});

		// Each tick posted by runnable decrements count, so the first tick after one second shows
		// 29; on the 30th tick count reaches 0, the pending runnable is removed so the countdown
		// stops, and the button is re-enabled.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				count--;
				if (count > 0) {
					sendSms_btn.setText(count + "s后重发");
				} else {
					// 如果时间小于等于0，停止定时任务
					handler.removeCallbacks(runnable);
					// 按钮可用
					sendSms_btn.setEnabled(true);
					sendSms_btn.setTextColor(getResources().getColor(R.color.white));
					sendSms_btn.setBackgroundResource(R.drawable.reg_btn);
					sendSms_btn.setText("重发验证码");
				}
			}
		};

	}

	/**
	 * Shared between the click listeners, doResetPass and ResetPasswordAsyncTask; the listeners
	 * refresh them from the fields on each click.
	 */
	String smsNum;
	String pwFirst;
	String pwSec;
    
	/**
	 * 发送手机验证码的子线程
	 */
	class GetMySms implements Runnable {
		@Override
		public void run() {
			int isCode = UserCenter.getSMS(context, phone);
			// The message is bound to mySmsHandler, so handleMessage runs on the thread that
			// created that handler, not on this worker thread.
			Message msg = mySmsHandler.obtainMessage();
			msg.what = 1;
			msg.arg1 = isCode;
			mySmsHandler.sendMessage(msg);
		}
	}

	/** 发送手机验证码的Handler */
	Handler mySmsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int isCode = msg.arg1;
				// 1 means success, the negative codes map to specific toasts, and any other value
				// falls to the generic failure toast.
				if (isCode == 1) {// 获取验证码成功
					Toast.makeText(context, "发送验证码成功",
							Toast.LENGTH_LONG).show();
				} else if (isCode == -100) {
					Toast.makeText(context, "手机号码为空号", Toast.LENGTH_LONG)
							.show();
				} else if (isCode == -101) {
					Toast.makeText(context, "您的手机号码尚未被注册",
							Toast.LENGTH_LONG).show();
				} else if (isCode == -102) {
					Toast.makeText(context, "此手机号码已经被注册",
							Toast.LENGTH_LONG).show();
				} else if (isCode == -103) {
					Toast.makeText(context, "此手机号码尚未被注册",
							Toast.LENGTH_LONG).show();
				} else if (isCode == -800) {
					Toast.makeText(context, "短信平台错误，无法发送验证码",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "请求失败",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	private Handler handler;

	
	private void doResetPass(View view,String myphone,String myyzm,String mypass){
		List<Bean_login> list=new ArrayList<Bean_login>();
		// A new handler is created for each submit; what 1 shows the server message and calls
		// back(), otherwise a positive arg1 calls back() silently and anything else only shows
		// msg.obj.
		final Handler myhandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// When what is 1, the server message is shown and the screen goes back.
					Toast.makeText(context, ""+msg.obj, Toast.LENGTH_SHORT).show();
					back();	
					break;
			   default:
			    if (msg.arg1>0) {
			    	  back();	
			    	}else {
			    		Toast.makeText(context, ""+msg.obj, Toast.LENGTH_SHORT).show();
			    	}
			    break;
			   }
			}
		};
		Map<String, Object> map=new HashMap<>();
		map.put("phone", myphone);
		map.put("yzm",myyzm);
		map.put("password", mypass);
		// repassword is sent as the same value because the two fields were already checked equal
		// in the yes_btn listener.
		map.put("repassword", mypass);
		HTTP_Controller.getList(new HTTP_JSON_K(), context,
				myhandler, list,
				HTTP_TYPE_K.RESET_PASSWORD(), true,
				false, null,map,false,false);
	}
	
	@Override
	public void init() {
		
	}
	
	/**
	 * 倒计时 runnable，每秒通知一次handler
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Sends a tick, then reschedules itself for one second later; the loop runs until
			// handler removes the pending callback when count reaches 0.
			handler.sendEmptyMessage(1);
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Written by doInBackground and read by onPostExecute, so the failure message shown is
	 * whatever the last resetPassword call returned.
	 */
	Map<String, Object> reMap = new HashMap<String, Object>();

	class ResetPasswordAsyncTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// ret stays -1 when resetPassword throws or its "status" entry is missing, because the
			// unboxing of a missing entry also throws inside the try block.
			int ret = -1;
			Map<String, String> map;
			try {
				map = new HashMap<String, String>();
				map.put("phone", phone);
				map.put("yzm", smsNum);
				map.put("password", pwFirst);
				map.put("repassword", pwFirst);
				reMap = UserCenter.resetPassword(context, map);
				ret = (Integer) reMap.get("status");
			} catch (Exception e) {
				Log.i("syso", "e:" + e.toString());
				e.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only status 1 counts as success and closes the screen; every other result shows the
			// "msg" entry from reMap.
			if (result.intValue() == 1) {
				Toast.makeText(context, "修改密码成功", Toast.LENGTH_LONG)
						.show();
				ResetPasswordActivity.this.finish();
			} else {
				String msg =(String) reMap.get("msg");
				Toast.makeText(context, "修改密码失败:"+msg, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
