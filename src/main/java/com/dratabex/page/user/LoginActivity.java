/*
 * Drives a phone-or-email login and registration screen whose mode is held in the shared
 * change_state field: changeLayout redraws hints, titles and visible fields for a mode, and the
 * click and text listeners read the mode to decide what to validate and send. Typing a valid phone
 * or email triggers a server existence check whose reply switches the screen to password login or
 * registration. Form submits go through doLoginOrReg, and QQ, WeChat and Sina logins report to
 * handler_login_lib, which calls doLoginForLib. A reply of code 2 or 3 there keeps the third-party
 * fields and switches to phone binding. Every request replies on a main-looper Handler, and a
 * successful login ends in exitActivity, which stores the user, returns RESULT_OK and leaves the
 * screen.
 */
package com.dratabex.page.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.about.ZD_ShareValue;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_config_app_res_image;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.MyImageOptions;
import com.dratabex.lib.OpenBaiDuMap;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.debug.LoginPageDeBug;
import com.dratabex.push.MessageReceiver;
import com.dratabex.push.help.JPushHelp;
import com.dratabex.tool.TimerHelp;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.dratabex.wxapi.QQHelp;
import com.dratabex.wxapi.SINAHelp;
import com.dratabex.wxapi.WXHelp;
import com.umeng.analytics.MobclickAgent;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 用户登录,注册 */
public class LoginActivity extends BaseActivity {
	/**
	 * Read from the "isset" intent extra in initData.
	 */
	private boolean isSet=false;
	/**
	 * True shows the password as plain text. The seepassword icon flips it, and showPass ignores
	 * requests to mask while it is true.
	 */
	private boolean isHidden_open=false;// 是否显示明文
	// *******************控件***********************
	TimerHelp timerHelp=new TimerHelp();
	private TextView head_title;
	private EditText username, code, password;
	private View login_load_btn;
	private TextView getcode;
	private View code_layout, password_layout, action_pb, login_qq,
			login_weixin, login_sina;
	private TextView getpass;
	private ImageView seepassword, login_bg;
	private View lib_layout;
	private View userAgreement;// 用户协议
	// *******************控件***********************
	// ********************UI控制************************
	public static final int change_state_login=1;// 登录状态
	public static final int change_state_reg=2;// 注册状态
	public static final int change_state_load=4;// 正在登录
	public static final int change_state_reg_pass=5;// 使用验证码登录
	public static final int change_state_default=6;// 默认
	public static final int change_state_getpass=7;// 使用验证码获取密码登录
	public static final int change_state_updatepass=8;// 修改密码
	public static final int change_state_check=9;// 第三方注册登录后，验证码绑定手机
	/**
	 * Stays -1 until initData reads the "state" extra. -1 matches no case in changeLayout, so it
	 * only resets the shared visibilities.
	 */
	int change_state=-1;// 登录页面状态
	// ********************UI控制************************
	private LoginPageDeBug LoginPageDeBug;
	// ***********************配置文件****************************
	public static final String LOGIN_TAG_SUCCESS_STATE="loginstate";// 如果登录成功把此变量存放到上个intent并返回
	// ***********************配置文件****************************
	private String username_vaue;
	
