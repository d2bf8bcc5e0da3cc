/*
 * Settings screen: it shows the cached user name, picture, address and version name, and switches
 * between logged-in and logged-out layouts from a stored flag. Each row opens another screen, and
 * the log-out row asks for confirmation before clearing the login and switching to the logged-out
 * layout. The version row sends the installed version code to the server and, through a local
 * handler, either opens ShowVersionActivity or shows a toast. The login row starts LoginActivity
 * for a result, and onActivityResult forwards a successful login to this screen's caller before
 * going back.
 */
package com.dratabex.activity;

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
import com.dratabex.activity.message.ShowVersionActivity;
import com.dratabex.activity.set.AboutAppActivity;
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

public class SetActivity extends BaseActivity{
	private SetActivity context;
	private RelativeLayout QQ_connet_layout;
	private RelativeLayout sina_connet_layout;
	private RelativeLayout about_app_layout;
	private RelativeLayout suggest_layout;
	private ImageView address_more;
	private RoundImageView user_pic;
	private String userName,userPic,userAddress;//用于获取并显示 缓存中设置的用户名
	private TextView user_name,out_login_text,address,versioin_code;
	private RelativeLayout out_login,edit_user_info,team_layout,edit_password,out_login_relative,login_btn,edit_address,versioin_layout;
	private LinearLayout is_login_linear;
	private boolean isLogin;
	/**
	 * Request code used when starting the login screen and matched again in onActivityResult.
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
		user_name = (TextView)findViewById(R.id.user_name);
		user_pic = (RoundImageView) findViewById(R.id.user_pic);
		address = (TextView)findViewById(R.id.address);
		address_more = (ImageView) findViewById(R.id.address_more);
		out_login = (RelativeLayout) findViewById(R.id.out_login);
		out_login_text = (TextView) findViewById(R.id.out_login_text);
		out_login_relative = (RelativeLayout) findViewById(R.id.out_login_relative);
		login_btn = (RelativeLayout)findViewById(R.id.login_btn);
		is_login_linear = (LinearLayout)findViewById(R.id.is_login_linear);
		
		edit_user_info = (RelativeLayout)findViewById(R.id.edit_user_info);	
		team_layout = (RelativeLayout)findViewById(R.id.team_layout);
		edit_address = (RelativeLayout)findViewById(R.id.edit_address);	
		edit_password = (RelativeLayout) findViewById(R.id.edit_password);	
		QQ_connet_layout = (RelativeLayout) findViewById(R.id.QQ_connet_layout);	
		sina_connet_layout = (RelativeLayout) findViewById(R.id.sina_connet_layout);	
		about_app_layout = (RelativeLayout)findViewById(R.id.about_app_layout);	
		suggest_layout = (RelativeLayout)findViewById(R.id.suggest_layout);	
		QQ_connet_layout = (RelativeLayout)findViewById(R.id.QQ_connet_layout);
		versioin_layout = (RelativeLayout)findViewById(R.id.versioin_layout);	
		
		versioin_code = (TextView)findViewById(R.id.versioin_code);
		
		// Values come from PreferencesUtils, so the screen shows whatever was last cached there.
		userName = PreferencesUtils.getUsername(context);
		userPic = PreferencesUtils.getUserPic(context);				
		userAddress = PreferencesUtils.getAddress(context);	
		
		user_name.setText(userName);
		address.setText(userAddress);
		versioin_code.setText("版本号:"+PreferencesUtils.getVersionName(getApplicationContext()));
			// Only a non-null picture URL is loaded, with R.drawable.myimage_default as the
			// fallback image.
			if (userPic!=null) {
			AQuery aq = new AQuery(getApplicationContext());
			aq.id(user_pic)
			.image(userPic,true,true,0,R.drawable.myimage_default,null, R.anim.showimage_anim,Float.MAX_VALUE);
		}
			
		// The flag from getPregnancy decides visibility: when true, is_login_linear, the log-out
		// row and the team row show; when false, only out_login_relative shows among them.
		isLogin = PreferencesUtils.getPregnancy(getApplicationContext());
		if (isLogin) {
			is_login_linear.setVisibility(View.VISIBLE);
			out_login_relative.setVisibility(View.GONE);
			out_login.setVisibility(View.VISIBLE);
			team_layout.setVisibility(View.VISIBLE);
		}else {
			is_login_linear.setVisibility(View.GONE);
			out_login_relative.setVisibility(View.VISIBLE);
			out_login.setVisibility(View.GONE);
			team_layout.setVisibility(View.GONE);
		}
		
		edit_user_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,UpdateUserMainActivity.class);
			    startActivity(intent);	
			}
		});
		team_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,TeamContentActivity.class);
				startActivity(v,intent,context,1);
				
			}
		});
		edit_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,UpdateUserinfoActivity.class);
			    startActivity(intent);	 
			    // This screen closes after opening the address editor, so leaving the editor does
			    // not come back here.
			    finish();
			}
		});
		
		out_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The left "取消" button has no action, so the dialog just closes; only the right
				// "确定" button logs out.
				showAlertDialog("提示", "您是否退出登录", "取消", "确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After Load.LoginOut the views are set exactly as in the logged-out
						// branch of initView, without reloading the screen.
						Load.LoginOut(getApplicationContext());
						is_login_linear.setVisibility(View.GONE);
						out_login_relative.setVisibility(View.VISIBLE);
						out_login.setVisibility(View.GONE);
						team_layout.setVisibility(View.GONE);
					}
				});
				
			}
		});
		login_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SetActivity.this, LoginActivity.class);
				// "isset" is passed as false, and requestCodeLoginForSet lets onActivityResult
				// recognise the reply.
				intent.putExtra("isset", false);
				startActivity(arg0,intent,activity,1,context,requestCodeLoginForSet,false);			
				 
			}
		});
		edit_password.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,ResetPasswordActivity.class);
					startActivity(intent);					
				 
			}
		});
		about_app_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,AboutAppActivity.class);
				startActivity(v,intent,context,1);				
				
			}
		});
		suggest_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,SuggestActivity.class);
				startActivity(v,intent,context,1);				 			
			}
		});
		versioin_layout.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SetActivity.this,SuggestActivity.class);
				// Tapping the version row runs the update check with this screen as context.
				verVersion(context);
			}
		});
		
		
		
		
	}
	/**
	 * 验证是否是新版本，是否更新
	 * @param context
	 */
	protected void verVersion(final Context context) {
		System.out.println("valuevaluevalue22:"+FoodMain.ROOT_URL);
		
		System.out.println("验证版本更新");
		// With a null context no request is sent.
		if (context!=null) {
			// The handler reads the first entry of this same list, which was passed to the
			// request, as the newer version.
			final List<Bean_lxf_version> list = new ArrayList<Bean_lxf_version>();
			Handler h = new Handler() {
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					  // what 1 with arg1 2 opens ShowVersionActivity, and arg1 1 means the app is
					  // already up to date; any other what shows msg.obj as a toast.
					  if (msg.what==1) {
						if (msg.arg1 == 2) {// 有新版本则打开版本提示页
							// With arg1 2 but an empty list, nothing opens.
							if (list.size()>0) {
								final Bean_lxf_version bl = list.get(0);
								Intent i = new Intent(context,ShowVersionActivity.class);
								// The version bean travels under
								// ZDShareValue.mapBean_key_newversioin.
								i.putExtra(ZDShareValue.mapBean_key_newversioin, bl);
								BaseActivity.startActivity(null,i,context,2);

							}
						}
						else if(msg.arg1 ==1) {
							Toast.makeText(context, "已是最新版", Toast.LENGTH_SHORT).show();
						}
						
					}
					else {
						Toast.makeText(context, ""+msg.obj, Toast.LENGTH_SHORT).show();
					}
				}
			};
			Map<String, Object> params = new HashMap<String, Object>();
			// The version code is sent as a string, e.g. 12 becomes "12".
			params.put("versionCode", PreferencesUtils.getVersionCode(getApplicationContext())+"");
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, h, list, HTTP_TYPE_DRATABEX.GET_CHECK(), true, params);
		}	
	}

	@Override
	public void init() {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("data:"+data);
		System.out.println("requestCode  0:"+requestCode);
		// Replies with other request codes only reach the super calls.
		if (requestCode == requestCodeLoginForSet) {
			// A login screen closed without result data leaves this screen unchanged.
			if (data==null) {
				System.out.println("requestCode data:"+data);
				return;
			}

			// loginstate defaults to 0 when missing and is compared with RESULT_OK (-1), so only
			// an explicit success value passes.
			int loginstate =data.getIntExtra("loginstate", 0);
			System.out.println("requestCode state:"+loginstate);
			if (loginstate == RESULT_OK) {
				// The success is forwarded by putting state 1 into this activity's own intent and
				// returning it as the result before back() is called.
				getIntent().putExtra("state",1);
				setResult(RESULT_OK,getIntent());
				back();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 显示对话框
	 * 
	 * @param title
	 * @param msg
	 * @param leftBtn
	 * @param rightBtn
	 */
	@Override
	public void showAlertDialog(String title, String msg, String leftBtn, String rightBtn, android.content.DialogInterface.OnClickListener leftBtnClick, android.content.DialogInterface.OnClickListener rightBtnClick) {
		AlertDialog.Builder _builder = new AlertDialog.Builder(this);
		_builder.setTitle(title);
		_builder.setMessage(msg);
		// The left label goes on the negative button and the right label on the positive one, so
		// in out_login the right button confirms.
		_builder.setNegativeButton(leftBtn, leftBtnClick);
		_builder.setPositiveButton(rightBtn, rightBtnClick);
		_builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // After the framework teardown, this instance is also handed to
		 // AppManager.finishActivity.
		 AppManager.getAppManager().finishActivity(this);
	}
}
