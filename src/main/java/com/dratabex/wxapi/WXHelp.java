/*
 * Runs a WeChat login and turns its result into a profile message for the caller's Handler.
 * login() opens WXEntryActivity with requestCode_wx and sets isLogin. The host activity must pass
 * its results to onActivityResult, which sends the matching one to getWxInfo. getWxInfo takes the
 * auth code from the shared ZDShareValue.mapValue and chains two HTTP requests: getToken gets the
 * access token, and its handler calls getUserInfo for the profile. Progress and failures go to the
 * caller's Handler through showLoad with arg1 -1, and the finished profile goes with arg1 1.
 */
package com.dratabex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.http.ZD_URL;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_JSON_Format;
import com.elletor.HTTP_Send;
import com.elletor.request_json.IRequest_JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXHelp {
	/**
	 * login passes this request code to startActivity and onActivityResult matches against it, so
	 * both uses must stay equal for results to reach getWxInfo.
	 */
	int requestCode_wx =11;
	private Activity activity;
	private Handler h;
	/**
	 * True from login() until any activity result arrives or logout() is called.
	 */
	private boolean isLogin=false;
	
	public WXHelp(Activity activity,Handler h) {
		this.activity=activity;
		this.h=h;
	}
	/**
	 * Returns true only when the result carries requestCode_wx, which tells the caller it was
	 * consumed. isLogin is cleared for every result, matching or not.
	 */
	public boolean onActivityResult(int requestCode, int resultCode,Intent data){
		isLogin=false;
		boolean is=false;
		if(requestCode==requestCode_wx){//微信返回的结果
			getWxInfo(data);
			is=true;
		}
		return is;
	}
	/** 
	 * 调用微信登陆
	 */
	public void login(){
		WXEntryActivity.ShareListen=null;
		Intent intent=new Intent(activity, WXEntryActivity.class);
		intent.putExtra("login", true);
		ZD_BaseActivity.startActivity(null,intent, (Context)activity, requestCode_wx, 2);
		isLogin=true;
	}
	/**
	 * 判断是否使用微信登录中
	 */
	public boolean isLogin(){
		return isLogin;
	}
	/**
	 * 停止使用微信登录
	 */
	public void logout(){
		isLogin=false;
	}
	/**
	 * 获取微信返回的结果,进行解析
	 */
	private void getWxInfo(Intent data){
		System.out.println("微信返回的信息");
		// A null Intent skips the install check and goes straight to the stored code.
		if(data!=null){
			boolean installed=data.getBooleanExtra("installed", false);
			if(!installed){
				showLoad(true, R.string.code_message_load_nowx, h);
				return;
			}
		}
		// The auth code comes from the shared map, not from the Intent. It is removed before use
		// so a later result cannot replay it. A missing or empty code posts the clear-message id.
		if(ZDShareValue.mapValue.containsKey(ZDShareValue.mapValue_key_json)){
			String code=(String)ZDShareValue.mapValue.get(ZDShareValue.mapValue_key_json);
			System.out.println("code:"+code);
			ZDShareValue.mapValue.remove(ZDShareValue.mapValue_key_json);
			if(code!=null&&code.length()>=1){
				getToken((Context)activity, h, code);
			}else{
				showLoad(true, R.string.code_message_load_clear, h);
			}
		}else{
			showLoad(true, R.string.code_message_load_clear, h);
		}
	}
	private void showLoad(boolean show,int id,Handler h){
		if(h!=null){
			// The message carries arg1 -1 and the string resource id under "id". Nothing is sent
			// when h is null.
			Message msg=h.obtainMessage();
			msg.getData().putInt("id", id);
			msg.arg1=-1;
			h.sendMessage(msg);
		}
	}
	/**
	 * 获取token
	 */
	private void getToken(final Context context,final Handler h,String code){
		// The request is given this list, and the handler below reads only its first entry. An
		// empty list is reported as a request error.
		final List<String> list=new ArrayList<String>();
		// The endpoint is built by swapping the "frontend/total_entry" segment of the base URL. If
		// that segment is absent, the base URL is used unchanged.
		String url=ZD_URL.URL.replace("frontend/total_entry", "sns/oauth2/access_token");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		params.put("appid", LibConfig.APP_ID_WEIXIN);
		params.put("secret", LibConfig.APP_ID_WEIXIN_secret);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (list.size() > 0) {
					System.out.println("msg data:"+list.get(0).toString());
					try {
						// getString throws when access_token or openid is missing. The catch then
						// posts the clear-message id instead of going on to getUserInfo.
						JSONObject js=new JSONObject(list.get(0));
						String access_token=js.getString("access_token");
						String openid=js.getString("openid");
						getUserInfo(context,h, openid, access_token);
					} catch (JSONException e) {
						e.printStackTrace();
						showLoad(false, R.string.code_message_load_clear, h);
					}

				}else{
					showLoad(false, R.string.code_message_load_error, h);
				}
			}
		};
		IRequest_JSON Request = new IRequest_JSON() {
				
			@SuppressWarnings("unchecked")
			@Override
			public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
				List listNew=new ArrayList();
				if(json !=null){
					listNew.add(json.toString());
				}
				HTTP_DATA<String >hd=new HTTP_DATA<String>();
				hd.setList(listNew);
				hd.setT(status.getError());
				return hd;
			}
		};
		HTTP_Send.getInstance().getData(context, url, params, list, handler,Request);
		// The loading message is posted right after the request is handed off.
		showLoad(true, R.string.code_message_load, h);
	}
	/**
	 * 获取用户信息
	 */
	private void getUserInfo(final Context context, final Handler h,String openid,String access_token){
		// Posted once the token step has succeeded, before the profile request starts.
		showLoad(true, R.string.code_message_load_net, h);
		final List<String> list=new ArrayList<String>();
		String url=ZD_URL.URL.replace("frontend/total_entry", "sns/userinfo");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openid", openid);
		params.put("access_token", access_token);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
				if (list.size() > 0) {
					System.out.println("msg data:"+list.get(0).toString());
					try {
						JSONObject js=new JSONObject(list.get(0));
						if(h!=null){
							Message msg=h.obtainMessage();
							msg.getData().putString("nickname", HTTP_JSON_Format.jsonGetString(js,"nickname"));
							msg.getData().putString("city", HTTP_JSON_Format.jsonGetString(js,"city"));
							msg.getData().putString("province", HTTP_JSON_Format.jsonGetString(js,"province"));
							String gender=HTTP_JSON_Format.jsonGetString(js, "sex");
							// Any sex value other than "1" is reported as "0".
							msg.getData().putString("sex", gender.equals("1")?"1":"0");
							msg.getData().putString("icon", HTTP_JSON_Format.jsonGetString(js,"headimgurl"));
							String openid=HTTP_JSON_Format.jsonGetString(js,"openid");
							String unionid= HTTP_JSON_Format.jsonGetString(js, "unionid");
							// Both ids are packed into one JSON text. For example, openid abc and
							// unionid xyz give {"openid":"abc","unionid":"xyz"}.
							msg.getData().putString("openid", "{\"openid\":\""+openid+"\",\"unionid\":\""+unionid+"\"}");
							msg.getData().putString("login_type", "wechat");
							msg.getData().putInt("id", R.string.code_message_load_over);
							// arg1 1 marks the completed profile, as opposed to the -1 that
							// showLoad uses for progress and errors.
							msg.arg1=1;
							h.sendMessage(msg);
						}else{
							showLoad(false, R.string.code_message_load_over, h);
						}
                          
					} catch (JSONException e) {
						e.printStackTrace();
						showLoad(false, R.string.code_message_load_clear, h);
					}
				}else{
					showLoad(false, R.string.code_message_load_error, h);
				}
			}
		};
		IRequest_JSON Request = new IRequest_JSON() {
				
			@SuppressWarnings("unchecked")
			@Override
			public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
				List listNew=new ArrayList();
				if(json !=null){
					listNew.add(json.toString());
				}
				HTTP_DATA<String >hd=new HTTP_DATA<String>();
				hd.setList(listNew);
				hd.setT(status.getError());
				return hd;
			}
		};
		HTTP_Send.getInstance().getData(context, url, params, list, handler,Request);
	}
}
