/*
 * Shows the signed-in user's profile and lets the user edit fields, replace the avatar and bind
 * QQ, WeChat or Sina accounts. The page first shows the profile cached in ZD_Preferences, then
 * fetches a fresh copy from the server. Every successful change follows the same path: write the
 * user to ZD_Preferences, re-render through loadUserData, and put state -1 on this activity's
 * intent so that back() reports the change to the caller. The three login helpers share one
 * handler, which turns a third-party login into a bind request.
 */
package com.dratabex.page.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.ImageUp;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.life.AddLifeActivity;
import com.dratabex.push.MessageReceiver;
import com.dratabex.tool.ToastUtil;
import com.dratabex.wxapi.QQHelp;
import com.dratabex.wxapi.SINAHelp;
import com.dratabex.wxapi.WXHelp;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserDataActivity extends BaseActivity {
	private View usericon_layout;

	private View username_layout;

	private View sex_layout;

	private View com_layout;

	private View lifehome_layout;

	private View phone_layout;
	private View interest_layout;
	private View specialty_layout;

	private ImageView user_icon;
	private TextView username;
	private TextView sex;
	private TextView com_2;
	private TextView lifehome;
	private TextView phone;

	private TextView specialty;
	private TextView interest;
	private TextView bind_qq;

	private TextView bind_wc;
	private TextView bind_sina;

	/**
	 * Request code shared by every screen this page opens (field editors, community search,
	 * life-home application), so any of them can trigger the state -1 check in onActivityResult.
	 */
	private int requestCode_update = 1;

	/**
	 * Working copy of the profile. It is replaced from preferences on each load and mutated in
	 * memory before being saved back after an avatar or bind success.
	 */
	private Bean_lxf_user user;

	/**
	 * The QQ, WeChat and Sina helpers all report through handler_login_lib and are created in
	 * onCreate, so they are non-null before any click or activity result.
	 */
	private QQHelp QQHelp;

	private WXHelp WXHelp;

	private SINAHelp SINAHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which presumably reads this flag while building the base
		// layout.
		this.setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_userdata);

		showLoad(false);
		AQUtility.getCacheDir(this.context);

		// All three helpers post to the same handler, which reads the provider from the
		// "login_type" bundle key.
		QQHelp = new QQHelp(this.activity, handler_login_lib);
		WXHelp = new WXHelp(this.activity, handler_login_lib);
		SINAHelp = new SINAHelp(this.activity, handler_login_lib);


	}

	@Override
	protected void refreshPage(View v) {
		super.refreshPage(v);
		// Re-runs the full load (cached user, then server fetch), so a retry from an error or
		// no-network state goes back to the server.
		init();
	}

	@Override
	public void init() {
		// The cached user is assigned here so the click handlers have a value before the server
		// reply arrives; it may still be null.
		user = ZD_Preferences.getInstance().getUserInfo(context);

		doGetUserInfo(context);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title))
				.setText(R.string.v_userdata);

		usericon_layout = this.findViewById(R.id.usericon_layout);
		username_layout = this.findViewById(R.id.username_layout);
		sex_layout = this.findViewById(R.id.sex_layout);
		com_layout = this.findViewById(R.id.com_layout);
		lifehome_layout = this.findViewById(R.id.lifehome_layout);
		phone_layout = this.findViewById(R.id.phone_layout);
		interest_layout = this.findViewById(R.id.interest_layout);
		specialty_layout = this.findViewById(R.id.specialty_layout);

		user_icon = (ImageView) this.findViewById(R.id.user_icon);
		username = (TextView) this.findViewById(R.id.username);
		sex = (TextView) this.findViewById(R.id.sex);
		com_2 = (TextView) this.findViewById(R.id.com);
		lifehome = (TextView) this.findViewById(R.id.lifehome);
		phone = (TextView) this.findViewById(R.id.phone);

		specialty = (TextView) this.findViewById(R.id.specialty);
		interest = (TextView) this.findViewById(R.id.interest);

		bind_qq = (TextView) this.findViewById(R.id.bind_qq);
		bind_wc = (TextView) this.findViewById(R.id.bind_wc);
		bind_sina = (TextView) this.findViewById(R.id.bind_sina);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Editors return state -1 when they saved something. Any other value, or no data at all,
		// leaves the page unchanged.
		if (requestCode == requestCode_update && data != null) {

			int loginstate = data.getIntExtra("state", 0);

			/*
			 * 修改完成后刷新
			 * 
			 * -1代表修改完成
			 */
			if (loginstate == -1) {

				// Marks this page's own intent so the change is passed on to the caller when
				// back() returns it.
				this.getIntent().putExtra("state", -1);

				System.out.println("user:user==修改完成requestCode_update"
						+ requestCode_update);

				loadUserData();
			}

		} 
		
		// Only the first helper, in the order WeChat, QQ, Sina, whose isLogin() is true receives
		// the result. This runs for every request code, not just requestCode_update.
		if(WXHelp.isLogin()){
			WXHelp.onActivityResult(requestCode, resultCode, data);
		} else if(QQHelp.isLogin()){
			QQHelp.onActivityResult(requestCode, resultCode, data);
		} else if(SINAHelp.isLogin()){
				SINAHelp.onActivityResult(requestCode, resultCode, data);
		
		}
	}

	@Override
	public void back() {
		// The intent carries state -1 only if an edit, avatar change or bind succeeded on this
		// screen.
		this.setResult(RESULT_OK, this.getIntent());
		super.back();
	}

	@Override
	protected void initAction() {
		// The "state" extra tells UpdateUserDataActivity which field to edit: 1 username, 2
		// specialty, 3 interest, 4 sex.
		specialty_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("state", 2);
				intent.setClass(activity, UpdateUserDataActivity.class);

				ZD_BaseActivity.startActivity(v, intent, activity,
						requestCode_update, 1);
			}
		});
		interest_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("state", 3);
				intent.setClass(activity, UpdateUserDataActivity.class);

				ZD_BaseActivity.startActivity(v, intent, activity,
						requestCode_update, 1);
			}
		});
		username_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("state", 1);
				intent.setClass(activity, UpdateUserDataActivity.class);

				ZD_BaseActivity.startActivity(v, intent, activity,
						requestCode_update, 1);
			}
		});
		sex_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("state", 4);
				intent.setClass(activity, UpdateUserDataActivity.class);

				ZD_BaseActivity.startActivity(v, intent, activity,
						requestCode_update, 1);
			}
		});
		lifehome_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Branches on the expert status: 0 opens the application form, 1 shows an
				// under-review toast, 2 to 4 open the agreement page at the URL stored under
				// "value_config_web_lifehomoAgreement", and any other value shows a fallback
				// toast. This dereferences user, so it needs a loaded profile.
				if (user.getIsExpert() == 0) {
					Intent intent = new Intent();
					intent.setClass(activity, AddLifeActivity.class);

					ZD_BaseActivity.startActivity(v, intent, activity,
							requestCode_update, 1);
				} else if (user.getIsExpert() == 1) {
					ToastUtil.showMessageStyle(context, "工作人员审核中,请耐心等候!");

				} else if (user.getIsExpert() == 2 || user.getIsExpert() == 3
						|| user.getIsExpert() == 4) {
					String title = context.getString(R.string.v_agreement_2);
					openBrowserActivity(activity, v,
							ZD_Preferences
									.getInstance()
									.getString(
											context,
											"value_config_web_lifehomoAgreement"),
							title);

				} else {
					
					 Toast.makeText(context, "我也不知道跳什么了", Toast.LENGTH_SHORT).show();
				}

			}
		});
		phone_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		com_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(activity, UserSearchCom_Activity.class);

				ZD_BaseActivity.startActivity(v, intent, activity,
						requestCode_update, 1);
			}
		});
		usericon_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSelectImage(true, 1, 1);
			}
		});
		
		

		// Binding starts only when the account is not already bound (flag 0); a bound button does
		// nothing on click. Logging out first forces a fresh third-party login.
		bind_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null && user.getBind_qq() == 0) {
					showLoadLayout(true);
					QQHelp.logout();
					QQHelp.login();

				}

			}
		});

		bind_sina.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null && user.getBind_sina() == 0) {
					showLoadLayout(true);
					SINAHelp.logout();
					SINAHelp.login();					
				}

			}
		});
		
		bind_wc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null && user.getBind_wechat() == 0) {
					showLoadLayout(true);
					WXHelp.logout();
					WXHelp.login();
				}
			}
		});
		
		
		
	}

	/**
	 * 第三方登录回调，成功后用openid绑定账号
	 */
	Handler handler_login_lib = new Handler() {
		// Handles both third-party login results and errors. The nowx and clear message ids hide
		// the loader and show that message as a toast. Otherwise, when arg1 is positive, the
		// returned openid and login_type are sent to doBind with bind set to true.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			int id = bundle.getInt("id");
			if (id == R.string.code_message_load_nowx
					|| id == R.string.code_message_load_clear) {

				showLoadLayout(false);

				ToastUtil.showMessage(context, id);
			} 
			 else if (id == R.string.code_message_load_nowx
					|| id == R.string.code_message_load_clear) {

				showLoadLayout(false);

				ToastUtil.showMessage(context, id);
			} else {
				if (msg.arg1 > 0) {
					String nickname = bundle.getString("nickname");
					String sex = bundle.getString("sex");
					String city = bundle.getString("city");
					String province = bundle.getString("province");
					String icon = bundle.getString("icon");
					String openid = bundle.getString("openid");
					String type = bundle.getString("login_type");
					System.out.println("昵称:" + nickname + "性别:" + sex + "市:"
							+ city + "省:" + province + "唯一ID:" + openid + "头像:"
							+ icon);

					doBind(context, true, openid, type);

				}
			}
		};
	};

	/**
	 * Any non-zero flag counts as bound; for example, a bind_qq value of 1 gives the QQ button the
	 * "clear" text on the app-colour background.
	 */
	private void loadBindLayout(Bean_lxf_user user) {

		change(bind_qq, user.getBind_qq() != 0);
		change(bind_wc, user.getBind_wechat() != 0);
		change(bind_sina, user.getBind_sina() != 0);
	}

	private void change(TextView tv, boolean bind) {
		if (bind) {
			tv.setText(R.string.v_bind_clear);
			tv.setBackgroundResource(R.drawable.tool_radius_appcolor);
			tv.setTextColor(context.getResources().getColorStateList(
					R.color.font_white));
		} else {
			tv.setText(R.string.v_bind);
			tv.setBackgroundResource(R.drawable.tool_radius_appgray);
			tv.setTextColor(context.getResources().getColorStateList(
					R.color.font_color_dark));
		}

	}

	@Override
	protected void getShowSelectImage(Intent data) {
		super.getShowSelectImage(data);
		// A null intent means nothing was picked and is ignored; an intent without "path" shows
		// the reselect toast.
		if (data != null) {

			String path = data.getStringExtra("path");
			if (path != null) {
				doUpdateUserData(path);

			} else {

				Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 读取本地保存的用户信息并展现
	 */
	private void loadUserData() {

		// Always re-reads from preferences rather than trusting the in-memory user, so the view
		// shows exactly what was saved.
		user = ZD_Preferences.getInstance().getUserInfo(context);

		MessageReceiver.updataUser(context);

		System.out.println("user:user==修改完成" + user);
		if (user != null) {
			System.out.println("user:user==" + user.getCommunityName());

			// 头像
			AQuery aq = new AQuery(context);
			// Calls getAvatar() with no null check, so a cached user without an avatar object
			// would fail here.
			aq.id(user_icon).image(user.getAvatar().getImage_imgcenter(), MyImageOptions.getImageOptions());

			// 用户名
			username.setText(user.getUsername());
			// 性别
			sex.setText(user.getGender() == 0 ? R.string.v_sex_girl
					: R.string.v_sex_boy);
			// 小区
			com_2.setText(user.getCommunityName());
			specialty.setText(user.getSpeciality());
			interest.setText(user.getInterest());
			// 是不是生活家
			if (user.getIsExpert() == 0) {

				lifehome.setText("申请生活家");
			} else if (user.getIsExpert() == 1) {

				lifehome.setText("审核中(生活家)");
			} else if (user.getIsExpert() == 2) {

				lifehome.setText("见习生活家");
			} else if (user.getIsExpert() == 3) {

				lifehome.setText("审核中(正式生活家)");
			} else {

				lifehome.setText("生活家");
			}
			// 手机号
			phone.setText(user.getPhone());

			loadBindLayout(user);

		}
	}

	/**
	 * Uploads the picked image first, then calls doExe to send the uploaded path as the new
	 * avatar. The handler shows the result and, on code 1, saves the user and reloads the page.
	 */
	public void doUpdateUserData(String path) {

		showLoadLayout(true);

		System.out.println("===1=1=1=1=1=11=");

		// 查询状态列表
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();

		Handler handler = new Handler(context.getMainLooper()) {			
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				showLoadLayout(false);

				// A negative what is a local failure, such as the -100 this method sends when the
				// upload fails. Its obj, if present, is the toast text.
				if (msg.what < 0) {
					ToastUtil.showMessage(
							context,
							msg.obj != null ? msg.obj.toString() : "none");
				} else {

					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						// On code 1 this saves the in-memory user, expecting the upload callback
						// to have already given it the new avatar URL.
						if (isCode == 1) {

							ZD_Preferences.getInstance().setUserInfo(context,
									user, true);
							getIntent().putExtra("state", -1);

							System.err.println("user:"
									+ user.getUsername());
							loadUserData();

						} else {
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
						}
					} else {

						System.out.println("none");
					}
				}
			}
		};

		List<String> list_path = new ArrayList<String>();
		list_path.add(path);

		// Image paths are uploaded under the "avatar/" prefix; the callback receives both the
		// local paths and the uploaded paths.
		new ImageUp().updateImage(context, list_path, "avatar/",
				new ImageUp.ImageUpHandler() {

					@Override
					public void complete(String[] path, String[] list_path_qiniu, int index, boolean isComplete) {
						if (isComplete) {
							System.err.println("七牛上传完成");
							// path[0] (the callback's first path) is what the server receives as
							// the avatar. The same uploaded URL in list_path_qiniu[0] is then used
							// for all four avatar sizes in the local user.
							doExe(path[0], handler, list);
							String image_img = list_path_qiniu[0];
							user.setAvatar(new Bean_ImageUrl_lxf(image_img,
									image_img, image_img, image_img));
							System.out.println("list_path_qiniu:"
									+ list_path_qiniu[0]);
						} else {
							// Upload failure goes through the same handler as a negative message,
							// so the loader is hidden and a toast is shown.
							Message msg = handler.obtainMessage();
							msg.what = -100;
							msg.obj = "upload image error,sorry!";
							handler.sendMessage(msg);
						}
					}
				});
	}

	private void doExe(String path, Handler handler, List list) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("avatar", path);

		// ZD_Params is a singleton, so the request data and type must be set right before
		// getParams() reads them. Any other request built in between would overwrite them.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_updateUser);

		HTTP_Send.getInstance().setRefresh(true).getData(
				context, ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(), list,
				handler, new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						// The reply is parsed with the generic Do() parser; the handler only needs
						// the result code.
						return new ZD_JSON_lxf(json, status).Do();
					}

				});
	}

	/**
	 * Sends a bind (bind true) or unbind request. On code 1, the handler sets the local flag for
	 * the matching provider to 1 or 0, saves, marks state -1 and reloads.
	 */
	private void doBind(final Context context,final  boolean bind, final String keyid,
			final String oauthType) {

		showLoadLayout(true);
		// 查询状态列表
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();

		Handler handler = new Handler(context.getMainLooper()) {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// Hides dialogs as well as the loader, because the bind flow opened the loader
				// when the bind button was clicked.
				dismAll();
				showLoadLayout(false);

				if (msg.what < 0) {
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
				} else {

					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						
						
						int isCode = zc.getZd_Error().getCode();
						if (isCode == 1) {
							JSONObject z = zc.getZd_RequestData();

							System.err.println("z:" + z);

							
							// Only "qq", "wechat" and "sina" change a flag; any other type still
							// saves and reloads the user unchanged.
							if ("qq".equals(oauthType)) {
								
								user.setBind_qq(bind ? 1 : 0);
							} else if ("wechat".equals(oauthType)) {
								
								user.setBind_wechat(bind ? 1 : 0);
							}else if("sina".equals(oauthType)){
								user.setBind_sina(bind ? 1 : 0);
							}
							
							ZD_Preferences.getInstance().setUserInfo(context,
									user, true);
							getIntent().putExtra("state", -1);
						

							loadUserData();

						} else {
							
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
						}
					} else {

						System.out.println("none");
					}
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();

		params.put("bind", bind ? 1 : 0);

		// keyid and oauthType are sent only when binding; an unbind sends just bind=0.
		if (bind) {
			params.put("keyid", keyid);
			params.put("oauthType", oauthType);
		}

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_bindOauth);

		HTTP_Send.getInstance().setRefresh(true).getData(
				context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context)
						.setZd_keepedRequest().getParams(), list, handler,
				new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}

				});
	}
	
	/**
	 * Fetches the current profile from the server. The handler treats a positive code with a
	 * non-empty list as success and uses the first entry, expecting getData to fill the list
	 * passed in.
	 */
	public void doGetUserInfo(final Context context) {
		// 查询状态列表
		final List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();

		// Created without a looper argument, so it binds to the calling thread's looper; init is
		// expected to run on the UI thread.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// -1 shows the page error view with the message; -2 shows the no-network view.
				// Both replace the content until refreshPage runs again.
				if (msg.what == -1) {
					showError(msg.obj.toString());
				} else if (msg.what == -2) {
					showNoNetwork();
				} else {

					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null && zc.getZd_Error().getCode() > 0) {
						if (list != null && list.size() > 0) {
							Bean_lxf_user bean = list.get(0);
							
							ZD_Preferences.getInstance().setUserInfo(context,
									bean, true);

							loadUserData();

							// The loading view is dismissed only on success; every failure path
							// switches to the error view instead.
							dismLoad();
						} else {
							showError(zc.getZd_Error().getMessage());
						}
					} else {
						showError(zc != null ? zc.getZd_Error().getMessage() : "none");
					}
				}
			}
		};
		// getUserInfo takes no parameters, so an empty JSON object is sent; the user is identified
		// by login(context).
		Map<String, Object> params = new HashMap<String, Object>();

		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_getUserInfo);

		HTTP_Send.getInstance().setRefresh(true).getData(
				context, ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(), list,
				handler, new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String url, JSONObject json,
							AjaxStatus status) {
						// Uses the dedicated User_getUserInfo parser rather than Do(), presumably
						// so the user bean ends up in the list.
						return new ZD_JSON_lxf(json, status).User_getUserInfo();
					}

				});
	}
}
