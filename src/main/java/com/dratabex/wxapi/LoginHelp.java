package com.dratabex.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dratabex.R;
import com.elletor.HTTP_JSON_Format;

import org.json.JSONObject;

/**
 * 第三方登录(QQHelp, SINAHelp)的公共部分
 * <p>
 * Reports to the handler like WXHelp: a step or a failure as arg1 -1 with the string id under
 * "id"; the signed-in user as arg1 1 with nickname, sex ("1" man, "0" woman), city, province,
 * icon, openid and login_type.
 */
public abstract class LoginHelp {
	protected Activity activity;
	protected Handler h;
	protected boolean isLogin=false;

	public LoginHelp(Activity activity,Handler h) {
		this.activity=activity;
		this.h=h;
	}
	/**
	 * 判断是否使用这种登录中
	 */
	public boolean isLogin(){
		return isLogin;
	}
	protected void showLoad(int id){
		if(h!=null){
			Message msg=h.obtainMessage();
			msg.getData().putInt("id", id);
			msg.arg1=-1;
			h.sendMessage(msg);
		}
	}
	/**
	 * 用户信息(JSON 文本)交给 handler：昵称取 nickname 键，头像取 icon 键，gender 键的值为 man 时是男
	 */
	protected void showUser(String response, String nickname, String man, String icon, String openid, String login_type){
		try {
			JSONObject js=new JSONObject(response);
			if(h!=null){
				Message msg=h.obtainMessage();
				msg.getData().putString("nickname", HTTP_JSON_Format.jsonGetString(js,nickname));
				msg.getData().putString("city", HTTP_JSON_Format.jsonGetString(js,"city"));
				msg.getData().putString("province", HTTP_JSON_Format.jsonGetString(js,"province"));
				String gender=HTTP_JSON_Format.jsonGetString(js, "gender");
				msg.getData().putString("sex", man.equals(gender)?"1":"0");
				msg.getData().putString("icon", HTTP_JSON_Format.jsonGetString(js,icon));
				msg.getData().putString("openid", openid);
				msg.getData().putString("login_type", login_type);
				msg.getData().putInt("id", R.string.code_message_load_over);
				msg.arg1=1;
				h.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showLoad(R.string.code_message_load_clear);
		}
	}
}
