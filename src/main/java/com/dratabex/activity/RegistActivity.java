/*
 * Runs sign-up for a new account: it checks the phone, SMS code, nickname and password, registers
 * through HTTP_Controller.getList and, on success, logs in with the same phone and password. The
 * SMS button starts a background code request and a countdown. The countdown works by runnable
 * posting to handler once a second, and the button stays disabled until the count runs out. A
 * successful login stores the user's profile fields with PreferencesUtils, starts the push
 * controller and opens ActivityMain_Bar. RegistAsyncTask is a second path that registers and logs
 * in through UserCenter and Load, and it shows and hides the loading layout through regHandler.
 */
package com.dratabex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.community.bean.Bean_login;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.dratabex.push.Controller_lxf_push;
import com.dratabex.user.before.load.Load;
import com.dratabex.user.before.regist.PostRegist;
import com.dratabex.user.before.users.UserCenter;
import com.evsalix.HTTP_Controller;
import com.tool.TimeUtils;
import com.tool.Utils;
import com.tool.VerificationString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class RegistActivity extends BaseActivity {
	private EditText phone_num_text,sms_num,password_first;
	private Button yes_btn,sendSms_btn;
	private ImageView back_btn,password_see;
	private LinearLayout input_new_password_linear;
	private RegistActivity context;
	private EditText user_name;

	private String phone;
	/**
	 * Seconds left before a resend is allowed; the send click sets it to 30 before each countdown
	 * starts.
	 */
	private int count = 60;
	private int THIS_PAGE = 1;

	private Map<String, Object> reMap = new HashMap<String, Object>();
	private Map<String, Object> registMap = new HashMap<String, Object>();
	private boolean mbPwFlg = false;

	/**
	 * Form values captured on the confirm click; the register handler and RegistAsyncTask read
	 * them later, so they hold whatever was entered at the last confirm.
	 */
	String username;
	String smsNum;
	String pwFirst;
	
	private Handler handler;
	private Handler handler2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		context = this;
		initView();
	}

	private void initView() {
		phone_num_text = (EditText) findViewById(R.id.phone_num_text);
		input_new_password_linear = (LinearLayout) findViewById(R.id.input_new_password_linear);
		password_first = (EditText) findViewById(R.id.password_first);
		sms_num = (EditText) findViewById(R.id.sms_num);
		yes_btn = (Button) findViewById(R.id.yes_btn);
		sendSms_btn = (Button) findViewById(R.id.sendSms_btn);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		user_name = (EditText) findViewById(R.id.user_name);
		password_see = (ImageView) findViewById(R.id.password_see);

		sendSms_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = phone_num_text.getText().toString();
				if (phone == null || "".equals(phone.trim())) {
					Toast.makeText(context, "您还没有输入手机号码", Toast.LENGTH_LONG)
							.show();
				} else {
					if (!Utils.isMobileNO(phone)) {
						Toast.makeText(context, "您输入的手机格式不对", Toast.LENGTH_LONG)
								.show();
					} else {
						// Starting from 30, each tick takes one off: ticks 1 to 29 show 29s down
						// to 1s, and the 30th tick reaches 0 and restores the button about 30
						// seconds after the click.
						count = 30;
						sendSms_btn.setEnabled(false);
						sendSms_btn.setTextColor(getResources().getColor(R.color.grey2));
						sendSms_btn
								.setBackgroundResource(R.drawable.regist_sendsms_bg);
						// handler is assigned at the end of initView, which runs before any click
						// can reach this listener, so it is never null here.
						handler.postDelayed(runnable, 1000);

						GetMySms getMySms = new GetMySms();
						// The SMS request runs off the main thread, and its result comes back
						// through mySmsHandler.
						new Thread(getMySms).start();
					}
				}
			}
		});

		yes_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				username = user_name.getText().toString();
				smsNum = sms_num.getText().toString();
				pwFirst = password_first.getText().toString();
				phone = phone_num_text.getText().toString();
				// An empty phone number is rejected here. A non-empty one has to pass
				// Utils.isMobileNO.
				if (phone == null || "".equals(phone.trim())) {
					Toast.makeText(context, "您还没有输入手机号码", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					if (!Utils.isMobileNO(phone)) {
						Toast.makeText(context, "您输入的手机格式不对",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
				
				// The checks run in the order code, nickname, password, and only the first one
				// that fails is reported.
				if (smsNum == null || "".equals(smsNum.trim())) {
					Toast.makeText(context, "您还没输入验证码", Toast.LENGTH_LONG).show();
				}else{
					if (username == null || "".equals(username.trim())) {
						Toast.makeText(context, "您还没输入昵称", Toast.LENGTH_LONG)
								.show();
					} else {
						// Registration goes on only when isConSpeCharacters returns true for the
						// nickname.
						if(!VerificationString.isConSpeCharacters(username)){
							Toast.makeText(context, "不要输入特殊字条", Toast.LENGTH_LONG)
							.show();
						}else{
							if (pwFirst == null
									|| "".equals(pwFirst.trim())) {
								Toast.makeText(context, "您还没输入密码",
										Toast.LENGTH_LONG).show();
							} else {
								// Length is checked on the untrimmed text: 6 to 20 characters
								// pass, so 5 or 21 are rejected.
								if (pwFirst.length() < 6
										|| pwFirst.length() > 20) {
									Toast.makeText(context, "密码长度不符，请输入6位以上密码",
											Toast.LENGTH_LONG).show();
									return;
								}
								doRegist(v,phone, smsNum, pwFirst, username);
							}
						}

					}
				}
			}
		});

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		password_see.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mbPwFlg false means the password is hidden; a click shows it as plain text and
				// flips the flag, and the next click hides it again.
				if (!mbPwFlg) {
					password_first.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					password_see.setImageDrawable(getResources().getDrawable(R.drawable.regist_see));
				} else {
					password_first.setTransformationMethod(PasswordTransformationMethod.getInstance());
					password_see.setImageDrawable(getResources().getDrawable(R.drawable.regist_see_not));
				}
				mbPwFlg = !mbPwFlg;
				password_see.postInvalidate();
			}
		});

		handler = new Handler() {
			public void handleMessage(Message msg) {
				count--;
				if (count > 0) {
					sendSms_btn.setText(count + "s后重发");
				} else {
					// Stops the once-a-second runnable, so no more ticks arrive and the button
					// keeps its resend state.
					handler.removeCallbacks(runnable);
					sendSms_btn.setEnabled(true);
					sendSms_btn.setTextColor(Color.WHITE);
					sendSms_btn.setBackgroundResource(R.drawable.com_btn_long_green_5);
					sendSms_btn.setText("重发验证码");
				}
			}
		};
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
			// Reschedules itself, so ticks keep coming until handler removes the callbacks.
			handler.postDelayed(this, 1000);
		}
	};
	
	
	private void doRegist(View view,String myphone, String myyzm, String mypass,
			String myname) {

		final List<Bean_login> list = new ArrayList<Bean_login>();
		// what 1 means registration succeeded and leads to a login that uses the phone as the
		// username. Otherwise a positive arg1 leaves through back(), and any other value shows
		// msg.obj as the error.
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Toast.makeText(RegistActivity.this.context, msg.obj + "", Toast.LENGTH_SHORT).show();
					// Reads the fields phone and pwFirst set by the last confirm click, which are
					// the same values passed into doRegist.
					doLogin(view,phone, pwFirst);
					back();
					break;

				default:
					if (msg.arg1 > 0) {
						back();
					} else {
						Toast.makeText(RegistActivity.this.context, msg.obj + "",
								Toast.LENGTH_SHORT).show();
					}

					break;
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		MultipartEntity entity = new MultipartEntity();
		// The form is sent as a MultipartEntity stored under the %entity key, with the password
		// added twice, as password and as repassword.
		params.put("%entity", entity);
		addOtherParams(entity, "phone", myphone);
		addOtherParams(entity, "yzm", myyzm);
		addOtherParams(entity, "password", mypass);
		addOtherParams(entity, "repassword", mypass);
		addOtherParams(entity, "username", myname);

		HTTP_Controller.getList(new HTTP_JSON_K(), context, h, list,
				HTTP_TYPE_K.DO_REGIST(), true, false, null, params, false, false);
	}

	class RegistAsyncTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			regHandler.sendEmptyMessage(1);
			int ret = -1;
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", phone);
				map.put("yzm", smsNum);
				map.put("password", pwFirst);
				map.put("repassword", pwFirst);
				map.put("username", username);
				registMap = UserCenter.registUser(context, map);
				// If status is missing, the unboxing throws; the catch then leaves ret at -1,
				// which onPostExecute treats as a failure.
				ret = (Integer) registMap.get("status");
			} catch (Exception e) {
				Log.i("syso", "e:" + e.toString());
				e.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			regHandler.sendEmptyMessage(2);
			// Any status of 1 or more counts as registered; ActivityMain_Bar is then opened
			// whether or not the login step succeeded.
			if (result >= 1) {
				Toast.makeText(context, "注册成功", Toast.LENGTH_LONG).show();
				reMap = Load.load(context, phone, pwFirst);
				int retNo = (Integer) reMap.get("status");
				if (retNo == 1) {
					Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
					PreferencesUtils.saveParentingInfo(context, true);
					context.finish();
				} else {
					String msg = (String) reMap.get("msg");
					Toast.makeText(context, "登录失败," + msg, Toast.LENGTH_LONG)
							.show();
				}
				Intent intent = new Intent(RegistActivity.this,ActivityMain_Bar.class);
				startActivity(yes_btn, intent, context, 1);
				context.finish();
				setResult(2);
			} else {
				// After an exception in doInBackground, registMap still holds whatever it held
				// before, so this message comes from that map.
				String myMSg = (String) registMap.get("msg");
				Toast.makeText(context, myMSg, Toast.LENGTH_LONG).show();
			}

		}

	}

	Handler regHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// what 1 is sent at the start of doInBackground and shows the loading layout; what
				// 2 from onPostExecute hides it.
				showLoad_layout.setVisibility(View.VISIBLE);
			} else if (msg.what == 2) {
				showLoad_layout.setVisibility(View.GONE);
			}
		}

	};

	@Override
	public void init() {

	}
	
	

	private void doLogin(View view,String username, String password) {
		
		final List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// what 1 is taken to mean the login parser has put the user at index 0 of
						// list.
						Bean_lxf_user be = list.get(0);
						
						Toast.makeText(RegistActivity.this.context, msg.obj + "", Toast.LENGTH_SHORT).show();
						PreferencesUtils.saveUserid(context, be.getId());
						PreferencesUtils.savePhone(context,  be.getPhone());
						PreferencesUtils.saveUsername(context, be.getUsername());
						PreferencesUtils.saveIsAuthen(context,  be.isAuthentication());
						// The current time is added to the end of the avatar value, so the stored
						// string is different on each login.
						final String time = TimeUtils.getPresenttime();
						PreferencesUtils.saveUserPic(context,  be.getAvatar()+time);
						PreferencesUtils.saveAddress(context,  be.getStreetname());
						PreferencesUtils.saveRealname(context,  be.getRealname());
						PreferencesUtils.saveParentingInfo(context, true);
						
						// The server flags use 0 for false, and any other value is saved as true;
						// the same rule applies to the two lecturer flags below.
						if(be.getIsjoin()==0){
							PreferencesUtils.saveJoinCommunity(context, false);
						}else{
							PreferencesUtils.saveJoinCommunity(context, true);
						}

						if(be.getIs_lecturer()==0){
							PreferencesUtils.saveIs_lecturer(context, false);
						}else{
							PreferencesUtils.saveIs_lecturer(context, true);
						}
						
						if(be.getApply_lecturer()==0){
							PreferencesUtils.saveApply_lecturer(context, false);
						}else{
							PreferencesUtils.saveApply_lecturer(context, true);
						}
						
						// Push setup takes the community name and id from the user who has just
						// logged in.
						Controller_lxf_push.startConnectDriver(context);
						Controller_lxf_push.init(context,be.getCommunityName(),be.getCommunityId());
						
						System.out.println("bebebebebeeb:"+be.toString());
						Intent intent = new Intent(RegistActivity.this,ActivityMain_Bar.class);
						startActivity(yes_btn, intent, context, 1);
						context.finish();
						
						back();
						
						break;
	
					default:
						if (msg.arg1 > 0) {
							back();
						} else {
							// A zero or negative arg1 marks a failure: result code 2 is set and
							// the message text is shown.
							setResult(2);
							Toast.makeText(RegistActivity.this.context, msg.obj + "",
									Toast.LENGTH_SHORT).show();
						}
	
						break;
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		MultipartEntity entity = new MultipartEntity();
		params.put("%entity", entity);
		addOtherParams(entity, "username", username);
		addOtherParams(entity, "password", password);
		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, h, list,
				HTTP_TYPE_K.DO_LOGIN(), true, true, null, params, false, false);
	}


	class GetMySms implements Runnable {

		@Override
		public void run() {
			// postCode runs on this worker thread, and its result code travels in arg1 so that
			// mySmsHandler can show the toast on the main thread.
			int isCode = PostRegist.postCode(context, phone);
			Message msg = mySmsHandler.obtainMessage();
			msg.what = 1;
			msg.arg1 = isCode;
			mySmsHandler.sendMessage(msg);
		}
	}

	Handler mySmsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int isCode = msg.arg1;
				// 1 means the code was sent and -102 that the phone is already registered; any
				// other value is reported as a failed request.
				if (isCode == 1) {
					Toast.makeText(context, "发送验证码成功", Toast.LENGTH_LONG).show();
				} else if (isCode == -102) {
					Toast.makeText(context, "手机号被注册啦", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};

}
