package com.dratabex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dratabex.R;
import com.elletor.HTTP_JSON_Format;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录
 * <p>
 * Reports to the handler like WXHelp: a step or a failure as arg1 -1 with the string id under
 * "id"; the signed-in user as arg1 1 with nickname, sex ("1" man, "0" woman), city, province,
 * icon, openid and login_type "qq".
 */
public class QQHelp {
	private Activity activity;
	private Handler h;
	private boolean isLogin=false;
	private Tencent mTencent;

	public QQHelp(Activity activity,Handler h) {
		this.activity=activity;
		this.h=h;
	}
	/**
	 * QQ登录的结果交给QQ SDK
	 */
	public boolean onActivityResult(int requestCode, int resultCode,Intent data){
		return Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
	}
	/**
	 * 调用QQ登陆
	 */
	public void login(){
		mTencent=LibConfig.qqConfig((Context)activity);
		if(!mTencent.isSupportSSOLogin(activity)){
			showLoad(R.string.code_message_load_noqq);
			return;
		}
		isLogin=true;
		mTencent.login(activity, "all", loginListener);
	}
	/**
	 * 判断是否使用QQ登录中
	 */
	public boolean isLogin(){
		return isLogin;
	}
	/**
	 * 停止使用QQ登录
	 */
	public void logout(){
		isLogin=false;
		if(mTencent!=null)
			mTencent.logout(activity);
	}
	private void showLoad(int id){
		if(h!=null){
			Message msg=h.obtainMessage();
			msg.getData().putInt("id", id);
			msg.arg1=-1;
			h.sendMessage(msg);
		}
	}
	/**
	 * 登录结果:保存openid和token,再获取用户信息
	 */
	private IUiListener loginListener=new IUiListener() {
		@Override
		public void onComplete(Object response) {
			System.out.println("QQ登录返回的信息:"+response);
			try {
				JSONObject js=new JSONObject(response.toString());
				if(js.optInt("ret", -1)!=0){
					isLogin=false;
					showLoad(R.string.code_message_load_clear);
					return;
				}
				String openid=js.getString("openid");
				String access_token=js.getString("access_token");
				String expires_in=js.getString("expires_in");
				mTencent.setOpenId(openid);
				mTencent.setAccessToken(access_token, expires_in);
				getUserInfo(openid);
			} catch (Exception e) {
				e.printStackTrace();
				isLogin=false;
				showLoad(R.string.code_message_load_clear);
			}
		}
		@Override
		public void onError(UiError e) {
			System.out.println("QQ onError:code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
			isLogin=false;
			showLoad(R.string.code_message_load_error);
		}
		@Override
		public void onCancel() {
			isLogin=false;
			showLoad(R.string.code_message_load_clear);
		}
	};
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(final String openid){
		showLoad(R.string.code_message_load_net);
		UserInfo info=new UserInfo((Context)activity, mTencent.getQQToken());
		info.getUserInfo(new IUiListener() {
			@Override
			public void onComplete(Object response) {
				isLogin=false;
				System.out.println("QQ用户信息:"+response);
				try {
					JSONObject js=new JSONObject(response.toString());
					if(h!=null){
						Message msg=h.obtainMessage();
						msg.getData().putString("nickname", HTTP_JSON_Format.jsonGetString(js,"nickname"));
						msg.getData().putString("city", HTTP_JSON_Format.jsonGetString(js,"city"));
						msg.getData().putString("province", HTTP_JSON_Format.jsonGetString(js,"province"));
						String gender=HTTP_JSON_Format.jsonGetString(js, "gender");
						msg.getData().putString("sex", "男".equals(gender)?"1":"0");
						msg.getData().putString("icon", HTTP_JSON_Format.jsonGetString(js,"figureurl_qq_2"));
						msg.getData().putString("openid", openid);
						msg.getData().putString("login_type", "qq");
						msg.getData().putInt("id", R.string.code_message_load_over);
						msg.arg1=1;
						h.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showLoad(R.string.code_message_load_clear);
				}
			}
			@Override
			public void onError(UiError e) {
				isLogin=false;
				showLoad(R.string.code_message_load_error);
			}
			@Override
			public void onCancel() {
				isLogin=false;
				showLoad(R.string.code_message_load_clear);
			}
		});
	}
}
