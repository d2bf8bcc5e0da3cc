/*
 * Runs Weibo sign-in through SSO, then loads the user's profile by uid with UsersAPI and hands it
 * to showUser. login first checks that the Weibo app is installed, using ShareLayerActivity's key,
 * redirect url and scope. It then builds the SsoHandler and starts authorization with
 * AuthListener. The host activity must pass its results to onActivityResult, which only reaches
 * the SDK while mSsoHandler is set, that is, after login and before logout. Every end path clears
 * isLogin and sends a load message or the user.
 */
package com.dratabex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dratabex.R;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

/**
 * 新浪微博登录, 用户的 openid 为微博的 uid, login_type 为 "sina"
 */
public class SINAHelp extends LoginHelp {
	/**
	 * Holds the handler that receives the SSO result; logout drops it.
	 */
	private SsoHandler mSsoHandler;

	public SINAHelp(Activity activity,Handler h) {
		super(activity, h);
	}
	/**
	 * 微博SSO授权的结果交给SsoHandler
	 */
	public boolean onActivityResult(int requestCode, int resultCode,Intent data){
		// Returns false before login or after logout, so the caller knows the result was not
		// consumed here.
		if(mSsoHandler!=null){
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			return true;
		}
		return false;
	}
	/**
	 * 调用微博登陆
	 */
	public void login(){
		IWeiboShareAPI mWeiboShareAPI=WeiboShareSDK.createWeiboAPI(activity, ShareLayerActivity.APP_KEY_SINA);
		// Without the Weibo app, weibosdk_demo_no is reported and isLogin stays false.
		if(!mWeiboShareAPI.isWeiboAppInstalled()){
			showLoad(R.string.weibosdk_demo_no);
			return;
		}
		AuthInfo mAuthInfo=new AuthInfo(activity, ShareLayerActivity.APP_KEY_SINA, ShareLayerActivity.REDIRECT_URL_SINA, ShareLayerActivity.SCOPE_SINA);
		mSsoHandler=new SsoHandler(activity, mAuthInfo);
		isLogin=true;
		mSsoHandler.authorize(new AuthListener());
	}
	/**
	 * 停止使用微博登录
	 */
	public void logout(){
		isLogin=false;
		mSsoHandler=null;
	}
	/**
	 * 授权结果:取得token后获取用户信息
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken=Oauth2AccessToken.parseAccessToken(values);
			// A missing or expired token is treated like a cancel, not an error.
			if(accessToken!=null&&accessToken.isSessionValid()){
				getUserInfo(accessToken);
			}else{
				isLogin=false;
				showLoad(R.string.code_message_load_clear);
			}
		}
		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
			isLogin=false;
			showLoad(R.string.code_message_load_error);
		}
		@Override
		public void onCancel() {
			isLogin=false;
			showLoad(R.string.code_message_load_clear);
		}
	}
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(Oauth2AccessToken accessToken){
		showLoad(R.string.code_message_load_net);
		// The uid serves both as the profile id requested and as the openid sent to the handler.
		final String uid=accessToken.getUid();
		UsersAPI mUsersAPI=new UsersAPI((Context)activity, ShareLayerActivity.APP_KEY_SINA, accessToken);
		mUsersAPI.show(Long.parseLong(uid), new RequestListener() {
			@Override
			public void onComplete(String response) {
				isLogin=false;
				System.out.println("微博用户信息:"+response);
				// Weibo names the nickname screen_name and the icon avatar_large, and marks a man
				// with gender m.
				showUser(response, "screen_name", "m", "avatar_large", uid, "sina");
			}
			@Override
			public void onWeiboException(WeiboException e) {
				e.printStackTrace();
				isLogin=false;
				showLoad(R.string.code_message_load_error);
			}
		});
	}
}
