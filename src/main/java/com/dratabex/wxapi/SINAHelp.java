package com.dratabex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dratabex.R;
import com.elletor.HTTP_JSON_Format;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

import org.json.JSONObject;

/**
 * 新浪微博登录
 * <p>
 * Reports to the handler like WXHelp: a step or a failure as arg1 -1 with the string id under
 * "id"; the signed-in user as arg1 1 with nickname, sex ("1" man, "0" woman), city, province,
 * icon, openid (the Weibo uid) and login_type "sina".
 */
public class SINAHelp {
	private Activity activity;
	private Handler h;
	private boolean isLogin=false;
	private SsoHandler mSsoHandler;

	public SINAHelp(Activity activity,Handler h) {
		this.activity=activity;
		this.h=h;
	}
	/**
	 * 微博SSO授权的结果交给SsoHandler
	 */
	public boolean onActivityResult(int requestCode, int resultCode,Intent data){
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
	 * 判断是否使用微博登录中
	 */
	public boolean isLogin(){
		return isLogin;
	}
	/**
	 * 停止使用微博登录
	 */
	public void logout(){
		isLogin=false;
		mSsoHandler=null;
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
	 * 授权结果:取得token后获取用户信息
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken=Oauth2AccessToken.parseAccessToken(values);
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
		final String uid=accessToken.getUid();
		UsersAPI mUsersAPI=new UsersAPI((Context)activity, ShareLayerActivity.APP_KEY_SINA, accessToken);
		mUsersAPI.show(Long.parseLong(uid), new RequestListener() {
			@Override
			public void onComplete(String response) {
				isLogin=false;
				System.out.println("微博用户信息:"+response);
				try {
					JSONObject js=new JSONObject(response);
					if(h!=null){
						Message msg=h.obtainMessage();
						msg.getData().putString("nickname", HTTP_JSON_Format.jsonGetString(js,"screen_name"));
						msg.getData().putString("city", HTTP_JSON_Format.jsonGetString(js,"city"));
						msg.getData().putString("province", HTTP_JSON_Format.jsonGetString(js,"province"));
						String gender=HTTP_JSON_Format.jsonGetString(js, "gender");
						msg.getData().putString("sex", "m".equals(gender)?"1":"0");
						msg.getData().putString("icon", HTTP_JSON_Format.jsonGetString(js,"avatar_large"));
						msg.getData().putString("openid", uid);
						msg.getData().putString("login_type", "sina");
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
			public void onWeiboException(WeiboException e) {
				e.printStackTrace();
				isLogin=false;
				showLoad(R.string.code_message_load_error);
			}
		});
	}
}
