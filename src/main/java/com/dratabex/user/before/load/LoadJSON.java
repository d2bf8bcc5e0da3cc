/*
 * Parses the login response into a map holding "status" and "msg" and, as a side effect, writes
 * the user fields under "data" to PreferencesUtils. Because status and msg are stored first, a
 * failure while reading "data" still returns them. On a JSONException the method returns whatever
 * the map holds so far, and preferences already written stay written.
 */
package com.dratabex.user.before.load;

import android.content.Context;

import com.dratabex.about.PreferencesUtils;
import com.tool.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadJSON {
	// 解析登录返回的json，并保存用户信息
	
	public static Map<String, Object> loadResultJOSN(Context context,String ret) {
		Map<String, Object> map = new HashMap<String, Object>();
		 
		JSONObject obj;
		try {
			obj = new JSONObject(ret);

			if (obj.has("status")) {
				map.put("status", obj.getInt("status"));
			}
			if (obj.has("msg")) {
				map.put("msg", obj.getString("msg"));
			}
			if (obj.has("data")) {

				// "data" is read as a string and parsed again, which works whether the server
				// sends a nested object or a JSON-encoded string.
				JSONObject dataObj = new JSONObject(obj.getString("data"));
				if (dataObj.has("id")&&dataObj.getString("id")!=null) {
					// A non-numeric id throws NumberFormatException, which the JSONException catch
					// does not handle, so it reaches the caller.
					PreferencesUtils.saveUserid(context, Integer.parseInt(dataObj.getString("id")));
				}
				if (dataObj.has("phone")) {
					PreferencesUtils.savePhone(context,dataObj.getString("phone"));
				}
				if (dataObj.has("username")) {
					PreferencesUtils.saveUsername(context,dataObj.getString("username"));
				}
				if (dataObj.has("authentication")) {
					if(dataObj.getString("authentication").equals("1"))
					{
						PreferencesUtils.saveIsAuthen(context, true);
					}else{
						PreferencesUtils.saveIsAuthen(context, false);
					}
				}
				if (dataObj.has("avatar")) {
					String time=TimeUtils.getPresenttime();
					// The current time is appended as a query string, so the stored avatar URL
					// differs from one login to the next.
					PreferencesUtils.saveUserPic(context,dataObj.getString("avatar")+"?"+time);
				}
				if (dataObj.has("street")) {
					// A JSON null read through getString comes back as the text "null", so both
					// that text and "" store an empty address.
					if (dataObj.getString("street")!=null && !dataObj.getString("street").equals("null")&&!dataObj.getString("street").equals("")) {
						PreferencesUtils.saveAddress(context,dataObj.getString("street"));
					}else{PreferencesUtils.saveAddress(context,"");}
				}
				
				if (dataObj.has("realname")) {
					if (dataObj.getString("realname") != null && !dataObj.getString("realname").equals("null")&&!dataObj.getString("realname").equals("")) {
						PreferencesUtils.saveRealname(context,dataObj.getString("realname"));
					}else{
						PreferencesUtils.saveRealname(context,"");
					}
				}
				
				// Only "0" means false; any other value, e.g. "2", means true, and a missing key
				// stores false. The two lecturer flags below follow the same rule.
				if (dataObj.has("isjoin")) {
					if(dataObj.getString("isjoin").equals("0"))
					{
						PreferencesUtils.saveJoinCommunity(context, false);
					}else{
						PreferencesUtils.saveJoinCommunity(context, true);
					}
						
				}else{
					PreferencesUtils.saveJoinCommunity(context, false);
				}
				
			

				
				
				if (dataObj.has("is_lecturer")) {
					if(dataObj.getString("is_lecturer").equals("0"))
					{
						PreferencesUtils.saveIs_lecturer(context, false);
					}else{
						PreferencesUtils.saveIs_lecturer(context, true);
					}
						
				}else{
					PreferencesUtils.saveIs_lecturer(context,false);
				}
				
				if (dataObj.has("apply_lecturer")) {
					if(dataObj.getString("apply_lecturer").equals("0"))
					{
						PreferencesUtils.saveApply_lecturer(context, false);
					}else{
						PreferencesUtils.saveApply_lecturer(context, true);
					}
						
				}else{
					PreferencesUtils.saveApply_lecturer(context,false);
				}
			}
		}
	 catch (JSONException e) {
		e.printStackTrace();
	}
	return map;
}
}
