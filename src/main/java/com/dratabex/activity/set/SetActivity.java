/*
 * Settings screen that reads the stored user name, avatar, address and version name from
 * PreferencesUtils once, in onCreate. It shows or hides the logged-in-only rows from a stored
 * flag. Rows open the other screens. Logout asks for confirmation first and then switches the rows
 * to the logged-out layout. The version row asks the server for updates, and a login started here
 * that reports success makes this screen return RESULT_OK with "state" 1 and go back.
 */
package com.dratabex.activity.set;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.about.FoodMain;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.ResetPasswordActivity;
import com.dratabex.activity.UpdateUserinfoActivity;
import com.dratabex.activity.message.ShowVersionActivity;
import com.dratabex.activity.team.TeamContentActivity;
import com.dratabex.activity.user.UpdateUserMainActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_version;
import com.dratabex.user.before.load.Load;
import com.evsalix.HTTP_Controller;
import com.tool.image.RoundImageView;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetActivity extends BaseActivity {

	private TextView user_name;
	private RoundImageView user_pic;

	private RelativeLayout edit_user_info;
	private RelativeLayout team_layout;

	private RelativeLayout edit_address;
	private TextView address;
	private ImageView address_more;

	private RelativeLayout edit_password;

	private RelativeLayout out_login_relative;
	private RelativeLayout login_btn;
	private TextView out_login_text;
	private RelativeLayout out_login;

	private LinearLayout is_login_linear;

	private RelativeLayout about_app_layout;

	private RelativeLayout suggest_layout;
	private RelativeLayout QQ_connet_layout;
	private RelativeLayout sina_connet_layout;
	private RelativeLayout versioin_layout;
	private TextView versioin_code;

	private String userName;
	private String userPic;
	private String userAddress;
	private boolean isLogin;
	/**
	 * Set in onCreate before initView, since the click listeners and verVersion use it as both
	 * Context and the activity passed to BaseActivity.startActivity.
	 */
	private SetActivity context;
	/**
	 * The request code for the login screen. onActivityResult checks the literal 1, which must
	 * stay equal to this.
	 */
	private final int requestCodeLoginForSet = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		context = this;
		initView();
	}

	private void initView() {
		// findViewById
		user_name = (TextView) findViewById(R.id.user_name);
		user_pic = (RoundImageView) findViewById(R.id.user_pic);
		address = (TextView) findViewById(R.id.address);

		address_more = (ImageView) findViewById(R.id.address_more);

		out_login = (RelativeLayout) findViewById(R.id.out_login);

		out_login_text = (TextView) findViewById(R.id.out_login_text);
		out_login_relative = (RelativeLayout) findViewById(R.id.out_login_relative);
		login_btn = (RelativeLayout) findViewById(R.id.login_btn);
		// 是否登录后可见
		is_login_linear = (LinearLayout) findViewById(R.id.is_login_linear);
		edit_user_info = (RelativeLayout) findViewById(R.id.edit_user_info);
		team_layout = (RelativeLayout) findViewById(R.id.team_layout);
		edit_address = (RelativeLayout) findViewById(R.id.edit_address);
		edit_password = (RelativeLayout) findViewById(R.id.edit_password);

		QQ_connet_layout = (RelativeLayout) findViewById(R.id.QQ_connet_layout);
		sina_connet_layout = (RelativeLayout) findViewById(R.id.sina_connet_layout);

		about_app_layout = (RelativeLayout) findViewById(R.id.about_app_layout);
		suggest_layout = (RelativeLayout) findViewById(R.id.suggest_layout);
		QQ_connet_layout = (RelativeLayout) findViewById(R.id.QQ_connet_layout);

		versioin_layout = (RelativeLayout) findViewById(R.id.versioin_layout);
		versioin_code = (TextView) findViewById(R.id.versioin_code);
		/***** 获取登录信息 *****/
		// 用户的名字
		userName = PreferencesUtils.getUsername(context);
		// 用户图像
		userPic = PreferencesUtils.getUserPic(context);
		// 用户地址
		userAddress = PreferencesUtils.getAddress(context);
		user_name.setText(userName);
		address.setText(userAddress);
		// The version name is read from preferences, not from the package manager.
		versioin_code.setText("版本号:"+PreferencesUtils.getVersionName(getApplicationContext()));

		// 显示头像图片
		if (userPic != null) {
			AQuery aq = new AQuery(getApplicationContext());
			aq.id(user_pic).image(userPic, true, true, 0, R.drawable.myimage_default, null,
					R.anim.showimage_anim, Float.MAX_VALUE);
		}

		/*********** 是否登录时才显示的领域 ***************/
		isLogin = PreferencesUtils.getPregnancy(getApplicationContext());
		// The two branches set the same four views to opposite states. The logout confirmation
		// repeats the logged-out branch.
		if(isLogin){
			is_login_linear.setVisibility(View.VISIBLE);
			out_login_relative.setVisibility(View.GONE);
			out_login.setVisibility(View.VISIBLE);
			team_layout.setVisibility(View.VISIBLE);
		}else{
			is_login_linear.setVisibility(View.GONE);
			out_login_relative.setVisibility(View.VISIBLE);
			out_login.setVisibility(View.GONE);
			team_layout.setVisibility(View.GONE);
		}

		/*************** 各种跳转事件 ********************/

		// 编辑用户信息
		edit_user_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this, UpdateUserMainActivity.class);
				startActivity(intent);
			}
		});

		// 跳转到团队信息
		team_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this, TeamContentActivity.class);
				BaseActivity.startActivity(v, intent, context, 1);
			}
		});

		// 编辑用户地址
		edit_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this, UpdateUserinfoActivity.class);
				startActivity(intent);
				// This screen closes after opening the address editor, and because preferences are
				// read only in onCreate, the new address appears the next time settings is opened.
				finish();
			}
		});
		// 用户退出登录
		out_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The left "cancel" button does nothing. Only the right button logs out.
				showAlertDialog("提示", "您是否退出登录", "取消", "确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 用户的退出
						Load.LoginOut(getApplicationContext());
						is_login_linear.setVisibility(View.GONE);
						out_login_relative.setVisibility(View.VISIBLE);
						out_login.setVisibility(View.GONE);
						team_layout.setVisibility(View.GONE);
					}
				});

			}
		});
		// 用户登录
		login_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(SetActivity.this,LoginActivity.class);
				intent.putExtra("isset", false);
				// Sends requestCodeLoginForSet, so the login result arrives in onActivityResult
				// below.
				BaseActivity.startActivity(arg0, intent, activity, requestCodeLoginForSet, 
						context, 1, false);
			}
		});
		// 修改密码
		edit_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this, ResetPasswordActivity.class);
				startActivity(intent);
			}
		});

		// 关于App
		about_app_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this, AboutAppActivity.class);
				BaseActivity.startActivity(v, intent, context, 1);
			}
		});
		// 意见和反馈
		suggest_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this, SuggestActivity.class);
				BaseActivity.startActivity(v, intent, context, 1);
			}
		});
		// 版本更新
		versioin_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this, SuggestActivity.class);
				verVersion(context);
			}
		});

	}

	// 验证是否为最新版本
	protected void verVersion(final Context context) {
		
		
		System.out.println("valuevaluevalue22:"+FoodMain.ROOT_URL);
		System.out.println("验证版本更新");
		// A null context quietly skips the check.
		if (context != null) {
			final List<Bean_lxf_version> list = new ArrayList<Bean_lxf_version>();
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// what 1 means the request succeeded. arg1 2 means a newer version exists,
					// described by the first list entry, and arg1 1 means this one is current. Any
					// other arg1 does nothing.
					if (msg.what == 1) {// 请求成功
						if (msg.arg1 == 2) {
							// An empty list with arg1 2 does nothing.
							if (list.size() > 0) {
								Bean_lxf_version bl = list.get(0);
								Intent intent = new Intent(context, ShowVersionActivity.class);
								intent.putExtra(ZDShareValue.mapBean_key_newversioin, bl);
								BaseActivity.startActivity(null, intent, context, 2);

							}
						} else if (msg.arg1 == 1) {// 最新版本
							Toast.makeText(context, "已是最新版", Toast.LENGTH_SHORT).show();
						}
					} else {// 请求失败
						// msg.obj + "" turns a null error object into the text "null" instead of
						// throwing.
						Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT).show();
					}
				}
			};
			Map<String, Object> params = new HashMap<String, Object>();

			// The installed version code is sent as a string.
			params.put("versionCode", PreferencesUtils.getVersionCode(getApplicationContext())
					+ "");

			// The same list instance is captured by the handler above, which reads the parsed
			// versions from it.
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
					HTTP_TYPE_DRATABEX.GET_CHECK(), true, params);
		}
	}

	/**
	 * onActivityResult 返回的数据，登录成功后回传结果并返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("data:"+data);
		System.out.println("requestCode  0:"+requestCode);
		if(requestCode==1){

			if(data==null){
				System.out.println("requestCode data:"+data);
				return ;
				}else{
				// A missing extra defaults to 0, which does not equal RESULT_OK (-1), so the
				// screen stays open. With -1, "state" 1 is added to this screen's intent, which is
				// returned as RESULT_OK before going back.
				int loginstate = data.getIntExtra("loginstate", 0);
				System.out.println("requestCode state:"+loginstate);
				if (loginstate == RESULT_OK) {
					getIntent().putExtra("state", 1);
					setResult(RESULT_OK,getIntent());
					back();
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	// 提示dialog
	@Override
	public void showAlertDialog(String title, String msg, String leftBtn, String rightBtn,
			DialogInterface.OnClickListener leftBtnClick, DialogInterface.OnClickListener rightBtnClick) {
		// The left button text and listener go to the negative button, and the right ones to the
		// positive button.
		AlertDialog.Builder _builder = new AlertDialog.Builder(this);
		_builder.setTitle(title);
		_builder.setMessage(msg);
		_builder.setNegativeButton(leftBtn, leftBtnClick);
		_builder.setPositiveButton(rightBtn, rightBtnClick);
		_builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After the normal teardown, the activity is also passed to AppManager.finishActivity.
		AppManager.getAppManager().finishActivity(this);
	}
	@Override
	public void init() {
		
	}
}
