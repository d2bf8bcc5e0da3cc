package com.dratabex.user.before.regist;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册JOSN解析新类
 */
public class RegistJOSN {
	
	/**
	 *  解析验证码
	 * @param ret 后台返回的数据
	 * @return  1  成功, 否则返回 -102 或 -1
	 */
	  public static  int postCodeJSON(String ret ){
		  try {
			JSONObject obj = new JSONObject(ret);
			if(!obj.has("status")){
				return -1;
			}
			if(obj.getInt("status") == 1){			
				return 1;			
			 }
			else if(obj.getInt("status") == -102){					 
				 return -102;
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  return -1;
	  }  
	  
	 /**
	  * 解析注册结果
	 * @param ret 后台返回的注册数据
	 * @return  大于0 注册成功, 0 已经注册了, -1 注册失败, -4 获取json数据失败
	 */
	public static  int phoneRegistJSON(String ret){
		 try {
			 System.out.println("注册结果==="+ret);
			JSONObject obj = new JSONObject(ret);
			if(obj.has("status")){
				if(obj.getInt("status")>0){               //注册成功
						return obj.getInt("status");
				 }else if(obj.getInt("status") == -3){     //验证码错误或已经存在了					 
						return 0;					
				 }else if(obj.getInt("status") == -1){     //注册失败..请稍候再试						 
						return -1;	
				 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -4;
	  }
	
	
}
