/*
 * Runs QQ sign-in through the Tencent SDK, then fetches the user's profile and reports each step
 * through LoginHelp's handler messages. login creates mTencent, checks SSO support and starts the
 * SDK login with loginListener. The host activity must pass its results to onActivityResult so the
 * SDK can call that listener. On success, openid and token are stored on mTencent before
 * getUserInfo reads its QQToken. Every end path, success or failure, clears isLogin.
 */
package com.dratabex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dratabex.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录, 用户的 login_type 为 "qq"
 */
public class QQHelp extends LoginHelp {
	/**
	 * Stays null until login runs; logout checks for that.
	 */
	private Tencent mTencent;

	public QQHelp(Activity activity,Handler h) {
		super(activity, h);
	}
	/**
	 * QQ登录的结果交给QQ SDK
	 */
	public boolean onActivityResult(int requestCode, int resultCode,Intent data){
		// Routes the result to loginListener and returns whatever the SDK returns.
		return Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
	}
	/**
	 * 调用QQ登陆
	 */
	public void login(){
		mTencent=LibConfig.qqConfig((Context)activity);
		// Without SSO support, noqq is reported and isLogin stays false.
		if(!mTencent.isSupportSSOLogin(activity)){
			showLoad(R.string.code_message_load_noqq);
			return;
		}
		// Set before the SDK call so the host knows to forward activity results.
		isLogin=true;
		mTencent.login(activity, "all", loginListener);
	}
	/**
	 * 停止使用QQ登录
	 */
	public void logout(){
		isLogin=false;
		if(mTencent!=null)
			mTencent.logout(activity);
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
				// A missing ret reads as -1, so only an explicit 0 counts as success.
				if(js.optInt("ret", -1)!=0){
					isLogin=false;
					showLoad(R.string.code_message_load_clear);
					return;
				}
				// getString throws when a key is missing, which lands in the catch as a cleared
				// login.
				String openid=js.getString("openid");
				String access_token=js.getString("access_token");
				String expires_in=js.getString("expires_in");
				// Must come before getUserInfo, whose QQToken carries this openid and token.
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
		// Reports a network step while the profile request is in flight.
		showLoad(R.string.code_message_load_net);
		UserInfo info=new UserInfo((Context)activity, mTencent.getQQToken());
		info.getUserInfo(new IUiListener() {
			@Override
			public void onComplete(Object response) {
				isLogin=false;
				System.out.println("QQ用户信息:"+response);
				// QQ puts the nickname under nickname and its icon under figureurl_qq_2, and marks
				// a man with the gender value 男.
				showUser(response.toString(), "nickname", "男", "figureurl_qq_2", openid, "qq");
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
