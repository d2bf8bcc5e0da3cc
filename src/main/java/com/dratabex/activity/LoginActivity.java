/*
 * Runs a username and password login screen. Pressing the load button checks that both fields are
 * non-blank, puts them in a multipart body and passes it to HTTP_Controller.getList together with
 * a Handler and an empty list that the request fills. When the Handler gets what == 1, it reads
 * the first bean in that list, stores its profile fields through PreferencesUtils, starts push
 * with the user's community, and returns RESULT_OK to the caller. Any other message either closes
 * the screen or shows a toast. The register and reset-password links replace this screen instead
 * of stacking on it.
 */
package com.dratabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.dratabex.push.Controller_lxf_push;
import com.evsalix.HTTP_Controller;
import com.tool.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class LoginActivity extends BaseActivity {

	public static final String LOGIN_TAG_SUCCESS_STATE = "loginstate";

	private static final String Scope_Basic = "basic";
	private static final String Scope_Netdisk = "netdisk";

	private String scope = "get_user_info,get_simple_userinfo," // 获取用户信息
			+ "get_user_profile,get_app_friends, " // 获取用户资料
			+ "dd_share," // 微吧、分享
			+ "add_topic,list_album,upload_pic,add_album,set_user_face," // 发布
																			// 同步
																			// 上传
																			// 设置头像
			+ "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";// 特权

	private ImageView loginBackBtn;
	private Button loginQQ;
	private Button loginSina;
	private Button loginLoadBtn;
	private TextView loginRegBtn;

	private EditText loginPw;
	private EditText loginUserId;

	private TextView login_forget_password;

	private LoginActivity context;
	public Bundle paraBundle;
	private Map<String, Object> reMap = new HashMap<String, Object>();
	private boolean isSet = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		try {
			// The "isset" extra defaults to false when absent, and the catch also leaves it false;
			// only when it is true does a successful login also open UserActivity.
			isSet = getIntent().getBooleanExtra("isset", false);
		} catch (Exception e) {
		}
		contentInit();
		contentBinding();
	}

	private void contentBinding() {
		loginBackBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.this.back();
			}
		});

		loginQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		loginSina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		loginLoadBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String passWord = loginPw.getText().toString();
				String userName = loginUserId.getText().toString();
				// The password is checked before the username, so when both are empty only the
				// password toast shows; trim() makes whitespace-only input count as empty, but the
				// untrimmed text is what gets sent.
				if (passWord == null || "".equals(passWord.trim())) {
					Toast.makeText(context, "您还没输入密码", Toast.LENGTH_LONG).show();
					return;
				}
				if (userName == null || "".equals(userName.trim())) {
					Toast.makeText(context, "您还没输入用户名", Toast.LENGTH_LONG)
							.show();
					return;
				}
				LoginActivity.this.doLogin(v, userName, passWord);
			}
		});
		loginRegBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegistActivity.class);
				startActivity(v, intent, context, 1);
				// finish() drops the login screen from the back stack, so backing out of
				// registration does not return here.
				finish();
			}
		});
		login_forget_password.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this,
						ResetPasswordActivity.class), 3);
				// The login screen is finished as soon as the reset screen is launched, so it no
				// longer sits in the back stack.
				finish();
			}
		});
	}

	private void contentInit() {
		loginBackBtn = (ImageView) findViewById(R.id.back_btn);
		loginQQ = (Button) findViewById(R.id.login_qq);
		loginSina = (Button) findViewById(R.id.login_sina);
		loginLoadBtn = (Button) findViewById(R.id.login_load_btn);
		loginRegBtn = (TextView) findViewById(R.id.login_reg_btn);

		loginPw = (EditText) findViewById(R.id.login_password);
		loginUserId = (EditText) findViewById(R.id.login_user_id);
		
		login_forget_password = (TextView) findViewById(R.id.login_forget_password);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void init() {

	}

	private void doLogin(final View view, String username, String password) {
		// The request fills this list before posting what == 1, and case 1 reads index 0, so a
		// success message must come with at least one bean in it.
		final List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();
		// Created on the UI thread, so handleMessage runs there and may touch toasts, preferences
		// and activities directly.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Bean_lxf_user be = list.get(0);
					Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT)
							.show();
					PreferencesUtils.saveUserid(context, be.getId());
					PreferencesUtils.savePhone(context, be.getPhone());
					PreferencesUtils.saveUsername(context, be.getUsername());
					PreferencesUtils.saveIsAuthen(context,
							be.isAuthentication());
					String time = TimeUtils.getPresenttime();
					// The current time is appended to the avatar value, so the stored picture
					// string is different after every login even when the avatar is unchanged.
					PreferencesUtils.saveUserPic(context, be.getAvatar()
							+ time);
					PreferencesUtils.saveAddress(context, be.getStreetname());
					PreferencesUtils.saveRealname(context, be.getRealname());
					PreferencesUtils.saveParentingInfo(context, true);
					// 加入社区 否
					if (be.getIsjoin() == 0) {
						// This flag and the two below map 0 to false and any other number,
						// negative included, to true.
						PreferencesUtils.saveJoinCommunity(context, false); // 存到sps
					} else {
						PreferencesUtils.saveJoinCommunity(context, true); // 存到sps
					}
					// 是否主播
					if (be.getIs_lecturer() == 0) {
						PreferencesUtils.saveIs_lecturer(context, false);
					} else {
						PreferencesUtils.saveIs_lecturer(context, true);
					}
					// 是否申请过主播
					if (be.getApply_lecturer() == 0) {
						PreferencesUtils.saveApply_lecturer(context, false);
					} else {
						PreferencesUtils.saveApply_lecturer(context, true);
					} 
					// 小区名称
					Controller_lxf_push.startConnectDriver(context);
					// The push connection is started before init receives the community name and
					// id taken from the same bean.
					Controller_lxf_push.init(context, be.getCommunityName(),
							be.getCommunityId());
					System.out.println("bebebebebeeb:" + be.toString());
					if (isSet) {
						Intent intent = new Intent(context, UserActivity.class);
						intent.putExtra("userid", PreferencesUtils.getUserid(context));
						startActivity(view, intent, context, 1);
					}
					// The loginstate extra of -1 is written into this screen's own launch intent,
					// which is then handed back through setResult so the caller can read it.
					getIntent()
							.putExtra(
									LoginActivity.LOGIN_TAG_SUCCESS_STATE,
									-1);
					setResult(RESULT_OK, getIntent());
					LoginActivity.this.back();
					break;
				default:
					// A positive arg1 closes the screen without a toast; otherwise msg.obj is
					// shown, and + "" turns a null obj into the text "null".
					if(msg.arg1 > 0) {
						LoginActivity.this.back();
						break;
					}
					Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT)
							.show();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		MultipartEntity multipartEntity = new MultipartEntity();
		// The "%entity" key carries the multipart body inside params; the username and password
		// fields are added to that same entity just below.
		params.put("%entity", multipartEntity);
		addOtherParams(multipartEntity, "username", username);
		addOtherParams(multipartEntity, "password", password);
		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
				handler, list, HTTP_TYPE_K.DO_LOGIN(), true, true, null,
				params, false, false);
	}
}