	/**
	 * Third-party profile saved by setLibValue when checkOauth asks for phone binding.
	 * doLoginOrReg sends these fields while in change_state_check. Any later checkOauth reply
	 * clears them first.
	 */
	String gender,keyid,keyname,keyavatar,ktype;
	// 第三方登录
	private QQHelp QQHelp;
	private WXHelp WXHelp;
	private SINAHelp SINAHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The three login helpers share handler_login_lib, so every SDK result arrives on the same
		// handler.
		super.onCreate(savedInstanceState);
		LoginPageDeBug=new LoginPageDeBug(activity, context);
		setContentView(R.layout.activity_user_login);
		QQHelp=new QQHelp(activity, handler_login_lib);
		WXHelp=new WXHelp(activity, handler_login_lib);
		SINAHelp=new SINAHelp(activity, handler_login_lib);
	}

	Handler handler_time=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the remaining count. For example, what=45 shows 45 plus the seconds
			// suffix on a disabled button, and 0 or less re-enables it with the fetch text.
			int timer_count=msg.what;// 倒计时、时间
			if (timer_count > 0) {
				getcode.setEnabled(false);
				getcode.setText(timer_count
						+ context.getString(R.string.value_message_miao));
			} else {
				getcode.setEnabled(true);
				getcode.setText(R.string.value_message_huoqu);
			}
		};
	};

	// 第三方登录结果回调
	Handler handler_login_lib=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle=msg.getData();
			// "id" is a string resource id, with 0 meaning none. The guard keeps getString from
			// being called with 0.
			int id=bundle.getInt("id");
			if (id != 0) {
				System.out.println("流程id:" + context.getString(id));
			}
			// Four known failure ids (no Weibo, no QQ, no WeChat, cancelled) hide the spinner and
			// show that message.
			if (id == R.string.weibosdk_demo_no
					|| id == R.string.code_message_load_noqq
					|| id == R.string.code_message_load_nowx
					|| id == R.string.code_message_load_clear) {
				showLoadLayout(false);
				ToastUtil.showMessage(context, id);
			} else if (msg.arg1 > 0) {
				String nickname=bundle.getString("nickname"),
						sex=bundle.getString("sex"),
						city=bundle.getString("city"),
						province=bundle.getString("province"),
						icon=bundle.getString("icon"),
						openid=bundle.getString("openid"),
						type=bundle.getString("login_type");
				System.out.println("昵称:" + nickname + "性别:" + sex + "市:"
						+ city + "省:" + province + "唯一ID:" + openid + "头像:"
						+ icon);
				// Argument order maps the SDK fields onto the request: sex becomes gender,
				// nickname becomes keyname, openid becomes keyid, icon becomes keyavatar and
				// login_type becomes ktype.
				doLoginForLib(sex, nickname, openid, icon, type);
			}
		}
	};

	@Override
	protected void initView() {
		userAgreement=findViewById(R.id.userAgreement);
		head_title=(TextView) findViewById(R.id.page_head_title);
		username=(EditText) findViewById(R.id.username);
		code=(EditText) findViewById(R.id.code);
		password=(EditText) findViewById(R.id.password);

		code_layout=findViewById(R.id.code_layout);
		password_layout=findViewById(R.id.password_layout);
		action_pb=findViewById(R.id.action_pb);
		getpass=(TextView) findViewById(R.id.getpass);
		getcode=(TextView) findViewById(R.id.getcode);
		seepassword=(ImageView) findViewById(R.id.seepassword);
		login_load_btn=findViewById(R.id.login_load_btn);

		login_qq=findViewById(R.id.login_qq);
		login_weixin=findViewById(R.id.login_weixin);
		login_sina=findViewById(R.id.login_sina);
		lib_layout=findViewById(R.id.lib_layout);

		login_bg=(ImageView) findViewById(R.id.login_bg);
		// The login background is replaced only when the shared value map holds a config entry
		// with a non-null login image. Otherwise the layout's own image stays.
		Bean_lxf_config_app_res_image res=null;
		if (ZD_ShareValue.mapValue.containsKey("share_config_app_res_image")) {
			res=(Bean_lxf_config_app_res_image) ZD_ShareValue.mapValue
					.get("share_config_app_res_image");
		}
		if (res != null && res.getImg_login_bg() != null) {
			AQuery aq=new AQuery(context);
			aq.id(login_bg).image(res.getImg_login_bg().getImage_old(),
					MyImageOptions.getImageOptions(false, 0));
		}
	}

	private void changeLayout(int state) {
		changeLayout(state, null);
	}

	/**
	 * value is the username an async check was sent for. If the field has changed since, the reply
	 * is stale and only the spinner is hidden. change_state is still assigned above, before this
	 * test.
	 */
	private void changeLayout(int state, String value) {
		change_state=state;
		if (value != null && !username.getText().toString().equals(value)) {
			// 已经改变
			action_pb.setVisibility(View.GONE);
		} else {
			System.out.println("state:" + state);
			// getpass and the third-party row are made visible on every redraw. Only
			// change_state_updatepass hides them again.
			getpass.setVisibility(View.VISIBLE);
			lib_layout.setVisibility(View.VISIBLE);
			// A zero left here means the current hint or title is kept. For example,
			// change_state_default sets no password hint.
			int pass=0, name=0, title=0;
			switch (state) {
			case change_state_default:
				name=R.string.value_message_pshouji;
				title=R.string.value_message_login_reg;
				code_layout.setVisibility(View.GONE);
				password_layout.setVisibility(View.VISIBLE);
				break;
			case change_state_login:
				code_layout.setVisibility(View.GONE);
				password_layout.setVisibility(View.VISIBLE);
				name=R.string.value_message_pshoujiyouxiang;
				pass=R.string.value_message_pmima;
				title=R.string.value_message_login;
				break;
			case change_state_reg_pass:
				code_layout.setVisibility(View.VISIBLE);
				password_layout.setVisibility(View.VISIBLE);
				name=R.string.value_message_pshouji;
				pass=R.string.value_message_pmimabu;
				title=R.string.value_message_reg;
				break;
			case change_state_reg:
				code_layout.setVisibility(View.VISIBLE);
				password_layout.setVisibility(View.VISIBLE);
				name=R.string.value_message_pshouji;
				pass=R.string.value_message_pmima;
				title=R.string.value_message_reg;
				break;
			case change_state_getpass:
				code_layout.setVisibility(View.VISIBLE);
				password_layout.setVisibility(View.VISIBLE);
				name=R.string.value_message_pshouji;
				pass=R.string.value_message_pmimanew;
				title=R.string.value_message_fasong;
				break;
			case change_state_updatepass:
				code_layout.setVisibility(View.VISIBLE);
				password_layout.setVisibility(View.VISIBLE);
				name=R.string.value_message_pshouji;
				pass=R.string.value_message_pmimanew;
				title=R.string.value_message_updatepass;
				// 自动填写号码
				username.setText(ZD_Preferences.getInstance()
						.getUserInfo(context).getPhone());
				getpass.setVisibility(View.INVISIBLE);
				lib_layout.setVisibility(View.INVISIBLE);
				break;
			case change_state_check:
				code_layout.setVisibility(View.VISIBLE);
				password_layout.setVisibility(View.GONE);
				name=R.string.value_message_pshouji;
				title=R.string.value_message_check;
				break;
			// The loading mode leaves both input layouts as they were and only shows the spinner.
			case change_state_load:
				name=R.string.value_message_pshoujiyouxiang;
				title=R.string.value_message_login_loading;
				action_pb.setVisibility(View.VISIBLE);
				break;
			}
			if (name != 0) username.setHint(name);
			if (pass != 0) password.setHint(pass);
			// Every mode except loading hides the spinner, so redrawing any other state ends a
			// pending-check display.
			if (state != change_state_load) action_pb.setVisibility(View.GONE);
			if (title != 0) {
				// login_load_btn is held as a View, so its label is set only when the layout makes
				// it a TextView.
				if (login_load_btn instanceof TextView) {
					((TextView) login_load_btn).setText(title);
				}
				head_title.setText(title);
			}
		}
	}

	/**
	 * true switches the field to plain text. false masks it only when the user has not chosen to
	 * show it. Either way the cursor is then placed through ToolHelp.
	 */
	private void showPass(boolean isHidden) {
		if (isHidden) {
			password.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			seepassword.setImageResource(R.drawable.regist_see);
		} else {
			if (isHidden_open) { return; }
			password.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			seepassword.setImageResource(R.drawable.regist_see_not);
		}
		ToolHelp.cursor(password);
	}

	@Override
	protected void initAction() {
		// Applies the mode read from the intent in initData, then the current visibility choice.
		changeLayout(change_state);
		showPass(isHidden_open);
		// ***************用户协议****************
		userAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title=
						context.getString(R.string.v_useragreement);
				openBrowserActivity(activity, v,
						ZD_Preferences.getInstance().getString(context,
								"value_config_web_userAgreement"),
						title);
			}
		});
		// ***************用户协议****************
		// 监听用户名的改变，然后从网络获取怎样选择
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextChangedForString(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		seepassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isHidden_open=!isHidden_open;
				showPass(isHidden_open);
			}
		});
		getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A true result from VerificationInput_Phone is treated as an invalid number.
				if (ToolHelp.VerificationInput_Phone(context, null, username)) {
					ToastUtil.showMessage(context,
							R.string.value_message_pshouji);
				} else {
					// 验证码
					verCode(username.getText().toString());
					// The countdown starts as soon as the request is sent, without waiting for the
					// reply. verCode's handler stops it on any failure.
					timerHelp.startTimer(handler_time, 60);
				}
			}
		});
		login_load_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 登录按钮.1-使用密码登陆,2-使用短信验证码获取密码登录,3-注册
				String v_username=username.getText().toString(),
						v_password=password.getText().toString(),
						v_code=code.getText().toString();
				// Both the phone check and the email check must fail before the field shakes.
				// Either format passes this first gate.
				if (!ToolHelp.isMobileNum(v_username)
						&& !ToolHelp.isEmail(v_username)) {
					ToolHelp.animShank(context, username);
					ToastUtil.showMessage(context,
							R.string.value_message_pshoujiyouxiang);
				} else {
					// Default mode has no known account type yet, so the button repeats the
					// existence check with toast=true, which also shows server messages.
					if (change_state == change_state_default) {
						// 验证用户名
						verUsername_net(username.getText().toString(), true);
					} else if (change_state == change_state_login) {
						// 密码登录
						if (ToolHelp.VerificationInput(context, null, password,
								6)) {
							ToastUtil.showMessage(context,
									R.string.value_message_pmima);
						} else {
							doLoginOrReg(v_username, v_password, v_code, 1);
						}
					} else if (change_state == change_state_reg
							|| change_state == change_state_reg_pass
							|| change_state == change_state_getpass
							|| change_state == change_state_updatepass
							|| change_state == change_state_check) {
						if (ToolHelp
								.VerificationInput_Phone(context, null,
										username)) {
							ToastUtil.showMessage(context,
									R.string.value_message_pshouji);
						} else if (ToolHelp.VerificationInput(context, null,
								code, 6)) {
							ToastUtil.showMessage(context,
									R.string.value_message_pyzm);
						} else if (change_state != change_state_check
								&& ToolHelp.VerificationInput(context, null,
										password, 6)) {
							ToastUtil.showMessage(context,
									R.string.value_message_pmima);
						} else {
							// 注册；验证码验证；修改密码；获取密码；第三方登陆绑定手机
							doLoginOrReg(v_username, v_password, v_code,
									change_state == change_state_reg ? 3 : 2);
						}
					}
				}
			}
		});
		// The tag works as a toggle. A non-null tag means the next click enters get-password mode
		// and clears it. A null tag means the next click goes back to default and restores the
		// tag.
		getpass.setTag("0");
		getpass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getpass.getTag() != null) {
					getpass.setTag(null);
					getpass.setText(R.string.value_message_login_reg);
					changeLayout(change_state_getpass);
				} else {
					getpass.setTag("0");
					getpass.setText(R.string.value_message_getpass);
					changeLayout(change_state_default);// 初始状态
					// Re-runs the existence check, because default mode otherwise waits for the
					// next edit.
					onTextChangedForString(username.getText().toString());
				}
			}
		});

		// 三个第三方登录
		login_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The spinner is shown before the SDK flow starts, and each helper is logged out
				// before login is called.
				showLoadLayout(true);
				QQHelp.logout();
				QQHelp.login();
			}
		});
		login_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showLoadLayout(true);
				WXHelp.logout();
				WXHelp.login();
			}
		});
		login_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showLoadLayout(true);
				SINAHelp.logout();
				SINAHelp.login();
			}
		});
	}

	public void onTextChangedForString(String s) {
		// In the get-password, update-password and binding modes, typing starts no check, so the
		// form stays as it is.
		if (change_state != change_state_getpass
				&& change_state != change_state_updatepass
				&& change_state != change_state_check) {
			// Text that is neither a phone nor an email resets to default at once. Valid text is
			// checked on the server without a toast.
			if (!ToolHelp.isMobileNum(s.toString())
					&& !ToolHelp.isEmail(s.toString())) {
				// 既不是手机也不是邮箱
				changeLayout(change_state_default);
			} else {
				verUsername_net(s.toString(), false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timerHelp.clearTimer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 第三方登录sdk回调
		if (WXHelp.isLogin()) {
			WXHelp.onActivityResult(requestCode, resultCode, data);
		} else if (QQHelp.isLogin()) {
			QQHelp.onActivityResult(requestCode, resultCode, data);
		} else if (SINAHelp.isLogin()) {
			SINAHelp.onActivityResult(requestCode, resultCode, data);
		}
		// The screen opened with request code 113 returns "name" and "pass", which switch the form
		// to password login. Setting username fires the watcher, whose existence check can reply
		// later and change the state again.
		if (requestCode == requestCode_getpass && data != null) {
			String name=data.getStringExtra("name"), pass=data
					.getStringExtra("pass");
			username.setText(name);
			password.setText(pass);
			ToolHelp.cursor(username);
			ToolHelp.cursor(password);
			changeLayout(change_state_login);
		}
	}

	/**
	 * Request code used for the screen that returns "name" and "pass" extras.
	 */
	int requestCode_getpass=113;

	@Override
	public void init() {
		// A username passed in the intent is filled and focused. This also fires the watcher and
		// its existence check.
		if (username_vaue != null) {
			username.setText(username_vaue);
			ToolHelp.focu(username);
			ToolHelp.cursor(username);
		}
		// The update-password mode has already filled the phone, so focus goes to the new
		// password.
		if (change_state == change_state_updatepass) {
			ToolHelp.focu(password);
			ToolHelp.cursor(password);
		}
	}

	@Override
	public void back() {
		super.back();
		// Hides the soft keyboard after the base back handling.
		ToolHelp.ShowKeyboard(context, username, false);
	}

	// ****************************************
	// * <h>网络操作</h>
	// * <p>
	// *
	// *****************************************
	private void verUsername_net(final String name,final boolean toast) {
		// Shows the loading state before the request. The reply then replaces it with login,
		// registration or default.
		changeLayout(change_state_load);
		List<Bean_lxf_add> list=new ArrayList<Bean_lxf_add>();
		Handler handler=new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Replies are dropped once the user has moved into a code-based mode, so a late
				// check cannot undo that mode.
				if (change_state == change_state_getpass
						|| change_state == change_state_updatepass
						|| change_state == change_state_check) {
					return;
				}
				// A negative what carries a transport error in obj, falling back to "none" when
				// obj is null.
				if (msg.what < 0) {
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
					changeLayout(change_state_default);
				} else {
					ZD_Code zc=(ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode=zc.getZd_Error().getCode();
						// Code 1 means the account exists and code 2 means it does not. Both pass
						// name so a stale reply is ignored, and -104 resets with a phone-format
						// hint.
						if (isCode == 1) {
							// 用户名存在
							changeLayout(change_state_login, name);
						} else if (isCode == 2) {
							// 用户名不存在，注册
							changeLayout(change_state_reg, name);
						} else if (isCode==-104) {
							changeLayout(change_state_default);
							ToastUtil.showMessage(context, "请输入正确的手机号");
						}else {
							// Other server codes are shown only when the check came from a button
							// press (toast=true). Typing resets silently.
							if (toast) ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
							changeLayout(change_state_default);
						}
					} else {
						changeLayout(change_state_default);
					}
				}
			};
		};
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("mobile", name);
		// Request data and type are set on the shared ZD_Params instance and read back by
		// getParams() in the same chain, so these three steps stay together.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_validUserExisted);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list,
				handler, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						// The plain Do() parse is used, so list stays empty and only the reply
						// code matters.
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}

	private void verCode(String phone) {
		List<Bean_lxf_add> list=new ArrayList<Bean_lxf_add>();
		Handler handler=new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any failure stops the countdown. Only code 1 leaves it running.
				if (msg.what < 0) {
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
					timerHelp.clearTimer();
				} else {
					ZD_Code zc=(ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode=zc.getZd_Error().getCode();
						if (isCode == 1) {
							// 发送成功
							ToastUtil.showMessage(context,
									R.string.value_message_code_success);
						} else if (isCode == -102) {
							// Code -102 has its own message, -104 asks for a valid phone, and
							// every other code shows the generic send error.
							ToastUtil.showMessage(context,
									R.string.value_message_code_ex);
							timerHelp.clearTimer();
						} else if (isCode==-104) {
							ToastUtil.showMessage(context, "请输入正确的手机号");
							timerHelp.clearTimer();
						} else {
							ToastUtil.showMessage(context,
									R.string.value_message_code_error);
							timerHelp.clearTimer();
						}
					} else {
						timerHelp.clearTimer();
					}
				}
			};
		};
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("mobile", phone);

		// smsType follows the mode: 3 for binding, 2 for get-password or update-password, and 1
		// otherwise. For example, registration mode sends 1.
		if (change_state==change_state_check) {
			// 第三方登录绑定手机
			params.put("smsType", 3);
		}else {
			params.put("smsType", change_state == change_state_getpass
					|| change_state == change_state_updatepass ? 2 : 1);
		}

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_sendMobileSMS);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list,
				handler, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}

	protected Bean_lxf_user be;

	private void doLoginOrReg(final String name,final String password,final String code,final int type) {
		// The typed credentials go to the debug helper before the request.
		LoginPageDeBug.saveUserData(name, password);
		showLoadLayout(true);
		// User_loginUser fills this list. Success needs code 1 and at least one entry, and the
		// first entry is taken as the user.
		final List<Bean_lxf_user> list=new ArrayList<Bean_lxf_user>();
		Handler handler=new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The spinner is hidden on every reply, before the outcome is examined.
				showLoadLayout(false);
				if (msg.what < 0) {
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
					changeLayout(change_state_login);
				} else {
					ZD_Code zc=(ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode=zc.getZd_Error().getCode();
						if (isCode == 1 && list.size() > 0) {
							be=list.get(0);
							// Provider "linjulu" is the analytics label for form logins.
							// Third-party logins use ktype instead.
							exitActivity("linjulu", be);
						} else {
							System.out.println("change_statechange_statechange_state:"
									+ change_state);
							ToastUtil.showMessage(context,
									zc.getZd_Error().getMessage());
							// The current mode is redrawn to restore its hints and hide the load
							// spinner. Modes not listed here, such as default, fall back to
							// password login.
							if (change_state == change_state_getpass) {
								changeLayout(change_state_getpass);
							} else if (change_state == change_state_check) {
								changeLayout(change_state_check);// 第三方登录核对手机
							} else if (change_state == change_state_updatepass) {
								changeLayout(change_state_updatepass);
							} else if (change_state == change_state_reg) {
								changeLayout(change_state_reg);
							} else if (change_state == change_state_reg_pass) {
								changeLayout(change_state_reg_pass);
							} else {
								changeLayout(change_state_login);
							}
						}
					} else {
						// A reply that cannot be parsed resets to default.
						changeLayout(change_state_default);
					}
				}
			};
		};
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("OS", "android");
		// Every login sends the push registration id and the stored map coordinates so the server
		// can link the device.
		params.put("registrationId", JPushInterface.getRegistrationID(context));
		params.put("mobile", name);
		params.put("lng", OpenBaiDuMap.lng);
		params.put("lat", OpenBaiDuMap.lat);
		// Binding sends the code and the saved third-party fields, with no password or type. Other
		// modes send password and type, and the code only for types 2 and 3. Type 1 sends no code.
		if (change_state == change_state_check) {
			params.put("code", code);// 验证码
			params.put("is_oauth", 1);
			
			params.put("oauthType", ktype);
			params.put("keyid", keyid);
			params.put("keyname", keyname);
			params.put("gender", gender);
		}else {
			params.put("password", password);
			params.put("type", type);
			if (type == 2 || type == 3) {
				params.put("code", code);// 验证码
			}
		}
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_loginUser);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list,
				handler, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						// Parsed with User_loginUser so the user bean lands in list.
						return new ZD_JSON_lxf(json, status)
								.User_loginUser();
					}
				});
	}

	/**
	 * Stores the third-party fields that binding mode sends. Calling it with nulls clears them.
	 */
	public void setLibValue(String gender, String keyname, String keyid,
			String keyavatar, String ktype) {
		this.gender=gender;
		this.keyname=keyname;
		this.keyid=keyid;
		this.keyavatar=keyavatar;
		this.ktype=ktype;
	}

	/**
	 * Sends keyid and oauthType to the oauth check. Success logs in directly, while codes 2 and 3
	 * ask the user to bind a phone. keyavatar is kept for the binding step but not sent here.
	 */
	private void doLoginForLib(final String gender, final String keyname,
			final String keyid, final String keyavatar, final String ktype) {
		showLoadLayout(true);
		final List<Bean_lxf_user> list=new ArrayList<Bean_lxf_user>();
		Handler handler=new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Clears any earlier third-party identity on every reply. Only the binding branch
				// below stores one again.
				setLibValue(null, null, null, null, null);
				showLoadLayout(false);
				if (msg.what < 0) {
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
					changeLayout(change_state_login);
				} else {
					ZD_Code zc=(ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode=zc.getZd_Error().getCode();
						if (isCode == 1 && list.size() > 0) {
							be=list.get(0);
							// ktype serves as the analytics provider name for third-party
							// sign-ins.
							exitActivity(ktype, be);
						} else if (isCode == 2 || isCode==3) {
							// 请绑定手机
							System.out.println("请绑定手机");
							// Saves the identity from this call's final parameters so doLoginOrReg
							// can attach it once the phone code is entered.
							setLibValue(gender, keyname, keyid, keyavatar,
									ktype);
							changeLayout(change_state_check);
						} else {
							ToastUtil.showMessage(context,
									zc.getZd_Error().getMessage());
							changeLayout(change_state_login);
						}
					} else {
						changeLayout(change_state_default);
					}
				}
			};
		};
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("registrationId", JPushInterface.getRegistrationID(context));
		params.put("keyid", keyid);
		params.put("OS", "android");
		params.put("oauthType", ktype);
		params.put("lng", OpenBaiDuMap.lng);
		params.put("lat", OpenBaiDuMap.lat);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_checkOauth);
		HTTP_Send.getInstance().setRefresh(true).getData(context,
				ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list,
				handler, new Request_JSON_Rule_Default() {
					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).User_loginUser();
					}
				});
	}

	// ****************************************
	// * <h>其他操作</h>
	// * <p>
	// *****************************************
	private void exitActivity(String provider, Bean_lxf_user be) {
		// A null user does nothing, so the screen stays open.
		if (be != null) {
			// Records the sign-in with the user id as a string under the given provider, then
			// saves the user.
			MobclickAgent.onProfileSignIn(provider, be.getId()+"");// 授权登录
			ZD_Preferences.getInstance().setUserInfo(context, be,
					true);// 储存数据
			// ******************极光推送重新连接*********************
			JPushHelp.refreshConnectDriver(context);
			// ******************极光推送重新连接*********************
			getIntent().putExtra(LOGIN_TAG_SUCCESS_STATE, -1);// 用户登陆成功
			setResult(RESULT_OK, getIntent());
			System.out.println("useruser---vvvv"
									+ "login:"
									+ ZD_Preferences.getInstance()
											.getUserInfo(context, 3)
											.getJson().toString());
			// ******************推送消息更新*********************
			MessageReceiver.updataData(context, true, false);
			// ******************推送消息更新*********************
			back();
		}
	}

	@Override
	protected void initData() {
		// Reads the starting username, the isset flag and the mode. Any exception is swallowed and
		// leaves the defaults: null, false and -1, or the values read before the failure.
		try {
			username_vaue=getIntent().getStringExtra("username");
			isSet=getIntent().getBooleanExtra("isset", false);
			change_state=getIntent().getIntExtra("state",
					change_state_default);
			System.out.println("change_state:" + change_state);
		} catch (Exception e) {}
	}
	// *********************DEBUG***********************
	@Override
	protected View createDebugView() {
		// The debug view's callback runs a password login (type 1) with an empty code.
		LoginPageDeBug.setDebugListen(new LoginPageDeBug.DebugListen() {
			@Override
			public void getUserData(String username, String password) {
				doLoginOrReg(username, password, "", 1);
			}
		});
		return LoginPageDeBug.createDebugView();
	}
	// *********************DEBUG***********************
}
